/*
 * Shows a licence entry dialog with user and code fields, a demo button and a save button. The
 * constructor calls CL_Registry.insertKEYS before building the buttons, and the demo label uses
 * CL_Registry.verifyKEYS(). start() decides the flow: a registered user goes straight to the
 * controller's initialize(). Otherwise, and also when the registry marks the user as a pirate,
 * vendor pages may be opened in the browser and the dialog is shown. actionPerformed either
 * continues in demo mode or checks the entered pair with CL_Licence, registers it through CL_IP
 * and compares seat counts before storing the keys.
 */
package Licence;

import Constants.CL_Constants;

import IP.CL_IP;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CL_LicenceDialog extends JDialog implements ActionListener, CL_Constants {

  private static final long serialVersionUID = 8774626589910221950L;
  private JButton m_btnDemo = null;
  private JButton m_btnSave = null;
  private JTextField m_TxtUser = null;
  private JTextField m_TxtCode = null;
  /**
   * Holds a reference to this dialog so it can be passed to controlLicence, which hides it on the
   * blocking path.
   */
  private CL_LicenceDialog m_licenceDlg = null;

  /**
   * Constructor
   */
  public CL_LicenceDialog() {
    /* init */
    setFont(FONT_ARIAL_PLAIN_13);

    setTitle("PAPro");
    setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));

    // The registry keys are inserted before verifyKEYS() is read for the demo button label below.
    CL_Registry.insertKEYS();

    m_licenceDlg = this;

    /* Dialog */
    JPanel licencePane = new JPanel();
    // Two rows of caption and field in a 2-by-2 grid with 3-pixel gaps.
    licencePane.setLayout(new GridLayout(2, 2, 3, 3));
    licencePane.add(CL_AWT.createLabel300(Application.Model.CL_Translations.translateByID(27,Application.CL_Application.m_sLang)));
    licencePane.add(m_TxtUser = CL_AWT.createTextField300());
    licencePane.add(CL_AWT.createLabel300(Application.Model.CL_Translations.translateByID(28,Application.CL_Application.m_sLang)));
    licencePane.add(m_TxtCode = CL_AWT.createTextField300());
    getContentPane().add(licencePane, BorderLayout.CENTER);

    /* Button */
    JPanel pnlS = new JPanel();
    pnlS.add(m_btnDemo = CL_AWT.createButton200(this, CL_Registry.verifyKEYS() + " " + Application.Model.CL_Translations.translateByID(26,Application.CL_Application.m_sLang)));
    pnlS.add(m_btnSave = CL_AWT.createButton200(this, Application.Model.CL_Translations.translateByID(18,Application.CL_Application.m_sLang)));
    getContentPane().add(pnlS, BorderLayout.SOUTH);

    /* listeners */
    addWindowListener(new WindowHandler());

    /* pack */
    pack();
    setResizable(false);
    setLocationRelativeTo(null);
    // The dialog starts hidden; start() decides whether it is ever shown.
    setVisible(false);
  }

  // windows events
  class WindowHandler extends WindowAdapter {

    @Override
    public void windowClosing(WindowEvent e) {
      // Closing the window ends the application instead of continuing without a licence.
      System.exit(0);
    }
  }

  public void start() {
    // Three outcomes: a registered user skips the dialog, an unregistered user may get the vendor
    // pages and then the dialog, and a flagged user always gets both.
    if (!CL_Registry.isPirate()) {
      if (CL_RegistryUser.verifyKEYS()) {
        Application.CL_Application.m_controller.initialize();
      } else {
        // open the vendor pages every tenth day of the trial period
        if (CL_Registry.verifyKEYS() >= 0 && CL_Registry.verifyKEYS() < 31 && CL_Registry.verifyKEYS() % 10 == 0) {
          // If browsing is unsupported, no pages open but the dialog is still shown.
          if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            try {
              Desktop.getDesktop().browse(new URI("https://www.vendor.example/default.aspx?LANGUAGE=" + Application.CL_Application.m_sLang));
              try {
                // One-second pauses space out the browser launches; an IOException or
                // URISyntaxException skips the remaining pages without a message.
                Thread.sleep(1000);
              } catch (Exception ex) {}

              Desktop.getDesktop().browse(new URI("https://www.vendor.example/shareware-windows-macintosh-linux-solaris-pjpro/pjpro.aspx?LANGUAGE=" + Application.CL_Application.m_sLang));
              try {
                Thread.sleep(1000);
              } catch (Exception ex) {}

              Desktop.getDesktop().browse(new URI("https://www.vendor.example/downloads.aspx?LANGUAGE=" + Application.CL_Application.m_sLang));
              try {
                Thread.sleep(1000);
              } catch (Exception ex) {}

              /* e-commerce  */
              Desktop.getDesktop().browse(new URI("https://e-commerce-support.vendor.example/default.aspx?LANGUAGE=" + Application.CL_Application.m_sLang));
              try {
                Thread.sleep(1000);
              } catch (Exception ex) {}

              Desktop.getDesktop().browse(new URI("https://redirections.vendor.example/redirections.aspx?SOFTWARE=PA&LANGUAGE=" + Application.CL_Application.m_sLang));
            } catch (IOException | URISyntaxException e) {
            }
          }
        }
        setVisible(true);
      }
    } else {
      // The flagged path opens the same five pages, with no check on verifyKEYS().
      if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
        try {
          Desktop.getDesktop().browse(new URI("https://www.vendor.example/default.aspx?LANGUAGE=" + Application.CL_Application.m_sLang));
          try {
            Thread.sleep(1000);
          } catch (Exception ex) {}

          Desktop.getDesktop().browse(new URI("https://www.vendor.example/shareware-windows-macintosh-linux-solaris-pjpro/pjpro.aspx?LANGUAGE=" + Application.CL_Application.m_sLang));
          try {
            Thread.sleep(1000);
          } catch (Exception ex) {}

          Desktop.getDesktop().browse(new URI("https://www.vendor.example/downloads.aspx?LANGUAGE=" + Application.CL_Application.m_sLang));
          try {
            Thread.sleep(1000);
          } catch (Exception ex) {}

          /* e-commerce  */
          Desktop.getDesktop().browse(new URI("https://e-commerce-support.vendor.example/default.aspx?LANGUAGE=" + Application.CL_Application.m_sLang));
          try {
            Thread.sleep(1000);
          } catch (Exception ex) {}

          Desktop.getDesktop().browse(new URI("https://redirections.vendor.example/redirections.aspx?SOFTWARE=PA&LANGUAGE=" + Application.CL_Application.m_sLang));
        } catch (IOException | URISyntaxException e) {
        }
      }
      setVisible(true);
    }
  }

  /**
   * Events Handler
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == m_btnDemo) {
      setVisible(false);
      // A verifyKEYS() value of 0 shows text 34 and exits; any other value continues to the
      // controller's initialize().
      if (CL_Registry.verifyKEYS() == 0) {
        CL_OptionPane.showMessageDialog(Application.CL_Application.m_controller,CL_AWT.createLabel(Application.Model.CL_Translations.translateByID(34,Application.CL_Application.m_sLang)), "PAPro", JOptionPane.INFORMATION_MESSAGE);
        System.exit(0);
      }

      Application.CL_Application.m_controller.initialize();
    } else if (e.getSource() == m_btnSave) {
      // The trimmed text is written back into the fields, so every later read and the stored keys
      // use the trimmed values.
      m_TxtUser.setText(m_TxtUser.getText().trim());
      m_TxtCode.setText(m_TxtCode.getText().trim());

      // If either field is empty, nothing happens and the dialog stays open.
      if (m_TxtUser.getText().equals("") || m_TxtCode.getText().equals("")) {
        return;
      }

      if (CL_Licence.controlLicence(m_licenceDlg, m_TxtUser.getText(), m_TxtCode.getText())) {
        // install() must run before getCount() and getMax() are read below.
        CL_IP.install(m_TxtUser.getText(), m_TxtCode.getText());

        // As in the About dialog, the results 999999 and 9999 show a message and exit.
        if (CL_IP.getCount() == 999999) {
          CL_OptionPane.showMessageDialog(Application.CL_Application.m_controller,CL_AWT.createLabel(Application.Model.CL_Translations.translateByID(1,Application.CL_Application.m_sLang) + " [https://activ.vendor.example/]"), "PAPro", JOptionPane.INFORMATION_MESSAGE);
          System.exit(0);
        }

        if (CL_IP.getCount() == 9999) {
          CL_OptionPane.showMessageDialog(Application.CL_Application.m_controller,CL_AWT.createLabel(Application.Model.CL_Translations.translateByID(60,Application.CL_Application.m_sLang)), "PAPro", JOptionPane.ERROR_MESSAGE);
          System.exit(0);
        }

        // verify IP
        if (m_TxtUser.getText().substring(2, 4).equals("SI") || m_TxtUser.getText().substring(2, 4).equals("EN")) {
          if (CL_IP.getMax() == 9999) {
            CL_OptionPane.showMessageDialog((JFrame) null,CL_AWT.createLabel(Application.Model.CL_Translations.translateByID(60,Application.CL_Application.m_sLang)), "PAPro", JOptionPane.ERROR_MESSAGE);
            System.exit(0);
          }

          // A count at or below the maximum stores the keys, lifts the block, shows text 36 and
          // then "count/max", and continues to the controller.
          if (CL_IP.getCount() <= CL_IP.getMax()) {
            CL_RegistryUser.insertKEYS(m_TxtUser.getText(), m_TxtCode.getText());
            CL_Registry.unblockPirate();

            CL_OptionPane.showMessageDialog((JFrame) null,CL_AWT.createLabel(Application.Model.CL_Translations.translateByID(36,Application.CL_Application.m_sLang)), "PAPro", JOptionPane.INFORMATION_MESSAGE);
            CL_OptionPane.showMessageDialog((JFrame) null,CL_AWT.createLabel(Application.Model.CL_Translations.translateByID(31,Application.CL_Application.m_sLang) + " " + CL_IP.getCount() + "/" + CL_IP.getMax()), "PAPro", JOptionPane.INFORMATION_MESSAGE);

            setVisible(false);
            Application.CL_Application.m_controller.initialize();
          } else {
            CL_OptionPane.showMessageDialog((JFrame) null,CL_AWT.createLabel(Application.Model.CL_Translations.translateByID(39,Application.CL_Application.m_sLang) + " [" + CL_IP.getCount() + " > " + CL_IP.getMax() + "]"), "PAPro", JOptionPane.ERROR_MESSAGE);
            System.exit(0);
          }
        } else {
          // For example "PA5-..." gives a limit of 5, so a count of 3 passes and the next message
          // shows 5-3 = 2. This parse assumes digits before a '-'.
          if (CL_IP.getCount() > 0 && CL_IP.getCount() <= Integer.parseInt(m_TxtUser.getText().substring(2, m_TxtUser.getText().indexOf("-")))) {
            CL_RegistryUser.insertKEYS(m_TxtUser.getText(), m_TxtCode.getText());
            CL_Registry.unblockPirate();

            CL_OptionPane.showMessageDialog((JFrame) null,CL_AWT.createLabel(Application.Model.CL_Translations.translateByID(36,Application.CL_Application.m_sLang)), "PAPro", JOptionPane.INFORMATION_MESSAGE);
            CL_OptionPane.showMessageDialog((JFrame) null,CL_AWT.createLabel(Application.Model.CL_Translations.translateByID(37,Application.CL_Application.m_sLang) + " " + (Integer.parseInt(m_TxtUser.getText().substring(2, m_TxtUser.getText().indexOf("-"))) - CL_IP.getCount())), "PAPro", JOptionPane.INFORMATION_MESSAGE);
            CL_OptionPane.showMessageDialog((JFrame) null,CL_AWT.createLabel(Application.Model.CL_Translations.translateByID(38,Application.CL_Application.m_sLang)), "PAPro", JOptionPane.INFORMATION_MESSAGE);

            setVisible(false);
            Application.CL_Application.m_controller.initialize();
          } else {
            CL_OptionPane.showMessageDialog((JFrame) null,CL_AWT.createLabel(Application.Model.CL_Translations.translateByID(39,Application.CL_Application.m_sLang)), "PAPro", JOptionPane.ERROR_MESSAGE);
            System.exit(0);
          }
        }
      } else {
        // A pair that fails validation shows text 40 and leaves the dialog open for another
        // attempt, unless controlLicence has already exited.
        CL_OptionPane.showMessageDialog(Application.CL_Application.m_controller,CL_AWT.createLabel(Application.Model.CL_Translations.translateByID(40,Application.CL_Application.m_sLang)), "PAPro", JOptionPane.INFORMATION_MESSAGE);
      }
    }
  }
}
