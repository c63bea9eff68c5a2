package com.drabenia.uaprof.ldap;

import com.drabenia.uaprof.bean.ErrInfo;
import com.drabenia.uaprof.util.Logger;

/**
 * 
 * Class 기능 : 장애서버복구에 대한 모니터링을 합니다.(Primary LDAP Server가 장애일때)
 *
 *
 */
public class MonitorMgr extends Thread {

	/**
	 * Server 상태를 설정합니다.
	 * 초기값은 'false'
	 */
	private volatile boolean primaryStat = false;
	/**
	 * Taken from ConnectionPool.getInstance() when this object is built, so every check goes to
	 * that one pool.
	 */
	private ConnectionPool pool;

	/**
	 * @func Server 상태를 지정합니다.
	 */
	protected MonitorMgr() {
		this.primaryStat = false;
		this.pool = ConnectionPool.getInstance();
	}

	/**
	 * @func 장애서버(Primary Server)에 대한 모니터링을 수행합니다.
	 *       Primary Server가 복구되면..Thread를 종료시킵니다.
	 */
	public void run() {
		// Start and end are both logged at error level with ErrInfo codes.
		Logger.error ( "MonitorMgr.run()",  ErrInfo.MONITOR_MANAGER_START, " MonitorMgr이 기동되었습니다." );
		
		//최초 기동시점
		long    lastCheck  = System.currentTimeMillis();
		
		// Exits only after another thread calls setPrimaryStat(true); the field is volatile so
		// this loop sees that write.
		while( !this.primaryStat ) {
			// Probes only while the pool is in monitor status and at least RECOVERY_TIME seconds
			// have passed since the last probe; 30 gives a gap of 30000 ms.
			if( ( pool.getStatus() == LDAPConfig.POOL_STATUS_MONITOR ) 
					&& ( lastCheck < System.currentTimeMillis() - LDAPConfig.RECOVERY_TIME * 1000 )) {
				Logger.info( "MonitorMgr.run()", "Check Primary LDAP Repository..." );
				if( pool.checkServer( LDAPConfig.PRIMARY_LDAP_REPOSITORY ) ) {
					// A successful probe only moves the pool to recovery status; the loop keeps
					// running until primaryStat is set.
					pool.setStatus( LDAPConfig.POOL_STATUS_RECOVERY );
				}
				// Reset after every probe, whether it passed or failed, so failed probes are also
				// spaced RECOVERY_TIME apart.
				lastCheck = System.currentTimeMillis();
			}

			try {
				// The 100 ms poll limits how long the thread takes to notice a status change or
				// the stop flag.
				sleep( 100 ); // 0.1초동안 재운다.
			} catch ( InterruptedException e ) {
				e.printStackTrace();
			}

		}
		Logger.error("MonitorMgr.run()", ErrInfo.MONITOR_MANAGER_END, " MonitorMgr이 종료되었습니다.");
	}

	/**
	 * @return Returns the primaryStat.
	 */
	public boolean isPrimaryStat() {
		return primaryStat;
	}

	/**
	 * @param primaryStat The primaryStat to set.
	 */
	public void setPrimaryStat( boolean primaryStat ) {
		this.primaryStat = primaryStat;
		Logger.info ( "MonitorMgr.setPrimaryStat()", new StringBuffer("MonitorMgr Status = ").append(primaryStat).toString() );
	}
}
//End of Class.
