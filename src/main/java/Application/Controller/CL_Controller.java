/*
 * Builds the main window and acts as the controller that ties the browser panel, the results table
 * and the extraction engines together. The constructor lays out a toolbar of FileAction buttons, a
 * split pane holding the browser and the results table, and a status bar, then leaves the window
 * hidden until initialize() loads the home page. Each toolbar click is routed through one
 * actionPerformed that matches the action's name. The browser side reports finished page loads to
 * whenLoadingIsSuccess, which splits the page into blocks and feeds them to extractBloc or
 * extractBlocDetails. While a page is processed, m_iPhase moves from 1 towards 4, and without a
 * licence the table is capped at 15 rows.
 */
package Application.Controller;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;
import Application.View.CL_PanelDatas;
import Application.View.CL_StatusBar;

import Config.CL_Config;

import Constants.CL_Constants;

import Extract.CL_ExtractionPage;
import Extract.CL_ExtractionPageDetails;

import Help.CL_AboutDialog;

import Licence.CL_RegistryUser;

import Options.CL_OptionsDialog;

import PageParser.CL_PageParserQueue;

import Upgrade.CL_AutomaticUpgradeThread;

import Util.CL_AWT;
import Util.CL_Filter;
import Util.CL_OS;
import Util.CL_OptionPane;
import Util.CL_OptionSavePane;
import Util.CL_Path;

import WebBrowser.CL_PanelWebBrowser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.net.URISyntaxException;

import javafx.application.Platform;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

/**
 * <p>Titre : Controller</p>
 * <p>Description : Classe principale (Modele MVC)</p>
 */


public class CL_Controller extends JFrame implements CL_Constants
{
	
	/**
	 * When true, this skips the 15-row cap in both whenLoadingIsSuccess and extractBloc, even
	 * without a licence.
	 */
	private boolean ISNOTLIMITED15= false;
	
	private static final long serialVersionUID = 1L;

	/**
	 * Holds the extraction rules, column titles and navigation mode; it is loaded in the
	 * constructor before the table columns are built from it.
	 */
	private CL_Config m_config = null;

	private JToolBar m_toolbar = new JToolBar();

	/**
	 * The NAME value of each of these actions is the key that FileAction.actionPerformed compares
	 * against to find out which button was pressed.
	 */
	private FileAction m_actTemplates = null;
	private FileAction m_actExtractFromPage = null;
	private FileAction m_actStop = null;
	private FileAction m_actRefresh = null;
	private FileAction m_actForward = null;
	private FileAction m_actBackward = null;
	private FileAction m_actSave = null;
	private FileAction m_actHelp = null;
	private FileAction m_actAbout = null;
	private FileAction m_actHome = null;
	private FileAction m_actLastVersion = null;
	private FileAction m_actOptions = null;
	private FileAction m_actBuy = null;

	private CL_StatusBar m_statusBar = null;

	private CL_AboutDialog m_dlgAbout = null;

	/**
	 * Runs the normal page extraction when the navigation mode is 1.
	 */
	private CL_ExtractionPage m_page = null;

	private CL_OptionsDialog m_dlgOptions = null;

	private CL_PanelWebBrowser m_pnlWebBrowser = null;

	private CL_PanelDatas m_pnlDatas = null;

	/**
	 * Runs the extraction of detail pages; its page index tells extractBlocDetails which table row
	 * receives the details.
	 */
	private CL_ExtractionPageDetails m_pageDetails = null;

	/**
	 * Splits the window between the browser on the left and the results on the right; its divider
	 * position is stored as DIVIDER when the window closes.
	 */
	private JSplitPane m_split = null;
	
	// Controle du verrouillage des menus pendant l'extraction
	private boolean m_bMenusEnabled = true;
	
	// 1: selection des onglets Extract ou Details
	// 2: chargement page Extract ou Details
	// 3: Extraction page Extract ou Details
	// 4: ajout page des nouvelles donnees a la table
	private int m_iPhase = 1;
	
	/**
	 * True while the current load belongs to a detail page, which sends whenLoadingIsSuccess down
	 * the details branch instead of the block split.
	 */
	private boolean m_isPageDetails = false;
	
	/**
	 * Home page loaded by initialize() and by the Home button; it also appears in the window
	 * title.
	 */
	private String m_sURL = "https://www.superpages.com";
	
	/**
	 * Moteur de Queue d'acces aux pages
	 */
	private CL_PageParserQueue m_PageParserQueue = null;

	/**
	 * Constructeur
	 */
	public CL_Controller()
	{
		// Parametres de la frame
		setTitle("PAPro : " + m_sURL + " - United States Of America");
		// The icon path is built from CL_Path.getDefault(), like every image in this constructor,
		// so the images must sit under that base directory.
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		addWindowListener(new WindowHandler());

		// Boutons de la barre d'outils
		m_actSave = new FileAction(CL_Translations.translateByID(2, CL_Application.m_sLang), CL_Translations.translateByID(2, CL_Application.m_sLang));
		m_actExtractFromPage = new FileAction(CL_Translations.translateByID(3, CL_Application.m_sLang), CL_Translations.translateByID(3, CL_Application.m_sLang));
		// Unlike the other actions, this one is named after the templates path and not a
		// translated label, and that path is what the Templates button opens.
		m_actTemplates = new FileAction(PATH_TEMPLATES, PATH_TEMPLATES);
		m_actRefresh = new FileAction(CL_Translations.translateByID(4, CL_Application.m_sLang), CL_Translations.translateByID(4, CL_Application.m_sLang));
		m_actStop = new FileAction(CL_Translations.translateByID(5, CL_Application.m_sLang), CL_Translations.translateByID(5, CL_Application.m_sLang));
		m_actForward = new FileAction(CL_Translations.translateByID(6, CL_Application.m_sLang), CL_Translations.translateByID(6, CL_Application.m_sLang));
		m_actBackward = new FileAction(CL_Translations.translateByID(7, CL_Application.m_sLang), CL_Translations.translateByID(7, CL_Application.m_sLang));
		m_actHelp = new FileAction(CL_Translations.translateByID(8, CL_Application.m_sLang), CL_Translations.translateByID(8, CL_Application.m_sLang));
		m_actAbout = new FileAction(CL_Translations.translateByID(9, CL_Application.m_sLang), CL_Translations.translateByID(9, CL_Application.m_sLang));
		m_actHome = new FileAction(CL_Translations.translateByID(10, CL_Application.m_sLang), CL_Translations.translateByID(10, CL_Application.m_sLang));
		m_actLastVersion = new FileAction(CL_Translations.translateByID(11, CL_Application.m_sLang), CL_Translations.translateByID(11, CL_Application.m_sLang));
		m_actOptions = new FileAction(CL_Translations.translateByID(12, CL_Application.m_sLang), CL_Translations.translateByID(12, CL_Application.m_sLang));
		m_actBuy = new FileAction(CL_Translations.translateByID(13, CL_Application.m_sLang), CL_Translations.translateByID(13, CL_Application.m_sLang));
		m_actExtractFromPage.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/extract_page.png"));
		m_actTemplates.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/templates.png"));
		m_actSave.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/save.png"));
		m_actRefresh.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/navi_refresh.png"));
		m_actStop.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/navi_stop.png"));
		m_actForward.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/navi_forward.png"));
		m_actBackward.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/navi_backward.png"));
		m_actHelp.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/help.png"));
		m_actAbout.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/version.png"));
		m_actHome.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/home.png"));
		m_actLastVersion.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/download.png"));
		m_actOptions.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/options.png"));
		m_actBuy.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/buy.png"));
		// Toolbar order is Home, Templates, navigation, Extract, Save, Options, Last version,
		// About, Help and Buy, with separators between groups.
		addToolBarButton(m_actHome);
		m_toolbar.addSeparator();
		addToolBarButton(m_actTemplates);
		m_toolbar.addSeparator();
		addToolBarButton(m_actBackward);
		addToolBarButton(m_actRefresh);
		addToolBarButton(m_actStop);
		addToolBarButton(m_actForward);
		m_toolbar.addSeparator();
		addToolBarButton(m_actExtractFromPage);
		m_toolbar.addSeparator();
		addToolBarButton(m_actSave);
		m_toolbar.addSeparator();
		addToolBarButton(m_actOptions);
		m_toolbar.addSeparator();
		addToolBarButton(m_actLastVersion);
		m_toolbar.addSeparator();
		addToolBarButton(m_actAbout);
		m_toolbar.addSeparator();
		addToolBarButton(m_actHelp);
		m_toolbar.addSeparator();
		addToolBarButton(m_actBuy);
		m_toolbar.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.darkGray), BorderFactory.createEmptyBorder(2, 2, 4, 2)));
		m_toolbar.setFloatable(false);
		getContentPane().add(m_toolbar, BorderLayout.NORTH);

		// Dialogue : options
		m_dlgOptions = new CL_OptionsDialog();

		// Dialogue : A propos...
		m_dlgAbout = new CL_AboutDialog();

		// Panneau : Page
		m_page = new CL_ExtractionPage();

		// Panneau : Page Details
		m_pageDetails = new CL_ExtractionPageDetails();
		
		// Panneau : Navigateur
		m_pnlWebBrowser = new CL_PanelWebBrowser();

		// Fichier de configuration
		m_config = new CL_Config();
		// The configuration must be loaded here, before m_pnlDatas.init below reads its column
		// titles.
		m_config.load();

		// Panneau : Resultats
		m_pnlDatas = new CL_PanelDatas();

		// Composants de la page
		m_split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, m_pnlWebBrowser, m_pnlDatas);
		m_split.setDividerSize(10);
		// Integer.parseInt throws NumberFormatException if the DIVIDER parameter is missing or not
		// a number, which stops the window from being built.
		m_split.setDividerLocation( Integer.parseInt(CL_Parameters.get("DIVIDER")) );
		getContentPane().add(m_split, BorderLayout.CENTER);

		// Initialisation des colonnes de la table
		m_pnlDatas.init(m_config.getColumnsTitles());

		// Status Bar
		m_statusBar = new CL_StatusBar();
		getContentPane().add(m_statusBar, BorderLayout.SOUTH);
		// The frame stays hidden until initialize() has started loading the home page.
		setVisible(false);
	}

	/**
	 * Thread Redemarrage de PAPro
	 */
	class ThreadRestart extends Thread
	{
		/**
		 * Starts a new process running papro.jar from the application directory; it does not end
		 * the current process.
		 */
		public void run()
		{
			try
			{
				// Windows uses javaw so that no console window opens; other systems use java.
				if (CL_OS.isWindows())
				{
					Runtime.getRuntime().exec(new String[] {"javaw", "-jar", CL_Path.getDefault() + "papro.jar"});
				}
				else
				{
					Runtime.getRuntime().exec(new String[] {"java", "-jar", CL_Path.getDefault() + "papro.jar"});
				}
			}
			catch(Exception e)
			{
				// Any failure to start the process, such as no java command on the path, is shown
				// in an error dialog with the exception message.
				JOptionPane.showMessageDialog(null, CL_AWT.createLabel(e.getMessage()), "PAPro", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Ajout d'un bouton a la barre d'outils
	 * @param _action Action
	 */
	private JButton addToolBarButton(Action _action)
	{
		// JToolBar.add wraps the action in a button that takes its icon, tooltip and enabled state
		// from the action.
		JButton button = m_toolbar.add(_action);
		button.setBorder(BorderFactory.createRaisedBevelBorder());
		button.setFont(FONT_ARIAL_PLAIN_13);
		// Clearing the text leaves an icon-only button; the action's NAME is untouched, so
		// dispatch by name still works.
		button.setText(null);
		return button;
	}

	/**
	 * Gestionnaire d'evenements pour AWT
	 */
	class WindowHandler extends WindowAdapter
	{
		public void windowClosing(WindowEvent e)
		{
			// The window position, size and divider are saved into CL_Parameters before exit, so
			// they can be reused on the next start; DIVIDER is read back in the constructor.
			CL_Parameters.set("APPX", "" + CL_Application.m_controller.getX());
			CL_Parameters.set("APPY", "" + CL_Application.m_controller.getY());
			CL_Parameters.set("APPWIDTH", "" + (int)CL_Application.m_controller.getBounds().getWidth());
			CL_Parameters.set("APPHEIGHT", "" + (int)CL_Application.m_controller.getBounds().getHeight());
			CL_Parameters.set("DIVIDER", "" + m_split.getDividerLocation());
			// The browser panel and then the JavaFX platform are shut down before System.exit ends
			// the JVM with status 0.
			m_pnlWebBrowser.exit();
			Platform.exit();
			System.gc();
			System.exit(0);
		}
	}

	/**
	 * Actions de la barre d'outils
	 */
	public class FileAction extends AbstractAction
	{
		private static final long serialVersionUID = 1L;

		private String m_strName = null;

		/**
		 * The name is kept in m_strName because actionPerformed compares it with the NAME of each
		 * toolbar action; a null tooltip leaves SHORT_DESCRIPTION unset.
		 */
		FileAction(String _strName, String _strTooltip)
		{
			super(_strName);
			m_strName = _strName;
			if (_strTooltip != null)
			{
				putValue(Action.SHORT_DESCRIPTION, _strTooltip);
			}
		}

		public void actionPerformed(ActionEvent e)
		{
			// Branches are tested in a fixed order, so if two translated labels were equal, the
			// first matching branch would handle both buttons.
			if (m_strName.equals(m_actAbout.getValue(Action.NAME)))
			{
				m_dlgAbout.initialize();
				m_dlgAbout.setVisible(true);
			}
			else if (m_strName.equals(m_actOptions.getValue(Action.NAME)))
			{
				m_dlgOptions.setLocationRelativeTo(CL_Application.m_controller);
				m_dlgOptions.setVisible(true);
			}
			else if (m_strName.equals(m_actHome.getValue(Action.NAME)))
			{
				// The user is asked about clearing the table only when it holds rows.
				if (m_pnlDatas.getRowCount() > 0)
				{
					int n = CL_OptionPane.showConfirmDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(15, CL_Application.m_sLang)), "PAPro", JOptionPane.YES_NO_OPTION);
					// The home page is loaded whatever the answer.
					if (n == JOptionPane.YES_OPTION) m_pnlDatas.removeAllDatas();
				}
				m_pnlWebBrowser.setURL(m_sURL);
			}
			else if (m_strName.equals(m_actTemplates.getValue(Action.NAME)))
			{
				// On platforms where Desktop cannot open files, the button does nothing, and an
				// IOException while opening is ignored.
				if (!Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
					return;
				try {Desktop.getDesktop().open(new File(PATH_TEMPLATES));} catch(IOException ex) {}
			}
			else if (m_strName.equals(m_actLastVersion.getValue(Action.NAME)))
			{
				// Creating the thread object is all that this button does; the upgrade check is
				// started by CL_AutomaticUpgradeThread itself, with false as its argument.
				new CL_AutomaticUpgradeThread(false);
			}
			else if (m_strName.equals(m_actHelp.getValue(Action.NAME)))
			{
				// The help page URL carries the current language code as a query parameter.
				if (!Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) return;
				try {
					Desktop.getDesktop().browse(new URI("https://help.vendor-site.example/default.aspx?SOFTWARE=PA&LANGUAGE=" + CL_Application.m_sLang));
				} catch (URISyntaxException e1) {
					e1.printStackTrace();
				}catch(IOException ex) {}
			}
			else if (m_strName.equals(m_actExtractFromPage.getValue(Action.NAME)))
			{
				// Demarrage de l'extraction
				m_iPhase = 1;
				// Test: est-ce l'extraction des details ?
				m_isPageDetails = m_pnlDatas.isMissingPageDetails();
				// isMissingPageDetails decides whether this click may run the details extraction
				// instead of a page extraction.
				if (m_isPageDetails)
				{
					int n2 = CL_OptionPane.showConfirmDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(54, CL_Application.m_sLang)), "PAPro", JOptionPane.YES_NO_OPTION);
					// Answering No runs the normal page extraction instead; any other answer,
					// closing the dialog included, starts the details extraction.
					if (n2 == JOptionPane.NO_OPTION)
					{
						m_isPageDetails = false;
						// Navigation mode 1 starts the page extractor, 2 clicks the next-page link
						// in the browser and 3 reloads the current page; any other value does
						// nothing.
						if (m_config.getModeNavigationButton() == 1) m_page.start();
						if (m_config.getModeNavigationButton() == 2) m_pnlWebBrowser.clickNextPage();
						if (m_config.getModeNavigationButton() == 3) m_pnlWebBrowser.reloadPage();
					}
					else
					{
						// Reached on Yes and on any answer other than No, as the comment above
						// states.
						m_pageDetails.start();
					}
				}
				else
				{
					// Same mode dispatch as in the No branch above, used when no details are
					// missing.
					if (m_config.getModeNavigationButton() == 1) m_page.start();
					if (m_config.getModeNavigationButton() == 2) m_pnlWebBrowser.clickNextPage();
					if (m_config.getModeNavigationButton() == 3) m_pnlWebBrowser.reloadPage();
				}
			}
			else if (m_strName.equals(m_actBuy.getValue(Action.NAME)))
			{
				// Like Help, this does nothing when browsing is unsupported; both exception types
				// are printed and not shown to the user.
				if (!Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) return;
				try {
					Desktop.getDesktop().browse(new URI("https://www.vendor-site.example/shareware-windows-macintosh-linux-solaris-pjpro/pjpro.aspx?LANGUAGE=" + CL_Application.m_sLang));
				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (URISyntaxException e1) {
					e1.printStackTrace();
				}
			}
			else if (m_strName.equals(m_actStop.getValue(Action.NAME)))
			{
				// Stopping the browser and both extractors, then resetting the phase to 1 and
				// clearing the details flag, leaves the next Extract click starting from a clean
				// state.
				m_pnlWebBrowser.stopLoading();
				m_page.stopExtraction();
				m_pageDetails.stopExtraction();
				// Menus are re-enabled only if no extraction has locked them through
				// setMenusEnabled(false, true); while such a lock holds, Stop leaves them
				// disabled.
				if (m_bMenusEnabled) setMenusEnabled(true, false);
				m_iPhase = 1;
				m_isPageDetails = false;
			}
			else if (m_strName.equals(m_actBackward.getValue(Action.NAME)))
			{
				m_pnlWebBrowser.navigateBack();
			}
			else if (m_strName.equals(m_actForward.getValue(Action.NAME)))
			{
				m_pnlWebBrowser.navigateForward();
			}
			else if (m_strName.equals(m_actRefresh.getValue(Action.NAME)))
			{
				m_pnlWebBrowser.reloadPage();
			}
			else if (m_strName.equals(m_actSave.getValue(Action.NAME)))
			{
				// Saving needs at least one row; an empty table only shows an information message.
				if (m_pnlDatas.getRowCount() > 0)
				{
					// The file chooser offers a csv filter and suggests DEFAULT_FILENAME in the
					// last directory used for saving.
					File file = CL_OptionSavePane.showSaveDialogFileWithFilter(CL_Application.m_controller,
						                                                       new JFileChooser(),
						                                                       new CL_Filter("csv", "csv - " + CL_Translations.translateByID(16, CL_Application.m_sLang)),
						                                                       CL_Translations.translateByID(17, CL_Application.m_sLang),
						                                                       CL_Translations.translateByID(18, CL_Application.m_sLang),
						                                                       new File(CL_Parameters.get("DIRECTORY") + File.separator + DEFAULT_FILENAME));
					// A null file means the dialog was cancelled, and nothing is written.
					if (file == null)
					{
						return;
					}
					if (file.exists())
					{
						int n = CL_OptionPane.showConfirmDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(19, CL_Application.m_sLang)), "PAPro", JOptionPane.YES_NO_OPTION);
						// No leaves the existing file untouched.
						if (n == JOptionPane.NO_OPTION)
						{
							return;
						}
					}
					// The directory is remembered before writing, so it is kept even if the write
					// below fails.
					CL_Parameters.set("DIRECTORY", file.getParent());
					// ecriture
					OutputStreamWriter osw = null;
					FileOutputStream fos = null;
					try 
					{
						// createNewFile does nothing when the file exists, and FileOutputStream
						// then truncates it, so an accepted overwrite replaces the old content.
						file.createNewFile();
						fos = new FileOutputStream(file);
						osw = new OutputStreamWriter(fos, "UTF-8");
						for (int r = 0; r < m_pnlDatas.getRowCount(); r++)
						{
							// Column 0 is skipped, and every value is followed by a semicolon; a
							// row with columns 0 to 3 holding a, b, c, d is written as b;c;d; and
							// a newline.
							for (int c = 1; c < m_pnlDatas.getColumnCount(); c++)
							{
								osw.write(m_pnlDatas.getData(r, c) + ";");
							}
							osw.write("\n");
						}
						
						// The table is cleared only for a licensed copy, and only after all rows
						// were written and flushed without an IOException.
						osw.flush();
						// Because this runs after the flush, an IOException in the loop jumps to
						// the catch and leaves every row in the table.
						if (CL_RegistryUser.isLicenceOK) m_pnlDatas.removeAllDatas();
					} 

					catch (IOException e1)
					{
						// On a write error, the exception message is shown and the output may hold
						// only part of the rows.
						JOptionPane.showMessageDialog(CL_Application.m_controller, e1.getMessage(), "PAPro", JOptionPane.ERROR_MESSAGE);
					} 

					finally
					{
						// Closing the writer also closes the stream beneath it, and every close
						// error is ignored so the second close still runs.
						if (osw != null) try { osw.close(); } catch(Exception e1) {} osw = null;
						if (fos != null) try { fos.close(); } catch(Exception e1){} fos = null;
					}
				}
				else 
				{
					JOptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(20, CL_Application.m_sLang)), "PAPro", JOptionPane.INFORMATION_MESSAGE);
				}
			}
		}
	}

	/**
	 * Chargement de la page d'accueil et affichage de la fenetre
	 */
	public void initialize()
	{
		// The load is started before the frame is shown, so the page may still be loading when the
		// window appears.
		m_pnlWebBrowser.setURL(m_sURL);
		setVisible(true);
	}

	/**
	 * Demarre l'extraction des details
	 */
	public void startPageDetails()
	{
		// Lets other classes start the details extraction without the confirmation dialog used by
		// the Extract button.
		m_pageDetails.start();
	}
	
	/**
	 * Reinitialise l'indicateur d'extraction des details
	 */
	public void resetPageDetails()
	{
		// After this call, the next finished page load goes through the normal block extraction
		// and not the details branch.
		m_isPageDetails = false;
	}
	
	/**
	 * Retourne la phase
	 * @return la phase courante
	 */
	public int getPhase()
	{
		// Phases follow the meaning listed at the m_iPhase field; this class sets 1 on Extract and
		// Stop, and 3 then 4 while a load is processed.
		return m_iPhase;
	}
	
	/**
	 * Modifie la phase
	 * @param _i le N° de la phase
	 */
	public void setPhase(int _i)
	{
		// No range check is made; callers are expected to pass one of the phases 1 to 4.
		m_iPhase = _i;
	}
	
	/**
	 * @return Renvoi la reference au panneau du navigateur
	 */
	public CL_PanelWebBrowser getPanelWebBrowser()
	{
		return m_pnlWebBrowser;
	}

	/**
	 * Renvoi la reference a la table de resultats
	 * @return la reference a la table de resultats
	 */
	public CL_PanelDatas getPanelDatas()
	{
		return m_pnlDatas;
	}

	/**
	 * @return Renvoi la reference au composant de la barre de status
	 */
	public CL_StatusBar getStatusBar()
	{
		return m_statusBar;
	}

	/**
	 * Retourne la reference a la configuration
	 * @return la reference a la configuration
	 */
	public CL_Config getConfig()
	{
		return m_config;
	}

	/**
	 * Active / Desactive les menus
	 * @param _b
	 * @param _bIsExtract (true=Extraction des details ou des pages normales)
	 */
	public void setMenusEnabled(boolean _b, boolean _bIsExtract)
	{
		// Only calls flagged as extraction update m_bMenusEnabled, so a lock set during extraction
		// survives the non-extraction calls that follow a load or a Stop.
		if (_bIsExtract) m_bMenusEnabled=_b;
		// Templates, Stop, Last version, Help, About and Buy are never disabled here, so Stop
		// stays usable during an extraction.
		m_actExtractFromPage.setEnabled(_b);
		m_actRefresh.setEnabled(_b);
		m_actForward.setEnabled(_b);
		m_actBackward.setEnabled(_b);
		m_actHome.setEnabled(_b);
		m_actSave.setEnabled(_b);
		m_actOptions.setEnabled(_b);
	}

	/**
	 * @return retourne la reference au dialogue des options
	 */
	public CL_OptionsDialog getOptionsDlg()
	{
		// Also read by whenLoadingIsSuccess for the tempo used to pace detail pages.
		return m_dlgOptions;
	}

	/**
	 * appele lorsque le chargement du contenu est termine
	 * @param _sContent Code source de la page Web au format String
	 */
	public void whenLoadingIsSuccess(String _sContent)
	{
		// Creation de la queue d'acces aux pages des details
		if (m_PageParserQueue == null)
			m_PageParserQueue = new CL_PageParserQueue();

		// si on n'a pas une page de details a extraire
		if (!m_isPageDetails)
		{
			// Phase 3 marks the extraction of the loaded content; phase 4 is set once its blocks
			// have been handled, even when the row cap skipped them.
			m_iPhase = 3;
			
			// On doit scrapper 15 resultats max sans licence !
			if (CL_RegistryUser.isLicenceOK || (!CL_RegistryUser.isLicenceOK && m_pnlDatas.getRowCount() <= 15) || ISNOTLIMITED15)
			{
				// Extraction du contenu
				String[] sBlocs = _sContent.split(m_config.getSeparatorPageSections());
				// String.split treats the configured separator as a regular expression; content
				// "head SEP A SEP B" gives head, A and B, and only A and B are extracted because
				// the text before the first separator is skipped.
				if (sBlocs.length > 1)
				{
					for (int i=1; i<sBlocs.length; i++)
					{
						extractBloc(sBlocs[i]);
						// A 3 ms pause follows each block, and any interruption is ignored.
						try {Thread.sleep(3L);} catch(Exception e) {}
					}
				}
			}
			m_iPhase = 4;
		}
		else
		{
			m_iPhase = 3;
			// The whole page content is one details block, written into the table row given by the
			// details extractor's page index.
			extractBlocDetails(_sContent, m_pageDetails.getPageIndex());
			// The pause is the tempo in seconds plus up to 3 seconds of random delay; a tempo of 2
			// waits between 2000 and just under 5000 ms before phase 4.
			try {Thread.sleep((long)(1000 * m_dlgOptions.getTempo() + Math.random() * 3000));} catch(Exception e) {}
			m_iPhase = 4;
		}
		
		// Menus come back after a load only when no extraction lock is set.
		if (m_bMenusEnabled) setMenusEnabled(true, false);
		// Column widths are recomputed after each load so that new values fit.
		m_pnlDatas.resizeColumnWidth();
	}

	/**
	 * Extraction d'un bloc
	 * @param _sBloc contenu du bloc a analyser
	 */
	public void extractBloc(String _sBloc)
	{
		// The block is parsed before the row cap is checked, so the configuration's parser runs
		// for every block, including blocks that are then dropped.
		String sLine = m_config.extractDatasFromBloc(_sBloc, m_pnlDatas);
		// The cap uses strict less-than: unlicensed with 14 rows, one new row is added, reaching
		// 15 and showing the notice, and every later block is dropped. whenLoadingIsSuccess uses
		// <= 15, so a page loaded at exactly 15 rows is still split but adds nothing.
		if ((!CL_RegistryUser.isLicenceOK && m_pnlDatas.getRowCount() < 15) || CL_RegistryUser.isLicenceOK || ISNOTLIMITED15)
		{
			// A row identical to one already in the table is never added twice.
			if (!m_pnlDatas.existsData(sLine))
			{
				int iRow = m_pnlDatas.addData(sLine);
				if (m_config.getPageDetailsColumn() > -1)
					m_PageParserQueue.addLink(sLine.split(";")[m_config.getPageDetailsColumn()-1], iRow);
				if (!CL_RegistryUser.isLicenceOK && m_pnlDatas.getRowCount() == 15 && !ISNOTLIMITED15) 
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(14, CL_Application.m_sLang)), "PAPro", JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}

	/**
	 * Extraction d'un bloc de details
	 * @param _sBloc contenu du bloc a analyser
	 * @param _iRow index de la ligne dans la page principale a analyser
	 */
	public void extractBlocDetails(String _sBloc, int _iRow)
	{
		// The configuration parses the details page and writes the fields it finds into row _iRow
		// of the table.
		m_config.setDatasDetailsFromBloc(_sBloc, _iRow, m_pnlDatas);
	}
}
