package Extract;

import Application.CL_Application;
import Application.Controller.CL_Controller;

/**
 * <p>Titre : Extraction des pages</p>
 * <p>Description : suit les liens de page suivante un a un, chaque page chargee et extraite
 * (phase 4) avant la suivante, jusqu'a la derniere ou Stop</p>
 */
public class CL_ExtractionPage implements Runnable
{
  protected volatile boolean m_bStop = false;

  /**
   * Demarre l'extraction dans son propre thread
   */
  public void start()
  {
    m_bStop = false;
    new Thread(this).start();
  }

  public void stopExtraction()
  {
    m_bStop = true;
  }

  @Override
  public void run()
  {
    CL_Controller controller = CL_Application.m_controller;
    controller.setMenusEnabled(false, true);
    while (!m_bStop)
    {
      controller.setPhase(1);
      if (!controller.getPanelWebBrowser().clickNextPage()) break;
      waitPhase4();
    }
    controller.setMenusEnabled(true, true);
  }

  /**
   * Attend que la page soit chargee et extraite, ou Stop
   */
  protected void waitPhase4()
  {
    while (!m_bStop && CL_Application.m_controller.getPhase() != 4)
      try {Thread.sleep(100L);} catch(Exception e) {}
  }
}
