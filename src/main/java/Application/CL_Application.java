package Application;

import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Pirates;

import Bean.CL_BeanPirate;

import Constants.CL_Constants;

import Licence.CL_LicenceDialog;
import Licence.CL_Registry;
import Licence.CL_RegistryUser;

import Options.CL_StartLangDialog;

import SplashScreen.CL_SplashScreen;

import Upgrade.CL_AutomaticUpgradeThread;

import Util.CL_Path;

import javax.swing.ImageIcon;

/**
 * <p>Titre : Application</p>
 * <p>Description : Demarrage de PAPro (choix de la langue au premier lancement)</p>
 */
public class CL_Application extends Thread implements CL_Constants
{
  /** Language of the texts: "EN" until PARAMETERS.XML's LANG is set */
  public static String m_sLang = "EN";

  /** The main window */
  public static CL_Controller m_controller = null;

  public static void main(String[] args)
  {
    CL_Application application = new CL_Application();
    // Premier lancement : choix de la langue, dont Save demarre l'application
    if (CL_Parameters.get("LANG").equals(""))
      new CL_StartLangDialog(application).setVisible(true);
    else
      application.start();
  }

  /**
   * Splash, main window, licence and upgrade check, off the event thread so that the pictures
   * are painted while it works.
   */
  @Override
  public void run()
  {
    m_sLang = CL_Parameters.get("LANG");

    CL_SplashScreen splash = new CL_SplashScreen();
    CL_SplashScreen.splashImage = new ImageIcon(CL_Path.getDefault() + "Images/splashimage.gif").getImage();
    CL_SplashScreen.imageLoaded = true;
    splash.positionAtCenter(CL_SplashScreen.splashImage.getWidth(null), CL_SplashScreen.splashImage.getHeight(null));
    splash.setVisible(true);

    m_controller = new CL_Controller();
    m_controller.setBounds(Integer.parseInt(CL_Parameters.get("APPX")), Integer.parseInt(CL_Parameters.get("APPY")),
                           Integer.parseInt(CL_Parameters.get("APPWIDTH")), Integer.parseInt(CL_Parameters.get("APPHEIGHT")));
    splash.dispose();

    // Utilisateur enregistre bloque
    String sUser = CL_RegistryUser.getName();
    for (CL_BeanPirate pirate : CL_Pirates.selectAll())
      if (!sUser.equals("") && sUser.equals(pirate.getUser())) CL_Registry.blockPirate();

    new CL_LicenceDialog().start();

    new CL_AutomaticUpgradeThread(true);
  }
}
