/*
 * Holds shared constants that classes use unqualified by implementing this interface. They cover
 * the product name used in window and dialog titles, fonts, date formats, web addresses that
 * callers complete with a query value, file paths under the default directory, and setting key
 * names.
 */
package Constants;

import Util.CL_Path;

import java.awt.Font;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * CL_Pirates, CL_Translations and CL_Download implement this interface to use names such as
 * SOFTWARE and the fonts without qualification.
 */
public interface CL_Constants {
    public static final String VERSION = "2026.0.0";
    /**
     * Used as the title of the error dialogs; CL_Download lowercases it and appends .jar, giving
     * the window title "papro.jar".
     */
    public static final String SOFTWARE = "PAPro";
    public static final String PREFIX1 = "PA";
    public static final String PREFIX2 = "PY";
    // Fonts
    public static final Font FONT_ARIAL_PLAIN_10 = new Font("Arial Unicode MS",Font.PLAIN,10);
    /**
     * Each name gives the family, style and point size of its font; if "Arial Unicode MS" is not
     * installed, AWT substitutes a default font of the same style and size.
     */
    public static final Font FONT_ARIAL_PLAIN_11 = new Font("Arial Unicode MS",Font.PLAIN,11);
    public static final Font FONT_ARIAL_PLAIN_12 = new Font("Arial Unicode MS",Font.PLAIN,12);
    public static final Font FONT_ARIAL_PLAIN_13 = new Font("Arial Unicode MS",Font.PLAIN,13);
    public static final Font FONT_ARIAL_PLAIN_16 = new Font("Arial Unicode MS",Font.PLAIN,16);
    public static final Font FONT_ARIAL_PLAIN_62 = new Font("Arial Unicode MS",Font.PLAIN,62);
  
 
    public static final Font FONT_ARIAL_BOLD_11  = new Font("Arial Unicode MS",Font.BOLD,11);
    public static final Font FONT_ARIAL_BOLD_12  = new Font("Arial Unicode MS",Font.BOLD,12);    
    public static final Font FONT_ARIAL_BOLD_13  = new Font("Arial Unicode MS",Font.BOLD,13);
    public static final Font FONT_ARIAL_BOLD_16  = new Font("Arial Unicode MS",Font.BOLD,16);
    public static final Font FONT_ARIAL_BOLD_18  = new Font("Arial Unicode MS",Font.BOLD,18);
    public static final Font FONT_ARIAL_BOLD_20  = new Font("Arial Unicode MS",Font.BOLD,20);
    public static final Font FONT_ARIAL_BOLD_24  = new Font("Arial Unicode MS",Font.BOLD,24);
    public static final Font FONT_ARIAL_BOLD_32  = new Font("Arial Unicode MS",Font.BOLD,32);
    
    
    public static final Font FONT_COURIER_PLAIN_12 = new Font("Courier",Font.PLAIN,12);
    // Formats
    public static final DateFormat DATEFORMATHHmm =new SimpleDateFormat("HH:mm");
    public static final DateFormat DATEFORMATHHmmss =new SimpleDateFormat("HH:mm:ss");
    public static final DateFormat DATEFORMATMMyyyy =new SimpleDateFormat("MMyyyy");
    /**
     * Pattern letters follow SimpleDateFormat: MM is the month, mm the minutes and HH the 24-hour
     * hour.
     */
    public static final DateFormat DATEFORMATyyyyMMdd =new SimpleDateFormat("yyyyMMdd");
    /**
     * The day comes before the month here, unlike DATEFORMATyyyyMMdd just above, so the two are
     * not interchangeable when parsing.
     */
    public static final DateFormat DATEFORMATyyyyddMM =new SimpleDateFormat("yyyyddMM");
    
    /**
     * The MMdd forms are month-first and the ddMM forms are day-first, so the text 03/04 parses as
     * the fourth of March with one and the third of April with the other.
     */
    public static final DateFormat DATEFORMATMMddyyyy =new SimpleDateFormat("MM/dd/yyyy");
    public static final DateFormat DATEFORMATddMMyyyy =new SimpleDateFormat("dd/MM/yyyy");
    
    public static final DateFormat DATEFORMATMMddyyyyHHmm =new SimpleDateFormat("MM/dd/yyyy HH:mm");
    public static final DateFormat DATEFORMATddMMyyyyHHmm =new SimpleDateFormat("dd/MM/yyyy HH:mm");
    public static final DateFormat DATEFORMATMMddyyyyHHmmss =new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
    public static final DateFormat DATEFORMATddMMyyyyHHmmss =new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    public static final DateFormat DATEFORMATyyyyMMddHHmm =new SimpleDateFormat("yyyyMMddHHmm");
    public static final DateFormat DATEFORMATyyyyddMMHHmm =new SimpleDateFormat("yyyyddMMHHmm");
    public static final DateFormat DATEFORMATyyyyMMddHHmmss =new SimpleDateFormat("yyyyMMddHHmmss");
    public static final DateFormat DATEFORMATyyyyddMMHHmmss =new SimpleDateFormat("yyyyddMMHHmmss");     
    // Strings
    public static final String DEFAULT_FILENAME = "*.csv";
    // URL and PATH
    public static final String URL_DOWNLOADS = "https://www.softvendor.example/downloads.aspx?LANGUAGE=";
    /**
     * Every address here except URL_UPGRADE ends in "LANGUAGE=" or "?", so callers append a
     * language code or a query string.
     */
    public static final String URL_EUROPESOFTWARES = "https://www.softvendor.example/default.aspx?LANGUAGE=";
    public static final String URL_SOFTWARE = "https://www.softvendor.example/shareware-windows-macintosh-linux-solaris-pjpro/pjpro.aspx?LANGUAGE=";
    public static final String URL_INSTALL = "https://activ.softvendor.example/install.aspx?";
    public static final String URL_UPGRADE = "https://www.softvendor.example/UPGRADE/papro.txt";
    public static final String URL_SUPPORT = "https://e-commerce-support.softvendor.example/default.aspx?LANGUAGE=";
    public static final String URL_ADVERTISING = "https://redirections.softvendor.example/redirections.aspx?SOFTWARE=PA&LANGUAGE=";
    /**
     * Paths are built once from CL_Path.getDefault() at initialisation; PATH_TEMPLATES resolves to
     * the same papro.cfg file as PATH_CFG.
     */
    public static final String PATH_CFG = CL_Path.getDefault()+"papro.cfg";
    public static final String PATH_LOG = CL_Path.getDefault()+"papro.log";
    public static final String PATH_TEMPLATES = CL_Path.getDefault()+"papro.cfg";
    /**
     * Uses the same file name, papro.txt, as the end of URL_UPGRADE, placed in an Upgrade folder
     * under the default path.
     */
    public static final String PATH_UPGRADE = CL_Path.getDefault()+"Upgrade/papro.txt";
    public static final String USER_AGENT = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/64.0.3282.140 Safari/537.36 Edge/17.17134";
    
    // Settings Keys
    public static final String KEY = "PAKEY";
    public static final String YEARKEY = "PAYEARKEY";
    public static final String OKKEY = "PAOKKEY";
    public static final String NAMEKEY = "PANAMEKEY";
    public static final String LICENCEKEY = "PALICENCEKEY";
    public static final String HTTPKEY = "PAHTTPKEY";
    public static final String DECLAREDKEY = "PADECLAREDKEY";
    public static final String PIRATEKEY = "PAPIRATEKEY";
    
}
