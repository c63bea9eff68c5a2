package com.drabenia.uaprof.error;

import com.drabenia.uaprof.bean.ErrInfo;

/**
 * SKT에 등록되지 않은 URI를 나타내기 위한 Exception class. errorCode는 100으로 정의됨.
 * 
 *  
 */
public class URINotExistException extends UAPSException {
    /**
     * Exception에 대한 에러 코드.
     */
    private int errorCode = ErrInfo.UAPROFILE_RES_INVALID_URI;

    /**
     * Exception에 대한 에러 메시지.
     */
    private String errorMsg = " SKT에 등록된 URI가 아닙니다.";

    /**
     * 에러구분과 에러 코드를 포함하는 에러 메시지를 반환한다.
     */
    public String getMessage() {
        // Delegates to the XML form, so unlike most sibling classes this exception's message is
        // XML, not HTML.
        return getXmlMessage(1);
    }

    /**
     * UAProfile을 위한 exception message.
     */
    public String getXmlMessage(int type) {
        // The root is always UAProfile whatever type is passed; the argument is never read.
        StringBuffer result = new StringBuffer();
        result.append("<?xml version=\"1.0\" encoding=\"euc-kr\"?>\n");
        result.append("<!DOCTYPE UAProfile[\n");
        result.append("<!ELEMENT UAProfile (Result)>\n");
        result.append("<!ELEMENT Result (#PCDATA)>\n");
        result.append("<!ATTLIST Result\n");
        result.append("    Code CDATA #REQUIRED\n");
        result.append(">\n");
        result.append("]>\n");
        result.append("<UAProfile>\n");
        // errorMsg begins with a space and sits between further spaces, so the Result text keeps
        // surrounding blanks.
        result.append("    <Result Code=\"" + this.errorCode + "\"> "
                + this.errorMsg + " </Result>\n");
        result.append("</UAProfile>\n");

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
