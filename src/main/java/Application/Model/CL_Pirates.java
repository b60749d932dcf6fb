/*
 * Reads the configuration XML file under the default path into a list of beans. Each RECORD child
 * of the root element becomes one CL_BeanPirate, whose user is the CL_Crypto.decr2 result of its
 * CFG_USER text. Any failure is shown in a dialog titled SOFTWARE, and the records gathered before
 * it are still returned.
 */
package Application.Model;

import Bean.CL_BeanPirate;

import Constants.CL_Constants;

import Util.CL_Crypto;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.swing.JFrame;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CL_Pirates implements CL_Constants 
{
    /**
     * Built once when the class is initialised, so later calls to selectAll keep this path.
     */
    private static String XMLFILE = CL_Path.getDefault()+"XML/CONFIGURATIONS.XML";
    /**
     * Reads the CFG_USER entries of every RECORD in the configuration file
     * @return Array list of CL_BeanPirate, empty or partial on error
     */
    public static ArrayList<CL_BeanPirate> selectAll()
    {
      ArrayList<CL_BeanPirate> al = new ArrayList<>();
      FileInputStream fis = null;
      try
      {
        fis = new FileInputStream(new File(XMLFILE)); 
        InputSource src = new InputSource(fis);
        DOMParser prsr = new DOMParser();
        // These three features stop the parser from fetching external entities or an external DTD
        // named in the file.
        prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
        prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        prsr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        prsr.parse(src);
        Document doc = prsr.getDocument();
        
        NodeList messagesChildren = doc.getDocumentElement().getChildNodes();

        for(int k=0; k<messagesChildren.getLength(); k++)
        {
          // Only direct children of the root named RECORD count, so whitespace text nodes between
          // elements fail this test and are skipped.
          if (messagesChildren.item(k).getNodeName().equals("RECORD"))
          {
            Node recordNode = messagesChildren.item(k); 
            NodeList recordChildren = recordNode.getChildNodes();
            CL_BeanPirate bm = new CL_BeanPirate();
            for(int l=0; l<recordChildren.getLength(); l++)
            {
              // With several CFG_USER children the last one wins; with none, the bean is still
              // added with its user unset.
              if (recordChildren.item(l).getNodeName().equals("CFG_USER"))
                bm.setUser(CL_Crypto.decr2(recordChildren.item(l).getTextContent(),24)); 
            }
            al.add(bm);
          }
        } 
      }
      catch(Exception e)
      {
        CL_OptionPane.showMessageDialog((JFrame)null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]",SOFTWARE,0); 
      }
      finally
      {
        if (fis != null)
        {
          // A failed close is ignored, so it cannot discard the list already built.
          try { fis.close(); } catch(Exception e){}
          fis = null;
        }
      }
      return al;
    }
 
}
