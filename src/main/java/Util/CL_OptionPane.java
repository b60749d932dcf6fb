/*
 * Static pass-throughs to JOptionPane's message and confirm dialogs, so that the program's boxes
 * all go through one class.
 */
package Util;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * The program's message and question boxes, as JOptionPane's
 */
public class CL_OptionPane
{
  public static void showMessageDialog(Component _parent, Object _message, String _sTitle, int _iType)
  {
    JOptionPane.showMessageDialog(_parent, _message, _sTitle, _iType);
  }

  public static int showConfirmDialog(Component _parent, Object _message, String _sTitle, int _iOptions)
  {
    // Returns JOptionPane's answer code, such as YES_OPTION, NO_OPTION or CLOSED_OPTION.
    return JOptionPane.showConfirmDialog(_parent, _message, _sTitle, _iOptions);
  }
}
