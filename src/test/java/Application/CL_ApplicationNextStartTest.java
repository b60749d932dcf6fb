/*
 * Tests a start where the language is already saved. It checks that bounds and divider come back
 * from the saved parameters, and that a registered name listed in CONFIGURATIONS.XML marks the
 * copy as blocked. Each test resets the program first.
 */
package Application;

import static Support.CL_TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import Application.Model.CL_Parameters;

import Licence.CL_LicenceDialog;
import Licence.CL_Registry;
import Licence.CL_RegistryUser;

import Options.CL_StartLangDialog;

import Util.CL_Crypto;

import java.awt.Rectangle;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.prefs.Preferences;

import javax.swing.JSplitPane;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A later start: no language choice, the saved bounds, the blocked users
 */
class CL_ApplicationNextStartTest
{
  @BeforeEach
  void reset() throws Exception
  {
    resetProgram();
    startStub();
    // A saved LANG is what lets the start skip the language dialog.
    CL_Parameters.set("LANG", "EN");
  }

  @Test
  void aNextStartSkipsTheLanguageChoiceAndRestoresTheBounds() throws Exception
  {
    CL_Parameters.set("APPX", "11");
    CL_Parameters.set("APPY", "22");
    CL_Parameters.set("APPWIDTH", "1111");
    CL_Parameters.set("APPHEIGHT", "777");
    CL_Parameters.set("DIVIDER", "444");
    // The start stops at the licence dialog, and by then the saved bounds and divider are already
    // applied to the controller.
    CL_Application.main(new String[0]);
    waitFor(() -> findShowing(CL_LicenceDialog.class, dlg -> true));
    assertNull(findShowing(CL_StartLangDialog.class, dlg -> true));
    assertEquals(new Rectangle(11, 22, 1111, 777), CL_Application.m_controller.getBounds());
    assertEquals(444, find(CL_Application.m_controller, JSplitPane.class, split -> true).getDividerLocation());
    assertFalse(CL_Registry.isPirate());
  }

  @Test
  void aRegisteredNameAmongTheBlockedUsersIsBlockedAtStart() throws Exception
  {
    String sUser = "PAEN-TEST-USER-1";
    // The blocked name is written with cr and the same key as the registry value, so the two
    // compare equal once read back.
    Files.writeString(Paths.get("XML/CONFIGURATIONS.XML"),
                      "<CONFIGURATIONS><RECORD><CFG_USER>" + CL_Crypto.cr(sUser, 24) + "</CFG_USER></RECORD></CONFIGURATIONS>");
    // The stored name ends in '*' and this host's name, so it counts as registered on this
    // machine.
    Preferences.userRoot().put("PANAMEKEY", CL_Crypto.cr(sUser + "*" + CL_RegistryUser.getLocalHostName(), 24));
    // run is called on the test's thread, so isPirate can be checked as soon as it returns.
    new CL_Application().run();
    assertTrue(CL_Registry.isPirate());
    waitFor(() -> findShowing(CL_LicenceDialog.class, dlg -> true));
  }
}
