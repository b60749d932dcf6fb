/*
 * Checks the XML-backed stores after each reset. Parameters and licence values are separate key
 * stores where a missing key reads as empty. Languages are looked up by code or ID with a fallback
 * to the first one, every shown text is translated in EN and FR, and each translation file is read
 * in its own encoding.
 */
package Application.Model;

import static Support.CL_TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import Application.CL_Application;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The XML data files: parameters, licence values, languages and translations
 */
class CL_ParametersTest
{
  @BeforeEach
  void reset() throws Exception
  {
    resetProgram();
  }

  @Test
  void parametersAndLicenceValuesAreSavedAtOnceAndAnUnknownKeyIsEmpty()
  {
    assertEquals("", CL_Parameters.get("NO_SUCH_KEY"));
    // LANG starts empty while DIVIDER already reads 600 after the reset; the value with '<' and
    // '&' must survive the XML unchanged.
    assertEquals("", CL_Parameters.get("LANG"));
    CL_Parameters.set("LANG", "FR");
    CL_Parameters.set("NEW_KEY", "a < b & c");
    assertEquals("FR", CL_Parameters.get("LANG"));
    assertEquals("a < b & c", CL_Parameters.get("NEW_KEY"));
    assertEquals("600", CL_Parameters.get("DIVIDER"));

    assertEquals("", CL_Licences.get("CRYPTO_A"));
    CL_Licences.set("CRYPTO_A", "0041");
    assertEquals("0041", CL_Licences.get("CRYPTO_A"));
    // A key set among the licence values is not seen in the parameters.
    assertEquals("", CL_Parameters.get("CRYPTO_A"));
  }

  @Test
  void anUnknownOrEmptyLanguageCodeGivesTheFirstLanguage()
  {
    // An empty or unknown code falls back to EN; FR has ID 1.
    assertEquals("EN", CL_Languages.selectByCode("").getCode());
    assertEquals("EN", CL_Languages.selectByCode("XX").getCode());
    assertEquals(1, CL_Languages.selectByCode("FR").getID());
    assertEquals("FR", CL_Languages.selectByID(1).getCode());
  }

  @Test
  void everyTextThatTheProgramShowsIsTranslatedInEveryLanguage()
  {
    int[] iIndexes = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28,
                      30, 31, 34, 36, 37, 38, 39, 40, 41, 52, 53, 54, 58, 60, 61, 62};
    for (String sLang : new String[] {"EN", "FR"})
      for (int i : iIndexes)
      {
        String sText = CL_Translations.translateByID(i, sLang);
        // The failure message names the language and the index that has no text.
        assertTrue(sText != null && !sText.isBlank(), sLang + " " + i);
      }
    assertEquals("jours", CL_Translations.translateByID(26, "FR"));
  }

  @Test
  void eachTranslationFileIsReadWithTheEncodingOfItsOwnLanguage() throws Exception
  {
    Path languages = Path.of("XML/LANGUAGES.XML");
    Files.writeString(languages, Files.readString(languages).replace("</LANGUAGES>",
                      "<RECORD><LAN_CODE>DE</LAN_CODE><LAN_COUNTRY>Deutsch</LAN_COUNTRY><LAN_ENCODING>ISO-8859-1</LAN_ENCODING></RECORD></LANGUAGES>"));
    Files.writeString(Path.of("XML/TRANSLATIONS_DE.XML"), "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><TRANSLATIONS>"
                      + "<RECORD><TRA_INDEX>5</TRA_INDEX><TRA_TEXTE>Anhalten</TRA_TEXTE></RECORD></TRANSLATIONS>", StandardCharsets.ISO_8859_1);
    // With DE current, FR's accented text must still be read correctly from its own file.
    CL_Application.m_sLang = "DE";
    assertEquals("Anhalten", CL_Translations.translateByID(5, "DE"));
    assertEquals("Arrêter", CL_Translations.translateByID(5, "FR"));
  }
}
