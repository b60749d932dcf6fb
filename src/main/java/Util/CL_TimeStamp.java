package Util;

import Constants.CL_Constants;

import Licence.CL_RegistryUser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

/**
 * The Class CL_TimeStamp.
 * The server can give the server time.
 * Using this we can make a timed licence.
 */
public class CL_TimeStamp implements CL_Constants
{
	/** The internet address with our time. */
	private static String URL_TIMESTAMP = "https://activ.vendor.example/time.aspx";

	/**
	 * Check for the expire.
	 * 
	 * @return <b>true</b> if the licence is expired <br>
	 *         <b>false</b> otherwise
	 */
	public static boolean isLicenceExpired()
	{
	    String sUser = CL_RegistryUser.getName();
	    
	    // if we have a GR licence then we are ok
	    if (sUser.substring(2,sUser.indexOf("-")).equals("GR") ||
	        sUser.substring(2,sUser.indexOf("-")).equals("EN") ||
	        sUser.substring(2,sUser.indexOf("-")).equals("SI"))
	        return false;
	    
        // get the day on the server
	    Date d1=null;
	    Date d2=null;
	    
	    try
        {
	        try
	        {
	            d1 = DATEFORMATddMMyyyy.parse(getTimeOnLine());    
	        }
	        catch (ParseException e1)
	        {
	            d1 = DATEFORMATMMyyyy.parse(getTimeOnLine());    
	        }
            
            // get the final date for the licence
            d2 = DATEFORMATMMyyyy.parse(sUser.substring(sUser.length()-6));
        }
        catch (ParseException e)
        {
            JOptionPane.showMessageDialog(null, e.getMessage(), "PAPro", JOptionPane.INFORMATION_MESSAGE);
            System.exit(0);
        }

        // compare the online date with the final date
        return (d1.before(d2));
	}
	
	/**
	 * Get the days left on the licence.
	 * 
	 * @param _user  the user name
	 * @return the number of days left
	 */
	public static int getTimeLeft(String _user)
	{
        if (_user.equals(""))
            return 0;
        
        // get the days here
        Date d1=null;
        Date d2=null;

        try
        {
            try
            {
                d1 = DATEFORMATddMMyyyy.parse(getTimeOnLine());    
            }
            catch (ParseException e1)
            {
                d1 = DATEFORMATMMyyyy.parse(getTimeOnLine());    
            }
            d2 = DATEFORMATMMyyyy.parse(_user.substring(_user.length()-6));
        }
        catch (ParseException e)
        {
            JOptionPane.showMessageDialog(null, e.getMessage(), "PAPro", JOptionPane.INFORMATION_MESSAGE);
            System.exit(0);
        }
        
        int d = calculateDifference(d2, d1);
        
	    // if we have a GR licence then we are gift time
        if (_user.substring(2,_user.indexOf("-")).equals("GR") ||
            _user.substring(2,_user.indexOf("-")).equals("EN") ||
            _user.substring(2,_user.indexOf("-")).equals("SI"))
            while (d<=0)
                d+= 365;
        
        return d;
	}
	
	/**
	 * Get the online time.
	 * 
	 * @return the date on the server
	 */
	public static String getTimeOnLine() 
	{
		String sResult = null;
		BufferedReader in = null;
		try 
		{
			URL homepage = new URL(URL_TIMESTAMP+"?us="+CL_RegistryUser.getName()+"&li="+CL_RegistryUser.getLicence());
			URLConnection myConnection = homepage.openConnection();
			in = new BufferedReader(new InputStreamReader(myConnection.getInputStream()));
			String inputLine = null;
			while ((inputLine = in.readLine()) != null) 
			{
				// use a regular expression
				Pattern myPattern = Pattern.compile("DDD[0-9/]+DDD");
				Matcher myMatcher = myPattern.matcher(inputLine);
				while (myMatcher.find()) 
				{
					// and another one
					Pattern myPattern2 = Pattern.compile("[0-9/]+");
					Matcher myMatcher2 = myPattern2.matcher(myMatcher.group());
					while (myMatcher2.find()) 
					{
						sResult = myMatcher2.group();
					}
				}
			}
		}
		catch (Exception e) 
		{
		    JOptionPane.showMessageDialog(null, e.getMessage(), "PAPro", JOptionPane.INFORMATION_MESSAGE);
		    System.exit(0);
		}
		finally 
		{
			try 
			{
				if (in != null)
					in.close();
			}
			catch (IOException e) 
			{}
		}

		return sResult;
	}

  /**
   * Calculate the difference from two dates.
   * @param dateFrom  the from date
   * @param dateTo    the to date
   * @return the difference in days
   */
  private static int calculateDifference(java.util.Date dateFrom, java.util.Date dateTo)
  {
    int difference = 0;

    Calendar cA = Calendar.getInstance();
    Calendar cB = Calendar.getInstance();

    cA.setTime(dateFrom);
    cB.setTime(dateTo);

    difference = cA.get(Calendar.YEAR) - cB.get(Calendar.YEAR);
    difference *=365;
    difference += cA.get(Calendar.DAY_OF_YEAR) - cB.get(Calendar.DAY_OF_YEAR);

    return difference;
  }
}
