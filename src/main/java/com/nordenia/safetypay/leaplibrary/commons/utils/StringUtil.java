package com.nordenia.safetypay.leaplibrary.commons.utils;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Not a properly OO class, but still this utility class just have utility method to perform 
 * usual string manipulation 
 *
 */
public class StringUtil {
	
	/**
	 * Performs a split operation on a string, and inserts the trimmed values into a {@link Hashtable}
	 * separated by a specified char
	 * @param data		{@link String}	with the container
	 * @param splitChar	char	with the splt param
	 * @return	{@link Hashtable}	with all results on hashtable
	 */
	public static final Hashtable<String, String> splitToHashtable(String data, char splitChar){

		Hashtable<String, String> v = new Hashtable<String, String>();

		String working = data.trim();
		int index = working.indexOf(splitChar);

		while(index != -1){  

			String tmp = ""; 
			if(index > 0) { 
				tmp = working.substring(0, index).trim();  
			}
			// Used as a set: each trimmed token maps to itself, so duplicates collapse and order
			// is lost. An empty token between adjacent separators is stored as "".
			v.put(tmp, tmp); 
			working = working.substring(index+1).trim(); 
			index = working.indexOf(splitChar); 

		} // end til no more splitChar chars found 

		// Possible remaining out of loop: 
		v.put(working, working); 

		return v;

	} // end splitToHashtable

	/**
	 * Performs a split operation on a string, and inserts the values into a {@link Vector}
	 * separated by a specified char
	 * @param data		{@link String}	with the container
	 * @param splitChar	char	with the splt param
	 * @return	{@link Vector}	with all results on vector
	 */
	public static final Vector<String> splitToVector(String data, char splitChar){

		Vector<String> v = new Vector<String>();

		String working = data.trim();
		int index = working.indexOf(splitChar);

		while(index != -1){  

			String tmp = ""; 
			if(index > 0) { 
				tmp = working.substring(0, index).trim();  
			}
			// Keeps order and duplicates; "a,,b" gives ["a","","b"], and empty input gives [""].
			v.addElement(tmp); 
			working = working.substring(index+1).trim(); 
			index = working.indexOf(splitChar); 

		} // end til no more splitChar chars found 

		// Possible remaining out of loop: 
		v.addElement(working); 

		return v;

	} // end splitToVector
	
	
	public static String[] splitToArray(String strString, String strDelimiter) {
	    int iOccurrences = 0;
	    int iIndexOfInnerString = 0;
	    int iIndexOfDelimiter = 0;
	    int iCounter = 0;
	 
	    if (strString == null) {
	        throw new IllegalArgumentException("Input string cannot be null.");
	    }
	 
	    if (strDelimiter == null || strDelimiter.length() <= 0) {
	        throw new IllegalArgumentException("Delimeter cannot be null or empty.");
	    }
	 
	    // One leading delimiter is dropped and a trailing one is ensured, so ",a,b" and "a,b,"
	    // both give ["a","b"].
	    if (strString.startsWith(strDelimiter)) {
	        strString = strString.substring(strDelimiter.length());
	    }
	 
	    if (!strString.endsWith(strDelimiter)) {
	        strString += strDelimiter;
	    }
	 
	    //finding occurrences of substring in string
	    while ((iIndexOfDelimiter = strString.indexOf(strDelimiter,iIndexOfInnerString)) != -1 ) {
	        iOccurrences += 1;
	        iIndexOfInnerString = iIndexOfDelimiter + strDelimiter.length();
	    }
	 
	    //Parsing string
	    String[] strArray = new String[iOccurrences];
	 
	    iIndexOfInnerString = 0;
	 
	    while ((iIndexOfDelimiter = strString.indexOf(strDelimiter, iIndexOfInnerString)) != -1 ) {
	        strArray[iCounter] = strString.substring(iIndexOfInnerString, iIndexOfDelimiter);
	        iIndexOfInnerString = iIndexOfDelimiter + strDelimiter.length();
	        iCounter += 1;
	    }
	 
	    return strArray;
	} //end of splitToArray

}
