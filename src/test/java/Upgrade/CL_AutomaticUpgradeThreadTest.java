/*
 * Tests the upgrade check against a local HTTPS server that reads the version file from disk on
 * each request. Before all tests the server starts and System.exit is trapped, so an exit is
 * recorded in m_iExitStatus instead of ending the run. Before each test the program's data files
 * and preferences are restored, the installer deleted and the exit status cleared. Tests set the
 * served version, start a CL_AutomaticUpgradeThread, answer its dialog from the test thread, join
 * it, then check the installer file, AUTOMATICVERSION and that no exit happened.
 */
package Upgrade;

import static Support.CL_TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Latest version and the automatic upgrade check, against the stand-in's papro.txt
 */
class CL_AutomaticUpgradeThreadTest
{
  static final File INSTALLER = new File("Upgrade/java_papro_install.jar");

  @BeforeAll
  static void setUp() throws Exception
  {
    startStub();
    trapExit();
  }

  @AfterAll
  static void tearDown()
  {
    releaseExit();
  }

  @BeforeEach
  void reset() throws Exception
  {
    resetProgram();
    // Removed so that INSTALLER.exists() reflects only the current test's download.
    Files.deleteIfExists(INSTALLER.toPath());
    m_iExitStatus = null;
  }

  /**
   * The server reads the file anew per request, so this takes effect at once; resetProgram copies
   * the tracked papro.txt back before the next test.
   */
  static void serveVersion(String _sVersion) throws Exception
  {
    Files.writeString(site("www.vendor.example/UPGRADE/papro.txt"), _sVersion);
  }

  /**
   * No program here opens a jar, so the installer cannot be opened: the error shows, the version
   * is not kept and the program goes on
   */
  @Test
  void aNewerVersionAsksAndYesDownloadsTheInstallerAndAnInstallerThatDoesNotOpenShowsAnError() throws Exception
  {
    serveVersion("2026.1.0");
    // No start call follows, so the constructor starts the check itself.
    CL_AutomaticUpgradeThread thread = new CL_AutomaticUpgradeThread(false);
    // Waits up to 60 s for the question, then 500 ms more so the thread showing it is blocked on
    // it before it is answered.
    JOptionPane pane = optionPane(CL_Translations.translateByID(52, "EN"));
    assertEquals("PAPro 2026.1.0", ((JDialog)SwingUtilities.getWindowAncestor(pane)).getTitle());
    SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.YES_OPTION));
    JOptionPane error = optionPane(p -> p.getMessageType() == JOptionPane.ERROR_MESSAGE);
    assertEquals("placeholder installer of the stand-in", Files.readString(INSTALLER.toPath()).trim());
    SwingUtilities.invokeAndWait(() -> error.setValue(JOptionPane.OK_OPTION));
    thread.join();
    // The version is not recorded when its installer cannot be opened.
    assertEquals("", CL_Parameters.get("AUTOMATICVERSION"));
    assertNull(m_iExitStatus);
  }

  @Test
  void noLeavesAllAsItWas() throws Exception
  {
    serveVersion("2026.1.0");
    // Even with true, a newer version still asks.
    CL_AutomaticUpgradeThread thread = new CL_AutomaticUpgradeThread(true);
    answer(CL_Translations.translateByID(52, "EN"), JOptionPane.NO_OPTION);
    thread.join();
    assertFalse(INSTALLER.exists());
    assertEquals("", CL_Parameters.get("AUTOMATICVERSION"));
    assertNull(m_iExitStatus);
  }

  @Test
  void theLatestVersionShows53AndTheAutomaticCheckStaysSilent() throws Exception
  {
    // With the tracked version served, true shows nothing, while false below shows message 53;
    // that thread is released by the answer rather than joined.
    new CL_AutomaticUpgradeThread(true).join();
    assertNull(findShowing(JOptionPane.class, pane -> true));
    new CL_AutomaticUpgradeThread(false);
    answer(CL_Translations.translateByID(53, "EN"), JOptionPane.OK_OPTION);
  }

  @Test
  void versionsCompareNumberByNumber() throws Exception
  {
    Path txt = Files.createTempFile("papro", ".txt");
    // Numbers compare one by one, not as text: "10000.0.0" beats "2026.0.0" although "1" sorts
    // before "2", and "2025.99.99" loses on its first number; the cases place the running version
    // at 2026.0.0.
    String[][] cases = {{"10000.0.0", "true"}, {"2026.0.1", "true"}, {"2026.0.0", "false"}, {"2025.99.99", "false"}, {"not a version", "false"}};
    for (String[] c : cases)
    {
      Files.writeString(txt, c[0] + "\n");
      assertEquals(Boolean.parseBoolean(c[1]), CL_UpgradeSoftwares.versionIsHigher(txt.toString()), c[0]);
      // The text read is kept even when it is not a version.
      assertEquals(c[0], CL_UpgradeSoftwares.VERSIONUPGRADE);
    }
  }

  @Test
  void aFailedDownloadGivesFalseAndNoQuestion() throws Exception
  {
    // Missing files get a 404 from the server, which both downloaders report as false.
    assertFalse(CL_HTTPGetFile.getFile("https://www.vendor.example/UPGRADE/missing.txt", "Upgrade/missing.txt"));
    assertFalse(CL_HTTPGetFileWithProgress.getFile("https://download1.vendor.example/DOWNLOADS/missing.jar", "Upgrade/missing.jar"));
    // Without papro.txt the check gets nothing to compare, so no question shows.
    Files.delete(site("www.vendor.example/UPGRADE/papro.txt"));
    new CL_AutomaticUpgradeThread(false).join();
    assertNull(findShowing(JOptionPane.class, pane -> true));
  }
}
