package Util;

import java.io.File;

/**
 * The program's folder: the working directory, where XML/, Images/ and papro.cfg lie.
 */
public class CL_Path
{
  /**
   * @return the program's folder with a trailing separator
   */
  public static String getDefault()
  {
    return System.getProperty("user.dir") + File.separator;
  }
}
