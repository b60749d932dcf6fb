/*
 * Looks up one translated text by numeric index in a per-language XML file under the default path.
 * The file is decoded with the encoding that CL_Languages gives for the language code. The first
 * RECORD whose TRA_INDEX matches supplies its TRA_TEXTE. Errors are shown in a dialog and, like an
 * index that is not found, give null.
 */
package Application.Model;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CL_Translations implements CL_Constants 
{
  /**
   * Select Translation using TRA_INDEX + Language Code
   * @param _iIndex Index of the translation
   * @param _sLang Language
   * @return Translation or null
   */
  public static String translateByID(int _iIndex, String _sLang)
  {
    // For example, _sLang "FR" gives TRANSLATIONS_FR.XML; the file is reopened and parsed again on
    // every call.
    String XMLFILE = CL_Path.getDefault()+"XML/TRANSLATIONS_"+_sLang+".XML";
    boolean bIndexFound = false; 
    FileInputStream fis = null;
    try
    {
      fis = new FileInputStream(new File(XMLFILE)); 
      InputSource src = new InputSource(fis);
      DOMParser prsr = new DOMParser();
      prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
      prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      prsr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      // The file for _sLang is decoded with the encoding of _sLang.
      src.setEncoding(CL_Languages.selectByCode(_sLang).getEncoding());
      prsr.parse(src);
      Document doc = prsr.getDocument();
        
      NodeList translationChildren = doc.getDocumentElement().getChildNodes();
      for(int k=0; k<translationChildren.getLength(); k++)
      {
        if (translationChildren.item(k).getNodeName().equals("RECORD"))
        {
          Node recordNode = translationChildren.item(k); 
          NodeList recordChildren = recordNode.getChildNodes();
          // Reset for each RECORD, so a match in one record cannot pick up the TRA_TEXTE of a
          // later record.
          bIndexFound = false; 
          for(int l=0; l<recordChildren.getLength(); l++)
          {
            if (recordChildren.item(l).getNodeName().equals("TRA_INDEX"))
            {
              // The index is compared as text, so 7 matches "7" but not "07" or " 7".
              if((recordChildren.item(l).getTextContent()).equals(_iIndex+""))
                bIndexFound = true;
            }
            // A TRA_TEXTE counts only when it follows the matching TRA_INDEX within the same
            // RECORD; one placed before it is passed over.
            if (bIndexFound && recordChildren.item(l).getNodeName().equals("TRA_TEXTE"))
            {
              // The stream is closed here because this early return skips the close at the end of
              // the method.
              if (fis != null)
              {
                try { fis.close(); } catch(Exception e){}
                fis = null;
              }
              return recordChildren.item(l).getTextContent();  
            }
          }  
        }
      }
    }
    catch(Exception e)
    {
      CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]",SOFTWARE,JOptionPane.ERROR_MESSAGE); 
    }
    if (fis != null)
    {
      try { fis.close(); } catch(Exception e){}
      fis = null;
    }
    return null;
  } 
}
