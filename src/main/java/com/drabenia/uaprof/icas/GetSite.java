/*
 * Fetches one subscriber's site information over a raw HTTP exchange on a plain socket and turns
 * the reply into an SSite. Both getSite overloads follow the same path: check the key, build the
 * request text with CommonUtil.makeHeader, and send it to ICASInit.SERVER_IP and SERVER_PORT. Each
 * then splits the reply into a status code and a body, and only for status 200 runs the body
 * through ResultHandler and copies its path-keyed maps into the SSite. The credentials, the
 * CommonUtil and the read timeout are set once per instance and shared by every call.
 */
package com.drabenia.uaprof.icas;

import com.drabenia.uaprof.bean.ErrInfo;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

public class GetSite {
	
	private String cpID = new String();
	private String cpPW = new String();
	private CommonUtil cu = null;
	/**
	 * Read timeout in seconds; getSite multiplies it by 1000 for Socket.setSoTimeout, so 5 gives
	 * 5000 ms and 0 gives no read timeout at all. It does not limit how long the connect takes.
	 */
	private int soTimeout = 5;

	/**
	 * Kept private so every instance has credentials and a CommonUtil; without cu the first print
	 * in getSite would throw.
	 */
	private GetSite() {
		
	}
	
	public GetSite(String pCPID, String pCPPW, int debug) {
		cpID = pCPID;
		cpPW = pCPPW;
		cu = new CommonUtil(debug);

		cu.print("GetSite", "CPID=[" + pCPID + "]", 3);
		cu.print("GetSite", "CPPW=[****]", 3);
	}
	
	/**
	 * Takes effect on the next getSite call, because each call opens its own socket.
	 */
	public void setTimeout(int pTimeout) {
		soTimeout = pTimeout;
	}

	/**
	 * Looks up by site code and user ID. A null or blank user ID returns null before any network
	 * I/O, and a null site code is sent as an empty sitecd value. On any exception the stack trace
	 * is printed and whatever site holds is returned, which is null if the failure came before the
	 * SSite was built.
	 */
	public SSite getSite(String pSiteCode, String pUserID) {
		SSite site = null;
		Socket socket = null;
		String header = new String();
		StringBuffer result = new StringBuffer();
		
		if (pUserID == null || pUserID.trim().equals("")) {
			cu.print("GetSite.getSite()", "사용자 아이디가 잘못되었습니다.[" + pUserID + "]", 1);
			return null;
		}
		
		header = cu.makeHeader(cpID, cpPW, 
				"/ICAS/getSiteInfo.jsp?sitecd=" + (pSiteCode == null ? "" : pSiteCode) + "&cn=" + pUserID);
		
		cu.print("GetSite.getSite()", "Header Info\n" + header, 3);
		
    	try{
    		long startTime = System.currentTimeMillis();
    		// A new connection per call; the Socket constructor connects at once and can block
    		// without the read timeout set below.
    		socket = new Socket(ICASInit.SERVER_IP, ICASInit.SERVER_PORT);
    		cu.print("GetSite.getSite()", "Connect to UAPIS : " + (System.currentTimeMillis() - startTime), 
    			2);
			socket.setSoTimeout(soTimeout * 1000);
			OutputStreamWriter socketWriter = new OutputStreamWriter(socket.getOutputStream());
			BufferedReader socketReader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			socketWriter.write(header);
			socketWriter.flush();
    		cu.print("GetSite.getSite()", "Request Message Send : " + (System.currentTimeMillis() - startTime), 
    			2);
			String tmpStr = new String();
			String htmlCode = new String();
			boolean isBody = false;
			// Lines up to the first blank one are HTTP headers and are skipped, apart from the
			// status line; every later line is body. Each body line is rejoined with \n, so the
			// body text may differ from the raw reply in its line endings.
			while((tmpStr = socketReader.readLine())!=null) {
				cu.print("GetSite.getSite()", tmpStr, 3);
				if (!isBody) {
					if (tmpStr.startsWith("HTTP")) 
						htmlCode = tmpStr.substring(tmpStr.indexOf(" ") + 1, tmpStr.indexOf(" ") + 4);
					if (tmpStr.trim().equals("")) 
						isBody = true;
					continue;
				}
				result.append(tmpStr+"\n");
			}	
			cu.print("GetSite.getSite()", "Get Response from UAPIS : " + (System.currentTimeMillis() - startTime), 
					    			2);
			socketWriter.close();
			socketReader.close();
			socket.close();
			cu.print("GetSite.getSite()", result.toString(), 3);
			///////////////SSite 생성
			site = new SSite(result.toString());
			site.setHttpResult(htmlCode);
			if (htmlCode.equals("200")) {
				SAXParserFactory factory = SAXParserFactory.newInstance( );
				// Ignore external entities in the response
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				SAXParser parser = factory.newSAXParser( );
				ResultHandler handler = new ResultHandler(cu);
				InputSource is = new InputSource( new ByteArrayInputStream(result.toString().getBytes( ) ) );
				// The body is turned back into bytes with the platform default charset, the same
				// one the InputStreamReader used to decode the socket.
				parser.parse(is, handler);
				HashMap eleData = handler.getElements();
				HashMap attrData = handler.getAttributes();
				
				Set keyset = eleData.keySet();
				Object[] keys = keyset.toArray();
				String key = new String();
				String ele = new String();
				String siteCodeName = new String();
				String siteAttrNameheader = new String("SKTCustInfo.SiteInfo.");
				// Keys are dotted element paths from ResultHandler, with each Site element
				// replaced by its Code value. For a key made of siteAttrNameheader followed by
				// "est.Name", ele is "Name" and siteCodeName is "est.Name", which becomes the
				// SSite attribute name. A last segment of "Result" sets the message instead.
				// HashMap order is unspecified, so when several keys end in Result, which message
				// is kept is not fixed.
				for (int i=0; i < keys.length ; i++ ){
					key = (String)keys[i];
					cu.print("GetSite.getSite()", "attribute name=" + key, 3);
					if(key.indexOf(siteAttrNameheader) >= 0 ){
						ele = key.substring(key.lastIndexOf(".") + 1, key.length());
						siteCodeName = key.substring(siteAttrNameheader.length());
						if(ele.equals("Result")) site.setMessage((String)eleData.get(key));
						else {
							site.addAttribute(siteCodeName, (String)eleData.get(key));
							cu.print("GetSite.getSite()", siteCodeName + "=" + 
									eleData.get(key), 3);
						}					
					}
				}
				keyset = attrData.keySet();
				keys = keyset.toArray();
				// Attribute keys end in the attribute name. A key such as "Root.Result.Code" holds
				// "Result.Code" past index 0 and sets the numeric result code. A non-numeric value
				// throws NumberFormatException, which the generic catch below handles, so the site
				// is returned with its code left unchanged.
				for (int i=0; i < keys.length ; i++ ){
					key = (String)keys[i];
					String keyIdx = key.substring(key.lastIndexOf(".") + 1, key.length());
					if(keyIdx.equals("Code") && key.indexOf("Result.Code") > 0) {
							site.setCode(Integer.parseInt((String)attrData.get(key)));	
							cu.print("GetSite.getSite()", "Code=" + attrData.get(key), 3);
					}
				}
			} else {
				// Any other status, including an empty one, sets CP_RES_ERROR and a fixed message
				// without parsing the body.
				site.setCode(ErrInfo.CP_RES_ERROR);
				site.setMessage("HTML이 전송되었습니다.");
			}		
    	}catch(UnknownHostException e) {
    		e.printStackTrace();
    	}catch(IOException e) {
    		e.printStackTrace();
    	}catch(Exception e){
    		e.printStackTrace();
    	}finally {
    		try {
    			if(socket != null) socket.close();
    		}catch(IOException e) {
    		}
    	}
		return site;
	}
	
	/**
	 * Same flow as the site-code overload, but keyed only by service management number. A null or
	 * blank number returns null before any connection is made.
	 */
	public SSite getSite(String pSvcMngNum) {
		SSite site = null;
		Socket socket = null;
		String header = new String();
		StringBuffer result = new StringBuffer();
		
		if (pSvcMngNum == null || pSvcMngNum.trim().equals("")) {
			cu.print("GetSite.getSite()", "서비스관리번호가 잘못되었습니다.[" + pSvcMngNum + "]", 1);
			return null;
		}
		
		header = cu.makeHeader(cpID, cpPW, "/ICAS/getSiteInfo.jsp?svcmngnum=" + pSvcMngNum);
		
		cu.print("GetSite.getSite()", "Header Info\n" + header, 3);
		
    	try{
    		long startTime = System.currentTimeMillis();
    		socket = new Socket(ICASInit.SERVER_IP, ICASInit.SERVER_PORT);
    		cu.print("GetSite.getSite()", "Connect to UAPIS : " + (System.currentTimeMillis() - startTime), 
    			2);
			socket.setSoTimeout(soTimeout * 1000);
			OutputStreamWriter socketWriter = new OutputStreamWriter(socket.getOutputStream());
			BufferedReader socketReader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			socketWriter.write(header);
			socketWriter.flush();
     		cu.print("GetSite.getSite()", "Request Message Send : " + (System.currentTimeMillis() - startTime), 
        			2);
			String tmpStr = new String();
			String htmlCode = new String();
			boolean isBody = false;
			while((tmpStr = socketReader.readLine())!=null) {
				cu.print("GetSite.getSite()", tmpStr, 3);
				if (!isBody) {
					if(tmpStr.startsWith("HTTP")) htmlCode = tmpStr.substring(tmpStr.indexOf(" ") + 1, tmpStr.indexOf(" ") + 4);
					if (tmpStr.trim().equals("")) isBody = true;
					continue;
				}
				result.append(tmpStr+"\n");
			}
    		cu.print("GetSite.getSite()", "Get Response from UAPIS : " + (System.currentTimeMillis() - startTime), 
					    			2);
			socketWriter.close();
			socketReader.close();
			socket.close();
			cu.print("GetSite.getSite()", result.toString(), 3);
			site = new SSite(result.toString());
			site.setHttpResult(htmlCode);
			// Parsing and mapping here match the site-code overload step for step, including the
			// SiteInfo prefix split and the Result.Code lookup.
			if(htmlCode.equals("200")) {
				SAXParserFactory factory = SAXParserFactory.newInstance( );
				// Ignore external entities in the response
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				SAXParser parser = factory.newSAXParser( );
				ResultHandler handler = new ResultHandler(cu);
				InputSource is = new InputSource( new ByteArrayInputStream(result.toString().getBytes( ) ) );
				parser.parse(is, handler);
				HashMap eleData = handler.getElements();
				HashMap attrData = handler.getAttributes();
				Set keyset = eleData.keySet();
				Object[] keys = keyset.toArray();
				String key = new String();
				String ele = new String();
				String siteCodeName = new String();
				String siteAttrNameheader = new String("SKTCustInfo.SiteInfo.");
				for (int i=0; i < keys.length ; i++ ) {
					key = (String)keys[i];
					cu.print("GetSite.getSite()", "attribute name=" + key, 3);
					if( key.indexOf(siteAttrNameheader) >= 0 ) {
						ele = key.substring(key.lastIndexOf(".") + 1, key.length());
						siteCodeName = key.substring(siteAttrNameheader.length());
						if(ele.equals("Result")) site.setMessage((String)eleData.get(key));
						else {
							site.addAttribute(siteCodeName, (String)eleData.get(key));
							cu.print("GetSite.getSite()", siteCodeName + "=" + 
									eleData.get(key), 3);
						}				
					}
				}
				keyset = attrData.keySet();
				keys = keyset.toArray();
				for (int i=0; i < keys.length ; i++ ) {
					key = (String)keys[i];
					String keyIdx = key.substring(key.lastIndexOf(".") + 1, key.length());
					if(keyIdx.equals("Code") && key.indexOf("Result.Code") > 0) {
							site.setCode(Integer.parseInt((String)attrData.get(key)));		
							cu.print("GetSite.getSite()", "Code=" + attrData.get(key), 3);
					}
				}
			} else {
				site.setCode(ErrInfo.CP_RES_ERROR);
				site.setMessage("HTML이 전송되었습니다.");
			}			  		
    	}catch(UnknownHostException e) {
    		e.printStackTrace();
    	}catch(IOException e) {
    		e.printStackTrace();
    	}catch(Exception e){
    		e.printStackTrace();
    	}finally {
    		try {
    			if(socket != null) socket.close();
    		}catch(IOException e) {
    		}
    	}
    	
		return site;
	}
	
}
