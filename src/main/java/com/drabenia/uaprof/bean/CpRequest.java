package com.drabenia.uaprof.bean;

import java.io.Serializable;

/*
This file is CP Request parameters
*/
public class CpRequest implements Serializable {

	// Search Parameter
    
    /**
     * MDN 으로 검색
     */
    public static final int PARAM_MDN      	   = 11;
      /**
     * MIN 으로 검색
     */
    public static final int PARAM_MIN      	   = 12;
    /**
     * CID 로 검색
     */
    public static final int PARAM_CLIENT_ID    = 13;
    /**
     * IMSI 로 검색
     */
    public static final int PARAM_IMSI     = 14;
    /**
     * svcmngnum 으로 검색
     */
    public static final int PARAM_SVCMNGNUM  = 15;
    /**
     * URI 로 검색
     */
    public static final int PARAM_URI  = 16;
    /**
     * Common Name( uparof )으로 검색
     */
    public static final int PARAM_USER_ID = 17;
    /**
     * IRM만 별개로 처리
     */
    public static final int PARAM_IRM = 18;
    
    /**
     * UA Profile  검색만 (inetorgPerson)
     */
    public static final int SEARCH_UAPROFILE        = 1000;
    /**
     * Mapping 검색만 (telecomMapping)
     */
    public static final int SEARCH_MAPPING          = 1001;
    /**
     * Authorized Model 검색만 (telecomAuthorize)
     */
    public static final int SEARCH_AUTHORIZE        = 1002;
    /**
     * Service Info 검색만 (telecomservice)
     */
    public static final int SEARCH_SERVICE          = 1003;
    /**
     * ica's site 검색(icasSite)
     */
    public static final int SEARCH_ICAS            = 1004;
    /**
     * Mapping 검색만 (telecomMapping)
     */
    public static final int SEARCH_OPEN_MAPPING          = 1005;
    /**
     * Authorized Model 검색만 (telecomAuthorize)
     */
    public static final int SEARCH_OPEN_AUTHORIZE        = 1006;
    /**
     * UA Profilel (inetOrgPerson)
     */
    public static final int SEARCH_OPEN_UAPROFILE        = 1007;
    /**
     * UA Profilel 과 매핑 모델 & 정책모델 통합 검색
     */
    public static final int SEARCH_UAPROFILE_ALL        = 1008;
    /**
     * ica's site -coi 검색(icasSite)
     */
    public static final int SEARCH_ICAS_COIS        = 1011;
    /**
     * ica's site -member 검색(icasSite)
     */
    public static final int SEARCH_ICAS_MEMBER              = 1012;
    /**
     * ica's site - 목사이트 검색(icasSite)
     */
    public static final int SEARCH_ICAS_SITE          = 1013;
    /**
     * ica's site 검색(icassite)
     */
    public static final int SEARCH_ICAS_ICAS        = 1014;
    
	/**
	 * Maps a parameter name to its PARAM_ code, ignoring case. "uri" and "irm" are not matched
	 * here and give -1, like any unknown name. A null param throws NullPointerException.
	 */
	private int getParamType ( String param ) {
	    if ( param. equalsIgnoreCase("mdn") ) return PARAM_MDN;
	    else if ( param. equalsIgnoreCase("min") ) return PARAM_MIN;
	    else if ( param. equalsIgnoreCase("clientid") ) return PARAM_CLIENT_ID;
	    else if ( param. equalsIgnoreCase("imsi") ) return PARAM_IMSI;
	    else if ( param. equalsIgnoreCase("svcmngnum") ) return PARAM_SVCMNGNUM;
	    else if ( param. equalsIgnoreCase("cn") ) return PARAM_USER_ID;
	    else return -1;
	}
	/**
	 * Reverse of the PARAM_ codes. PARAM_IRM shares the name "min" because an IRM number arrives
	 * through the MIN search. Any other code, including the SEARCH_ values, returns null, which
	 * log text then prints as "null".
	 */
	public static String getParameterName ( int type ) {
	    switch ( type ) {
	    case PARAM_MDN:
	        return "mdn";
	    
	    case PARAM_MIN:
	    case PARAM_IRM:
	        return "min";
	    case PARAM_CLIENT_ID:
	        return "clientid";
	    case PARAM_IMSI:
	        return "imsi";
	    case PARAM_SVCMNGNUM:
	        return "svcmngnum";
	    case PARAM_URI:
	        return "uri";
	    case PARAM_USER_ID:
	        return "cn";
	     default:
	        return null;
	    }
	}
}
