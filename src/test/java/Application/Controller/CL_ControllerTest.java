/*
 * Drives the controller through the site's pages in a fixed order, sharing one controller and
 * table across tests. It covers extraction and the queue that fills each row's details, and the
 * navigation modes set by rewriting MODE in papro.cfg. It also covers the browser fallback for a
 * missing details page, CSV saving, Home, and direct checks of the template, table and queue.
 * Later tests start from the rows and mode left before them.
 */
package Application.Controller;

import static Support.CL_TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;
import Application.View.CL_PanelDatas;

import Config.CL_Config;

import PageParser.CL_PageParserQueue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Extraction of the stand-in's pages by the template, the details, Save, Options and Home
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CL_ControllerTest
{
  /**
   * Every page path in the tests is appended to this address.
   */
  static final String SITE = "https://www.superpages.com/";

  static CL_Controller m_controller = null;
  static CL_PanelDatas m_pnlDatas = null;

  @BeforeAll
  static void setUp() throws Exception
  {
    resetProgram();
    m_controller = startMainWindow();
    m_pnlDatas = m_controller.getPanelDatas();
  }

  /**
   * Loads a page in the browser and waits until it is extracted, the table has that many rows
   * and the queue has filled their details
   */
  static void load(String _sPage, int _iRows) throws Exception
  {
    // Phase 1 is set first, so the phase-4 wait can only be met by this load; the details wait
    // checks only the last row.
    m_controller.setPhase(1);
    m_controller.getPanelWebBrowser().setURL(SITE + _sPage);
    waitFor(() -> m_controller.getPhase() == 4 && m_pnlDatas.getRowCount() == _iRows);
    waitFor(() -> !m_pnlDatas.isMissingPageDetails(_iRows - 1));
  }

  /** The template with another navigation mode */
  static void setMode(int _iMode) throws Exception
  {
    Path cfg = Paths.get("papro.cfg");
    // replaceFirst changes only the first MODE followed by a single digit, and load rereads the
    // template so the new mode applies at once.
    Files.writeString(cfg, Files.readString(cfg).replaceFirst("MODE=\\d", "MODE=" + _iMode));
    m_controller.getConfig().load();
  }

  static JButton action(int _iIndex) throws Exception
  {
    // Toolbar buttons are found by their English tooltip, the translation with that index.
    return toolbar(CL_Translations.translateByID(_iIndex, "EN"));
  }

  @Test
  @Order(1)
  void aResultsPageGivesARowPerListingAndTheQueueFillsTheirDetails() throws Exception
  {
    load("search/page1.html", 8);
    assertFalse(m_pnlDatas.isMissingPageDetails());
    // Column 0 numbers the row, column 4 holds the details page address, and columns 5 and 6 come
    // from that page through the queue.
    assertEquals("1", m_pnlDatas.getData(0, 0));
    assertEquals("Acme Plumbing", m_pnlDatas.getData(0, 1));
    assertEquals(SITE + "bp/acme-plumbing.html", m_pnlDatas.getData(0, 4));
    assertEquals("info@acme-plumbing.example", m_pnlDatas.getData(0, 5));
    assertEquals("https://www.acme-plumbing.example", m_pnlDatas.getData(0, 6));
  }

  @Test
  @Order(2)
  void extractInMode2FollowsTheNextPageUpToThe15thRow() throws Exception
  {
    // Extract in mode 2 follows the next-page link; translation 14 comes up and the table stops at
    // 15 rows on page 2.
    click(action(3));
    answer(CL_Translations.translateByID(14, "EN"), JOptionPane.OK_OPTION);
    waitFor(() -> m_controller.getPhase() == 4);
    assertEquals(15, m_pnlDatas.getRowCount());
    assertTrue(m_controller.getStatusBar().getText().endsWith("page2.html"));
  }

  @Test
  @Order(3)
  void extractInMode3ReloadsAndAddsNothingTwice() throws Exception
  {
    setMode(3);
    m_pnlDatas.removeAllDatas();
    load("search/page1.html", 8);
    // Mode 3 reloads the page, and each row it finds already exists, so the count stays at 8.
    SwingUtilities.invokeAndWait(action(3)::doClick);
    waitFor(() -> m_controller.getPhase() == 4);
    assertEquals(8, m_pnlDatas.getRowCount());
  }

  @Test
  @Order(4)
  void extractInMode1WalksToTheLastPageAndStopEndsAWalk() throws Exception
  {
    setMode(1);
    SwingUtilities.invokeAndWait(action(3)::doClick);
    // In mode 1 the action stays disabled while the walk goes on to page 3, and is enabled again
    // after the end message.
    waitFor(() -> !action(3).isEnabled());
    answer(CL_Translations.translateByID(14, "EN"), JOptionPane.OK_OPTION);
    waitFor(() -> action(3).isEnabled());
    assertTrue(m_controller.getStatusBar().getText().endsWith("page3.html"));
    assertEquals(15, m_pnlDatas.getRowCount());

    waitFor(() -> !m_pnlDatas.isMissingPageDetails());
    load("search/page1.html", 15);
    SwingUtilities.invokeAndWait(action(3)::doClick);
    // Stop right after Extract ends the walk; the 2 s sleep gives a walk that wrongly went on time
    // to reach page 3.
    SwingUtilities.invokeAndWait(action(5)::doClick);
    waitFor(() -> action(3).isEnabled());
    Thread.sleep(2000);
    assertFalse(m_controller.getStatusBar().getText().endsWith("page3.html"));
  }

  @Test
  @Order(5)
  void aRowWhoseDetailsPageWasMissingIsFilledThroughTheBrowserAfterTheTempo() throws Exception
  {
    Path details = site("www.superpages.com/bp/acme-plumbing.html");
    Path away = Paths.get(details + ".away");
    // With the details page moved aside, the queue fails on row 0; the file is put back before the
    // browser fallback loads it.
    Files.move(details, away);
    m_pnlDatas.removeAllDatas();
    load("search/page1.html", 8);
    assertTrue(m_pnlDatas.isMissingPageDetails(0));
    Files.move(away, details);

    // Options: a tempo of 1 s, kept by Save
    click(action(12));
    @SuppressWarnings("unchecked")
    JComboBox<String> cboTempo = waitFor(() -> findShowing(JComboBox.class, cbo -> true));
    SwingUtilities.invokeAndWait(() -> cboTempo.setSelectedItem("1"));
    click(button(CL_Translations.translateByID(18, "EN")));
    waitFor(() -> !cboTempo.isShowing());
    assertEquals(1, m_controller.getOptionsDlg().getTempo());
    assertEquals("1", CL_Parameters.get("TEMPO"));

    click(action(3));
    // Yes to translation 54 fills missing rows through the browser.
    answer(CL_Translations.translateByID(54, "EN"), JOptionPane.YES_OPTION);
    waitFor(() -> m_pnlDatas.getData(0, 5).equals("info@acme-plumbing.example"));
    long lFilled = System.currentTimeMillis();
    waitFor(() -> action(3).isEnabled());
    // The action returns only a tempo after the row is filled; 900 ms leaves room below the 1 s
    // tempo for timing jitter.
    assertTrue(System.currentTimeMillis() - lFilled >= 900);
    assertTrue(m_controller.getStatusBar().getText().endsWith("bp/acme-plumbing.html"));
    assertFalse(m_pnlDatas.isMissingPageDetails());
  }

  @Test
  @Order(6)
  void saveWritesTheRowsWithoutColumn0AndAsksBeforeReplacingAFile() throws Exception
  {
    File folder = Files.createDirectories(Paths.get("saved").toAbsolutePath()).toFile();
    File csv = new File(folder, "rows.csv");
    Files.deleteIfExists(csv.toPath());
    click(action(2));
    JFileChooser chooser = waitFor(() -> findShowing(JFileChooser.class, c -> true));
    // The name is typed without an extension, and the file is expected as rows.csv.
    SwingUtilities.invokeAndWait(() -> {chooser.setSelectedFile(new File(folder, "rows")); chooser.approveSelection();});
    waitFor(() -> csv.exists() && Files.readAllLines(csv.toPath()).size() == 8);
    // Each line joins columns 1 to 6 with ';' and ends in ';', leaving column 0 out; the chosen
    // folder is kept as DIRECTORY.
    assertEquals("Acme Plumbing;(212) 555-0101;10 Main St, New York, NY 10001;" + SITE + "bp/acme-plumbing.html;info@acme-plumbing.example;https://www.acme-plumbing.example;",
                 Files.readAllLines(csv.toPath(), StandardCharsets.UTF_8).get(0));
    assertEquals(folder.getPath(), CL_Parameters.get("DIRECTORY"));

    // Replacing: No keeps the file
    Files.writeString(csv.toPath(), "kept");
    click(action(2));
    JFileChooser chooser2 = waitFor(() -> findShowing(JFileChooser.class, c -> true));
    SwingUtilities.invokeAndWait(() -> {chooser2.setSelectedFile(csv); chooser2.approveSelection();});
    // Choosing an existing file asks translation 19; No must leave its content untouched, checked
    // after a short pause.
    answer(CL_Translations.translateByID(19, "EN"), JOptionPane.NO_OPTION);
    Thread.sleep(500);
    assertEquals("kept", Files.readString(csv.toPath()));
  }

  @Test
  @Order(7)
  void homeWithRowsAsksAndYesClearsTheTable() throws Exception
  {
    click(action(10));
    // Yes empties the table before the home page loads.
    answer(CL_Translations.translateByID(15, "EN"), JOptionPane.YES_OPTION);
    waitFor(() -> m_controller.getStatusBar().getText().equals(SITE) && m_controller.getPhase() == 4);
    assertEquals(0, m_pnlDatas.getRowCount());

    // Then Save has nothing to save
    click(action(2));
    // With no rows, Save shows translation 20 instead of a chooser.
    answer(CL_Translations.translateByID(20, "EN"), JOptionPane.OK_OPTION);
  }

  @Test
  @Order(8)
  void theTemplateTakesTheFirstGroupOfEachRuleAndLeavesTheDetailsEmpty() throws Exception
  {
    CL_Config config = m_controller.getConfig();
    String sBloc = "<h2 class=\"name\">Smith &amp; Sons; Plumbing</h2>\n<a class=\"details\" href=\"" + SITE + "bp/x.html\">";
    // '&amp;' is decoded and ';' inside a value becomes ',' so it cannot split the line; rules
    // with no match leave their columns empty.
    assertEquals("Smith & Sons, Plumbing;;;" + SITE + "bp/x.html;;", config.extractDatasFromBloc(sBloc, m_pnlDatas));
    assertEquals(4, config.getPageDetailsColumn());
    assertTrue(config.isDetailsColumn(5));
    assertFalse(config.isDetailsColumn(4));
    assertNull(config.getNextPageLink("<a class=\"prev\" href=\"page1.html\">"));
    // Only a link of class next matches, and its href is returned as written, still relative.
    assertEquals("page3.html", config.getNextPageLink("<a class=\"next\" href=\"page3.html\">"));
  }

  @Test
  @Order(9)
  void theTableTellsARowWithoutDetailsAndForgetsClearedLines() throws Exception
  {
    m_pnlDatas.removeAllDatas();
    int iRow = m_pnlDatas.addData("A;B;C;D;;");
    assertTrue(m_pnlDatas.existsData("A;B;C;D;;"));
    // A row with empty details columns counts as missing until column 6 gets a value; after
    // removeAllDatas the same line no longer exists.
    assertTrue(m_pnlDatas.isMissingPageDetails(iRow));
    m_pnlDatas.setData(iRow, 6, "w");
    assertFalse(m_pnlDatas.isMissingPageDetails());
    m_pnlDatas.removeAllDatas();
    assertFalse(m_pnlDatas.existsData("A;B;C;D;;"));
  }

  @Test
  @Order(10)
  void theQueuePassesOverPagesItCannotReadAndGoesOn() throws Exception
  {
    m_pnlDatas.removeAllDatas();
    for (int i = 0; i < 3; i++) m_pnlDatas.addData(i + ";;;;;");
    CL_PageParserQueue queue = new CL_PageParserQueue();
    // Rows 0 to 2 get a missing page, a non-address and a real page; row 2 filled shows the queue
    // went past both failures.
    queue.addLink(SITE + "bp/no-such-page.html", 0);
    queue.addLink("no link", 1);
    queue.addLink(SITE + "bp/acme-plumbing.html", 2);
    waitFor(() -> m_pnlDatas.getData(2, 5).equals("info@acme-plumbing.example"));
    assertTrue(m_pnlDatas.isMissingPageDetails(0));
    assertTrue(m_pnlDatas.isMissingPageDetails(1));
  }
}
