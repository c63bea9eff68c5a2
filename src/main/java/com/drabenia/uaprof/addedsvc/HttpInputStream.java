/*
 * Reads the raw reply to a request and turns it into an AddedSvcResultRec. readResMsg first scans
 * header lines up to the first blank line for the status line. It then scans body lines up to the
 * next blank line or end of stream for result, min_num, svc_mng_num and svc_code tags, each
 * expected on one line. readLine supplies the lines from the buffered bytes, and each parse helper
 * splits one line with StringTokenizer.
 */
package com.drabenia.uaprof.addedsvc;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.StringTokenizer;

public class HttpInputStream extends  BufferedInputStream
{
	InputStream in;
	OutputStream os;

	public HttpInputStream(InputStream in)
	{
		super(in);
	}

	/**
	 * Splits on double quotes: token 2 is the quoted code, and token 3 is the text after it, from
	 * which the first character and everything from the next '<' are dropped. Example: <result
	 * code="0"> ok </result> gives code "0" and description "ok".
	 */
	void setResultCodeAndDesc(String strHeader, AddedSvcResultRec rec)
	{
		int tokenNum = 0;
		StringTokenizer stToken =  new StringTokenizer(strHeader,"\"");
		while(stToken.hasMoreTokens()) {
			tokenNum++;
			String str = stToken.nextToken();
			if(tokenNum ==2) 
				rec.setResultCode(str.trim());
			if(tokenNum ==3) {
				int tagIdx = str.indexOf('<');
				String desc = str.substring(1,tagIdx);
				rec.setResultDesc(desc.trim());
			}
		}
	}

	/**
	 * Keeps the text between the first '>' and the next '<', so "<min_num>0101234</min_num>" gives
	 * "0101234".
	 */
	String parseResultValue(String strHeader)
	{
		String strResult = "";
		int tokenNum = 0;
		StringTokenizer stToken =  new StringTokenizer(strHeader,"<");
		while(stToken.hasMoreTokens()) {
			tokenNum++;
			String str = stToken.nextToken();
			if(tokenNum ==1) {
				int tagIdx = str.indexOf('>');
				strResult = str.substring(tagIdx+1,str.length());
			}
		}
		return strResult.trim();
	}

	/**
	 * Returns the second space-separated token of the status line, e.g. "200" from "HTTP/1.0 200
	 * OK", or "" if there is none.
	 */
	String parseHttpCode(String strHeader)
	{
		int tokenNum = 0;
		StringTokenizer stToken =  new StringTokenizer(strHeader," ");
		String strResult = "";
		while(stToken.hasMoreTokens()) {
			tokenNum++;
			String str = stToken.nextToken();
			if(tokenNum ==2)
				strResult = str;
		}
		return strResult;
	}

	AddedSvcResultRec readResMsg() throws IOException
	{
		String strCurrent;
		AddedSvcResultRec resultRec = new AddedSvcResultRec();
		while((strCurrent = readLine()) != null
											&& !strCurrent.equals("")) {
			strCurrent = strCurrent.trim();
			if(strCurrent.startsWith("HTTP/")) {
				String httpCode = parseHttpCode(strCurrent);
				resultRec.setHttpCode(httpCode);
				// A non-200 status returns at once with only the HTTP code set, and the body is
				// not read.
				if(!httpCode.equals("200")) return resultRec;
			}			
		}
		while(((strCurrent = readLine()) != null
						&& !strCurrent.equals(""))) {
			// Lowercasing makes tag matching case-insensitive but also lowercases the stored
			// values.
			strCurrent = strCurrent.toLowerCase().trim();
			if(strCurrent.startsWith("<result")) {
				setResultCodeAndDesc(strCurrent, resultRec);
				// Any result code other than "0" ends parsing, so the later values stay null.
				if(!resultRec.getResultCode().equals("0")) return resultRec;
			}
			else if(strCurrent.startsWith("<min_num")) {
				resultRec.setMinNum( parseResultValue(strCurrent) );
			}
		    else if(strCurrent.startsWith("<svc_mng_num")) {
				resultRec.setSvcMngNum( parseResultValue(strCurrent) );
			}
			else if(strCurrent.startsWith("<svc_code")) {
				resultRec.setSvcCode( parseResultValue(strCurrent) );
			}
		}
		return resultRec;
	}


 	/**
 	 * Each byte becomes one char, so multibyte text is not decoded. A line ends at LF, CR or CRLF,
 	 * and null is returned only when the stream ends with nothing read, so an empty string means a
 	 * blank line.
 	 */
 	public String readLine()
		throws IOException
	{
		int c;
		StringBuffer line = new StringBuffer();
		while((c = read()) != -1
						&& c != 10
						  && c != 13)
						    line.append((char)c);
        // a CR not followed by LF: push the byte just read back into the buffer
        if(c == 13 && (c = read()) != 10 && c != -1)
			pos--;
		if(c == -1 && line.length() == 0)
			return null;
		else
			return line.toString();
    }

}
