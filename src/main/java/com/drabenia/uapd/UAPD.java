/*
 * Daemon entry point: main calls getInstance on LDAPConfigMgr, ServerStart and ConnectionPoolMgr,
 * in that order.
 */
package com.drabenia.uapd;

import com.drabenia.uaprof.ldap.ConnectionPoolMgr;
import com.drabenia.uaprof.ldap.LDAPConfigMgr;

public class UAPD {
	
	public UAPD(){
	}
	
    public static void main(String[] args) {
    	
    	LDAPConfigMgr.getInstance();
    	
    	ServerStart.getInstance();
    	
    	ConnectionPoolMgr.getInstance();
    }
}
