package com.drabenia.uaprof.ldap;

import com.drabenia.uaprof.util.Logger;

/***********************************************************************
 * Class 기능 : LDAP관련 properties를 LDAPConfig class에 읽어주는 스레드 관리
 *
 **********************************************************************/
public class LDAPConfigMgr extends Thread {

    /**
     * Created when the class is initialized, so the first use of the class reads the LDAP settings
     * once and may start the reload thread.
     */
    private static LDAPConfigMgr configMgr = new LDAPConfigMgr();
	
	/**
	 * Singleton
	 */
	private LDAPConfigMgr() {
		LDAPConfig.setConfig();
		if( LDAPConfig.BIND_DN == null || LDAPConfig.BIND_DN.startsWith("") ) {
			start();
		}
	}

	/**
	 * LDAPConfigMgr.class singleton pattern
	 */
	public static LDAPConfigMgr getInstance() {
		// configMgr is assigned at class initialization, so this branch and its lock only act if
		// the field is null at the time of the call.
		if( configMgr == null ) {
			synchronized(LDAPConfigMgr.class) {
				if( configMgr == null ) {
					configMgr = new LDAPConfigMgr();
				}
			}
		}
		return configMgr;
	}

	/** <br>기능/역할 : LDAP Properties를 새로 읽어들이는 스레드가 시작되면
	 *sleep() 했다가 원하는 시간단위로 깨어나서 LDAP Properties를 다시
	 *읽는다.
	 */
	public void run() {
		// The loop has no exit, so the reload thread runs until the JVM stops.
		while( true ) {
			try {
				// CONFIG_RESET_TIME is in minutes; 5 gives 5 * 60 * 1000 = 300000 ms between
				// reloads.
				sleep( LDAPConfig.CONFIG_RESET_TIME * 60 * 1000 );
			} catch ( InterruptedException e ) {
				// An interrupt is only printed and does not stop the thread; the settings are
				// reloaded right away and the next sleep starts.
				e.printStackTrace();
			} catch ( Exception e ) {
				e.printStackTrace();

			}
			Logger.debug( "LDAPConfigMgr.run()", "LDAP 설정파일을 새로 읽습니다.");
			LDAPConfig.setConfig();
		}
		
	}
}
//End of Class.
