/*
 * Serializable holder for member information: the raw XML, the HTTP status text, a result code
 * (CP_RES_ERROR until set), a message and a flat name-to-value table, all filled in by package
 * code through protected setters.
 */
package com.drabenia.uaprof.icas;

import com.drabenia.uaprof.bean.ErrInfo;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class SMember implements Serializable {
	private Hashtable attributes;  //추가정보
	private String resultMsg = new String();
	private int resultCode = ErrInfo.CP_RES_ERROR;
	private String xml = new String();
	private String httpResult = new String();
	
	private SMember() {
		
	}

	public SMember(String xmlText) {
		this.xml = xmlText;
		this.attributes = new Hashtable();
		this.resultMsg = new String();
		this.resultCode = ErrInfo.CP_RES_ERROR;
	}

	public String getXML() {
		return xml;
	}
	
	public String getMessage() {
		return resultMsg;
	}
	public int getCode() {
		return resultCode;
	}
	protected void setMessage(String pMsg) {
		resultMsg = pMsg;
	}
	protected void setCode(int pCode) {
		resultCode = pCode;
	}

	public String getHttpResult() {
		return httpResult;
	}
	protected void setHttpResult(String pResult) {
		httpResult = pResult;
	}
	
	
	/**
	 * Hashtable rejects null keys and values, so either one throws NullPointerException here.
	 */
	protected void addAttribute(String name, String value) {
		this.attributes.put(name, value);
	}
	/**
	 * An unknown name gives null; a null name throws inside the try and yields an empty string
	 * instead.
	 */
	public String getAttribute(String name) {
		String result = new String();
		
		try {
			result = (String)attributes.get(name);
		}catch(Exception e) {
			result = new String();
		}
		
		return result;
	}
	/**
	 * The array is sized from the table before enumerating, and names come in Hashtable's
	 * unspecified order.
	 */
	public String[] getAttributeNames() {
		String[] result = new String[attributes.size()];
		
		try {
			Enumeration keys = attributes.keys();
			int num = 0;
			while(keys.hasMoreElements()) {
				result[num++] = (String)(keys.nextElement());
			}
		}catch(Exception e) {
			result = (String[])null;
		}
		
		return result;
	}
}
