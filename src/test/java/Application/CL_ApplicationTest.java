/*
 * Walks a first start in a fixed order, with one controller kept in a static field. The steps are:
 * choose French, take the trial, check the toolbar and table, navigate, then close. Exit is
 * trapped for the whole class, so the closing test reads an exit status instead of the JVM
 * stopping. Each test builds on the state the one before left.
 */
package Application;

import static Support.CL_TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import java.awt.event.WindowEvent;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The first start, the main window, its navigation and its closing
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CL_ApplicationTest
{
  /**
   * Set by the first test; the later tests fail if run alone.
   */
  static CL_Controller m_controller = null;

  @BeforeAll
  static void setUp() throws Exception
  {
    resetProgram();
    startStub();
    trapExit();
  }

  @AfterAll
  static void tearDown()
  {
    releaseExit();
  }

  @Test
  @Order(1)
  void firstStartAsksTheLanguageThenOpensTheMainWindowFromTheTrial() throws Exception
  {
    CL_Application.main(new String[0]);
    @SuppressWarnings("unchecked")
    JComboBox<String> cboLang = waitFor(() -> findShowing(JComboBox.class, cbo -> true));
    assertEquals("English", cboLang.getItemAt(0));
    assertEquals("Français", cboLang.getItemAt(1));
    // Index 1 picks the second language, whose code FR the test then expects in LANG and m_sLang.
    SwingUtilities.invokeAndWait(() -> cboLang.setSelectedIndex(1));
    click(button("Save"));

    // Licence dialog: the trial's days in French
    click(button("30 jours"));
    // The ternary yields null until the window shows, and the test waits for a non-null value.
    m_controller = waitFor(() -> CL_Application.m_controller != null && CL_Application.m_controller.isShowing() ? CL_Application.m_controller : null);
    assertEquals("FR", CL_Parameters.get("LANG"));
    assertEquals("FR", CL_Application.m_sLang);

    JToolBar toolbar = find(m_controller, JToolBar.class, t -> true);
    // Only buttons with a tooltip are counted, so separators and other parts are left out; 13
    // actions are expected.
    assertEquals(13, Arrays.stream(toolbar.getComponents()).filter(c -> c instanceof JButton && ((JButton)c).getToolTipText() != null).count());
    assertEquals(CL_Translations.translateByID(3, "FR"), toolbar(CL_Translations.translateByID(3, "FR")).getToolTipText());
    JTable table = find(m_controller, JTable.class, t -> true);
    assertEquals("N°", table.getColumnName(0));
    assertEquals("Name", table.getColumnName(1));
    assertEquals("Website", table.getColumnName(6));
    // The start loads the site's home page; phase 4 is what every test here waits on as a finished
    // load.
    waitFor(() -> m_controller.getStatusBar().getText().equals("https://www.superpages.com/") && m_controller.getPhase() == 4);
  }

  @Test
  @Order(2)
  void homeBackForwardRefreshAndStopNavigateTheStandInsPages() throws Exception
  {
    m_controller.getPanelWebBrowser().setURL("https://www.superpages.com/search/page1.html");
    waitFor(() -> m_controller.getPanelDatas().getRowCount() == 8 && m_controller.getPhase() == 4);
    m_controller.getPanelWebBrowser().setURL("https://www.superpages.com/search/page2.html");
    // Loading page 2 raises the message of translation 14, which must be answered before the load
    // ends.
    answer(CL_Translations.translateByID(14, "FR"), JOptionPane.OK_OPTION);
    waitFor(() -> m_controller.getStatusBar().getText().endsWith("page2.html") && m_controller.getPhase() == 4);

    click(toolbar(CL_Translations.translateByID(7, "FR")));
    waitFor(() -> m_controller.getStatusBar().getText().endsWith("page1.html") && m_controller.getPhase() == 4);
    click(toolbar(CL_Translations.translateByID(6, "FR")));
    waitFor(() -> m_controller.getStatusBar().getText().endsWith("page2.html") && m_controller.getPhase() == 4);

    // Phase 1 is set first, so reaching phase 4 proves that refresh ran a new load.
    m_controller.setPhase(1);
    click(toolbar(CL_Translations.translateByID(4, "FR")));
    waitFor(() -> m_controller.getPhase() == 4);

    // Home with rows asks before clearing them; No keeps them
    click(toolbar(CL_Translations.translateByID(10, "FR")));
    answer(CL_Translations.translateByID(15, "FR"), JOptionPane.NO_OPTION);
    waitFor(() -> m_controller.getStatusBar().getText().equals("https://www.superpages.com/") && m_controller.getPhase() == 4);
    // No keeps the 15 rows gathered from pages 1 and 2.
    assertEquals(15, m_controller.getPanelDatas().getRowCount());

    // Stop gives back the actions that a load greyed
    m_controller.setMenusEnabled(false, false);
    click(toolbar(CL_Translations.translateByID(5, "FR")));
    // Stop must re-enable the extract action that setMenusEnabled(false, false) greyed.
    waitFor(() -> toolbar(CL_Translations.translateByID(3, "FR")).isEnabled());
  }

  @Test
  @Order(3)
  void closingSavesTheBoundsAndTheDivider() throws Exception
  {
    SwingUtilities.invokeAndWait(() ->
    {
      m_controller.setBounds(11, 22, 1111, 777);
      // Lays the window out at its new size before the divider is placed.
      m_controller.validate();
      find(m_controller, JSplitPane.class, s -> true).setDividerLocation(444);
    });
    // Posted without waiting, since the closing handler leads to exit; the trapped status 0 is
    // what the test waits on.
    SwingUtilities.invokeLater(() -> m_controller.dispatchEvent(new WindowEvent(m_controller, WindowEvent.WINDOW_CLOSING)));
    assertEquals(0, waitFor(() -> m_iExitStatus));
    // Each value was saved as text, the same form the next-start test feeds back.
    assertEquals("11", CL_Parameters.get("APPX"));
    assertEquals("22", CL_Parameters.get("APPY"));
    assertEquals("1111", CL_Parameters.get("APPWIDTH"));
    assertEquals("777", CL_Parameters.get("APPHEIGHT"));
    assertEquals("444", CL_Parameters.get("DIVIDER"));
  }
}
