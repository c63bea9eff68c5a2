/*
 * Declares batch lookups that take an array of subscriber identifiers and return UserChgPlusInfo
 * arrays, plus a per-user lookup that returns a HashMap.
 */
package com.drabenia.uaprof.dao;

import com.drabenia.uaprof.ucinfo.UserChgPlusInfo;

import java.util.HashMap;

public interface CustProfileSDAO {
	public UserChgPlusInfo[] getChgPlusInfos(String[] user, int type) throws Exception;
	public UserChgPlusInfo[] getMChgPlusInfos(String[] user, int type) throws Exception;
	public HashMap getRDF(String user) throws Exception;
	public UserChgPlusInfo[] getMChgPlusInfosETC(String[] mdn, int polling_interval) throws Exception;
	public UserChgPlusInfo[] getMappingInfosETC(UserChgPlusInfo[] userChgPlusInfo, String user, int type) throws Exception;
}
