package Util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter on one extension
 */
public class CL_Filter extends FileFilter
{
  private String m_sExtension = null;
  private String m_sDescription = null;

  /**
   * @param _sExtension extension without the dot, e.g. "csv"
   * @param _sDescription text shown in the chooser
   */
  public CL_Filter(String _sExtension, String _sDescription)
  {
    m_sExtension = _sExtension;
    m_sDescription = _sDescription;
  }

  @Override
  public boolean accept(File _file)
  {
    return _file.isDirectory() || _file.getName().toLowerCase().endsWith("." + m_sExtension);
  }

  @Override
  public String getDescription()
  {
    return m_sDescription;
  }

  public String getExtension()
  {
    return m_sExtension;
  }
}
