package Bean;

/**
 * A blocked user of XML/CONFIGURATIONS.XML
 */
public class CL_BeanPirate
{
  private String m_sUser = "";

  public String getUser() { return m_sUser; }
  public void setUser(String _sUser) { m_sUser = _sUser; }
}
