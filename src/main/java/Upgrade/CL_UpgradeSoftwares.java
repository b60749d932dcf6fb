package Upgrade;

import Constants.CL_Constants;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Compares the version of the upgrade file with this one
 */
public class CL_UpgradeSoftwares implements CL_Constants
{
  /** The version read in the upgrade file */
  public static String VERSIONUPGRADE = "";

  /**
   * Reads the version of the downloaded upgrade file into VERSIONUPGRADE
   * @param _sPath the upgrade file
   * @return true when it is above VERSION, number by number (2026.10.0 is above 2026.9.1)
   */
  public static boolean versionIsHigher(String _sPath)
  {
    try
    {
      VERSIONUPGRADE = new String(Files.readAllBytes(new File(_sPath).toPath()), StandardCharsets.UTF_8).trim();
      String[] sUpgrade = VERSIONUPGRADE.split("\\.");
      String[] sVersion = VERSION.split("\\.");
      for (int i = 0; i < Math.max(sUpgrade.length, sVersion.length); i++)
      {
        int iUpgrade = i < sUpgrade.length ? Integer.parseInt(sUpgrade[i]) : 0;
        int iVersion = i < sVersion.length ? Integer.parseInt(sVersion[i]) : 0;
        if (iUpgrade != iVersion) return iUpgrade > iVersion;
      }
    }
    catch(Exception e) {}
    return false;
  }
}
