package com.drabenia.uaprof.dao;

/**
 * <b>UAProfileDAO 클래스 설명 </b>
 * UA profile정보를 얻어오는 getUAProfile메소드를 가진 
 * 인터페이스 
 */

public interface UAProfileDAO {
	
	/**
	 * getRDF expects a device management number, and getRDF2 expects a URI.
	 */
	public String getUAProfile(String keyvalue, int keytype) throws Exception;
	
	public String getRDF(String devicecode) throws Exception;
	public String getRDF2(String uri) throws Exception;
}
