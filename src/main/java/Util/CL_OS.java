package Util;

public class CL_OS
{
  /**
   * @return true on Windows
   */
  public static boolean isWindows()
  {
    return System.getProperty("os.name").toLowerCase().contains("win");
  }
}
