/*
 * Tests the licence parts against the preferences that hold the trial and name keys. It covers the
 * 30-day trial counted from a stored day of year, Save in the licence dialog, and the name and
 * code checks. It also covers the activation server up and down, and the About dialog. Exit is
 * trapped for the class and its status cleared before each test, so a test can tell whether the
 * program tried to end.
 */
package Licence;

import static Support.CL_TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import Application.Model.CL_Translations;

import Help.CL_AboutDialog;

import IP.CL_IP;

import Util.CL_Crypto;
import Util.CL_LinkLabel;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Trial, registration, activation, About and blocked users
 */
class CL_LicenceTest
{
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
    // A status left by an earlier test would otherwise satisfy the waits and asserts.
    m_iExitStatus = null;
  }

  /** The trial started that many days ago, this year */
  static void trialStarted(int _iDaysAgo)
  {
    GregorianCalendar gc = new GregorianCalendar();
    // PAKEY takes a day of year: on day 100, 10 days ago is stored as 90. Early in January this
    // gives a day at or below zero, still with this year.
    Preferences.userRoot().put("PAKEY", "" + (gc.get(Calendar.DAY_OF_YEAR) - _iDaysAgo));
    Preferences.userRoot().put("PAYEARKEY", "" + gc.get(Calendar.YEAR));
  }

  /** Shows the licence dialog as the start does */
  static CL_LicenceDialog showLicenceDialog() throws Exception
  {
    // start runs on a new thread, so the test goes on and finds the dialog once it shows.
    new Thread(() -> new CL_LicenceDialog().start()).start();
    return waitFor(() -> findShowing(CL_LicenceDialog.class, dlg -> true));
  }

  @Test
  void aFreshCopyHas30DaysAndTheTrialButtonEndsTheProgramOnceTheyAreOver() throws Exception
  {
    showLicenceDialog();
    JButton btnTrial = button("30 days");
    // The button is found while 30 days are left, then the start is moved 31 days back, so the
    // click finds the trial over, shows translation 34 and ends with status 0.
    trialStarted(31);
    click(btnTrial);
    answer(CL_Translations.translateByID(34, "EN"), JOptionPane.OK_OPTION);
    assertEquals(0, waitFor(() -> m_iExitStatus));
  }

  @Test
  void saveDoesNothingWithAnEmptyFieldAndShows40ForACodeThatIsRejected() throws Exception
  {
    CL_LicenceDialog dlg = showLicenceDialog();
    JTextField txtUser = find(dlg, JTextField.class, txt -> true);
    JTextField txtCode = find(dlg, JTextField.class, txt -> txt != txtUser);
    JButton btnSave = button(CL_Translations.translateByID(18, "EN"));
    // With the code field empty, Save shows no box; the click runs inside invokeAndWait, so the
    // check sees its result.
    SwingUtilities.invokeAndWait(() -> {txtUser.setText("PAEN-TEST-USER-1"); btnSave.doClick();});
    assertNull(findShowing(JOptionPane.class, pane -> true));

    SwingUtilities.invokeAndWait(() -> txtCode.setText("ABC-DEF-GHI-JAB"));
    click(btnSave);
    // A wrong code shows translation 40 but leaves the dialog open, the program running and
    // isLicenceOK false.
    answer(CL_Translations.translateByID(40, "EN"), JOptionPane.OK_OPTION);
    assertTrue(dlg.isShowing());
    assertNull(m_iExitStatus);
    assertFalse(CL_RegistryUser.isLicenceOK);
  }

  @Test
  void theTrialsDaysCountFromItsStartAndEndForGood()
  {
    // A fresh trial has 30 days; 10 days ago leaves 20, 30 leaves 0, and moving the start back to
    // today still gives 0, so an ended trial stays ended.
    CL_Registry.insertKEYS();
    assertEquals(30, CL_Registry.verifyKEYS());
    trialStarted(10);
    assertEquals(20, CL_Registry.verifyKEYS());
    trialStarted(30);
    assertEquals(0, CL_Registry.verifyKEYS());
    trialStarted(0);
    assertEquals(0, CL_Registry.verifyKEYS());

    // With PAOKKEY emptied and a year later than now, the count is 0 as well.
    Preferences.userRoot().put("PAOKKEY", "");
    Preferences.userRoot().put("PAYEARKEY", "" + (new GregorianCalendar().get(Calendar.YEAR) + 1));
    assertEquals(0, CL_Registry.verifyKEYS());
  }

  @Test
  void aNameOrCodeThatDoesNotMatchIsRejected()
  {
    assertFalse(CL_Licence.controlLicence(null, "PAEN-SHORT", "ABC"));
    assertFalse(CL_Licence.controlLicence(null, "PAEN-TEST-USER-1", "ABC-DEF-GHI-JAB"));
    // Rejected names and codes do not mark the copy as blocked.
    assertFalse(CL_Registry.isPirate());

    // A name stored for another machine is no name here
    Preferences.userRoot().put("PANAMEKEY", CL_Crypto.cr("PAEN-TEST-USER-1*another machine", 24));
    // getName keeps the part before '*' only when the part after it is this host's name.
    assertEquals("", CL_RegistryUser.getName());
    Preferences.userRoot().put("PANAMEKEY", CL_Crypto.cr("PAEN-TEST-USER-1*" + CL_RegistryUser.getLocalHostName(), 24));
    assertEquals("PAEN-TEST-USER-1", CL_RegistryUser.getName());
  }

  @Test
  void theActivationServerRefusesAndIsUnreachableOnceStopped() throws Exception
  {
    CL_IP.install("PAEN-TEST-USER-1", "ABC-DEF-GHI-JAB");
    // Install answers 9999 for both count and max; once the server is stopped, uninstall returns
    // 999999, and finally restarts the server for the other tests.
    assertEquals(9999, CL_IP.getCount());
    assertEquals(9999, CL_IP.getMax());
    stopStub();
    try
    {
      assertEquals(999999, CL_IP.uninstall("PAEN-TEST-USER-1", "ABC-DEF-GHI-JAB"));
    }
    finally
    {
      startStub();
    }
  }

  @Test
  void aboutShowsTheVersionJavaTheFolderAndItsLinksAndCloseClosesIt() throws Exception
  {
    CL_AboutDialog dlg = new CL_AboutDialog();
    // initialize builds the dialog before it is shown on the event thread.
    dlg.initialize();
    SwingUtilities.invokeLater(() -> dlg.setVisible(true));
    waitFor(dlg::isShowing);
    assertNotNull(find(dlg, JLabel.class, lbl -> lbl.getText().equals("Version 2026.0.0")));
    assertNotNull(find(dlg, JLabel.class, lbl -> lbl.getText().equals(System.getProperty("java.home"))));
    assertNotNull(find(dlg, JLabel.class, lbl -> lbl.getText().equals(System.getProperty("user.dir"))));
    assertNotNull(find(dlg, CL_LinkLabel.class, lbl -> lbl.getText().contains("e-Commerce / e-support")));
    // Translation 24's button is disabled, and 58's closes the dialog.
    assertFalse(button(CL_Translations.translateByID(24, "EN")).isEnabled());
    click(button(CL_Translations.translateByID(58, "EN")));
    waitFor(() -> !dlg.isShowing());
  }
}
