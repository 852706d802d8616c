/*
 * Builds a URL of the form server/channel/channel/stamp, where the stamp is the current local time
 * as yyyy-MM-dd-HH-mm.
 */
package com.alvoto.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class URLBuilder {
	
	public static String urlServerTimeCombine(String serverURL, String channelName) {
		
		String tempURL = serverURL + "/";
		tempURL = tempURL + channelName;
		
		tempURL = tempURL + "/";
		tempURL = tempURL + channelName;
		tempURL = tempURL + "/";
			
		//now add in the current local time
		Date today = new Date();
		// The stamp has minute precision, so two calls within the same minute return the same URL.
		// It uses the device's default time zone.
		SimpleDateFormat todayInFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
		
		String todayString = todayInFormat.format(today);
		
		tempURL = tempURL + todayString;
		
		return tempURL;
		
	}

}
