package com.drabenia.uaprof.error;

/**
 * 모든 Exception에 대한 추상 클래스.
 * 
 */
public abstract class UAPSException extends Exception {
    /**
     * 에러구분과 에러 코드를 포함하는 에러 메시지를 반환한다.
     * 
     * @return 에러구분과 에러 코드를 포함하는 에러 메시지 String
     */
    public abstract String getMessage();

    /**
     * UAProfile을 위한 에러 메시지를 반환한다.
     * 
     * @param type
     *            값에 따라 Result Tag를 "UAProfile" 또는 "UserProfile"로 감싸서 반환한다.
     * @return XML 출력용 에러 메시지
     */
    public abstract String getXmlMessage(int type);
    
    /**
     * 에러코드를 반환한다.
     * 
     * @return Exception에 대한 에러코드.
     */
    public abstract int getErrorCode();

    /**
     * 에러메시지를 반환한다.
     * 
     * @return Exception에 대한 에러메시지.
     */
    public abstract String getErrorMsg();
}
