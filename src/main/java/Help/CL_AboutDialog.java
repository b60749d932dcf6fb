/*
 * Builds a modal About dialog that shows the version, the registered user, the time left, an about
 * text, vendor links, the Java runtime and the working directory, with Close and Uninstall
 * buttons. The constructor lays everything out once and fills the user and time-left labels with
 * their translated captions only. initialize() must be called afterwards to replace those captions
 * with values read from the registry. actionPerformed hides the dialog on Close. On Uninstall it
 * re-checks the stored licence with CL_Licence.controlLicence, calls CL_IP.uninstall and clears
 * the registry keys, and every Uninstall path ends the process.
 */
package Help;

import Constants.CL_Constants;

import IP.CL_IP;

import Licence.CL_Licence;
import Licence.CL_RegistryUser;

import Util.CL_AWT;
import Util.CL_LinkLabel;
import Util.CL_OptionPane;
import Util.CL_Path;
import Util.CL_TimeStamp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class CL_AboutDialog extends JDialog implements ActionListener, CL_Constants {

  private static final long serialVersionUID = -7821497888177722419L;
  /**
   * The user and time-left labels are kept as fields because initialize() rewrites their text
   * after construction.
   */
  private JLabel m_lblUser = null;
  private JLabel m_lblTimeLeft = null;
  /**
   * Both buttons are kept so actionPerformed can tell them apart by identity; Uninstall is enabled
   * only when a registered user name exists.
   */
  private JButton m_btnUninstall = null;
  private JButton m_btnClose = null;

  /**
   * Constructor
   */
  public CL_AboutDialog() {
    /* init */
    setFont(FONT_ARIAL_PLAIN_13);

    // Every caption is looked up by numeric ID in the translation table for the language held in
    // m_sLang.
    setTitle(Application.Model.CL_Translations.translateByID(9,Application.CL_Application.m_sLang));
    setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
    setModal(true);

    /* Dialog */
    JPanel pnl = new JPanel();
    pnl.setLayout(new GridBagLayout());
    // One constraints object is reused for every row, so the HORIZONTAL fill set here applies to
    // each child while only the grid cell and padding are reassigned.
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.HORIZONTAL;

    /* Version id */
    c.ipadx = 10;
    c.ipady = 10;
    c.gridx = 0;
    c.gridy = 0;
    pnl.add(CL_AWT.createLabelB("Version " + VERSION), c);

    /* user */
    c.ipadx = 10;
    c.ipady = 10;
    c.gridx = 0;
    c.gridy = 1;
    pnl.add(m_lblUser = CL_AWT.createLabelB(Application.Model.CL_Translations
        .translateByID(21,Application.CL_Application.m_sLang) + " "), c);

    /* timeleft */
    c.ipadx = 10;
    c.ipady = 10;
    c.gridx = 0;
    c.gridy = 2;
    pnl.add(m_lblTimeLeft = CL_AWT.createLabelBRed(Application.Model.CL_Translations.translateByID(22,Application.CL_Application.m_sLang)), c);

    /* about text */
    c.ipadx = 10;
    c.ipady = 10;
    c.gridx = 0;
    c.gridy = 3;
    // The about text is read-only and line-wrapped inside a scroll pane with a preferred size of
    // 400 by 100 pixels.
    JTextArea txtArea = new JTextArea(Application.Model.CL_Translations.translateByID(23,Application.CL_Application.m_sLang));
    JScrollPane scroll = new JScrollPane(txtArea);
    scroll.setPreferredSize(new Dimension(400, 100));
    txtArea.setFont(FONT_ARIAL_PLAIN_13);
    txtArea.setLineWrap(true);
    txtArea.setEditable(false);
    pnl.add(scroll, c);

    /* space */
    c.ipadx = 10;
    c.ipady = 10;
    c.gridx = 0;
    c.gridy = 3;
    pnl.add(new JLabel(" "), c);

    // web
    c.ipadx = 10;
    c.ipady = 10;
    c.gridx = 0;
    c.gridy = 4;
    // Both link labels append the current language as the LANGUAGE query parameter.
    pnl.add(new CL_LinkLabel("https://www.vendor.example/", "https://www.vendor.example/default.aspx?LANGUAGE=" + Application.CL_Application.m_sLang), c);

    // e-commerce/ e-support
    c.ipadx = 10;
    c.ipady = 10;
    c.gridx = 0;
    c.gridy = 5;
    pnl.add(new CL_LinkLabel("e-Commerce / e-support", "https://e-commerce-support.vendor.example/default.aspx?LANGUAGE=" + Application.CL_Application.m_sLang), c);

    /* space */
    c.ipadx = 10;
    c.ipady = 10;
    c.gridx = 0;
    c.gridy = 6;
    pnl.add(new JLabel(" "), c);

    /* Java Info */
    JPanel pnlJava = new JPanel();
    // Java details get their own panel with a red border that is 5 pixels thick on the left; its
    // constraints use fill NONE so the labels keep their preferred width, with captions in column
    // 0 and values in column 1.
    pnlJava.setBorder(BorderFactory.createMatteBorder(1, 5, 1, 1, Color.RED));
    pnlJava.setLayout(new GridBagLayout());
    GridBagConstraints j = new GridBagConstraints();
    j.fill = GridBagConstraints.NONE;

    j.ipadx = 10;
    j.ipady = 10;
    j.gridx = 0;
    j.gridy = 0;
    pnlJava.add(CL_AWT.createLabelB("JAVA HOME : "), j);
    j.gridx = 1;
    j.gridy = 0;
    pnlJava.add(CL_AWT.createLabel(System.getProperty("java.home")), j);

    j.gridx = 0;
    j.gridy = 1;
    pnlJava.add(CL_AWT.createLabelB("JAVA VERSION : "), j);
    j.gridx = 1;
    j.gridy = 1;
    pnlJava.add(CL_AWT.createLabel(System.getProperty("java.version") + " - " + System.getProperty("sun.arch.data.model") + " Bits"), j);

    c.ipadx = 10;
    c.ipady = 10;
    c.gridx = 0;
    c.gridy = 7;
    pnl.add(pnlJava, c);

    /* space */
    c.gridx = 0;
    c.gridy = 8;
    pnl.add(new JLabel(" "), c);

    /* Path Info */
    JPanel pnlPath = new JPanel();
    // The working directory from user.dir is shown alone in a panel with a blue border.
    pnlPath.setBorder(BorderFactory.createMatteBorder(1, 5, 1, 1, Color.BLUE));
    pnlPath.setLayout(new GridBagLayout());
    GridBagConstraints p = new GridBagConstraints();
    p.fill = GridBagConstraints.NONE;

    p.ipadx = 10;
    p.ipady = 10;
    p.gridx = 0;
    p.gridy = 0;
    pnlPath.add(CL_AWT.createLabel(System.getProperty("user.dir")), p);

    c.gridx = 0;
    c.gridy = 9;
    pnl.add(pnlPath, c);

    /* space */
    c.gridx = 0;
    c.gridy = 10;
    pnl.add(new JLabel(" "), c);

    /* Uninstall button */
    c.gridx = 0;
    c.gridy = 11;
    pnl.add(m_btnUninstall = CL_AWT.createButton300(this, Application.Model.CL_Translations.translateByID(24,Application.CL_Application.m_sLang)), c);

    /* space */
    c.gridx = 0;
    c.gridy = 12;
    pnl.add(new JLabel(" "), c);

    // The main panel fills the centre, and the Close button sits in its own panel along the south
    // edge.
    getContentPane().add(pnl, BorderLayout.CENTER);

    /* Button */
    JPanel buttonPane = new JPanel();
    buttonPane.add(m_btnClose = CL_AWT.createButton120(this, Application.Model.CL_Translations.translateByID(58,Application.CL_Application.m_sLang)));
    getContentPane().add(buttonPane, BorderLayout.SOUTH);

    /* packet */
    pack();
    setResizable(false);
    setLocationRelativeTo(null);
  }

  /**
   * Init strings
   */
  public void initialize() {
    // An empty name means no registered user: Uninstall stays disabled and both labels keep their
    // constructor captions.
    String sUser = CL_RegistryUser.getName();
    m_btnUninstall.setEnabled(!sUser.equals(""));
    if (!sUser.equals("")) {
      // Masks the name by keeping the text before the first '-' and after the last '-', joined by
      // '*'; for example "PA5-ABC-XYZ" shows as "PA5*XYZ". This assumes the stored name contains a
      // '-'.
      m_lblUser.setText(Application.Model.CL_Translations.translateByID(21,Application.CL_Application.m_sLang) + " " + sUser.substring(0, sUser.indexOf("-"))
          + "*" + sUser.substring(sUser.lastIndexOf("-") + 1, sUser.length()));
      // The remaining time comes from CL_TimeStamp for the stored name and is wrapped in
      // parentheses between two translated words.
      m_lblTimeLeft.setText("(" + Application.Model.CL_Translations.translateByID(25,Application.CL_Application.m_sLang)
          + " " + CL_TimeStamp.getTimeLeft(CL_RegistryUser.getName()) + " " + Application.Model.CL_Translations.translateByID(26,Application.CL_Application.m_sLang) + ")");
    }
  }

  // btn events (close or uninstall)
  @Override
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == m_btnClose) {
      setVisible(false);
    } else if (e.getSource() == m_btnUninstall) {
      // Name and licence are read again from the registry rather than from the labels, which hold
      // only the masked form.
      String sName = CL_RegistryUser.getName();
      String sLicence = CL_RegistryUser.getLicence();
      // With no registered name there is nothing to uninstall, so the application exits at once.
      if (sName.equals("")) {
        System.exit(0);
      } else if (CL_Licence.controlLicence(null, sName, sLicence)) {
        int iResult = CL_IP.uninstall(sName, sLicence);

        // The results 999999 and 9999 each show a message and exit before resetKEYS runs, so the
        // stored keys are kept in those cases.
        if (iResult == 999999) {
          CL_OptionPane.showMessageDialog(Application.CL_Application.m_controller,CL_AWT.createLabel(Application.Model.CL_Translations.translateByID(1,Application.CL_Application.m_sLang) + " [https://activ.vendor.example/]"), "PAPro", JOptionPane.INFORMATION_MESSAGE);
          System.exit(0);
        }
        if (iResult == 9999) {
          CL_OptionPane.showMessageDialog(Application.CL_Application.m_controller,CL_AWT.createLabel(Application.Model.CL_Translations.translateByID(60,Application.CL_Application.m_sLang)), "PAPro", JOptionPane.ERROR_MESSAGE);
          System.exit(0);
        }
        // Any other result clears the user keys, then shows translated text 31 followed by the
        // numeric result before exiting.
        CL_RegistryUser.resetKEYS();

        CL_OptionPane.showMessageDialog(Application.CL_Application.m_controller,CL_AWT.createLabel(Application.Model.CL_Translations.translateByID(30,Application.CL_Application.m_sLang)), "PAPro", JOptionPane.INFORMATION_MESSAGE);
        CL_OptionPane.showMessageDialog(Application.CL_Application.m_controller,CL_AWT.createLabel(Application.Model.CL_Translations.translateByID(31,Application.CL_Application.m_sLang) + " " + iResult), "PAPro", JOptionPane.INFORMATION_MESSAGE);

        System.exit(0);
      } else {
        // A stored pair that fails validation exits without any message.
        System.exit(0);
      }
    }
  }
}
