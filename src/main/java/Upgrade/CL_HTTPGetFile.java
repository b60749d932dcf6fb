package Upgrade;

import Download.CL_Download;

/**
 * Silent download of a file: CL_Download does the work, its window stays hidden
 */
public class CL_HTTPGetFile
{
  /**
   * @param _sAddress address of the file
   * @param _sLocalFileName local file name (full path)
   * @return true if the download succeeded
   */
  public static boolean getFile(String _sAddress, String _sLocalFileName)
  {
    CL_Download download = new CL_Download();
    try
    {
      return download.getFile(_sAddress, _sLocalFileName);
    }
    finally
    {
      download.dispose();
    }
  }
}
