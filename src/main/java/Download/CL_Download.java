/*
 * Downloads a URL to a local file while a small fixed-size window shows a percentage progress bar.
 * The constructor builds the window hidden, so the caller must show it. getFile resets the bar,
 * copies the response in chunks of up to 1024 bytes and updates the bar after each chunk. It
 * reports the outcome as a boolean instead of throwing.
 */
package Download;

import Constants.CL_Constants;

import Util.CL_Path;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JFrame;
import javax.swing.JProgressBar;

/**
 * Class CL_Download
 * Window showing the progress of a file download
 */
public class CL_Download extends JFrame implements CL_Constants
{
  private static final long serialVersionUID = 1L;
  /**
   * The bar runs from 0 to 100; getFile sets it to the percentage of bytes written so far.
   */
  private JProgressBar m_pb = null;
  /**
   * Constructor
   */
   public CL_Download() 
   {
      super();
      setFont(FONT_ARIAL_PLAIN_13);
      setTitle(SOFTWARE.toLowerCase()+".jar");
      setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/splashimage.gif"));
      add(m_pb = new JProgressBar(0, 100));
      m_pb.setPreferredSize(new Dimension(200, 30));
      pack();
      setResizable(false); 
      setLocationRelativeTo(null);
      setVisible(false);
     
   }

  /**
  * Download File
  * @param address address of the file 
  * @param localFileName local Filename
  * @return true if the download succeeded
  */
  public boolean getFile(String address, String localFileName)
  {
    boolean bOK = true;  
    OutputStream out = null;
    URLConnection conn = null;
    InputStream in = null;
    long lSize = 0, numWritten = 0;
    int numRead = 0;
    try 
    {
      m_pb.setValue(0);
      URL url = new URL(address);
      out = new FileOutputStream(localFileName);
      conn = url.openConnection();
      conn.setDoOutput(true);
      in = conn.getInputStream();
      lSize = conn.getContentLength();
      byte[] buffer = new byte[1024];
      while ((numRead = in.read(buffer)) != -1) 
      {
        out.write(buffer, 0, numRead);
        numWritten += numRead;
        // The percentage is bytes written against Content-Length: 51200 of 102400 bytes gives 50.
        m_pb.setValue((int)((numWritten*100)/lSize));
        // This adds 10 ms per chunk, so a 1 MB file needs at least 1024 chunks and takes about 10
        // seconds or more.
        Thread.sleep(10);
      }
    }
    catch (Exception exception)
    {bOK = false;
    }
    finally
    {
      try 
      {
        if (in != null) 
        {in.close();}
        if (out != null)
        {
          // This inner try keeps a failed close of the output from changing bOK, while a failed
          // close of the input sets it to false.
          try {out.close();} catch(Exception e){}
        }
      }
      catch (IOException ioe)
      {bOK = false;
      }
    }
    return bOK;
  }
}
