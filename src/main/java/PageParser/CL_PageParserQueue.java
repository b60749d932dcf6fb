package PageParser;

import Application.CL_Application;

import Constants.CL_Constants;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * <p>Titre : Queue d'acces aux pages</p>
 * <p>Description : un seul thread lit tour a tour les pages de details en attente et passe
 * leur texte au controleur (extractBlocDetails). Une page qui ne se lit pas est passee : la
 * ligne garde ses colonnes de details vides.</p>
 */
public class CL_PageParserQueue extends Thread implements CL_Constants
{
  private LinkedBlockingQueue<Object[]> m_queue = new LinkedBlockingQueue<>();

  public CL_PageParserQueue()
  {
    setDaemon(true);
    start();
  }

  /**
   * Met en attente la page de details d'une ligne
   * @param _sLink address of the details page
   * @param _iRow row of the table
   */
  public void addLink(String _sLink, int _iRow)
  {
    m_queue.add(new Object[] {_sLink, _iRow});
  }

  @Override
  public void run()
  {
    while (true)
    {
      try
      {
        Object[] link = m_queue.take();
        URLConnection conn = new URL((String)link[0]).openConnection();
        conn.setRequestProperty("User-Agent", USER_AGENT);
        try (InputStream in = conn.getInputStream())
        {
          CL_Application.m_controller.extractBlocDetails(new String(in.readAllBytes(), StandardCharsets.UTF_8), (Integer)link[1]);
        }
      }
      catch(Exception e) {}
    }
  }
}
