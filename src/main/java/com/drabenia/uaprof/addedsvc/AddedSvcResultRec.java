/*
 * Holds the parsed outcome of one request: the HTTP status code, the service result code and
 * description, and the MIN number, service management number and service code echoed in the reply
 * body. HttpInputStream.readResMsg creates it empty and fills fields through the setters as lines
 * arrive, so any field the reply never supplied stays null.
 */
package com.drabenia.uaprof.addedsvc;

public class AddedSvcResultRec
{
	/**
	 * All values are kept as strings, including the HTTP status such as "200"; the body values
	 * arrive already lowercased by the parser.
	 */
	String strHttpCode;
	String strResultCode;
	String strResultDesc;
	String strMinNum;
	String strSvcMngNum;
	String strSvcCode;

	public AddedSvcResultRec()
	{
	}

	public AddedSvcResultRec(String strHttpCode,
							 String strResultCode,
							 String strResultDesc,
							 String strMinNum,
							 String strSvcMngNum,
							 String strSvcCode)
	{
		this.strHttpCode = strHttpCode;
		this.strResultCode = strResultCode;
		this.strResultDesc = strResultDesc;
		this.strMinNum = strMinNum;
		this.strSvcMngNum = strSvcMngNum;
		this.strSvcCode = strSvcCode;
	}

	public void setHttpCode(String strHttpCode)
	{
		this.strHttpCode = strHttpCode;
	}
	
	public void setResultCode(String strResultCode)
	{
		this.strResultCode = strResultCode;
	}

	public void setResultDesc(String strResultDesc)
	{
		this.strResultDesc = strResultDesc;
	}

	public void setMinNum(String strMinNum)
	{
		this.strMinNum = strMinNum;
	}

	public void setSvcMngNum(String strSvcMngNum)
	{
		this.strSvcMngNum = strSvcMngNum;
	}

	public void setSvcCode(String strSvcCode)
	{
		this.strSvcCode = strSvcCode;
	}

	public String getHttpCode()
	{
		return strHttpCode;
	}

	public String getResultCode()
	{
		return strResultCode;
	}

	public String getResultDesc()
	{
		return strResultDesc;
	}

	public String getMinNum()
	{
		return strMinNum;
	}

	public String getSvcMngNum()
	{
		return strSvcMngNum;
	}

	public String getSvcCode()
	{
		return strSvcCode;
	}

	/**
	 * Prints one labelled line per field; fields that were never set print as "null".
	 */
	public void debugResultRecValue()
	{
		System.out.println(new StringBuffer("HttpCode : ").append(this.strHttpCode).toString());
		System.out.println(new StringBuffer("ResultCode : ").append(this.strResultCode).toString());
	    System.out.println(new StringBuffer("ResultDesc : ").append(this.strResultDesc).toString());
		System.out.println(new StringBuffer("MinNum : ").append(this.strMinNum).toString());
		System.out.println(new StringBuffer("SvcMngNum : ").append(this.strSvcMngNum).toString());
		System.out.println(new StringBuffer("SvcCode : ").append(this.strSvcCode).toString());									 
	}

}
