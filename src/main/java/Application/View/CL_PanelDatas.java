package Application.View;

import Application.CL_Application;

import Config.CL_Config;

import Constants.CL_Constants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.HashSet;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Table des resultats : la colonne 0 est le numero de la ligne, les suivantes les colonnes du
 * modele (papro.cfg)
 */
public class CL_PanelDatas extends JPanel implements CL_Constants
{
  private static final long serialVersionUID = 1L;

  private DefaultTableModel m_model = new DefaultTableModel()
  {
    private static final long serialVersionUID = 1L;
    @Override
    public boolean isCellEditable(int _iRow, int _iColumn) { return false; }
  };

  private JTable m_table = new JTable(m_model);

  /** Lines already added, so that no block gives two rows */
  private HashSet<String> m_hsLines = new HashSet<>();

  public CL_PanelDatas()
  {
    setLayout(new BorderLayout());
    m_table.setFont(FONT_ARIAL_PLAIN_12);
    m_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    add(new JScrollPane(m_table), BorderLayout.CENTER);
  }

  /**
   * Initialisation des colonnes
   * @param _sTitles titles of the template's columns
   */
  public void init(String[] _sTitles)
  {
    m_model.setColumnCount(0);
    m_model.addColumn("N°");
    for (String sTitle : _sTitles) m_model.addColumn(sTitle);
  }

  /**
   * Ajout d'une ligne
   * @param _sLine values of the columns, separated by ';'
   * @return index of the new row
   */
  public synchronized int addData(String _sLine)
  {
    m_hsLines.add(_sLine);
    Object[] row = new Object[m_model.getColumnCount()];
    String[] sValues = _sLine.split(";", -1);
    row[0] = m_model.getRowCount() + 1;
    for (int c = 1; c < row.length; c++) row[c] = c <= sValues.length ? sValues[c - 1] : "";
    m_model.addRow(row);
    return m_model.getRowCount() - 1;
  }

  /**
   * @return true when this line was added already
   */
  public synchronized boolean existsData(String _sLine)
  {
    return m_hsLines.contains(_sLine);
  }

  public String getData(int _iRow, int _iColumn)
  {
    return "" + m_model.getValueAt(_iRow, _iColumn);
  }

  public void setData(int _iRow, int _iColumn, String _sValue)
  {
    m_model.setValueAt(_sValue, _iRow, _iColumn);
  }

  public int getRowCount()
  {
    return m_model.getRowCount();
  }

  public int getColumnCount()
  {
    return m_model.getColumnCount();
  }

  public synchronized void removeAllDatas()
  {
    m_hsLines.clear();
    m_model.setRowCount(0);
  }

  /**
   * Largeur des colonnes selon leur contenu
   */
  public void resizeColumnWidth()
  {
    for (int c = 0; c < m_table.getColumnCount(); c++)
    {
      int iWidth = 50;
      for (int r = -1; r < m_table.getRowCount(); r++)
      {
        Component comp = r < 0
          ? m_table.getTableHeader().getDefaultRenderer().getTableCellRendererComponent(m_table, m_table.getColumnName(c), false, false, 0, c)
          : m_table.prepareRenderer(m_table.getCellRenderer(r, c), r, c);
        iWidth = Math.max(iWidth, comp.getPreferredSize().width + 10);
      }
      m_table.getColumnModel().getColumn(c).setPreferredWidth(Math.min(iWidth, 400));
    }
  }

  /**
   * @return true when the template has a details column and a row's detail cells are still empty
   */
  public boolean isMissingPageDetails()
  {
    for (int r = 0; r < getRowCount(); r++)
      if (isMissingPageDetails(r)) return true;
    return false;
  }

  /**
   * @return true when the template has a details column and this row's detail cells are all empty
   */
  public boolean isMissingPageDetails(int _iRow)
  {
    CL_Config config = CL_Application.m_controller.getConfig();
    if (config.getPageDetailsColumn() < 0) return false;
    boolean bMissing = false;
    for (int c = 1; c < getColumnCount(); c++)
    {
      if (!config.isDetailsColumn(c)) continue;
      if (!getData(_iRow, c).equals("")) return false;
      bMissing = true;
    }
    return bMissing;
  }
}
