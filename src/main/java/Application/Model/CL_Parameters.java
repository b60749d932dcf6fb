package Application.Model;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;

import javax.swing.JOptionPane;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The program's parameters, one element per key in XML/PARAMETERS.XML. The same code keeps the
 * licence values of CL_Licences in their own file.
 */
public class CL_Parameters implements CL_Constants
{
  private static String XMLFILE = CL_Path.getDefault()+"XML/PARAMETERS.XML";

  /**
   * @param _sKey name of the parameter
   * @return its value, "" when the key is unknown
   */
  public static String get(String _sKey)
  {
    return read(XMLFILE, _sKey);
  }

  /**
   * Sets a parameter and saves the file at once
   */
  public static void set(String _sKey, String _sValue)
  {
    write(XMLFILE, _sKey, _sValue);
  }

  /**
   * Parses an XML file of the program without fetching anything outside it
   */
  static Document parse(String _sXmlFile) throws Exception
  {
    try (FileInputStream fis = new FileInputStream(new File(_sXmlFile)))
    {
      DOMParser prsr = new DOMParser();
      prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
      prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      prsr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      prsr.parse(new InputSource(fis));
      return prsr.getDocument();
    }
  }

  static synchronized String read(String _sXmlFile, String _sKey)
  {
    try
    {
      NodeList nodes = parse(_sXmlFile).getDocumentElement().getElementsByTagName(_sKey);
      return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : "";
    }
    catch(Exception e)
    {
      CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(_sXmlFile).getName()+"]",SOFTWARE,JOptionPane.ERROR_MESSAGE);
    }
    return "";
  }

  static synchronized void write(String _sXmlFile, String _sKey, String _sValue)
  {
    try
    {
      Document doc = parse(_sXmlFile);
      Element root = doc.getDocumentElement();
      NodeList nodes = root.getElementsByTagName(_sKey);
      if (nodes.getLength() > 0)
      {
        nodes.item(0).setTextContent(_sValue);
      }
      else
      {
        Element elt = doc.createElement(_sKey);
        elt.setTextContent(_sValue);
        root.appendChild(elt);
        root.appendChild(doc.createTextNode("\n"));
      }
      TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(new File(_sXmlFile)));
    }
    catch(Exception e)
    {
      CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(_sXmlFile).getName()+"]",SOFTWARE,JOptionPane.ERROR_MESSAGE);
    }
  }
}
