/*
 * Keeps a 30-day trial and two block flags in the user-root Preferences node. insertKEYS records
 * the trial's start day of year and year once, and verifyKEYS derives the days left from them.
 * When the count reaches zero, or the stored year is later than the current one, verifyKEYS writes
 * a lasting block marker. The pirate and HTTP flags are plain "BLOCK"/"OK" strings read back by
 * the is methods. insertKEYS must run before verifyKEYS, since Integer.parseInt on an empty stored
 * year throws NumberFormatException.
 */
package Licence;

import Constants.CL_Constants;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.prefs.Preferences;

public class CL_Registry implements CL_Constants
{
     // enregistre le jour et l'annee de debut d'essai s'ils n'existent pas
     public static void insertKEYS()
     {
           GregorianCalendar gc = new GregorianCalendar();
           
           Preferences p = Preferences.userRoot();
           
           // Checking for the empty default makes the write happen only once, so later launches
           // keep the first start day.
           if(p.get("PAKEY","").equals(""))
           {
             p.put("PAKEY",String.valueOf(gc.get(Calendar.DAY_OF_YEAR)));
           }
           
           if(p.get("PAYEARKEY","").equals(""))
           {
             p.put("PAYEARKEY",String.valueOf(gc.get(Calendar.YEAR)));
           }
     }
     
     public static int verifyKEYS()
     {
        int iTrial=30;
        GregorianCalendar gc = new GregorianCalendar();
        int NowDay = gc.get(Calendar.DAY_OF_YEAR);
        
        Preferences p = Preferences.userRoot();
        
        // Nothing in this class resets PAOKKEY, so once it reads BLOCK every later call returns 0
        // before any date is looked at.
        if(p.get("PAOKKEY","").equals("BLOCK"))
        {     //on ne peut resoudre le pb
            return 0;
        }
        
        if(gc.get(Calendar.YEAR)==Integer.parseInt(p.get("PAYEARKEY","")))
        { //meme annnee
          
          // Days left are 30 minus the days elapsed, for example start 100 and now 110 give
          // (30-110)+100 = 20; a result of exactly 0 counts as expired because the test is
          // strictly greater than zero.
          if((iTrial-NowDay)+Integer.parseInt(p.get("PAKEY","")) > 0)
          {
              return (iTrial-NowDay)+Integer.parseInt(p.get("PAKEY",""));
          }
          else
          {  //date depassee
             p.put("PAOKKEY","BLOCK");
             return 0;
          }
        }
        else if(gc.get(Calendar.YEAR)>Integer.parseInt(p.get("PAYEARKEY","")))
        { //annee cloture
           // Adds exactly 365 whatever the year gap, for example start 350 and now day 5 of the
           // next year give (30-370)+350 = 10.
           if((iTrial-(NowDay+365))+Integer.parseInt(p.get("PAKEY","")) > 0)
           {
              return (iTrial-(NowDay+365))+Integer.parseInt(p.get("PAKEY",""));
           }
           else
           { //date depassee
               p.put("PAOKKEY","BLOCK");
               return 0;
           }
       }
       else
       {
           // A stored year later than the current year, as when the clock is set back, blocks at
           // once.
           p.put("PAOKKEY","BLOCK");
           return 0;
       }
  }

  public static boolean isPirate()
  {
      Preferences p = Preferences.userRoot();
      if(p.get("PAPIRATEKEY","").equals("BLOCK"))
      {
           return true;
      }
      else
      {
          return false;
      }
  }
  
  public static void unblockPirate()
  {
      Preferences p = Preferences.userRoot();
      p.put("PAPIRATEKEY","OK");
  }
  
  public static void blockPirate()
  {
      Preferences p = Preferences.userRoot();
      p.put("PAPIRATEKEY","BLOCK");
  }
  
  public static void blockHTTP()
  {
      Preferences p = Preferences.userRoot();
      p.put("PAHTTPKEY","BLOCK");
  }
  
  public static void unblockHTTP()
  {
      Preferences p = Preferences.userRoot();
      p.put("PAHTTPKEY","OK");
  }

  public static boolean isBlockHTTP()
  {
      Preferences p = Preferences.userRoot();
      if(p.get("PAHTTPKEY","").equals("BLOCK"))
      {
           return true;
      }
      else
      {
          return false;
      }
  }
  
}
