package Application.Model;

import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.w3c.dom.NodeList;

/**
 * The languages of XML/LANGUAGES.XML, in the order of the file
 */
public class CL_Languages implements CL_Constants
{
  private static String XMLFILE = CL_Path.getDefault()+"XML/LANGUAGES.XML";

  /**
   * @return every language, its ID being its index in the list
   */
  public static ArrayList<CL_BeanLanguage> selectAll()
  {
    ArrayList<CL_BeanLanguage> al = new ArrayList<>();
    try
    {
      NodeList records = CL_Parameters.parse(XMLFILE).getDocumentElement().getElementsByTagName("RECORD");
      for (int k=0; k<records.getLength(); k++)
      {
        CL_BeanLanguage bl = new CL_BeanLanguage();
        NodeList recordChildren = records.item(k).getChildNodes();
        for (int l=0; l<recordChildren.getLength(); l++)
        {
          String sText = recordChildren.item(l).getTextContent();
          switch (recordChildren.item(l).getNodeName())
          {
            case "LAN_CODE": bl.setCode(sText); break;
            case "LAN_COUNTRY": bl.setCountry(sText); break;
            case "LAN_ENCODING": bl.setEncoding(sText); break;
            default: break;
          }
        }
        bl.setID(al.size());
        al.add(bl);
      }
    }
    catch(Exception e)
    {
      CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]",SOFTWARE,JOptionPane.ERROR_MESSAGE);
    }
    return al;
  }

  /**
   * @param _sCode language code, e.g. "EN"
   * @return that language, or the first one when the code is unknown or empty
   */
  public static CL_BeanLanguage selectByCode(String _sCode)
  {
    ArrayList<CL_BeanLanguage> al = selectAll();
    for (CL_BeanLanguage bl : al)
      if (bl.getCode().equals(_sCode)) return bl;
    return al.get(0);
  }

  /**
   * @param _iID index of the language
   */
  public static CL_BeanLanguage selectByID(int _iID)
  {
    return selectAll().get(_iID);
  }
}
