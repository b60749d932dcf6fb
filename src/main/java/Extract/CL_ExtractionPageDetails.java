package Extract;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.View.CL_PanelDatas;

/**
 * <p>Titre : Extraction des details</p>
 * <p>Description : charge dans le navigateur la page de details de chaque ligne dont les
 * colonnes de details sont vides ; le controleur remplit la ligne getPageIndex()</p>
 */
public class CL_ExtractionPageDetails extends CL_ExtractionPage
{
  private volatile int m_iPageIndex = 0;

  /**
   * @return the row whose details page loads
   */
  public int getPageIndex()
  {
    return m_iPageIndex;
  }

  @Override
  public void run()
  {
    CL_Controller controller = CL_Application.m_controller;
    CL_PanelDatas pnlDatas = controller.getPanelDatas();
    controller.setMenusEnabled(false, true);
    for (int r = 0; r < pnlDatas.getRowCount() && !m_bStop; r++)
    {
      if (!pnlDatas.isMissingPageDetails(r)) continue;
      m_iPageIndex = r;
      controller.setPhase(1);
      controller.getPanelWebBrowser().setURL(pnlDatas.getData(r, controller.getConfig().getPageDetailsColumn()));
      waitPhase4();
    }
    controller.resetPageDetails();
    controller.setMenusEnabled(true, true);
  }
}
