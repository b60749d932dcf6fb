package IP;

import Constants.CL_Constants;

import Licence.CL_RegistryUser;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * <p>Titre : Activation</p>
 * <p>Description : client du serveur d'activation (URL_INSTALL). Il recoit l'utilisateur, le code
 * et l'identifiant de la machine, et repond "count/max" (installations, maximum permis) ; toute
 * autre reponse est un refus (9999), un serveur injoignable donne 999999.</p>
 */
public class CL_IP implements CL_Constants
{
  private static int m_iCount = 0;
  private static int m_iMax = 0;

  /**
   * Declare cette installation
   */
  public static void install(String _sUser, String _sCode)
  {
    send("INSTALL", _sUser, _sCode);
  }

  /**
   * Retire cette installation
   * @return the count of installations left, 9999 when refused, 999999 when unreachable
   */
  public static int uninstall(String _sUser, String _sCode)
  {
    send("UNINSTALL", _sUser, _sCode);
    return m_iCount;
  }

  public static int getCount()
  {
    return m_iCount;
  }

  public static int getMax()
  {
    return m_iMax;
  }

  private static void send(String _sAction, String _sUser, String _sCode)
  {
    String sAnswer;
    try (InputStream in = new URL(URL_INSTALL + "ACTION=" + _sAction
                                  + "&USER=" + URLEncoder.encode(_sUser, StandardCharsets.UTF_8)
                                  + "&CODE=" + URLEncoder.encode(_sCode, StandardCharsets.UTF_8)
                                  + "&ID=" + URLEncoder.encode(CL_RegistryUser.getLocalHostName(), StandardCharsets.UTF_8)).openStream())
    {
      sAnswer = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
    }
    catch(Exception e)
    {
      m_iCount = m_iMax = 999999;
      return;
    }
    if (sAnswer.matches("[0-9]+/[0-9]+"))
    {
      m_iCount = Integer.parseInt(sAnswer.substring(0, sAnswer.indexOf("/")));
      m_iMax = Integer.parseInt(sAnswer.substring(sAnswer.indexOf("/") + 1));
    }
    else
    {
      m_iCount = m_iMax = 9999;
    }
  }
}
