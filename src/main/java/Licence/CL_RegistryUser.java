/*
 * Stores and checks a user's name and licence number, binding both to a machine identifier built
 * from the MAC address. insertKEYS writes the encoded "value*machine" strings into user-root
 * Preferences, plus encoded bare copies into CL_Licences and an encoded date into CL_Parameters.
 * verifyKEYS trusts the Preferences pair when both parts read back non-empty. Otherwise it decodes
 * the CL_Licences copies, validates them with CL_Licence.controlLicence, checks the machine, runs
 * CL_IP.install and compares its count against a limit, showing an ok or notok image for three
 * seconds. The static isLicenceOK flag carries the outcome, and verifyKEYS returns it.
 */
package Licence;

import Application.Model.CL_Licences;
import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import IP.CL_IP;

import Util.CL_Crypto;
import Util.CL_Dateformat;
import Util.CL_Mac;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Calendar;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * Description
 *  enregistrer les licences dans la base de registry de l'os
 *  recuperer les licences dans la base de registry de l'os
 *                             
 */


public class CL_RegistryUser implements CL_Constants
{

     /**
      * Shared static result, set by insertKEYS, resetKEYS and verifyKEYS, and read by any caller
      * after verifyKEYS.
      */
     public static boolean isLicenceOK=false;

     //insert Name and LicenceNumber
     public static void insertKEYS(String _strName,String _strLicence)
     {      
         Calendar cal = Calendar.getInstance();
         
         // Today's date as yyyyMMdd, encoded with key 29, goes under BASE; the other methods here
         // never read it back.
         CL_Parameters.set("BASE",CL_Crypto.cr(String.valueOf(CL_Dateformat.getyyyyMMdd().format(cal.getTime())),29));
         
         Preferences p = Preferences.userRoot();
         // The "*" separator lets getName and getLicence split on the last "*", so a name that
         // itself contains "*" still reads back whole; each key number here must match the one
         // used to decode, 24 for the name and 22 for the licence.
         p.put("PANAMEKEY",CL_Crypto.cr(_strName+"*"+getLocalHostName(),24));
         p.put("PALICENCEKEY",CL_Crypto.cr(_strLicence+"*"+getLocalHostName(),22));
         
         // These copies hold the bare values without the machine suffix; the machine identifier is
         // kept apart under CRYPTO_C with key 29, and verifyKEYS decodes with the same keys 24, 23
         // and 29.
         CL_Licences.set("CRYPTO_A",CL_Crypto.cr(_strName,24));
         CL_Licences.set("CRYPTO_B",CL_Crypto.cr(_strLicence,23));
         CL_Licences.set("CRYPTO_C",CL_Crypto.cr(getLocalHostName(),29));
         isLicenceOK=true;
     }
     
    // delete
    public static void resetKEYS()
    {
         Preferences p = Preferences.userRoot();
         // Empty strings are written rather than the keys removed, which sends the next verifyKEYS
         // down the branch that falls back to CL_Licences.
         p.put("PANAMEKEY","");
         p.put("PALICENCEKEY","");
         
         CL_Licences.set("CRYPTO_A","");
         CL_Licences.set("CRYPTO_B","");
         CL_Licences.set("CRYPTO_C","");
         isLicenceOK = false;
     }
      
     public static boolean verifyKEYS()
     {
        String sCryptoA=CL_Crypto.decr(CL_Licences.get("CRYPTO_A"),24);
        String sCryptoB=CL_Crypto.decr(CL_Licences.get("CRYPTO_B"),23);
        String sCryptoC=CL_Crypto.decr(CL_Licences.get("CRYPTO_C"),29);
        
        // Preferences hold a valid pair for this machine while all three CL_Licences copies decode
        // to empty; this returns false without touching isLicenceOK.
        if(sCryptoA.equals("")&&sCryptoB.equals("")&&sCryptoC.equals("")&&!getName().equals("")&&!getLicence().equals(""))
        {     //on ne peut resoudre le pb
            return false;
        }
        
        //frais de depart
        if(getName().equals("")&&getLicence().equals(""))
        {
            // The licence is checked with the decoded bare name and number; the first argument is
            // passed as null.
            if(CL_Licence.controlLicence(null,sCryptoA,sCryptoB))
            {
                // The machine identifier stored at the last insertKEYS must equal the one computed
                // now, otherwise the notok branch below runs.
                if(getLocalHostName().equals(sCryptoC))
                {
                    // install is called before getCount, so every count test below reads the value
                    // it leaves.
                    CL_IP.install(sCryptoA,sCryptoB);
                    
        
        
                    // Any of these three counts shows the notok image and then ends the whole
                    // process through System.exit(0), so nothing after this call runs.
                    if(CL_IP.getCount()==9999||CL_IP.getCount()==99999||CL_IP.getCount()==999999)
                    {
                       JDialog dlg = new JDialog();
                       
                       dlg.setTitle("LICENCE.XML");
                       
                       dlg.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
                       
                       JLabel img;
                       img = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/notok.gif")));
                       img.setPreferredSize(new Dimension(100,100));
                       dlg.add(img,BorderLayout.CENTER);
                       
                       
                       dlg.pack();
                       dlg.setLocationRelativeTo(null);
                       dlg.setResizable(false);
                       dlg.setVisible(true);
                       
                       try
                       {
                           // Sleeping blocks the calling thread for three seconds while the image
                           // shows; an interruption only cuts the wait short.
                           Thread.sleep(3000);
                       }
                       catch(InterruptedException ex)
                       {}
                       dlg.setVisible(false);
                       
                       
                       System.exit(0);
                    }
                    
        
        
                    // Characters 2 and 3 of the decoded name pick the limit; the name must be at
                    // least four characters long or substring throws
                    // StringIndexOutOfBoundsException.
                    if(sCryptoA.substring(2,4).equals("SI")||sCryptoA.substring(2,4).equals("EN"))
                    {   //si type licence SI ou EN
                        if(CL_IP.getCount()<=CL_IP.getMax())
                        {     
                            // Writing the pair to Preferences sends later calls to the short check
                            // at the end of this method, so the count test runs only on this first
                            // pass.
                            insertKEYS(sCryptoA,sCryptoB);
                            isLicenceOK = true;
                            
                            JDialog dlg = new JDialog();
                            
                            dlg.setTitle("LICENCE.XML");
                            
                            dlg.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
                            
                            JLabel img;
                            img = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/ok.gif")));
                            img.setPreferredSize(new Dimension(100,100));
                            dlg.add(img,BorderLayout.CENTER);
                            
                            
                            dlg.pack();
                            dlg.setLocationRelativeTo(null);
                            dlg.setResizable(false);
                            dlg.setVisible(true);
                            
                            try
                            {
                                Thread.sleep(3000);
                            }
                            catch(InterruptedException ex)
                            {}
                            dlg.setVisible(false);
                        }
                        else
                        {
                            isLicenceOK = false;
                            
                            JDialog dlg = new JDialog();
                            
                            dlg.setTitle("LICENCE.XML");
                            
                            dlg.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
                            
                            JLabel img;
                            img = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/notok.gif")));
                            img.setPreferredSize(new Dimension(100,100));
                            dlg.add(img,BorderLayout.CENTER);
                            
                            
                            dlg.pack();
                            dlg.setLocationRelativeTo(null);
                            dlg.setResizable(false);
                            dlg.setVisible(true);
                            
                            try
                            {
                                Thread.sleep(3000);
                            }
                            catch(InterruptedException ex)
                            {}
                            dlg.setVisible(false);
                        }
                    }
                    else
                    {
                        // The limit is the number between index 2 and the first "-", for example
                        // "AB5-X" gives 5, so counts 0 to 5 pass; with no "-" or with non-digits
                        // there, substring or parseInt throws.
                        if(CL_IP.getCount()>=0&&CL_IP.getCount()<=Integer.parseInt(sCryptoA.substring(2,sCryptoA.indexOf("-"))))
                        {     
                           
                           insertKEYS(sCryptoA,sCryptoB);
                           isLicenceOK = true;
                           
                           JDialog dlg = new JDialog();
                           
                           dlg.setTitle("LICENCE.XML");
                           
                           dlg.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
                           
                           JLabel img;
                           img = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/ok.gif")));
                           img.setPreferredSize(new Dimension(100,100));
                           dlg.add(img,BorderLayout.CENTER);
                           
                           
                           dlg.pack();
                           dlg.setLocationRelativeTo(null);
                           dlg.setResizable(false);
                           dlg.setVisible(true);
                           
                           try
                           {
                               Thread.sleep(3000);
                           }
                           catch(InterruptedException ex)
                           {}
                           dlg.setVisible(false);
                        }
                        else
                        {
                           isLicenceOK = false;
                           
                           JDialog dlg = new JDialog();
                           
                           dlg.setTitle("LICENCE.XML");
                           
                           dlg.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
                           
                           JLabel img;
                           img = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/notok.gif")));
                           img.setPreferredSize(new Dimension(100,100));
                           dlg.add(img,BorderLayout.CENTER);
                           
                           
                           dlg.pack();
                           dlg.setLocationRelativeTo(null);
                           dlg.setResizable(false);
                           dlg.setVisible(true);
                           
                           try
                           {
                               Thread.sleep(3000);
                           }
                           catch(InterruptedException ex)
                           {}
                           dlg.setVisible(false);
                        }
                  }
               }
               else
               {
                   isLicenceOK = false;
                   
                   JDialog dlg = new JDialog();
                   
                   dlg.setTitle("LICENCE.XML");
                   
                   dlg.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
                   
                   JLabel img;
                   img = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/notok.gif")));
                   img.setPreferredSize(new Dimension(100,100));
                   dlg.add(img,BorderLayout.CENTER);
                   
                   
                   dlg.pack();
                   dlg.setLocationRelativeTo(null);
                   dlg.setResizable(false);
                   dlg.setVisible(true);
                   
                   try
                   {
                       Thread.sleep(3000);
                   }
                   catch(InterruptedException ex)
                   {}
                  dlg.setVisible(false);
               }
            }
            else
            {
              isLicenceOK = false;
              
              JDialog dlg = new JDialog();
              
              dlg.setTitle("LICENCE.XML");
              
              dlg.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
              
              JLabel img;
              img = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/notok.gif")));
              img.setPreferredSize(new Dimension(100,100));
              dlg.add(img,BorderLayout.CENTER);
              
              
              dlg.pack();
              dlg.setLocationRelativeTo(null);
              dlg.setResizable(false);
              dlg.setVisible(true);
              
              try
              {
                  Thread.sleep(3000);
              }
              catch(InterruptedException ex)
              {}
              dlg.setVisible(false);
            }
        }
        else
        {
            // With a readable pair in Preferences, only controlLicence is consulted; no count
            // check or dialog happens on this path.
            isLicenceOK = CL_Licence.controlLicence(null,getName(),getLicence());
        }
       return isLicenceOK;
  }
     
  public static String getName()
  {
      Preferences p = Preferences.userRoot();
      // The stored text is decoded with key 24 and split at its last "*" into the name and the
      // machine suffix.
      String sCryptoA=CL_Crypto.decr(p.get("PANAMEKEY",""),24);
      // With no "*" in the text, lastIndexOf gives -1, so the whole text becomes the suffix.
      String sCryptoC=sCryptoA.substring(sCryptoA.lastIndexOf("*")+1,sCryptoA.length());
      // A suffix made on another machine yields "", which verifyKEYS treats as no stored name.
      if(!sCryptoC.equals(getLocalHostName()))
      {
          return "";
      }
      return sCryptoA.substring(0,sCryptoA.lastIndexOf("*"));
  }

  public static String getLicence()
  {
      Preferences p = Preferences.userRoot();
      // Same split as getName, but decoded with key 22 to match the key used when the licence was
      // stored.
      String  sCryptoB=CL_Crypto.decr(p.get("PALICENCEKEY",""),22);
      String sCryptoC=sCryptoB.substring(sCryptoB.lastIndexOf("*")+1,sCryptoB.length());
      if(!sCryptoC.equals(getLocalHostName()))
      {
          return "";
      }
      
      return sCryptoB.substring(0,sCryptoB.lastIndexOf("*"));
  }
  
  // identifiant machine derive de l'adresse MAC
  public static String getLocalHostName()
  {   
     String sMac=CL_Mac.getMacAddress();

     // Ten copies of the MAC string, each with one character swapped, are joined by "-", for
     // example a MAC "00-1E" begins "99-1E-00-1E-"; the result is the same on each call for the
     // same MAC and holds no "*", so it never breaks the name and licence split.
     return sMac.replace("0","9")+"-"+sMac.replace("2","3")+"-"+sMac.replace("0","5")+"-"+sMac.replace("7","1")+"-"+sMac.replace("6","7")+"-"+sMac.replace("E","F")+"-"+sMac.replace("2","8")+"-"+sMac.replace("3","6")+"-"+sMac.replace("F","E")+"-"+sMac.replace("1","2");
  }
   
}
