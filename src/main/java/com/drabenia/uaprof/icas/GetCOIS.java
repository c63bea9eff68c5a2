/*
 * Asks a remote service for information over a raw socket. Each getCOIS overload validates its
 * inputs, builds a Digest-authenticated GET through CommonUtil.makeHeader, sends it, and reads the
 * reply line by line into an HTTP status and a body. A status other than 200 returns an SCOIS
 * marked CP_RES_ERROR. Otherwise the body is parsed with SAX through ResultHandler, and its
 * element and attribute maps fill the SCOIS message, attributes and code. Invalid input returns
 * null; connection, I/O and parse failures return an SCOIS with CP_RES_ERROR and the exception
 * class name as its message.
 */
package com.drabenia.uaprof.icas;

import com.drabenia.uaprof.bean.ErrInfo;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

public class GetCOIS {

	private String cpID = new String();
	private String cpPW = new String();
	private CommonUtil cu = null;
	/**
	 * Read timeout in seconds, multiplied by 1000 when the socket is set up; a value of 0 means
	 * setSoTimeout(0), which waits without limit.
	 */
	private int soTimeout = 5;

	/**
	 * Being private, this constructor cannot be called from outside, so each instance gets its cu
	 * from the three-argument constructor and cu is never null in the methods below.
	 */
	private GetCOIS() {}

	public GetCOIS(String pCPID, String pCPPW, int debug) {
		cpID = pCPID;
		cpPW = pCPPW;
		cu = new CommonUtil(debug);
		// Written only when the debug level is 3; the password is masked in the log.
		cu.print("GetCOIS.GetCOIS()", "CPID=["+ pCPID +"]", 3);
		cu.print("GetCOIS.GetCOIS()", "CPPW=[****]", 3);
	}

	/**
	 * <ul>Socket read timeout 설정 (초 단위).
	 * 	<li>default : 5 seconds
	 * </ul>
	 */
    public void setTimeout(int timeout) {
		soTimeout = timeout; 
	}

	/**
	 *	<ul>COIS Information을 가져온다.
     *  <li>pKey : 1 - svcmngnum
	 *  <li>       3 - mdn
	 *  <li>      10 - min
	 *  <li>      12 - clientID
	 * </ul>
	 */
	public SCOIS getCOIS(int pKey, String pVal) {

		SCOIS cois = null;
		Socket socket = null;
		String header = new String();
		StringBuffer result = new StringBuffer();

		// Only these four keys are accepted; KEY_USER_ID and KEY_CHARGE_ITEM_ID are rejected here
		// even though getKeyName maps them.
		if(pKey != ICASInit.KEY_SVC_MNG_NUM && pKey != ICASInit.KEY_MDN && pKey != ICASInit.KEY_MIN && pKey != ICASInit.KEY_CLIENT_ID) {
			cu.print("GetCOIS.getCOIS()","조회키가 잘못되었습니다.[key="+ pKey +"]",1);
			return null;
		}
		
		if( pKey == ICASInit.KEY_MDN && !cu.checkMDN(pVal) ) {
			cu.print("GetCOIS.getCOIS()","MDN의 형식이 잘못되었습니다.[val="+ pVal +"]",1);
			return null;
		}

		if( pKey == ICASInit.KEY_MIN && !cu.checkMIN(pVal) ) {
			cu.print("GetCOIS.getCOIS()","MIN의 형식이 잘못되었습니다.[val="+ pVal +"]",1);
			return null;
		}

		// For example, KEY_MDN with "0101234567" gives the URI
		// "/ICAS/getCOISInfo.jsp?mdn=0101234567". The value is URL-encoded as UTF-8, and a null
		// value becomes the text "null".
		header = cu.makeHeader(
			cpID, cpPW, 
			"/ICAS/getCOISInfo.jsp?"+ 
			cu.getKeyName(pKey) +"="+ (pVal == null ? null : URLEncoder.encode(pVal, StandardCharsets.UTF_8)));

		cu.print("GetCOIS.getCOIS()", "Header Info\n"+ header, 3); 

		try {
			long startTime = System.currentTimeMillis();
			socket = new Socket("uaprof.example", ICASInit.SERVER_PORT);
			cu.print("GetCOIS.getCOIS()",
				"Connect to UAPIS : " + (System.currentTimeMillis() - startTime),2);
			// The timeout applies to each blocking read, not to the whole exchange, so a slow
			// stream of lines can run longer than soTimeout.
			socket.setSoTimeout(soTimeout * 1000);
			
			OutputStreamWriter socketWriter = new OutputStreamWriter(socket.getOutputStream());
			BufferedReader socketReader = new BufferedReader(
				new InputStreamReader(socket.getInputStream()));

			socketWriter.write(header);
			socketWriter.flush();
			cu.print("GetCOIS.getCOIS()","Request Message Send : "+
				(System.currentTimeMillis() - startTime),2);
			String tmpStr = new String();
			String htmlCode = new String();
			boolean isBody = false;
			// The request is HTTP/1.0, so the loop ends when the server closes the connection.
			// Header lines are scanned for the status line, and the first blank line switches to
			// collecting the body.
			while((tmpStr = socketReader.readLine()) != null) {
				cu.print("GetCOIS.getCOIS()",tmpStr,3);
				if(!isBody) {
					if(tmpStr.startsWith("HTTP")) {
						// For "HTTP/1.0 200 OK", the first space is at index 8, so the substring
						// from 9 to 12 gives "200". A status line too short for this throws, and
						// the generic Exception handler catches it.
						htmlCode = tmpStr.substring(tmpStr.indexOf(" ")+1,tmpStr.indexOf(" ")+4);
					}
					if(tmpStr.trim().equals("")) {
						isBody = true;
					}
				} else {
					result.append(tmpStr + "\n");
				}
			}

			cu.print("GetCOIS.getCOIS()",
				"Get Response from UAPIS : "+ (System.currentTimeMillis() - startTime),2);
			socketWriter.close();
			socketReader.close();
			socket.close();

			cu.print("GetCOIS.getCOIS()",result.toString(),3);
			
			// The SCOIS is built from the raw body before the status check, so the error result
			// still carries the body the server sent.
			cois = new SCOIS(result.toString());
			cois.setHttpResult(htmlCode);

			// If no status line was seen, htmlCode stays empty and this branch is taken.
			if(!htmlCode.equals("200")) {
				cois.setCode(ErrInfo.CP_RES_ERROR);
				cois.setMessage("웹서버 에러페이지가 전송되었습니다.");
				return cois;
			} 

			SAXParserFactory factory = SAXParserFactory.newInstance();
			// 외부 엔티티 로딩 차단
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser parser = factory.newSAXParser();
			ResultHandler handler = new ResultHandler(cu);
			// The bytes use the same platform default charset the reader used to decode the body,
			// so the text survives the round trip.
			InputSource is = new InputSource(new ByteArrayInputStream(result.toString().getBytes()));
			parser.parse(is, handler);
			HashMap eleData = handler.getElements();
			HashMap attrData = handler.getAttributes();
			Set keyset = eleData.keySet();
			Object[] keys = keyset.toArray();
			String key = new String();
			String keyIdx = new String();
			for(int i=0; i<keys.length; i++) {
				key = (String)keys[i];
				// Keys are handled as dotted paths, and only the segment after the last dot is
				// used. For example, "UAProfile.Result" gives "Result", whose text becomes the
				// message; every other element becomes an attribute, with null stored as "".
				keyIdx = key.substring(key.lastIndexOf(".")+1,key.length());
				if(keyIdx.equals("Result")) {
					cois.setMessage((String)eleData.get(key));
				} else {
					cois.addAttribute(keyIdx,eleData.get(key)==null?"":(String)eleData.get(key));
				}
			}

			keyset = attrData.keySet();
			keys = keyset.toArray();
			for(int i=0; i<keys.length; i++) {
				key = (String)keys[i];
				keyIdx = key.substring(key.lastIndexOf(".")+1,key.length());
				// indexOf > 0 requires "Result.Code" to have a parent path before it, as in
				// "UAProfile.Result.Code". A non-numeric value makes parseInt throw, and the
				// generic handler then replaces the whole result.
				if(keyIdx.equals("Code") && key.indexOf("Result.Code") > 0) {
					cois.setCode(Integer.parseInt((String)attrData.get(key)));
					cu.print("GetCOIS.getCOIS()","Code="+ attrData.get(key),3);
				}
			}

    	} catch (UnknownHostException e) {
			// UnknownHostException extends IOException, so this handler must come before the
			// IOException one to keep its own message.
			e.printStackTrace();
			cois = new SCOIS(e.getMessage());
			cois.setCode(ErrInfo.CP_RES_ERROR);
			cois.setMessage("UnknownHostException");
		} catch (IOException e) {
			e.printStackTrace();
			cois = new SCOIS(e.getMessage());
			cois.setCode(ErrInfo.CP_RES_ERROR);
			cois.setMessage("IOException");
		} catch (Exception e) {
			e.printStackTrace();
			cois = new SCOIS(e.getMessage());
			cois.setCode(ErrInfo.CP_RES_ERROR);
			cois.setMessage("Exception");
		} finally {
			try {
				// Runs on every path; closing a socket that is already closed has no effect.
				if(socket != null) socket.close();
			} catch(IOException e) {
			}
		}

		return cois;
	}

	/**
	 *	<ul>COIS Information을 가져온다.	 
     *  <li>pChargeItemID : CCURL, IRSMS, RMSMS
	 * </ul>
	 */
    public SCOIS getCOIS(String pMDN, String pChargeItemID) {
		SCOIS cois = null;
		Socket socket = null;
		String header = new String();
		StringBuffer result = new StringBuffer();

   		// This overload looks up an MDN together with a charge item ID. pChargeItemID must be
   		// non-null, because equals is called on it.
   		if( !cu.checkMDN(pMDN) ) {
   			cu.print("GetCOIS.getCOIS()","MDN의 형식이 잘못되었습니다.[MDN="+ pMDN +"]",1);
   			return null;
   		}
		
		if( !pChargeItemID.equals("CCURL") && 
			!pChargeItemID.equals("IRSMS") &&
			!pChargeItemID.equals("RMSMS") ) {
			cu.print("GetCOIS.getCOIS()","부가서비스 코드가 잘못되었습니다.[code="+ pChargeItemID +"]",1);
			return null;
		}

		// For example, MDN "0101234567" with IRSMS gives
		// "/ICAS/getCOISInfo.jsp?mdn=0101234567&chargItemId=IRSMS".
		header = cu.makeHeader(
			cpID, cpPW, 
			"/ICAS/getCOISInfo.jsp?mdn="+ 
			pMDN +"&chargItemId="+ pChargeItemID);

		cu.print("GetCOIS.getCOIS()", "Header Info\n"+ header, 3); 

		try {
			long startTime = System.currentTimeMillis();
			socket = new Socket("uaprof.example", ICASInit.SERVER_PORT);
			cu.print("GetCOIS.getCOIS()", 
				"Connect to UAPIS : " + (System.currentTimeMillis() - startTime),2);
			socket.setSoTimeout(soTimeout * 1000);
			OutputStreamWriter socketWriter = new OutputStreamWriter(socket.getOutputStream());
			BufferedReader socketReader = new BufferedReader(
					new InputStreamReader(socket.getInputStream()));

			socketWriter.write(header);
			socketWriter.flush();
			cu.print("GetCOIS.getCOIS()","Request Message Send : "+
				(System.currentTimeMillis() - startTime),2);

			String tmpStr = new String();
			String htmlCode = new String();
			boolean isBody = false;
			while((tmpStr = socketReader.readLine()) != null) {
				cu.print("GetCOIS.getCOIS()",tmpStr,3);
				if(!isBody) {
					if(tmpStr.startsWith("HTTP")) {
						htmlCode = tmpStr.substring(tmpStr.indexOf(" ")+1,tmpStr.indexOf(" ")+4);
					}
					if(tmpStr.trim().equals("")) {
						isBody = true;
					}
				} else {
					result.append(tmpStr + "\n");
				}
			}

			cu.print("GetCOIS.getCOIS()",
				"Get Response from UAPIS : "+ (System.currentTimeMillis() - startTime),2);
			socketWriter.close();
			socketReader.close();
			socket.close();

			cois = new SCOIS(result.toString());
			cois.setHttpResult(htmlCode);

			if(!htmlCode.equals("200")) {
				cois.setCode(ErrInfo.CP_RES_ERROR);
				cois.setMessage("HTML이 전송되었습니다.");
				return cois;
			} 

			SAXParserFactory factory = SAXParserFactory.newInstance();
			// 외부 엔티티 로딩 차단
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser parser = factory.newSAXParser();
			ResultHandler handler = new ResultHandler(cu);
			// The body bytes are handed to the parser as an InputStream directly, without the
			// InputSource wrapper used in the other overload.
			parser.parse(new ByteArrayInputStream(result.toString().getBytes()), handler);
			HashMap eleData = handler.getElements();
			HashMap attrData = handler.getAttributes();
			Set keyset = eleData.keySet();
			Object[] keys = keyset.toArray();
			String key = new String();
			String keyIdx = new String();
			// eleData.size() equals keys.length here, because keys was taken from the same
			// unchanged map.
			for(int i=0; i<eleData.size(); i++) {
				key = (String)keys[i];
				keyIdx = key.substring(key.lastIndexOf(".")+1,key.length());
				if(keyIdx.equals("Result")) {
					cois.setMessage((String)eleData.get(key));
				} else {
					cois.addAttribute(keyIdx,eleData.get(key)==null?"":(String)eleData.get(key));
				}
			}

			keyset = attrData.keySet();
			keys = keyset.toArray();
			for(int i=0; i<keys.length; i++) {
				key = (String)keys[i];
				keyIdx = key.substring(key.lastIndexOf(".")+1,key.length());
				// The same parent-path rule as the other overload applies to the Code attribute,
				// but the code is not logged here.
				if(keyIdx.equals("Code") && key.indexOf("Result.Code") > 0) {
					cois.setCode(Integer.parseInt((String)attrData.get(key)));
				}
			}
    	} catch (UnknownHostException e) {
			e.printStackTrace();
			cois = new SCOIS(e.getMessage());
			cois.setCode(ErrInfo.CP_RES_ERROR);
			cois.setMessage("UnknownHostException");
		} catch (IOException e) {
			e.printStackTrace();
			cois = new SCOIS(e.getMessage());
			cois.setCode(ErrInfo.CP_RES_ERROR);
			cois.setMessage("IOException");
		} catch (Exception e) {
			e.printStackTrace();
			cois = new SCOIS(e.getMessage());
			cois.setCode(ErrInfo.CP_RES_ERROR);
			cois.setMessage("Exception");
		} finally {
			try {
				if(socket != null) socket.close();
			} catch(IOException e) {
			}
		}
		// Null here means validation failed; every call that got past validation returns a
		// non-null SCOIS.
		return cois;
    }
}
