/*
 * Holds helpers shared by the client: building a Digest Authorization GET request, leveled console
 * logging, format checks on phone-number strings, and mapping key constants to query parameter
 * names. The log level and date format are per-instance state. GetCOIS creates one instance with
 * the caller's debug level and sends all its logging, validation and header building through it.
 * The string makeHeader returns is written as-is to a socket, so it must be a complete request,
 * including the blank line that ends the headers.
 */
package com.drabenia.uaprof.icas;

import com.drabenia.uaprof.util.Cryptograph;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtil {

	private final String NONCE = "dcd98b7102dd2f0e8b11d0f600bfb0c093";
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
	/**
	 * Works as a threshold: print shows a message only when debugMode >= mode. With the default 2,
	 * levels 1 and 2 print and level 3 is suppressed; with 0, nothing at level 1 or above prints.
	 */
	private int debugMode = 2;		// 0:None, 1:Error, 2:Info, 3:Debug
	
	public CommonUtil() {
		debugMode = 2;
		dateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
	}
	
	public CommonUtil(int mode) {
		debugMode = mode;
		dateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
	}

	public String makeHeader(String pCPID, String pCPPW, String pURI) {
		// Computes MD5(MD5(id:realm:pw) + ":" + nonce + ":" + MD5("GET:" + uri)), the Digest
		// scheme without qop. The realm and nonce here must match the ones written into the header
		// below, or the server computes a different digest.
		String response = Cryptograph.MD5(
		                     Cryptograph.MD5(pCPID+":cp@uaprof.example:"+pCPPW) +
		                     ":" +NONCE+ ":" + 
		                     Cryptograph.MD5("GET:"+pURI)
			                 );
		// The request line ends with "\n", but the header ends with "\r\n\r\n"; that blank line
		// ends the request headers, so the server can answer without waiting for more input.
		String header = "GET "+pURI+" HTTP/1.0\n" +
        				"Authorization: Digest "   +
						"username=\""+pCPID    + "\"," +
						"realm=\"cp@uaprof.example\"," +
						"nonce=\""   +NONCE    + "\"," +
						"uri=\""     +pURI     + "\"," +
						"response=\""+response +"\"" +
						"\r\n\r\n";	
		return header;	
	}
	
	/**
	 * <ul>출력범위
	 * 	<li>ERROR : Error
	 *	<li>INFO  : Info
	 *	<li>DEBUG : Debug
	 * </ul>
	 */
	public void print(String loc,String msg, int mode) {
		if(debugMode >= mode) {
			System.out.println("["+getDebug(mode) +"]["+
				dateFormat.format(new Date()) +"]["+ 
				loc +"] "+ msg);
		}
	}
	
	/* Check MDN By Format. */
	/**
	 * <ul>Format Check (10-11자리)
	 * 	<li>010########
	 *	<li>011########
	 *	<li>016########
	 *	<li>017########
	 *	<li>018########
	 *	<li>019########
	 * </ul>
	 */
	public boolean checkMDN(String mdn) {
		boolean result = false;
		// Checks only length and prefix, not whether the rest is digits. For example, "0101234567"
		// (10 chars, prefix 010) passes, "0201234567" fails on prefix, "010123" fails on length,
		// and null gives false.
		if( mdn != null && (mdn.length() == 10 || mdn.length() == 11)
				&& ( mdn.startsWith("010") || mdn.startsWith("011") ||
					 mdn.startsWith("016") || mdn.startsWith("017") ||
					 mdn.startsWith("018") || mdn.startsWith("019") ) ) {
   			result = true;
   		}
		return result;
	}

	/* Check MIN By Format. */
	/**
	 * <ul>Format Check (10-11자리)
	 * 	<li>10, 11, 16, 17, 18, 19 로 시작
	 *	<li>011, 016, 017, 018, 019 로 시작
	 *	<li>I 로 시작
	 * </ul>
	 */
	public boolean checkMIN(String min) {
		boolean result = false;
		if( min != null && (min.length() == 10 || min.length() == 11)) {
			// Accepts both three-digit prefixes with a leading 0 and two-digit prefixes without
			// it, so "1012345678" and "0111234567" both pass at length 10.
			if( min.startsWith("10") || min.startsWith("011") || min.startsWith("11")  || min.startsWith("017") ||
				min.startsWith("17") || min.startsWith("016") || min.startsWith("16")  || min.startsWith("018") ||
				min.startsWith("18") || min.startsWith("019") || min.startsWith("19") ) {
				result = true;
			} else if ( min.startsWith("I") ) {
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * <ul>출력범위
	 * 	<li>ERROR : Error
	 *	<li>INFO  : Info
	 *	<li>DEBUG : Debug
	 * </ul>
	 */
	private String getDebug(int level) {
		String result = new String();

		switch(level) {
			case 1: result = "ERROR"; break;
			case 2: result = "INFO"; break;
			case 3: result = "DEBUG"; break;
			// Any level other than 1 to 3 is labeled UNKNOWN. For example, print with mode 0 still
			// prints under that label whenever debugMode >= 0.
			default: result = "UNKNOWN"; break;
		}

		return result;
	}

	public String getKeyName(int key) {
		switch(key) {
			case ICASInit.KEY_SVC_MNG_NUM:  return "svcmngnum";
			case ICASInit.KEY_MDN:  return "mdn";
			case ICASInit.KEY_USER_ID:  return "cn";
			case ICASInit.KEY_CHARGE_ITEM_ID:  return "chargItemId";
			case ICASInit.KEY_MIN: return "min";
			case ICASInit.KEY_CLIENT_ID: return "clientID";
			// Keys without a mapping become the parameter name "unknown"; GetCOIS rejects
			// unsupported keys before it calls this.
			default: return "unknown"; 
		}
	}

}
