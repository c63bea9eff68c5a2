/*
 * Reports an undefined error as a fixed error code (ErrInfo.CP_RES_ERROR) and a fixed Korean
 * message, rendered in one of two formats. getMessage gives an HTML form whose result input holds
 * only the code. getXmlMessage gives an XML document with an inline DTD, and its root tag depends
 * on the request type. The type argument is the only thing that changes the output. The getters
 * return the same code and message that both formats use.
 */
package com.drabenia.uaprof.error;

import com.drabenia.uaprof.bean.CpRequest;
import com.drabenia.uaprof.bean.ErrInfo;

public class UnknownException extends UAPSException {

	private int errorCode = ErrInfo.CP_RES_ERROR;
	private String errorMsg = " 정의되지 않은 오류입니다.";

	public String getMessage() {
		StringBuffer result = new StringBuffer();
		
		result.append("<html>\n");
		result.append("<head>\n");
		result.append("<meta http-equiv=\"Conten-Type\" content=\"text/html\" charset=\"euc-kr\">\n");
		result.append("</head>\n");
		result.append("<body>\n");
		result.append("<form name=\"result\" method=\"post\">\n");
		// Only the numeric code goes into the HTML; errorMsg is not included in this format.
		result.append("Result <input type=\"text\" name=\"result\" value=\"" + errorCode + "\"> <br>\n");
		result.append("</form>\n");
		result.append("</body>\n");
		result.append("</html>\n");

		return result.toString();
	}

	/**
	 * <UL>Root tag
	 * 	<LI>1000: UAProfile
	 *	<LI>그 외: UserProfile
	 * </UL>
	 *
	 */
	public String getXmlMessage(int type) {
		String tag = new String();
		// For example, a type equal to CpRequest.SEARCH_UAPROFILE gives the root tag UAProfile,
		// and any other int gives UserProfile.
		if(type == CpRequest.SEARCH_UAPROFILE) {
			tag = "UAProfile";
		} else {
			tag = "UserProfile";
		}
		
		StringBuffer result = new StringBuffer();
		
		// XML Header
		result.append("<?xml version=\"1.0\" encoding=\"euc-kr\"?>\n");
		// DTD Plug
		result.append("<!DOCTYPE " + tag + "[\n");
		result.append("<!ELEMENT " + tag + " (Result)>\n");
		result.append("<!ELEMENT Result (#PCDATA)>\n");
		result.append("<!ATTLIST Result\n");
		result.append("    Code CDATA #REQUIRED\n");
		result.append(">\n");
		result.append("]>\n");
		// make body
		result.append("<" + tag + ">\n");
		// errorMsg already starts with a space, so the element text begins with two spaces before
		// the Korean message.
		result.append("    <Result Code=\"" + errorCode + "\"> " + errorMsg + " </Result>\n");
		result.append("</" + tag + ">\n");

		return result.toString();
	}
	
	public int getErrorCode() {
		return errorCode;
	}
	
	public String getErrorMsg() {
		return errorMsg;
	}
}
