package Application.View;

import Constants.CL_Constants;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * Barre de status : ce que le navigateur charge
 */
public class CL_StatusBar extends JLabel implements CL_Constants
{
  private static final long serialVersionUID = 1L;

  public CL_StatusBar()
  {
    super(" ");
    setFont(FONT_ARIAL_PLAIN_12);
    setBorder(BorderFactory.createLoweredBevelBorder());
  }
}
