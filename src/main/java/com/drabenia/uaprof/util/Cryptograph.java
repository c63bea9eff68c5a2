/*
 * Provides static helpers: a reversible password scrambling that XORs each byte with a rolling key
 * and writes the result as hex, its inverse, and an MD5 hex digest. encryptPassword and
 * decryptPassword must be used as a pair, because the key travels inside the output.
 */
package com.drabenia.uaprof.util;

import java.security.MessageDigest;
import java.util.Random;

public class Cryptograph {
    public static String encryptPassword(String text) {
        if(text == null) {
            return null;
        }
        byte[] pwd = text.getBytes();
        int textLength = pwd.length;
        // Three leading random bytes come before the payload: byte 0 is padding, byte 1 is the
        // starting XOR key and byte 2 is the step added after each byte. For n bytes in the
        // platform default charset, the output is 2*(n+3) hex characters.
        byte[] encData = new byte[textLength+3];
         
        new Random().nextBytes(encData);
        int xor = encData[1];
        int inc = encData[2];
        for(int i = 0; i < pwd.length; i++) {
            encData[i+3] = (byte)(pwd[i] ^ xor);
            xor = xor + inc;
            if(xor > 255){
                xor = xor - 256;
            }
        }
        StringBuffer result = new StringBuffer();
        for(int i = 0; i < encData.length; i++) {
            String temp = Integer.toHexString(encData[i]);
            if(temp.length() == 1) {
                temp = new StringBuffer("0").append(temp).toString();
            }
            // A negative byte widens to an int, so toHexString gives eight digits such as
            // ffffff80; keeping the last two yields 80.
            if(temp.length() > 2) {
                temp = temp.substring(temp.length()-2, temp.length());
            }
            result.append(temp);
        }      
        return result.toString();
    }

    public static String decryptPassword(String encrypted) {
        if(encrypted == null) {
            return null;
        }
        // the first byte is random padding; it is only parsed
        Integer.decode(new StringBuffer("0x").append(encrypted.substring(0,2)).toString()).intValue();
        int xor = Integer.decode(new StringBuffer("0x").append(encrypted.substring(2,4)).toString()).intValue();
        int inc = Integer.decode(new StringBuffer("0x").append(encrypted.substring(4,6)).toString()).intValue();
        // Only the low 8 bits of xor and inc reach each result byte, so the unsigned values parsed
        // here agree with the signed ones used when encrypting. A malformed pair inside the loop
        // throws, and the method returns null.
        int len = (encrypted.length()/2)-3;
        byte[] result = new byte[len];
         
        try{
            for(int i = 0; i < len;  i++) {
                result[i] = (byte)(Integer.decode(new StringBuffer("0x").append(encrypted.substring((i+3)*2,((i+3)*2)+2)).toString()).intValue() ^ xor);
                xor = xor + inc;
                if(xor > 255){
                    xor = xor - 256;
                }
            }
        }catch(Exception e){
            return null;
        }
         
        return new String(result);
    }
    
    /**
     * Returns a 32-character lowercase hex digest, two digits per byte with the high nibble first;
     * any exception, including one from a null src, yields null.
     */
    public static String MD5(String src) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(src.getBytes());
             
            byte[] digest = md.digest();
 
            StringBuffer hex = new StringBuffer();
            for(int i = 0; i < digest.length; i++) {
                hex.append(Integer.toString((digest[i]&0xF0)>>4, 16));
                hex.append(Integer.toString(digest[i]&0x0F, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
