package Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class CL_Dateformat
{
  /**
   * A new format for each caller: SimpleDateFormat keeps state and is not shared between threads.
   * @return the yyyyMMdd format
   */
  public static DateFormat getyyyyMMdd()
  {
    return new SimpleDateFormat("yyyyMMdd");
  }
}
