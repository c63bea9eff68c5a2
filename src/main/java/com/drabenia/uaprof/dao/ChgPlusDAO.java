/*
 * Declares two UserInfo lookups: one by user and type, one by user alone.
 */
package com.drabenia.uaprof.dao;

import com.drabenia.uaprof.user.UserInfo;

public interface ChgPlusDAO {

	public UserInfo getChgPlusMappingInfo(String user, int eiType) throws Exception;

	public UserInfo getServiceInfoMappingInfo(String user) throws Exception;
}
