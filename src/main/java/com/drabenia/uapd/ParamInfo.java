/*
 * Parses one request text into a table of named values: first the quoted fields of its
 * Authorization header, then the query string inside that header's uri field. setParamInfo drives
 * the whole parse; getParamValue pulls each quoted field, and getPageURI splits the uri into a
 * path, stored under page, and a query that setURIParamValues adds to the same table. From the
 * query keys it then picks one subscriber identifier and its type. The result code becomes SC only
 * when every step succeeds, so callers must check getResult before reading the other values.
 */
package com.drabenia.uapd;

import com.drabenia.uaprof.bean.CpRequest;
import com.drabenia.uaprof.util.Logger;

import java.util.Enumeration;
import java.util.Hashtable;

public class ParamInfo
{
	/**
	 * Shared by every parser method and rebuilt at the start of each setParamInfo call; a query
	 * key equal to a header field name replaces that field's value.
	 */
	private Hashtable 	paramS 			= null; 
	private String 		pSorParam 		= "";
	private String 		pReqParam 		= "";
	/**
	 * Stays FA unless setParamInfo reaches its last step; any early return or caught exception
	 * leaves it FA.
	 */
	private String 		proc_result 	= "FA";
	private String 		proc_errormsg 	= "FA";
	private int 		pType 			= 0;
	private long		threadNum		= 0;
	
	public int getType()
	{
		return pType;
	}
	
	public String getResult()
	{
		return proc_result;
	}
	public String getErrorMSG()
	{
		return proc_errormsg;
	}
	public String getParameterValue(String key)
	{
		// Returns null for a key that neither the header nor the query supplied, and throws
		// NullPointerException if setParamInfo has never run.
		return (String)paramS.get(key);
	}
	public String getSorParam()
	{
		return pSorParam;
	}
	public String getReqParam()
	{
		return pReqParam;
	}
	
	/**
	 * Method setParamInfo
	 *
	 * @param    sValue              String
	 * @param	 tnum				 long
	 */
	public void setParamInfo(String sValue, long tnum)
	{
		threadNum	= tnum;
		int 		sindex 	= 0;
		// Reset first so a reused object does not keep the success code of an earlier call.
		proc_result	="FA";
		try{
			paramS		= new Hashtable();
			// With no Authorization text, indexOf gives -1 and substring throws; the catch below
			// logs it and the result stays FA.
			sindex		= sValue.indexOf("Authorization");
			String strsub	= sValue.substring(sindex);
			Logger.debug("Tnum["+threadNum+"] ParamInfo.ParamInfo()", "Authorization : "+strsub);
			// Missing fields are stored as empty strings, not null, because Hashtable rejects null
			// values.
			paramS.put("username",		getParamValue("username", strsub));
			paramS.put("nonce", 		getParamValue("nonce", strsub));
			paramS.put("realm", 		getParamValue("realm", strsub));
			paramS.put("uri", 			getParamValue("uri", strsub));
			paramS.put("response", 		getParamValue("response", strsub));
			
			String temp = (String)paramS.get("uri");
			Logger.debug("Tnum["+threadNum+"] ParamInfo.ParamInfo()", "uri : "+temp);
			if(temp == null || temp.trim().equals(""))
			{
				Logger.error("Tnum["+threadNum+"] ParamInfo.ParamInfo()", "URI Not Found");
				return;
			}
			// getPageURI also copies the query parameters into paramS, so it must run before the
			// identifier checks below, which only match query keys.
			paramS.put("page", getPageURI(temp));

			String key 	= "";
			Enumeration e = paramS.keys();
			while(e.hasMoreElements())
			{
				key = (String)e.nextElement();
				Logger.debug("Tnum["+threadNum+"] ParamInfo.ParamInfo()", key +" : "+paramS.get(key));
			}
			
			// The first key present wins, in the order mdn, min, clientid, imsi; e.g. a uri ending
			// ?min=1&mdn=2 selects mdn with value 2.
			if(paramS.containsKey("mdn"))
			{
				pSorParam = "mdn";
				pType	  = CpRequest.PARAM_MDN;
			}
			else if(paramS.containsKey("min"))
			{
				pSorParam = "min";
				pType	  = CpRequest.PARAM_MIN;
			}
			else if(paramS.containsKey("clientid"))
			{
				pSorParam = "cid";	//not MIN
				pType	  = CpRequest.PARAM_CLIENT_ID;
			}
			else if(paramS.containsKey("imsi"))
			{
				pSorParam = "imsi";	//IMSI
				pType	  = CpRequest.PARAM_IMSI;
			}
			else
			{
				Logger.error("Tnum["+threadNum+"] ParamInfo.ParamInfo()", "Parameter Key Not Found");
				return;
			}
			// clientid is the only key whose table name differs from the label kept in pSorParam.
			if(pSorParam.equals("cid"))
			{
				pReqParam = (String)paramS.get("clientid");
			}
			else
			{
				pReqParam = (String)paramS.get(pSorParam);
			}
			proc_result ="SC";
		}
		catch(Exception e)
		{
			Logger.error("Tnum["+threadNum+"] ParamInfo()", "Exception : "+e.getMessage()+" ["+sValue+"]");
		}
	}
	public String getParamValue(String str)
	{
		int 	sindex	= 0;
		int 	eindex	= 0;
		String 	result	= "";
		Logger.debug("Tnum["+threadNum+"] ParamInfo.getParamValue()", "String : "+str);
		try
		{
			// Prefers double quotes and takes the text between the first two single quotes only
			// when no double quote occurs; a missing closing quote makes substring throw, and the
			// empty result is returned.
			sindex	=str.indexOf("\"");
			if(sindex <0) 
			{
				sindex		= str.indexOf("\'");
				eindex		= str.indexOf("\'", sindex+1);
			}
			else
			{
				eindex		=str.indexOf("\"", sindex+1);
			}
			result		=str.substring(sindex+1, eindex);
		}
		catch(Exception e)
		{
			Logger.error("Tnum["+threadNum+"] ParamInfo.getParamValue()", "Exception : "+e.getMessage());
		}
		return result;
	}
	public String getParamValue(String key, String str)
	{
		int	sindex 	= 0;
		int	eindex  = 0;
		int	bindex	= 0;
		String result = "";
		Logger.debug("Tnum["+threadNum+"] ParamInfo.getParamValue()", "Key : "+key+", String : "+str);
		try
		{
			// The quote search starts where key= was found; e.g. with key uri, the text realm="x",
			// uri="/a?b=1" yields /a?b=1.
			bindex	=	str.indexOf(key+"=");
			if(bindex < 0)	return result;	//없는 필드는 빈 값
			sindex	=	str.indexOf("\"", bindex);
			if(sindex <0)
			{
				sindex	=	str.indexOf("\'", bindex);
				eindex  =	str.indexOf("\'", sindex+1);
			}
			else
			{
				eindex	=	str.indexOf("\"", sindex+1);
			}
			result	=	str.substring(sindex+1, eindex);
		}
		catch(Exception e)
		{
			Logger.error("Tnum["+threadNum+"] ParamInfo.getParamValue()", "Exception : "+e.getMessage());
		}
		return result;
	}
	
	public String getPageURI(String str)
	{
		int sindex = 0;
		int eindex = 0;
		String result = "";
		Logger.debug("Tnum["+threadNum+"] ParamInfo.getPageURI()", "String : "+str);
		try
		{
			// The path runs from the first slash up to the question mark; e.g.
			// /CPI/getUAProfileInfo.jsp?mdn=123 returns the path and passes mdn=123 on. Without a
			// ? substring throws, the empty string is returned and no query values are added.
			sindex = str.indexOf("/");
			eindex  = str.indexOf("?", sindex);
			result = str.substring(sindex, eindex);
			setURIParamValues(str.substring(eindex+1));
		}
		catch(Exception e)
		{
			Logger.error("Tnum["+threadNum+"] ParamInfo.getPageURI()", "Exception : "+e.getMessage());
		}
		return result;
	}
	public void setURIParamValues(String str)
	{
		int		index 		= 0;
		String 	key 		= "";
		String 	value		= "";
		String 	strs[]		= null;
		Logger.debug("Tnum["+threadNum+"] ParamInfo.setURIParamValues()", "String : "+str);
		try
		{
			// Each &-separated pair is split at its first =, so a value may itself contain =; a
			// later duplicate key replaces an earlier one.
			strs = str.split("&");
			for(int i=0; i < strs.length; i++)
			{
				index	=	strs[i].indexOf("=");
				if(index < 0)	continue;	//값이 없는 파라미터는 건너뛴다
				key		=	strs[i].substring(0, index);
				value	=	strs[i].substring(index+1);
				paramS.put(key, value);
			}
		}
		catch(Exception e)
		{
			Logger.error("Tnum["+threadNum+"] ParamInfo.setURIParamValues()", "Exception : "+e.getMessage());
		}
	}
	public void setURIParamterValues(String str)
	{
		String 	key 		= "";
		String 	value		= "";
		String 	strs[]		= null;
		Logger.debug("Tnum["+threadNum+"] ParamInfo.setURIParamterValues()", "String : "+str);
		try
		{
			// Splits on every = and pairs alternating pieces; e.g. a=1=b gives a mapped to 1 and b
			// mapped to the empty string, because the missing value is caught below.
			strs = str.split("=");
			for(int i=0; i < strs.length; i=i+2)
			{
		
				key = strs[i];
				try
				{
					value	=	strs[i+1];
				}
				catch(IndexOutOfBoundsException ine)
				{
					value	=	"";
				}
				paramS.put(key, value);
			}
		}
		catch(Exception e)
		{
			Logger.error("Tnum["+threadNum+"] ParamInfo.setURIParamterValues()", "Exception : "+e.getMessage());
		}
	}
}
