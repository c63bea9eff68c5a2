/*
 * Shared constants: service type codes, lookup key types, three-letter site codes, charge item
 * identifiers, and the gateway host and port that GetSite connects to. Interface fields are
 * implicitly public, static and final.
 */
package com.drabenia.uaprof.icas;

public interface ICASInit {
	
	// ICAS Service Type
	public static final int SVC_COIS = 1;
	public static final int SVC_MEMBER = 2;
	public static final int SVC_SITE = 3;
	/**
	 * SICAS accepts only types 1 to 3 and stores each at index type minus one, so it refuses
	 * SVC_ALL.
	 */
	public static final int SVC_ALL = 4;
	
	// Key Type
	public static final int KEY_SVC_MNG_NUM = 1; 
	public static final int KEY_RES_REG_NUM = 2;
	public static final int KEY_MDN = 3; 
	public static final int KEY_EBCNNUM1 = 4;
	public static final int KEY_REAL_REG_NUM = 5;
	public static final int KEY_USER_ID = 6; 
	public static final int KEY_BIZ_REG_NUM = 7;
	public static final int KEY_SITE_USER_ID = 8;
	public static final int KEY_CHARGE_ITEM_ID = 9; 
	public static final int KEY_MIN = 10;
	public static final int KEY_IMSI = 11;
	public static final int KEY_CLIENT_ID = 12;
	public static final int KEY_CARD_RGST_NUM = 13;
	
	// Site Code
	public static final String SITE_011E_STATION = "est";
	public static final String SITE_011LEADERS_CLUB = "lds";
	public static final String SITE_BIZ_CYBER = "biz";
	public static final String SITE_N_TOP = "ntp";
	public static final String SITE_TTL = "ttl";
	public static final String SITE_UTO = "uto";
	public static final String SITE_KNIGHT = "nit";
	public static final String SITE_MONETA = "mon";
	public static final String SITE_CARA = "car";
	public static final String SITE_TING = "tng";
	
	// Site Charge Code
	public static final String CHARGE_ITEM_CCURL = "CCURL";
	public static final String CHARGE_ITEM_RMSMS = "RMSMS";
	public static final String CHARGE_ITEM_IRSMS = "IRSMS";
	
	//Connection Parameter
	public static final String SERVER_IP = "icas-gateway.example";
	/**
	 * GetSite opens a new plain TCP connection to this host and port for every lookup.
	 */
	public static final int SERVER_PORT = 87;
	
}
