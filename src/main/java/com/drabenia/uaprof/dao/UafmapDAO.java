/*
 * Declares one lookup from a subscriber key and key type to UafmapInfo.
 */
package com.drabenia.uaprof.dao;

import com.drabenia.uaprof.ucinfo.UafmapInfo;

public interface UafmapDAO {
	
	public UafmapInfo getUafmapInfo(String keyvalue, int keytype) throws Exception;
}
