package Util;

import java.util.Random;

public class CL_Servers
{
  /** The vendor's download hosts */
  private static final String[] SERVERS = {"download1.vendor.example", "download2.vendor.example"};

  /**
   * @return one of the download hosts, at random
   */
  public static String getRandomServer()
  {
    return SERVERS[new Random().nextInt(SERVERS.length)];
  }
}
