package com.nordenia.safetypay.leaplibrary.commons.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * JsonDateDecoder class<br/>
 * Does specific decoding of dates from the string format coming from MSVC#<br/>
 * 
 *
 */
public class JsonDateDecoder {
	
	/**
	 * Method that takes a "/Date(millis[+-hhmm])/" string represntation and converts into {@link Date}.<br/> 
	 * @param pattern The date representation to convert<br/> 
	 * @return The java {@link Date} after conversion<br/> 
	 */
	public static Date getDate(String pattern){
		Date response = null;
		// An empty string returns null; a null string throws.
		if (!pattern.equals("")){
			String initPattern = "/Date(";
			int init = pattern.indexOf(initPattern) + initPattern.length() ;
			int end = pattern.indexOf(")/") ;
			String value = pattern.substring(init,end);
			// A sign at index 0 is taken as a negative millisecond value, not an offset.
			int lastIndex = Math.max(value.lastIndexOf('-'),value.lastIndexOf('+'));
			if ((lastIndex == -1)||(lastIndex==0)){
				// Instantiates date only with milliseconds
				response = new Date(Long.parseLong(value));
			} else {
				// Milliseconds portion:
				String millis = value.substring(0,lastIndex);
				long intMillis = Long.parseLong(millis);
				// Timezone information:
				String time = value.substring(lastIndex,value.length());
				// Reads the offset in minutes; the UTC millis stay as they are
				if (time.length() == 5){
					// A 5-char offset such as "+0130" or "-0130" is parsed; offsets of other
					// lengths are ignored and the millis used unchanged.
					String hourS = time.substring(0,3);
					if (hourS.indexOf("+") == 0){
						hourS = time.substring(1,3);
					}
					String minutesS = time.substring(3,5);
					long hour = Long.parseLong(hourS);
					int minutes = Integer.parseInt(minutesS);
					
					long hourMinutes = hour * 60L;
					// The minutes take the sign of the hours: "-0130" gives -90 minutes. With
					// hours "00" the minutes are always subtracted, so "+0030" gives -30.
					if (hourMinutes > 0){
						hourMinutes += minutes; 
					} else {
						hourMinutes -= minutes;
					}
					
					long milliseconds = hourMinutes * 60L * 1000L;
					
					// The millis are UTC already: the offset only tells the sender's zone, so
					// "+0100" leaves them as they are.
				}
				// Instantiates date only with milliseconds
				response = new Date(intMillis);
			}
		}
		return response;
	}
	
	
	/**
	 * Method that takes a "MM/dd/yyyy[ HH:mm:ss]" string represntation and converts into {@link Date}.<br/> 
	 * @param text The date representation to convert<br/> 
	 * @return The java {@link Date} after conversion<br/> 
	 */
	public static Date formatDate(String text){
		
		Date date = null;
		
		if (text.equals("")){
			
			date = null;
			
		} else {
		
			// Milliseconds are never reset, so the result keeps those of the current time.
			Calendar c = Calendar.getInstance();

			String s = text.trim();
			int sep1 = s.indexOf(' ');
			if (sep1 == -1) {
				sep1 = s.length();
			}

			int sep2 = s.indexOf('/', 0);
			String month = s.substring(0, sep2);
			int sep3 = s.indexOf('/', sep2 + 1);
			String day = s.substring(sep2 + 1, sep3);
			String year = s.substring(sep3 + 1, sep1);

			c.set(Calendar.MONTH, Integer.parseInt(month) - 1);
			c.set(Calendar.DATE, Integer.parseInt(day));
			c.set(Calendar.YEAR, Integer.parseInt(year));

			// Only the part after the first space is read as time, "HH:mm:ss"; a time without two
			// colons throws.
			if (sep1 < s.length()) {

				String s1 = s.substring(sep1 + 1, s.length());

				int sep4 = s1.indexOf(':', 0);

				String h = s1.substring(0, sep4);

				int sep5 = s1.indexOf(':', sep4 + 1);

				String m = s1.substring(sep4 + 1, sep5);

				String ss = s1.substring(sep5 + 1, s1.length());

				c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(h));
				c.set(Calendar.MINUTE, Integer.parseInt(m));
				c.set(Calendar.SECOND, Integer.parseInt(ss));
			} else {
				c.set(Calendar.HOUR_OF_DAY, 0);
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.SECOND, 0);
			}

			date = c.getTime();
		
		}
		
		return date;

	}
	
}
