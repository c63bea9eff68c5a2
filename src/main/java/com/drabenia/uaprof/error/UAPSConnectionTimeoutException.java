/*
 * Models one fixed error as a code from ErrInfo and a fixed Korean message, and renders it as an
 * HTML form through getMessage or as an XML document through getXmlMessage. Nothing reassigns the
 * fields, so each instance reports one pair.
 */
package com.drabenia.uaprof.error;

import com.drabenia.uaprof.bean.CpRequest;
import com.drabenia.uaprof.bean.ErrInfo;

/**
 * LDAP Server 접속시간 초과를 위한 Exception class. errorCode는 2061으로 정의됨.
 * 
 *  
 */
public class UAPSConnectionTimeoutException extends UAPSException {
    /**
     * Exception에 대한 에러 코드.
     */
    private int errorCode = ErrInfo.CONNECTION_TIMEOUT;

    /**
     * Exception에 대한 에러 메시지.
     */
    private String errorMsg = " LDAP Server 접속시간 초과입니다.";

    /**
     * 에러구분과 에러 코드를 포함하는 에러 메시지를 반환한다.
     */
    public String getMessage() {
        StringBuffer result = new StringBuffer();

        result.append("<html>\n");
        result.append("<head>\n");
        result.append("<meta http-equiv=\"Conten-Type\" content=\"text/html\" charset=\"euc-kr\">\n");
        result.append("</head>\n");
        result.append("<body>\n");
        result.append("<form name=\"result\" method=\"post\">\n");
        // Only the code is shown, as the value of input result inside form result; a client
        // parsing this page never sees errorMsg.
        result.append("Result <input type=\"text\" name=\"result\" value=\""
                +this.errorCode+"\"> <br>\n");
        result.append("</form>\n");
        result.append("</body>\n");
        result.append("</html>\n");
        return result.toString();
    }

    /**
     * UAProfile을 위한 exception message.
     */
    public String getXmlMessage(int type) {
        String tag = new String();
        // Root element choice: a type of CpRequest.SEARCH_UAPROFILE gives UAProfile, and any other
        // gives UserProfile.
        if (type == CpRequest.SEARCH_UAPROFILE) {
            tag = "UAProfile";
        } else {
            tag = "UserProfile";
        }

        StringBuffer result = new StringBuffer();

        // The declared encoding is euc-kr, so the declaration is accurate only when the string is
        // written out in that charset.
        result.append("<?xml version=\"1.0\" encoding=\"euc-kr\"?>\n");

        result.append("<!DOCTYPE " + tag + "[\n");
        result.append("<!ELEMENT " + tag + " (Result)>\n");
        result.append("<!ELEMENT Result (#PCDATA)>\n");
        result.append("<!ATTLIST Result\n");
        result.append("    Code CDATA #REQUIRED\n");
        result.append(">\n");
        result.append("]>\n");
        result.append("<" + tag + ">\n");
        // The Code attribute holds errorCode; the element text is errorMsg padded with one space
        // on each side.
        result.append("    <Result Code=\"" + this.errorCode + "\"> "
                + this.errorMsg + " </Result>\n");
        result.append("</" + tag + ">\n");

        return result.toString();
    }

    /**
     * 에러코드를 반환한다.
     * 
     * @return Exception에 대한 에러코드.
     */
    public int getErrorCode() {
        return this.errorCode;
    }

    /**
     * 에러메시지를 반환한다.
     * 
     * @return Exception에 대한 에러메시지.
     */
    public String getErrorMsg() {
        return this.errorMsg;
    }
}
