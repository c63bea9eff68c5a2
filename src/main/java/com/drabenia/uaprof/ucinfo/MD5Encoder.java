/*
 * Builds a digest-style authentication response from an id, password, request URI and nonce: each
 * part is hashed with MD5 and the hex results are joined with colons before the final hash.
 */
package com.drabenia.uaprof.ucinfo;

import java.security.MessageDigest;

public class MD5Encoder{
    /**
     * [User_name]:realm:[User_password]
     * @param pCpid
     * @param pCpPwd
     * @param pURI
     * @param pNonce
     */
    public String GetResponse(String pCpid, String pCpPwd, String pURI, String pNonce)
    {
        try
        {
            String first = MD5(pCpid + ":cp@uaprof.example:"+pCpPwd);
            String last  = MD5("GET:"+pURI);
            // The first hash covers the id, a fixed realm and the password, and the second covers
            // the method and URI. The nonce sits between them in the final hash.
            String res  = MD5(first+":"+pNonce+":"+last);
            return res;

        }
        catch(java.lang.Exception ex)
        {
            ex.printStackTrace();
        }
        
        return null;
    }
    
	public String MD5(String src) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] msg = src.getBytes();
            byte[] md5 = md.digest(msg);
            StringBuffer s = new StringBuffer();
            for (int i = 0; i < md5.length; i++)
            {
                // Each byte becomes two lowercase hex digits, high nibble first, so a 16-byte
                // digest gives 32 characters; for example, byte 0x0A gives "0a", which keeps the
                // leading zero.
                s.append(Integer.toString(((md5[i] & 0xF0)>>4), 16));
                s.append(Integer.toString((md5[i] & 0x0F), 16));
            }
            return s.toString();
        } catch (Exception e) {
            // Any failure returns null instead of throwing.
            return null;
        }
    }    
}
