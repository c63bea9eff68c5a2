/*
 * Declares limited-service lookups by contract number, by user, by mapping target and type, or by
 * IRM record, plus a string check of a key against an array.
 */
package com.drabenia.uaprof.dao;

import com.drabenia.uaprof.bean.IrmInfo;
import com.drabenia.uaprof.user.UserInfo;

import java.util.Map;

public interface LimitSvcDAO {
	
	public Map getLimitServiceInfo(String contractnum) throws Exception;
	public UserInfo getLimitServiceInfo(UserInfo user) throws Exception;
	public UserInfo getLimitMappingInfo(String target, int type) throws Exception;
	public UserInfo getLimitMappingInfo(IrmInfo irm) throws Exception;
	public String getLimitServiceYN(String limit[], String key);
}
