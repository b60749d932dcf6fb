package Config;

import Application.View.CL_PanelDatas;

import Constants.CL_Constants;

import Util.CL_OptionPane;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

/**
 * <p>Titre : Config</p>
 * <p>Description : Modele d'extraction papro.cfg, texte cle=valeur :
 * MODE (1, 2 ou 3), SEPARATOR (expression qui coupe une page de resultats en blocs),
 * NEXT_PAGE (lien de la page suivante), DETAILS_COLUMN (colonne du lien de la page de details,
 * -1 aucune), puis par colonne n : COLUMN_n_TITLE, et COLUMN_n_RULE (dans un bloc) ou
 * COLUMN_n_DETAILS_RULE (dans la page de details). Le premier groupe d'une regle est la valeur.</p>
 */
public class CL_Config implements CL_Constants
{
  private HashMap<String, String> m_hmValues = new HashMap<>();

  private ArrayList<String> m_alTitles = new ArrayList<>();

  /** Rules in a block, null for a details column (index 0 is column 1) */
  private ArrayList<Pattern> m_alRules = new ArrayList<>();

  /** Rules in a details page, null for a block column */
  private ArrayList<Pattern> m_alDetailsRules = new ArrayList<>();

  /**
   * Lecture du modele
   */
  public void load()
  {
    m_hmValues.clear();
    m_alTitles.clear();
    m_alRules.clear();
    m_alDetailsRules.clear();
    try
    {
      for (String sLine : Files.readAllLines(new File(PATH_CFG).toPath(), StandardCharsets.UTF_8))
      {
        if (sLine.startsWith("#") || !sLine.contains("=")) continue;
        m_hmValues.put(sLine.substring(0, sLine.indexOf("=")).trim(), sLine.substring(sLine.indexOf("=") + 1));
      }
    }
    catch(Exception e)
    {
      CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(PATH_CFG).getName()+"]",SOFTWARE,JOptionPane.ERROR_MESSAGE);
    }
    for (int n = 1; m_hmValues.containsKey("COLUMN_" + n + "_TITLE"); n++)
    {
      m_alTitles.add(m_hmValues.get("COLUMN_" + n + "_TITLE"));
      m_alRules.add(compile(m_hmValues.get("COLUMN_" + n + "_RULE")));
      m_alDetailsRules.add(compile(m_hmValues.get("COLUMN_" + n + "_DETAILS_RULE")));
    }
  }

  private static Pattern compile(String _sRule)
  {
    return _sRule == null ? null : Pattern.compile(_sRule);
  }

  /**
   * @return the first group that the rule finds, "" when none; ';' separates the columns
   */
  private static String find(Pattern _rule, String _sText)
  {
    Matcher m = _rule.matcher(_sText);
    return m.find() ? m.group(1).trim().replace("&amp;", "&").replace(";", ",") : "";
  }

  public String[] getColumnsTitles()
  {
    return m_alTitles.toArray(new String[0]);
  }

  /**
   * @return 1: follow the next pages one after another, 2: follow the next page, 3: reload
   */
  public int getModeNavigationButton()
  {
    return Integer.parseInt(m_hmValues.get("MODE").trim());
  }

  /**
   * @return the regular expression that cuts a page of results into blocks
   */
  public String getSeparatorPageSections()
  {
    return m_hmValues.get("SEPARATOR");
  }

  /**
   * @return column (from 1) of the details page's link, -1 when none
   */
  public int getPageDetailsColumn()
  {
    return Integer.parseInt(m_hmValues.getOrDefault("DETAILS_COLUMN", "-1").trim());
  }

  /**
   * @param _iColumn column of the table (from 1)
   * @return true when the column is filled from the details pages
   */
  public boolean isDetailsColumn(int _iColumn)
  {
    return m_alDetailsRules.get(_iColumn - 1) != null;
  }

  /**
   * Extraction des donnees d'un bloc
   * @param _sBloc a block of a page of results
   * @param _pnlDatas the table
   * @return one value per column, separated by ';', the details columns empty
   */
  public String extractDatasFromBloc(String _sBloc, CL_PanelDatas _pnlDatas)
  {
    StringBuilder sb = new StringBuilder();
    for (int c = 1; c < _pnlDatas.getColumnCount(); c++)
    {
      Pattern rule = m_alRules.get(c - 1);
      sb.append(c > 1 ? ";" : "").append(rule == null ? "" : find(rule, _sBloc));
    }
    return sb.toString();
  }

  /**
   * Remplit les colonnes de details d'une ligne
   * @param _sBloc the details page
   * @param _iRow row of the table
   * @param _pnlDatas the table
   */
  public void setDatasDetailsFromBloc(String _sBloc, int _iRow, CL_PanelDatas _pnlDatas)
  {
    for (int c = 1; c < _pnlDatas.getColumnCount(); c++)
      if (isDetailsColumn(c)) _pnlDatas.setData(_iRow, c, find(m_alDetailsRules.get(c - 1), _sBloc));
  }

  /**
   * @param _sPage a page of results
   * @return its next-page link, null when it has none
   */
  public String getNextPageLink(String _sPage)
  {
    String sLink = find(Pattern.compile(m_hmValues.get("NEXT_PAGE")), _sPage);
    return sLink.equals("") ? null : sLink;
  }
}
