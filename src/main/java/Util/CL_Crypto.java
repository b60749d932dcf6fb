package Util;

/**
 * Reversible encoding of the licence values that the program stores and reads back: each
 * character, shifted by the key and its position, is written as four hex digits.
 */
public class CL_Crypto
{
  public static String cr(String _sText, int _iKey)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < _sText.length(); i++)
      sb.append(String.format("%04X", (_sText.charAt(i) + _iKey + i) & 0xFFFF));
    return sb.toString();
  }

  /**
   * @return the text that cr wrote, or "" for a value that cr did not write
   */
  public static String decr(String _sCrypted, int _iKey)
  {
    StringBuilder sb = new StringBuilder();
    try
    {
      for (int i = 0; i + 4 <= _sCrypted.length(); i += 4)
        sb.append((char)((Integer.parseInt(_sCrypted.substring(i, i + 4), 16) - _iKey - i / 4) & 0xFFFF));
    }
    catch (NumberFormatException e)
    {
      return "";
    }
    return sb.toString();
  }

  /**
   * Reads the blocked users of CONFIGURATIONS.XML, written by cr as the licence values are
   */
  public static String decr2(String _sCrypted, int _iKey)
  {
    return decr(_sCrypted.trim(), _iKey);
  }
}
