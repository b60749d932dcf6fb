package Util;

public class CL_ABC
{
  /**
   * Turns the numbers of a code ("n-n-n-n") into its letters: each digit becomes the letter of
   * its rank (0 is A, 9 is J), the dashes stay.
   */
  public static String convert(String _sNumbers)
  {
    StringBuilder sb = new StringBuilder();
    for (char c : _sNumbers.toCharArray())
      sb.append(Character.isDigit(c) ? (char)('A' + (c - '0')) : c);
    return sb.toString();
  }
}
