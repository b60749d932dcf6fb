package Util;

import java.net.NetworkInterface;
import java.util.Collections;

public class CL_Mac
{
  /**
   * @return the hardware address of this machine's first network interface that has one, in
   * upper-case hex, or "" when there is none
   */
  public static String getMacAddress()
  {
    try
    {
      for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
      {
        byte[] mac = ni.getHardwareAddress();
        if (ni.isLoopback() || mac == null || mac.length == 0) continue;
        StringBuilder sb = new StringBuilder();
        for (byte b : mac) sb.append(String.format("%02X", b));
        return sb.toString();
      }
    }
    catch (Exception e) {}
    return "";
  }
}
