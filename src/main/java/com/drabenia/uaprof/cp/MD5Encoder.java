package com.drabenia.uaprof.cp;

import java.security.MessageDigest;

/**
 *
 * MD5 로 인코딩하는 로직
 *
 */
public class MD5Encoder {

    /**
     * WAP 인증용 
     * @param pCpid
     * @param pCpPwd
     * @param pUri
     * @param pNonce
     * @return String
     */
    public String GetResponse(String pCpid, String pCpPwd, String pUri, String pNonce){
        String result = null;
        try{
	        String first = MD5(new StringBuffer(String.valueOf(pCpid)).append(":cp@realm.example:").append(pCpPwd).toString());
	        String last = MD5(new StringBuffer("GET:").append(pUri).toString());
	        result = MD5(new StringBuffer(String.valueOf(first)).append(":").append(pNonce).append(":").append(last).toString());
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return result;
    }
    
    /**
     * HTTP인증용
     * 
     * @param src
     * @return String
     */
    public String MD5(String src){
        try{
            //MD5 algorithm 을 Provider 에서 얻어 온다. 
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            
            //바이트 단위로 읽어서 다이제스트를 업데이트 한다. 
            byte[] input = src.getBytes();
            messageDigest.update(input);

            //다이제스트를 내놓는다. 
            byte[] output = messageDigest.digest();
            
            //Hexa 출력 
            StringBuffer hexString = new StringBuffer();
            for(int i = 0; i < output.length; i++){
                // Masking before the shift keeps the high nibble correct for negative bytes. For
                // example, byte 0xAB becomes 0xA0 >> 4 = 10, giving "a", then 0x0B gives "b".
                // Printing each nibble separately keeps leading zeros: 0x0A gives "0a".
                hexString.append(Integer.toString( (( output[ i ] & 0xf0 ) >> 4 ), 16));
                hexString.append(Integer.toString(( output[ i ] & 0x0f ), 16));
            }
            return hexString.toString();
        }catch (Exception e){
            return null;
        }
    }
    
    
}
