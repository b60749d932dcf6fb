package Support;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.util.concurrent.Callable;
import java.util.function.Predicate;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helpers: the program's folder (target/app, the working directory of the tests) reset to
 * the tracked files, the stand-in server, System.exit caught, and the windows' components.
 */
public class CL_TestSupport
{
  private static Process m_stub = null;

  /** Status of the last System.exit that trapExit caught, null when none */
  public static volatile Integer m_iExitStatus = null;

  static
  {
    Runtime.getRuntime().addShutdownHook(new Thread(CL_TestSupport::stopStub));
  }

  /**
   * The tracked data files again in the program's folder, and no trial or licence preferences
   */
  public static void resetProgram() throws Exception
  {
    for (String sFile : new String[] {"XML/PARAMETERS.XML", "XML/LICENCE.XML", "XML/LANGUAGES.XML", "XML/CONFIGURATIONS.XML", "papro.cfg", "stubs/sites/www.vendor.example/UPGRADE/papro.txt"})
      Files.copy(Paths.get("../..", sFile), Paths.get(sFile), StandardCopyOption.REPLACE_EXISTING);
    Preferences.userRoot().clear();
    Preferences.userRoot().flush();
  }

  /** The stand-in's copy of a file of its sites */
  public static Path site(String _sPath)
  {
    return Paths.get("stubs/sites", _sPath);
  }

  public static synchronized void startStub() throws Exception
  {
    if (m_stub != null) return;
    m_stub = new ProcessBuilder("bash", "stubs/start").redirectErrorStream(true).start();
    BufferedReader reader = new BufferedReader(new InputStreamReader(m_stub.getInputStream()));
    String sLine;
    while ((sLine = reader.readLine()) != null && !sLine.contains("stub server ready")) {}
    if (sLine == null) throw new IllegalStateException("the stand-in server did not start (is port 443 taken?)");
  }

  public static synchronized void stopStub()
  {
    if (m_stub == null) return;
    m_stub.destroy();
    try {m_stub.waitFor();} catch(InterruptedException e) {}
    m_stub = null;
  }

  /**
   * From now on System.exit throws instead of ending the tests, and keeps its status
   */
  @SuppressWarnings("removal")
  public static void trapExit()
  {
    m_iExitStatus = null;
    System.setSecurityManager(new SecurityManager()
    {
      @Override public void checkPermission(Permission _perm) {}
      @Override public void checkPermission(Permission _perm, Object _context) {}
      @Override public void checkExit(int _iStatus)
      {
        m_iExitStatus = _iStatus;
        throw new SecurityException("System.exit(" + _iStatus + ")");
      }
    });
  }

  @SuppressWarnings("removal")
  public static void releaseExit()
  {
    System.setSecurityManager(null);
  }

  /**
   * Waits up to 60 s for a value that is neither null nor false
   */
  public static <T> T waitFor(Callable<T> _condition) throws Exception
  {
    for (long lEnd = System.currentTimeMillis() + 60000; System.currentTimeMillis() < lEnd; Thread.sleep(100))
    {
      T value = _condition.call();
      if (value != null && !Boolean.FALSE.equals(value)) return value;
    }
    throw new AssertionError("waited in vain");
  }

  /**
   * @return the first component of that class in the container that passes the test, or null
   */
  public static <T> T find(Container _container, Class<T> _class, Predicate<T> _test)
  {
    for (Component comp : _container.getComponents())
    {
      if (_class.isInstance(comp) && _test.test(_class.cast(comp))) return _class.cast(comp);
      if (comp instanceof Container)
      {
        T found = find((Container)comp, _class, _test);
        if (found != null) return found;
      }
    }
    return null;
  }

  /**
   * @return the first component of that class that passes the test in a showing window, or null
   */
  public static <T> T findShowing(Class<T> _class, Predicate<T> _test)
  {
    for (Window window : Window.getWindows())
    {
      if (!window.isShowing()) continue;
      if (_class.isInstance(window) && _test.test(_class.cast(window))) return _class.cast(window);
      T found = find(window, _class, _test);
      if (found != null) return found;
    }
    return null;
  }

  /**
   * @return the message or question that passes the test, once it shows and the thread that shows
   * it waits on it: answered the moment it shows, a box shown outside the event thread can leave
   * that thread waiting for ever, which no user is quick enough to cause
   */
  public static JOptionPane optionPane(Predicate<JOptionPane> _test) throws Exception
  {
    JOptionPane pane = waitFor(() -> findShowing(JOptionPane.class, _test));
    Thread.sleep(500);
    return pane;
  }

  /**
   * @return the message or question that shows this text, as optionPane(test)
   */
  public static JOptionPane optionPane(String _sText) throws Exception
  {
    return optionPane(pane -> pane.getMessage() instanceof JLabel
                      ? ((JLabel)pane.getMessage()).getText().contains(_sText) : ("" + pane.getMessage()).contains(_sText));
  }

  /**
   * Answers the message or question that shows this text (JOptionPane.YES_OPTION, NO_OPTION...)
   */
  public static void answer(String _sText, int _iAnswer) throws Exception
  {
    JOptionPane pane = optionPane(_sText);
    SwingUtilities.invokeAndWait(() -> pane.setValue(_iAnswer));
  }

  public static JButton button(String _sText) throws Exception
  {
    return waitFor(() -> findShowing(JButton.class, btn -> _sText.equals(btn.getText())));
  }

  /**
   * Clicks the button once it is enabled, as a user does
   */
  public static void click(AbstractButton _button) throws Exception
  {
    waitFor(_button::isEnabled);
    SwingUtilities.invokeLater(_button::doClick);
  }

  /**
   * The toolbar's button of the action with this name
   */
  public static JButton toolbar(String _sName) throws Exception
  {
    return waitFor(() -> findShowing(JButton.class, btn -> btn.getAction() != null && _sName.equals(btn.getAction().getValue(javax.swing.Action.NAME))));
  }

  /**
   * Starts the program as a user does, in English, and opens the main window from the licence
   * dialog's trial button
   * @return the main window, its home page loaded
   */
  public static CL_Controller startMainWindow() throws Exception
  {
    startStub();
    CL_Parameters.set("LANG", "EN");
    CL_Application.main(new String[0]);
    click(waitFor(() -> findShowing(JButton.class, btn -> ("" + btn.getText()).endsWith(" days"))));
    CL_Controller controller = waitFor(() -> CL_Application.m_controller != null && CL_Application.m_controller.isShowing() ? CL_Application.m_controller : null);
    waitFor(() -> controller.getPhase() == 4);
    return controller;
  }
}
