/*
 * Modal dialog for the pause between two details pages, 0 to 30 seconds, stored as TEMPO in
 * PARAMETERS.XML through CL_Parameters. Only Save writes the value and then hides the dialog;
 * getTempo rereads the file on each call.
 */
package Options;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Options : la pause (tempo, en secondes) entre deux pages de details, gardee dans
 * PARAMETERS.XML (TEMPO)
 */
public class CL_OptionsDialog extends JDialog implements CL_Constants, ActionListener
{
  private static final long serialVersionUID = 1L;

  private JButton m_btnSave = null;

  private JComboBox<String> m_cboTempo = null;

  public CL_OptionsDialog()
  {
    setFont(FONT_ARIAL_PLAIN_13);
    setTitle(CL_Translations.translateByID(12, CL_Application.m_sLang));
    setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
    setModal(true);

    JPanel pnlC = new JPanel();
    pnlC.setLayout(new GridLayout(1,2,3,3));
    pnlC.add(CL_AWT.createLabel120(CL_Translations.translateByID(61, CL_Application.m_sLang)));
    m_cboTempo = CL_AWT.createCombo120();
    // The items are the strings "0" to "30", so the stored TEMPO string selects its own item; an
    // empty or out-of-range value matches none and leaves "0", the first item added, selected.
    for (int i=0; i<=30; i++)
      m_cboTempo.addItem("" + i);
    m_cboTempo.setSelectedItem(CL_Parameters.get("TEMPO"));
    pnlC.add(m_cboTempo);
    getContentPane().add(pnlC, BorderLayout.CENTER);

    JPanel pnlS = new JPanel();
    pnlS.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(18, CL_Application.m_sLang)));
    getContentPane().add(pnlS, BorderLayout.SOUTH);

    pack();
    setResizable(false);
  }

  /**
   * @return the pause between two details pages, in seconds
   */
  public int getTempo()
  {
    // When TEMPO is absent, CL_Parameters.get returns "" and parseInt throws
    // NumberFormatException.
    return Integer.parseInt(CL_Parameters.get("TEMPO"));
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == m_btnSave)
    {
      // Closing the window skips this branch, so the file keeps its previous value.
      CL_Parameters.set("TEMPO", (String)m_cboTempo.getSelectedItem());
      setVisible(false);
    }
  }
}
