/*
 * Static helpers that normalise possibly empty text, strip characters with regular expressions,
 * and cut a time string after its minutes.
 */
package com.easemob.easeui.max.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
	public static String handlingEmptyString(String str){
		// Null, "" and the literal "null" all give ""; other input is trimmed, so "  a " gives
		// "a".
		return (str!=null && !str.equals("") && !str.equals("null"))?str.trim():"";
	}
	public static float handlingEmpty(String str){
		// Follows the same empty rules but returns 0; text that is not a number throws
		// NumberFormatException.
		return (str!=null && !str.equals("") && !str.equals("null"))?Float.parseFloat(str.trim()):0;
	}
	
	 public static String filter(String str) {  
		  
			 // Parentheses inside the class are literal, so they survive: "a1(b)" gives "a(b)".
			 return str.replaceAll("[^(a-zA-Z\\u4e00-\\u9fa5)]", "");  
		    
	}   
	 
	 public static String filternumber(String str) {  
			  
		 return str.replaceAll("[^(0-9)]", "");  
	    
	}   
	 public static boolean checkNumber(String str){
	        String regex = "[(a-zA-Z\\u4e00-\\u9fa5)]"; 
	        Pattern p = Pattern.compile(regex);
	        Matcher m = p.matcher(str);
	        // matches() needs the whole string to be one character of the class, so "a" is true
	        // and "ab" is false.
	        return m.matches();  
	    } 
	 
	 public static String SubTime(String date){
		 int numIdx;
        String times="";
        if(date!=null && !date.equals("")  && !date.equals("null")){
        	 numIdx = date.indexOf(':');
	  		if(numIdx >= 0)
	  		{
	  			// Keeps the colon and the next two characters, so "14:25:10" gives "14:25"; fewer
	  			// than two characters after the colon throws StringIndexOutOfBoundsException.
	  			String timeS = date.substring(0,numIdx+3);
	  			times = timeS;
	  		}
        }
		return times;
	        
	 }
}
