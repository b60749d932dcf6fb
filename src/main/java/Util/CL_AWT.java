/*
 * Factories for the dialogs' Swing components, each setting one of the shared fonts. The sized
 * variants add a preferred width in pixels and the common HEIGHT, so labels, fields, combos and
 * buttons line up in the dialogs' rows. Sized labels build on createLabel, the red label on
 * createLabelB, and every button goes through createButton, which also registers its listener.
 */
package Util;

import Constants.CL_Constants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Swing components in the program's fonts and widths (in pixels)
 */
public class CL_AWT implements CL_Constants
{
  /**
   * Preferred height of each fixed-size component; changing it changes every row built from these.
   */
  private static final int HEIGHT = 25;

  public static JLabel createLabel(String _sText)
  {
    JLabel lbl = new JLabel(_sText);
    lbl.setFont(FONT_ARIAL_PLAIN_13);
    return lbl;
  }

  public static JLabel createLabel120(String _sText)
  {
    JLabel lbl = createLabel(_sText);
    lbl.setPreferredSize(new Dimension(120, HEIGHT));
    return lbl;
  }

  public static JLabel createLabel300(String _sText)
  {
    JLabel lbl = createLabel(_sText);
    lbl.setPreferredSize(new Dimension(300, HEIGHT));
    return lbl;
  }

  /**
   * Like createLabel it sets no preferred size, so its width follows its text.
   */
  public static JLabel createLabelB(String _sText)
  {
    JLabel lbl = new JLabel(_sText);
    lbl.setFont(FONT_ARIAL_BOLD_13);
    return lbl;
  }

  public static JLabel createLabelBRed(String _sText)
  {
    JLabel lbl = createLabelB(_sText);
    lbl.setForeground(Color.RED);
    return lbl;
  }

  public static JTextField createTextField300()
  {
    JTextField txt = new JTextField();
    txt.setFont(FONT_ARIAL_PLAIN_13);
    txt.setPreferredSize(new Dimension(300, HEIGHT));
    return txt;
  }

  public static JComboBox<String> createCombo120()
  {
    JComboBox<String> cbo = new JComboBox<>();
    cbo.setFont(FONT_ARIAL_PLAIN_13);
    cbo.setPreferredSize(new Dimension(120, HEIGHT));
    return cbo;
  }

  public static JButton createButton120(ActionListener _listener, String _sText)
  {
    return createButton(_listener, _sText, 120);
  }

  public static JButton createButton200(ActionListener _listener, String _sText)
  {
    return createButton(_listener, _sText, 200);
  }

  public static JButton createButton300(ActionListener _listener, String _sText)
  {
    return createButton(_listener, _sText, 300);
  }

  /**
   * Registers the listener on the button, so a dialog's actionPerformed must compare e.getSource()
   * with the returned button, as CL_OptionsDialog does with Save.
   */
  private static JButton createButton(ActionListener _listener, String _sText, int _iWidth)
  {
    JButton btn = new JButton(_sText);
    btn.setFont(FONT_ARIAL_PLAIN_13);
    btn.setPreferredSize(new Dimension(_iWidth, HEIGHT));
    btn.addActionListener(_listener);
    return btn;
  }
}
