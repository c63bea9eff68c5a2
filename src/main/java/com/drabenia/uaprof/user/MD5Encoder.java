/*
 * Computes a digest-style response as lowercase hex MD5. It hashes the CP id, a fixed middle text
 * and the password; then "GET:" and the URI; and finally those two hashes joined around the nonce.
 */
package com.drabenia.uaprof.user;

import java.security.MessageDigest;

public class MD5Encoder {
	public String GetResponse(String pCpid, String pCpPwd, String pUri, String pNonce) {
		try {
			String first = MD5(pCpid + ":cp@uaprof.example:" + pCpPwd);
			String last = MD5("GET:" + pUri);
			String res = MD5(first + ":" + pNonce + ":" + last);
			return res;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
    
    public static String MD5(String src) {
    	try {
	        MessageDigest md = MessageDigest.getInstance("MD5");
	        // getBytes uses the platform default charset, so non-ASCII input can hash differently
	        // on different platforms.
	        byte[] digest = md.digest(src.getBytes());
	        StringBuffer hex = new StringBuffer();
	
	        for (int i = 0; i < digest.length; i++) {
	            // Each byte yields two hex digits, high nibble first, so leading zeros survive and
	            // the result is always 32 characters.
	            hex.append(Integer.toString((digest[i] & 0xf0) >> 4, 16));
	            hex.append(Integer.toString(digest[i] & 0x0f, 16));
	        }
	
	        return hex.toString();
    	} catch (Exception e) {
    		return null;
    	}
    }

}
