/*
 * Checks on a background thread whether a newer release exists and, if the user agrees, downloads
 * and launches the matching installer. The constructor stores the manual or automatic flag and
 * starts the thread itself, so callers only create the object. run fetches a version file to
 * PATH_UPGRADE, asks CL_UpgradeSoftwares whether it is newer, then picks the Windows executable or
 * the Java installer jar by operating system. After the installer is opened, the new version is
 * stored under AUTOMATICVERSION and the process exits. Failures are reported in error dialogs
 * owned by the application controller.
 */
package Upgrade;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OS;
import Util.CL_OptionPane;
import Util.CL_Path;
import Util.CL_Servers;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * The Class CL_AutomaticUpgradeThread.
 */
public class CL_AutomaticUpgradeThread extends Thread
                                       implements CL_Constants
{
    /**
     * When true, an up-to-date result is not reported to the user; the constructor sets it before
     * the thread starts.
     */
    boolean isAutomatic=false;
    /**
     * Download URL and local target for each platform. Each URL calls CL_Servers.getRandomServer
     * separately when the object is created, and both local paths sit in the Upgrade folder under
     * CL_Path.getDefault().
     */
    String  URL_AUTO_UPGRADE_WIN = "https://"+CL_Servers.getRandomServer()+"/DOWNLOADS/"+SOFTWARE.toLowerCase()+"_win32_setup.exe";
    String  PATH_AUTO_UPGRADE_WIN = CL_Path.getDefault()+"Upgrade/"+SOFTWARE.toLowerCase()+"_win32_setup.exe";
    String  URL_AUTO_UPGRADE_OTHER = "https://"+CL_Servers.getRandomServer()+"/DOWNLOADS/java_"+SOFTWARE.toLowerCase()+"_install.jar";
    String  PATH_AUTO_UPGRADE_OTHER = CL_Path.getDefault()+"Upgrade/java_"+SOFTWARE.toLowerCase()+"_install.jar";

    /**
     * Create a new separate thread to check for program updates.
     * @param _isAutomatic  if the check was started automatically (no message when the program is up to date)
     */
    public CL_AutomaticUpgradeThread(boolean _isAutomatic)
    {
        // Must be assigned before start(), since run reads it on the new thread.
        isAutomatic = _isAutomatic;

        // start travail
        start();
    }

    /**
     * This method runs in another thread.
     */
    @Override
    public void run()
    {
        // check if there is a new version on the server
        if (CL_HTTPGetFile.getFile("https://www.vendor.example/UPGRADE/papro.txt", PATH_UPGRADE))
        {
                // check if there is a newer version of the program
                if (CL_UpgradeSoftwares.versionIsHigher(PATH_UPGRADE))
                {
                  // there is a newer version
                    // check if we want to upgrade
                    int n = CL_OptionPane.showConfirmDialog(CL_Application.m_controller,
                                                            CL_AWT.createLabel(CL_Translations.translateByID(52, CL_Application.m_sLang)),
                                                            "PAPro "+CL_UpgradeSoftwares.VERSIONUPGRADE,
                                                            JOptionPane.YES_NO_OPTION);
                    // Only an explicit Yes continues; No or closing the dialog ends the thread
                    // without any message.
                    if (n==JOptionPane.YES_OPTION)
                    {
                        // Windows gets the setup executable; any other system gets the Java
                        // installer jar, followed by the same steps.
                        if (CL_OS.isWindows())
                        {
                            // download the new version installer and open it
                            if (CL_HTTPGetFileWithProgress.getFile(URL_AUTO_UPGRADE_WIN, PATH_AUTO_UPGRADE_WIN))
                            {
                                try
                                {
                                    // If the platform cannot open files, the installer stays
                                    // downloaded, AUTOMATICVERSION is not saved, and the program
                                    // still exits below.
                                    if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
                                    {
                                        try
                                        {
                                            // AUTOMATICVERSION is written only when open returns
                                            // without an IOException.
                                            Desktop.getDesktop().open(new File(PATH_AUTO_UPGRADE_WIN));
                                            // save the version of the program once its installer is open
                                            CL_Parameters.set("AUTOMATICVERSION", CL_UpgradeSoftwares.VERSIONUPGRADE);
                                        }
                                        catch (IOException e1)
                                        {
                                            CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(e1.getMessage()), "PAPro", JOptionPane.ERROR_MESSAGE);
                                            // Returning here skips System.exit, so the program
                                            // keeps running after the error is shown.
                                            return;
                                        }
                                    }
                                    // Reached after a successful open or when opening is
                                    // unsupported; the process ends while the opened installer
                                    // runs separately.
                                    System.exit(0);
                                }
                                catch (Exception e)
                                {
                                    // Catches other failures, such as Desktop.getDesktop throwing
                                    // when the desktop API is unavailable, and shows the message
                                    // without exiting.
                                    CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(e.getMessage()), "PAPro", JOptionPane.ERROR_MESSAGE);
                                }
                            }
                        }
                        else
                        {
                            // download the new version installer and open it
                            if (CL_HTTPGetFileWithProgress.getFile(URL_AUTO_UPGRADE_OTHER, PATH_AUTO_UPGRADE_OTHER))
                            {
                                try
                                {
                                    if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
                                    {
                                        try
                                        {
                                            // As in the Windows branch, the version is saved only
                                            // after the jar was opened.
                                            Desktop.getDesktop().open(new File(PATH_AUTO_UPGRADE_OTHER));
                                            // save the version of the program once its installer is open
                                            CL_Parameters.set("AUTOMATICVERSION", CL_UpgradeSoftwares.VERSIONUPGRADE);
                                        }
                                        catch (IOException e1)
                                        {
                                            CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(e1.getMessage()), "PAPro", JOptionPane.ERROR_MESSAGE);
                                            return;
                                        }
                                    }
                                    System.exit(0);
                                }
                                catch (Exception e)
                                {
                                    CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(e.getMessage()), "PAPro", JOptionPane.ERROR_MESSAGE);
                                }
                            }
                        }
                    }
                }
                else
                {
                    // Reached when the downloaded version is not higher; the up-to-date notice
                    // appears only for a manually started check. If the version file could not be
                    // fetched, nothing is shown in either mode.
                    if (!isAutomatic)
                        CL_OptionPane.showMessageDialog(CL_Application.m_controller,
                                CL_AWT.createLabel(CL_Translations.translateByID(53, CL_Application.m_sLang)),
                                "PAPro",
                                JOptionPane.INFORMATION_MESSAGE);
                }
        }
    }
}
