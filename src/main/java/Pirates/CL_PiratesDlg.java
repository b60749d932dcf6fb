/*
 * Builds the message window for a blocked user: the translated text 62 in bold red, a 20-pixel
 * margin, sized to its text and centred on the screen.
 */
package Pirates;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * Message shown before the program ends: this licence is blocked
 */
public class CL_PiratesDlg extends JDialog implements CL_Constants
{
  private static final long serialVersionUID = 1L;

  public CL_PiratesDlg()
  {
    setTitle(SOFTWARE);
    setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
    // The close button does nothing, so the user cannot dismiss the message; the dialog is neither
    // modal nor shown here, the caller must make it visible.
    setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    JLabel lbl = CL_AWT.createLabelBRed(CL_Translations.translateByID(62, CL_Application.m_sLang));
    lbl.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
    getContentPane().add(lbl, BorderLayout.CENTER);
    pack();
    setResizable(false);
    setLocationRelativeTo(null);
  }
}
