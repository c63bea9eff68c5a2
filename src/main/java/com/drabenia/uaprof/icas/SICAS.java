/*
 * Serializable holder that keeps attributes for three services in separate tables, indexed by
 * service type minus one: SVC_COIS to slot 0, SVC_MEMBER to 1 and SVC_SITE to 2. Each table is
 * created on first add. Site entries are stored under a combined key of site code and name, which
 * getAttributeNames and getSiteCodes split apart again. Types outside SVC_COIS to SVC_SITE,
 * including SVC_ALL, are dropped by addAttribute and answered with null by the readers.
 */
package com.drabenia.uaprof.icas;

import com.drabenia.uaprof.bean.ErrInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class SICAS implements Serializable {
	private Hashtable[] attributes;
	private String resultMsg = new String();
	private int resultCode = ErrInfo.CP_RES_ERROR;
	private String xml = new String();
	private String httpResult = new String();
	
	private SICAS() {
		
	}

	public SICAS(String xmlText) {
		// One slot per service type 1 to 3; each slot stays null until addAttribute first fills
		// it.
		this.attributes = new Hashtable[3];
		this.resultMsg = new String();
		this.resultCode = ErrInfo.CP_RES_ERROR;
		this.xml = xmlText;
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

	
	protected void addAttribute(int pCode, String name, String value, String pSiteCode) {
		
		// A bad service type, an empty name, or a site entry without a site code is dropped
		// silently. A null value throws NullPointerException from Hashtable.
		if(!((pCode >= ICASInit.SVC_COIS && pCode <= ICASInit.SVC_SITE))) return;
		if(name == null || name.equals("")) return;
		if(pCode == ICASInit.SVC_SITE && (pSiteCode == null || pSiteCode.trim().equals(""))) return;
		
		if(attributes[pCode - 1] == null) attributes[pCode - 1] = new Hashtable();
		
		// Site attributes are keyed as "<siteCode>.<name>"
		if(pCode == ICASInit.SVC_SITE) {
			// E.g. site "est" with name "Grade" is stored as "est.Grade".
			this.attributes[pCode - 1].put(new StringBuffer(String.valueOf(pSiteCode)).append(".").append(name).toString(), value);
		}
		else this.attributes[pCode - 1].put(name, value);
	}

	/**
	 * Returns null for bad input or an unknown name. It also returns null for a service table that
	 * was never created; that case throws inside the try and prints a message.
	 */
	public String getAttribute(int pCode, String name, String pSiteCode) {
		String result = new String();
	
		if(!((pCode >= ICASInit.SVC_COIS && pCode <= ICASInit.SVC_SITE))) return null;
		if(name == null || name.equals("")) return null;
		if(pCode == ICASInit.SVC_SITE && (pSiteCode == null || pSiteCode.trim().equals(""))) return null;
		
		
		try {
			if(pCode == ICASInit.SVC_SITE) 
			result = (String)(this.attributes[pCode - 1]
						.get(new StringBuffer(String.valueOf(pSiteCode)).append(".").append(name).toString()));
			else result = (String)attributes[pCode - 1].get(name);
		}catch(Exception e) {
			result = null;
			System.out.println("존재하지 않는 값을 조회하였습니다.[" + name + "][" + pSiteCode + "]");
		}
		
		return result;
	}
	public String[] getAttributeNames(int pCode) {
		String[] result = null;
		
		if(!((pCode >= ICASInit.SVC_COIS && pCode <= ICASInit.SVC_SITE))) return null;
		if(this.attributes[pCode - 1] == null || this.attributes[pCode - 1].size() <= 0) 
													return null;
		
		// For sites, names are the part after the first dot, without duplicates: keys est.Grade,
		// lds.Grade and est.Name give Grade and Name, in enumeration order.
		if(pCode == ICASInit.SVC_SITE) {
	
			ArrayList list = new ArrayList();
			String tmp = new String();
			
			try {
				Enumeration keys = attributes[ICASInit.SVC_SITE - 1].keys();
				String key = new String();
				while(keys.hasMoreElements()) { 
					key = (String)keys.nextElement();
					if(key.indexOf(".") < 0) continue;
					tmp = key.substring(key.indexOf(".") + 1);
					if(!list.contains(tmp)) list.add(tmp);
				}
				int num = 0;
				result = new String[list.size()];
				for(int i = 0; i < list.size(); i++) {
					result[i] = (String)list.get(i);
				}
							
			}catch(Exception e) {
				result = (String[])null;
				e.printStackTrace();
			}		
			return result;
		
		} else {
			// Other services return their raw keys as stored.
			result = new String[attributes[pCode - 1].size()];
		
			try {
				Enumeration keys = attributes[pCode - 1].keys();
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
	/**
	 * Site codes are the part before the first dot, without duplicates; est.Grade, lds.Grade and
	 * est.Name give est and lds. When no site data was added this returns null, not an empty
	 * array.
	 */
	public String[] getSiteCodes() {
		String[] result = (String[])null;
		ArrayList list = new ArrayList();
		
		if(this.attributes[ICASInit.SVC_SITE - 1] == null || 
					this.attributes[ICASInit.SVC_SITE - 1].size() < 1) return result;
		
		try {
			Enumeration keys = attributes[ICASInit.SVC_SITE- 1].keys();
			String key = new String();
			while(keys.hasMoreElements()) {
				key = (String)keys.nextElement();
				int pos = key.indexOf(".");
				String site = key.substring(0, ((pos < 0) ? key.length() : pos));
				if(!list.contains(site)) list.add(site);
			}
			int num = 0;
			result = new String[list.size()];
			for(int i = 0; i < list.size(); i++) {
				   result[i] = (String)list.get(i);
			}
		
		}catch(Exception e) {
				result = (String[])null;
				e.printStackTrace();
		}		
		
		return result;
	}
	

}
