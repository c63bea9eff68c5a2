/*
 * Holds the outcome of one site request: the XML payload, a result code and message, an HTTP
 * result string, and string attributes keyed as site code, a dot, then a name. Protected setters
 * and addAttribute fill it in. Public getters read values back by site code and name, or list the
 * distinct names and site codes found among the keys. The code starts as ErrInfo.CP_RES_ERROR
 * until setCode changes it.
 */
package com.drabenia.uaprof.icas;

import com.drabenia.uaprof.bean.ErrInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class SSite implements Serializable	{
	
	private Hashtable attributes ;
	private String resultMsg = new String();
	private int resultCode = ErrInfo.CP_RES_ERROR ;
	private String xml = new String();
	private String httpResult = new String();
	
	/**
	 * Leaves attributes null, so attribute lookups and listings on such an instance end in their
	 * catch branches.
	 */
	private SSite()	{
	}
	
	public SSite(String _xmlData)	{
		this.attributes = new Hashtable();
		this.resultMsg = new String();
		this.resultCode = ErrInfo.CP_RES_ERROR;
		this.xml = _xmlData;
	}
	
	public String getXML()	{
		return this.xml;
	}

	public String getMessage()	{
		return resultMsg;
	}
	
	public int getCode()	{
		return resultCode;
	}
	
	protected void setMessage(String _resultMsg)	{
		this.resultMsg = _resultMsg;
	}
	
	protected void setCode(int _resultCode)	{
		this.resultCode = _resultCode;
	}
	
	public String getHttpResult()	{
		return this.httpResult;
	}
	
	protected void setHttpResult(String _httpResult)	{
		this.httpResult = _httpResult;
	}
	
	protected void addAttribute(String _name, String _value)	{
		// Hashtable rejects a null name or value with NullPointerException.
		this.attributes.put(_name, _value);
	}

	public String getAttribute(String p_siteCode, String _name)	{
		String result = new String();
		try	{
			// A missing key returns null, not an empty string; the empty string comes back only
			// when the lookup throws.
			result = (String)this.attributes.get(p_siteCode+"."+_name);
		} catch (Exception e)	{
			result = new String();
		} finally	{
		}
		return result;
	}

	public String getAttribute(String p_siteCodeName)	{
		String result = new String();
		try	{
			result = (String)this.attributes.get(p_siteCodeName);
		} catch (Exception e)	{
			result = new String();
		} finally	{
		}
		return result;
	}

	public String[] getAttributeNames()	{
		String[] result = null;
		ArrayList list = new ArrayList();
		try	{
			Enumeration em = this.attributes.keys();
			while (em.hasMoreElements())	{
				String name = (String)em.nextElement();
				// Keys without a dot carry no name part and are skipped.
				if (name.indexOf(".") < 0)
					continue;
				// Keeps everything after the first dot, so "A01.url" gives "url" and "A.b.c" gives
				// "b.c".
				name = name.substring(name.indexOf(".")+1);
				if (!list.contains(name))	{
					list.add(name);
				}
			}
			int num = 0;
			result = new String[list.size()];
			for (int i = 0 ; i < list.size() ; i++)	{
				result[i] = (String)list.get(i);
			}
		} catch (Exception e)	{
			result = null;
			e.printStackTrace();
		} finally	{
		}
		return result;
	}

	public String[] getSiteCodes()	{
		String[] result = null;
		ArrayList list = new ArrayList();
		try	{
			Enumeration em = this.attributes.keys();
			while (em.hasMoreElements())	{
				String name = (String)em.nextElement();
				int pos = name.indexOf(".");
				// "A01.url" gives "A01"; a key with no dot counts whole as a site code.
				name = name.substring(0, pos < 0 ? name.length() : pos);
				// Drops repeated codes; result order follows the Hashtable enumeration, not
				// insertion order.
				if (!list.contains(name))	{
					list.add(name);
				}
			}
			int num = 0;
			result = new String[list.size()];
			for (int i = 0 ; i < list.size() ; i++)	{
				result[i] = (String)list.get(i);
			}
		} catch (Exception e)	{
			result = null;
			e.printStackTrace();
		} finally	{
		}
		return result;
	}
	
}
