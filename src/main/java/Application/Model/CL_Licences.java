package Application.Model;

import Util.CL_Path;

/**
 * The licence values (CRYPTO_A, CRYPTO_B, CRYPTO_C), one element per key in XML/LICENCE.XML
 */
public class CL_Licences
{
  private static String XMLFILE = CL_Path.getDefault()+"XML/LICENCE.XML";

  /**
   * @return the value, "" when the key is unknown
   */
  public static String get(String _sKey)
  {
    return CL_Parameters.read(XMLFILE, _sKey);
  }

  /**
   * Sets a value and saves the file at once
   */
  public static void set(String _sKey, String _sValue)
  {
    CL_Parameters.write(XMLFILE, _sKey, _sValue);
  }
}
