/*
 * Holds one language of LANGUAGES.XML: CL_Languages.selectAll fills code, country and encoding
 * from one RECORD and sets ID to its index, so selectByID(n) returns the nth record.
 */
package Bean;

/**
 * A language of XML/LANGUAGES.XML
 */
public class CL_BeanLanguage
{
  private int m_iID = 0;
  private String m_sCode = "";
  private String m_sCountry = "";
  private String m_sEncoding = "";

  public int getID() { return m_iID; }
  public void setID(int _iID) { m_iID = _iID; }
  public String getCode() { return m_sCode; }
  public void setCode(String _sCode) { m_sCode = _sCode; }
  public String getCountry() { return m_sCountry; }
  public void setCountry(String _sCountry) { m_sCountry = _sCountry; }
  public String getEncoding() { return m_sEncoding; }
  public void setEncoding(String _sEncoding) { m_sEncoding = _sEncoding; }
}
