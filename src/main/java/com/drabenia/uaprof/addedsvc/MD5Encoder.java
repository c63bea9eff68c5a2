/*
 * Computes the Digest response hash that AddedSvcMgr puts in its Authorization header, using
 * MessageDigest MD5 written as lowercase hex. GetResponse chains three MD5 calls, and main prints
 * the result for an id, password and uri given on the command line, using the class's nonce.
 */
package com.drabenia.uaprof.addedsvc;

import java.security.MessageDigest;

public class MD5Encoder
{
	public static String NONCE = "dcd98b7102dd2f0e8b11d0f600bfb0c093"; 

	public static void main(String args[]) {
		 System.out.println(MD5Encoder.GetResponse(args[0],args[1],args[2],MD5Encoder.NONCE));
	}
	  
	/**
	 * The hash is MD5(MD5(cpid:realm:password):nonce:MD5(GET:uri)). A null pCpid is hashed as the
	 * text "null" via String.valueOf, and any exception is printed and returns null.
	 */
	public static String GetResponse(String pCpid , 
									 String pCpPwd, 
				  					 String pUri  , 
				  					 String pNonce)
	{
		  try {
			  String first =  MD5(new StringBuffer(String.valueOf(pCpid))
			 							.append(":cp@uaprof.example:")
			 							.append(pCpPwd)
		 							    .toString()
		                       );
		  	String last =  MD5(new StringBuffer("GET")
		                            .append(":")
		  							.append(pUri)
		                       .toString()
		                     );  
		  	String res = MD5(new StringBuffer(String.valueOf(first))
			                  .append(":")
							  .append(pNonce)
							  .append(":")
							  .append(last)
		                   .toString()
		                   );  
		  	return res;
		  } catch(Exception ex) {
		          ex.printStackTrace();
		          return null;
	      }
	}
	  
	/**
	 * Each byte gives two hex digits, high nibble first, so 0x0A becomes "0a" and leading zeros
	 * are kept; the 16-byte digest yields 32 characters. The text is hashed in the platform
	 * default charset, and the method returns null if the digest cannot be computed.
	 */
	public static String MD5(String src) {
		  try {
		          MessageDigest md = MessageDigest.getInstance("MD5");
		          byte[] digest = md.digest(src.getBytes());
		          StringBuffer s = new StringBuffer();
		          for(int i=0; i < digest.length; i++){
		        	  s.append(Integer.toString((digest[i]&0xf0) >> 4, 16));
		        	  s.append(Integer.toString(digest[i]&0x0f, 16));
		          }          
		          return s.toString();
		  } catch(Exception e){
		          return null;
		  }
  }	

}
