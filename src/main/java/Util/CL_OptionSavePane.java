package Util;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

public class CL_OptionSavePane
{
  /**
   * Shows a save dialog limited to one kind of file
   * @param _parent parent of the dialog
   * @param _chooser the chooser to show
   * @param _filter the filter, whose extension is added to a name typed without it
   * @param _sTitle title of the dialog
   * @param _sApprove text of the approve button
   * @param _fileProposed file proposed, in the folder to open
   * @return the chosen file, or null when cancelled
   */
  public static File showSaveDialogFileWithFilter(Component _parent, JFileChooser _chooser, CL_Filter _filter, String _sTitle, String _sApprove, File _fileProposed)
  {
    _chooser.setFileFilter(_filter);
    _chooser.setDialogTitle(_sTitle);
    _chooser.setDialogType(JFileChooser.SAVE_DIALOG);
    _chooser.setSelectedFile(_fileProposed);
    if (_chooser.showDialog(_parent, _sApprove) != JFileChooser.APPROVE_OPTION)
      return null;
    File file = _chooser.getSelectedFile();
    if (!_filter.accept(file))
      file = new File(file.getPath() + "." + _filter.getExtension());
    return file;
  }
}
