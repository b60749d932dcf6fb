package WebBrowser;

import Application.CL_Application;

import Constants.CL_Constants;

import java.net.URL;

import javafx.application.Platform;
import javafx.concurrent.Worker;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebHistory;
import javafx.scene.web.WebView;

/**
 * <p>Titre : Navigateur</p>
 * <p>Description : WebView JavaFX dans un panneau Swing. Chaque page chargee est passee au
 * controleur (whenLoadingIsSuccess), hors du thread JavaFX.</p>
 */
public class CL_PanelWebBrowser extends JFXPanel implements CL_Constants
{
  private static final long serialVersionUID = 1L;

  private WebEngine m_engine = null;

  /** Source of the page shown and its address, for the next-page link */
  private volatile String m_sContent = "";
  private volatile String m_sLocation = "";

  public CL_PanelWebBrowser()
  {
    // JavaFX ne doit pas s'arreter quand un panneau est cache
    Platform.setImplicitExit(false);
    Platform.runLater(() ->
    {
      WebView webView = new WebView();
      m_engine = webView.getEngine();
      m_engine.getLoadWorker().stateProperty().addListener((obs, oldState, newState) ->
      {
        if (newState == Worker.State.SCHEDULED)
        {
          CL_Application.m_controller.setPhase(2);
          CL_Application.m_controller.setMenusEnabled(false, false);
          CL_Application.m_controller.getStatusBar().setText(m_engine.getLocation());
        }
        else if (newState == Worker.State.SUCCEEDED)
        {
          String sContent = (String)m_engine.executeScript("document.documentElement.outerHTML");
          m_sContent = sContent;
          m_sLocation = m_engine.getLocation();
          new Thread(() -> CL_Application.m_controller.whenLoadingIsSuccess(sContent)).start();
        }
      });
      setScene(new Scene(webView));
    });
  }

  public void setURL(String _sURL)
  {
    Platform.runLater(() -> m_engine.load(_sURL));
  }

  public void reloadPage()
  {
    Platform.runLater(() -> m_engine.reload());
  }

  public void stopLoading()
  {
    Platform.runLater(() -> m_engine.getLoadWorker().cancel());
  }

  public void navigateBack()
  {
    Platform.runLater(() -> navigate(-1));
  }

  public void navigateForward()
  {
    Platform.runLater(() -> navigate(1));
  }

  private void navigate(int _iOffset)
  {
    WebHistory history = m_engine.getHistory();
    int iIndex = history.getCurrentIndex() + _iOffset;
    if (iIndex >= 0 && iIndex < history.getEntries().size()) history.go(_iOffset);
  }

  /**
   * Suit le lien de la page suivante que trouve la regle du modele
   * @return true when the page had a next-page link
   */
  public boolean clickNextPage()
  {
    String sLink = CL_Application.m_controller.getConfig().getNextPageLink(m_sContent);
    if (sLink == null) return false;
    try
    {
      setURL(new URL(new URL(m_sLocation), sLink).toString());
    }
    catch(Exception e)
    {
      return false;
    }
    return true;
  }

  /**
   * Avant Platform.exit a la fermeture : arrete le chargement en cours
   */
  public void exit()
  {
    stopLoading();
  }
}
