/*
 * Answers one parsed request by choosing a lookup from the page path of its uri and returning that
 * lookup's text. setSearchProc must be called first: it feeds the raw request to the shared
 * ParamInfo, whose identifier, identifier type, nonce and serviceid values every handler reads.
 * Search rejects a failed parse with an HTML error form, then compares the page exactly against
 * the path constants and calls the matching handler. Each handler delegates to a search object
 * created once in the constructor and returns its answer as RDF, HTML, XML or a result string.
 * Unknown paths also get the HTML error form.
 */
package com.drabenia.uapd;

import com.drabenia.uaprof.bean.ErrInfo;
import com.drabenia.uaprof.cp.SearchDevice;
import com.drabenia.uaprof.ucinfo.CustProfileInfo;
import com.drabenia.uaprof.ucinfo.SearchChgPlusProfile;
import com.drabenia.uaprof.ucinfo.SearchCustProfile;
import com.drabenia.uaprof.ucinfo.SearchCustProfileS;
import com.drabenia.uaprof.ucinfo.UserChgPlusInfo;
import com.drabenia.uaprof.user.SearchUser;
import com.drabenia.uaprof.util.Logger;

import java.util.Vector;

public class SearchProc
{
	/**
	 * Compared with equals in Search, so a path that differs in case or has extra characters falls
	 * through to Page Not Found.
	 */
	public final String			TYPE_USER_PROF			= "/CPI/getUserProfile.jsp";
	public final String			TYPE_UA_PROF			= "/CPI/getUAProfileInfo.jsp";
	public final String			TYPE_SEARCH_MAPPING		= "/Info/SearchMappingInfo.jsp";
	public final String			TYPE_SEARCH_SERVICE		= "/Info/SearchServiceInfo.jsp";
	public final String			TYPE_AUTH_PERSONAL		= "/Info/AuthorizePersonalId.jsp";
	
	public final String			TYPE_CHGPLUS			= "/CPI/getChgPlusProfile.jsp";
	
	//MMS MultiChgPlus 조회 관련
	public final String			TYPE_SEARCH_SERVICES_XML= "/Info/SearchMServiceInfoX.jsp";
	public final String			TYPE_SEARCH_SERVICES_HTML= "/Info/SearchMServiceInfoH.jsp";
	public final String			TYPE_MULTI_CHGPLUS		= "/CPI/getMChgPlusProfile.jsp";
	
	/**
	 * Created once in the constructor; each setSearchProc call replaces its parsed values.
	 */
	public ParamInfo			paraminfo = null;
	private long				threadNum	= 0;

	SearchCustProfile 	custProfileSearch	= null;
	SearchDevice 		deviceSearch		= null;
	SearchUser			userSearch			= null;
	SearchChgPlusProfile chgPlusSearch		= null;
	SearchCustProfileS	custProfileSSearch	= null;
	/**
	 * Both multi-service handlers replace this with a new vector before filling it, so ids from an
	 * earlier request are not sent again.
	 */
	Vector				vServiceIds			= null; 	
	/**
	 * Method setSearchProc
	 *
	 * @param    str                 String
	 * @param	 tnum				 long
	 */
	public void setSearchProc(String str, long tnum)
	{
		// This method never reports a failed parse itself; Search reads the outcome later through
		// getResult.
		paraminfo.setParamInfo(str, tnum);
		threadNum	= tnum;
	}
	public SearchProc()
	{
		paraminfo 			= new ParamInfo();
		custProfileSearch	= new SearchCustProfile();
		deviceSearch		= new SearchDevice();
		userSearch			= new SearchUser();
		chgPlusSearch		= new SearchChgPlusProfile();
		custProfileSSearch	= new SearchCustProfileS();
		vServiceIds			= new Vector();
	}
	public String Search()
	{
		String result = "";
		Logger.debug("Tnum["+threadNum+"] SearchProc.Search()" , "Search Start");
		// Only FA counts as failure; ParamInfo sets SC when parsing succeeds.
		if(paraminfo.getResult().equals("FA"))
		{
			result = getErrorMsg("Http parsing error");
			Logger.error("Tnum["+threadNum+"] SearchProc.Search()" , paraminfo.getErrorMSG());
			return result;
		}
		
		// Not null here, because a successful parse always stores page before setting SC.
		String page = paraminfo.getParameterValue("page");
		//통합 프로파일 조회
		if(page.equals(TYPE_USER_PROF))
		{
			Logger.debug("Tnum["+threadNum+"] SearchProc.Search()" , "통합 정보 조회");
			result = getUserProfile();
		}
		//유에이 프로파일 조회
		else if(page.equals(TYPE_UA_PROF))
		{
			Logger.debug("Tnum["+threadNum+"] SearchProc.Search()" , "단말 정보 조회");
			result = getUAProfile();
		}
		else if(page.equals(TYPE_SEARCH_MAPPING))
		{
			Logger.debug("Tnum["+threadNum+"] SearchProc.Search()" , "매핑 정보 조회");
			result = getMapping();
		}
		else if(page.equals(TYPE_SEARCH_SERVICE))
		{
			Logger.debug("Tnum["+threadNum+"] SearchProc.Search()" , "부가서비스 가입 여부 조회");
			result = getSearchService();
		}
		else if(page.equals(TYPE_AUTH_PERSONAL))
		{
			Logger.debug("Tnum["+threadNum+"] SearchProc.Search()" , "명의자인증 정보 조회");
			result = getAuth();
		}
		else if(page.equals(TYPE_CHGPLUS))
		{
			Logger.debug("Tnum["+threadNum+"] SearchProc.Search()" , "번호변경전 정보 조회");
			result = getChgPlusProfileInfo();
		}
		else if(page.equals(TYPE_SEARCH_SERVICES_XML))
		{
			Logger.debug("Tnum["+threadNum+"] SearchProc.Search()" , "다중 부가서비스 조회 XML");
			result = getSearchServiceS_XML();
		}
		else if(page.equals(TYPE_SEARCH_SERVICES_HTML))
		{
			result = getSearchServiceS_HTML();
			Logger.debug("Tnum["+threadNum+"] SearchProc.Search()" , "다중 부가서비스 조회 HTML");
		}
		else if(page.equals(TYPE_MULTI_CHGPLUS))
		{
			result = getMChgPlusProfileInfo();
			Logger.debug("Tnum["+threadNum+"] SearchProc.Search()" , "MMS 다중 고객 정보 조회");
		}
		else
		{
			result = getErrorMsg("Page Not Found");
		}
		return result;
	}

	public String getUserProfile()
	{
		CustProfileInfo	info  = 
		custProfileSearch.getCustProfileInfo(paraminfo.getReqParam(), paraminfo.getSorParam());
		// Returns the RDF form and then the HTML form of the same profile, separated by a newline.
		return info.toRDF()+"\n"+info.getHtml();
	}
	public String getUAProfile()
	{
		return deviceSearch.getUAProfile(paraminfo.getReqParam(), paraminfo.getSorParam()).toRDF();
	}
	public String getChgPlusProfileInfo()
	{
		CustProfileInfo info = chgPlusSearch.getChgPlusProfileInfo(
										paraminfo.getReqParam(), paraminfo.getSorParam());
		return info.toRDF()+"\n"+info.getHtml();
	}
	//MMS MultiChgPlus 조회 관련
	public String getMChgPlusProfileInfo()
	{
		// The identifier value may list several identifiers separated by commas, and spaces are
		// removed first; e.g. "a, b ,c" becomes [a, b, c].
		UserChgPlusInfo info[] = custProfileSSearch.getChgPlusInfos(
					paraminfo.getReqParam().replaceAll(" ", "").split(","), paraminfo.getSorParam());
		StringBuffer sb = new StringBuffer();
		if(info != null)
		{
			for(int i=0; i<info.length; i++)
			{
				sb.append(info[i].getMChgPlusResult());
				// The \n;;\n separator goes only between results, so a single result has none; a
				// null array gives one XML error document instead.
				if(i < info.length-1)
					sb.append("\n;;\n");
			}
		}
		else
		{
			sb.append(getErrorXmlMessage(ErrInfo.UAPROFILE_INVALID_PARAMETER));
		}
		return sb.toString();
	}
	public String getMapping()
	{
		// The identifier type from ParamInfo tells the lookup which kind of identifier the value
		// is.
		return userSearch.getMappingInfo(paraminfo.getReqParam(), paraminfo.getType()).mappingResult();
	}
	public String getAuth()
	{
		// Passes the nonce header field along with the identifier and its type; the final true is
		// passed through unchanged.
		return userSearch.getAuthorizeInfoNonce(
				paraminfo.getParameterValue("nonce"), paraminfo.getReqParam(), paraminfo.getType(), true).authorizeResult();
	}
	
	public String getSearchService()
	{
		return userSearch.getServiceInfo(paraminfo.getParameterValue("serviceid"), paraminfo.getReqParam(), paraminfo.getType()).serviceResult();
	}
	//XML포멧 조회 관련
	public String getSearchServiceS_XML()
	{
		String strs[]		= null;
		vServiceIds			= new Vector();
		try
		{
			// serviceid comes from the query and may list several ids; e.g. "A, B" is stored as A
			// and B. If serviceid is absent, getParameterValue returns null, this call throws, the
			// catch logs it, and the lookup below runs with an empty vector.
			strs = paraminfo.getParameterValue("serviceid").split(",");
			if(strs == null)
			{
				 Logger.error("Tnum["+threadNum+"] SearchProc.getSearchServiceS_XML()", "serviceid is null");
				 return "";
			}
			for(int i=0; i<strs.length;i++)
			{
				vServiceIds.add(strs[i].replaceAll(" ", ""));
			}
		}
		catch(Exception e)
		{
			Logger.error("Tnum["+threadNum+"] SearchProc.getSearchServiceS_XML()", "Exception : "+e.getMessage());
		}
		return userSearch.getServiceInfosXML(vServiceIds, paraminfo.getReqParam(), paraminfo.getType());
	}
	
	//HTML포멧 조회 관련
	public String getSearchServiceS_HTML()
	{
		String strs[]		= null;
		vServiceIds			= new Vector();

		try
		{
			// Handles ids the same way as the XML variant; only the output format of the lookup
			// differs.
			strs = paraminfo.getParameterValue("serviceid").split(",");
			if(strs == null)
			{
				 Logger.error("Tnum["+threadNum+"] SearchProc.getSearchServiceS_HTML()", "serviceid is null");
				 return "";
			}
			for(int i=0; i<strs.length;i++)
			{
				vServiceIds.add(strs[i].replaceAll(" ", ""));
			}
		}
		catch(Exception e)
		{
			Logger.error("Tnum["+threadNum+"] SearchProc.getSearchServiceS_HTML()", "Exception : "+e.getMessage());
		}
		return userSearch.getServiceInfosHTML(vServiceIds, paraminfo.getReqParam(), paraminfo.getType());
	}
	
	/**
	 * Builds a fixed HTML form whose result field is always 254 and whose Description field holds
	 * str as given.
	 */
	public String getErrorMsg(String str)
	{
		StringBuffer			sResult				= new StringBuffer();	
		sResult.append("<html>\n");
		sResult.append("<head>\n");
		sResult.append("<meta http-equiv=\"Conten-Type\" content=\"text/html\" charset=\"euc-kr\">\n");
		sResult.append("</head>\n");
		sResult.append("<body>\n");
		sResult.append("<form name=\"MServiceInfo_result\" method=\"post\">\n");
		sResult.append("Result <input type=\"text\" name=\"result\" value=\"254\"> <br>\n");
		sResult.append("Description <input type=\"text\" name=\"Description\" value=\""+str+"\"> <br>\n");
		sResult.append("</form>\n");
		sResult.append("</body>\n");
		sResult.append("</html>");
		
		return sResult.toString();
	}
	/**
	 * Wraps the ErrInfo message for errCode in a small XML document with an inline DTD: a
	 * UAProfile root with one Result element whose Code attribute holds errCode.
	 */
	public String getErrorXmlMessage(int errCode)
	{
		String tag = "UAProfile";
		String 			errorMsg 	= ErrInfo.getMessage(errCode);
		StringBuffer    result		= new StringBuffer();
		
		result.append("<?xml version=\"1.0\" encoding=\"euc-kr\"?>\n");
		result.append("<!DOCTYPE ").append(tag).append("[\n");
		result.append("<!ELEMENT ").append(tag).append(" (Result)>\n");
		result.append("<!ELEMENT Result (#PCDATA)>\n");
		result.append("<!ATTLIST Result\n");
		result.append("    Code CDATA #REQUIRED\n");		
		result.append(">\n");
		result.append("]>\n");
		result.append("<").append(tag).append(">\n");
		result.append("    <Result Code=\"").append(errCode).append("\"> ");
		result.append(errorMsg);
		result.append(" </Result>\n");
		result.append("</").append(tag).append(">\n");
		
		return result.toString();
	}
}
