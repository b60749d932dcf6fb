/*
 * Validates a user name and licence code pair. Names of 10 characters or fewer are rejected. For
 * longer names, four running sums over the character codes are joined with '-', passed through
 * CL_ABC.convert and compared with the supplied code. A match returns true only for names starting
 * with "PA" or "PY"; a match with any other prefix sets a parameter, blocks through CL_Registry,
 * shows a pirates dialog for 30 seconds and exits.
 */
package Licence;

import Constants.CL_Constants;

import Pirates.CL_PiratesDlg;

import Util.CL_ABC;

public class CL_Licence implements CL_Constants {

  /**
   * _licenceDlg may be null and is only hidden when set; _user must not be null because its length
   * is read first.
   */
  static public boolean controlLicence(CL_LicenceDialog _licenceDlg, String _user, String _code) {
    String strCodeEntered = "";
    int intCodeEntered1 = 0;
    int intCodeEntered2 = 0;
    int intCodeEntered3 = 0;
    int intCodeEntered4 = 0;

    /* control */
    if (_user.length() > 10) {

      /* calcul */
      for (int i = 0; i < _user.length(); i++) {
        char c = _user.charAt(i);
        int j = (int) c;
        // Each character adds (code mod 8) times 8 plus 53, a term from 53 to 109; for example 'A'
        // (65) adds 1*8+53 = 61.
        intCodeEntered1 += ((j % 8) * 8) + 53;
      }
      for (int i = 0; i < _user.length(); i++) {
        char c = _user.charAt(i);
        int j = (int) c;
        // Each term is (code mod 5) times 4 plus 87, ranging from 87 to 103.
        intCodeEntered2 += ((j % 5) * 4) + 87;
      }
      for (int i = 0; i < _user.length(); i++) {
        char c = _user.charAt(i);
        int j = (int) c;
        // Each term is (code mod 3) times 3 plus 98, ranging from 98 to 104.
        intCodeEntered3 += ((j % 3) * 3) + 98;
      }
      for (int i = 0; i < _user.length(); i++) {
        char c = _user.charAt(i);
        int j = (int) c;
        // Each term is either 57 or 64, depending on whether the character code is even or odd.
        intCodeEntered4 += ((j % 2) * 7) + 57;
      }

      strCodeEntered = intCodeEntered1 + "-" + intCodeEntered2 + "-" + intCodeEntered3 + "-" + intCodeEntered4;

      /* convert */
      strCodeEntered = CL_ABC.convert(strCodeEntered);

      // Concatenating with "" turns a null code into the text "null", so equals never throws here.
      String strCode = "" + _code;
      if (strCode.equals(strCodeEntered)) {
        if (_user.startsWith("PA") || _user.startsWith("PY")) {
          return true;
        } else {
          /* valid code for an unknown user prefix: block, warn and quit */
          Application.Model.CL_Parameters.set("TRYS", "true");
          CL_Registry.blockPirate();
          if (_licenceDlg != null) {
            _licenceDlg.setVisible(false);
          }
          CL_PiratesDlg piratesDlg = new CL_PiratesDlg();
          piratesDlg.setVisible(true);
          // Forces an immediate repaint so the dialog is drawn before this thread blocks for 30000
          // ms.
          piratesDlg.update(piratesDlg.getGraphics());

          try {
            Thread.sleep(30000);
          } catch (InterruptedException e) {}
          piratesDlg.setVisible(false);
          System.exit(0);
        }
      } else {
        return false;
      }
    } else {
      return false;
    }
    return false;
  }
}
