package com.drabenia.uaprof.ldap;

import com.drabenia.uapd.ThreadPool;
import com.drabenia.uaprof.bean.ErrInfo;
import com.drabenia.uaprof.error.CPNotAuthorizedException;
import com.drabenia.uaprof.error.CPNotRegisteredException;
import com.drabenia.uaprof.error.CPTypeChangedException;
import com.drabenia.uaprof.error.ForceStopConnectException;
import com.drabenia.uaprof.error.UAPSException;
import com.drabenia.uaprof.util.Logger;

/**
 * ConnectionPool을 관리하는 Manager class이다. Singleton특성을 가지고 있다.
 * 일정시간 마다 Connection Pool을 점검한다.
 * 
 */
public class ConnectionPoolMgr extends Thread {

	/**
	 * volatile so that a thread passing the unlocked null test in getInstance sees a fully
	 * constructed instance.
	 */
	private static volatile ConnectionPoolMgr poolMgr = null;

	private ConnectionPool pool = null;

	private MonitorMgr monitor = null;

	/**
	 * Set at construction, so the first connection check runs one TEST_FREQUENCY interval after
	 * the manager is created.
	 */
	private long lastPoolTestTime = System.currentTimeMillis();

	/**
	 * class 생성자이며 private이어서 한개의 instance만이 생성될 수 있다. 설정 정보를 읽어들이고
	 * ConnectionPool에 대한 instance를 얻은 뒤 thread를 시작한다.
	 */
	private ConnectionPoolMgr() {

		// Called only to create the LDAPConfigMgr instance before the pool is obtained; the
		// returned value is not kept.
		LDAPConfigMgr.getInstance();

		pool = ConnectionPool.getInstance();

		// run() starts here, before getInstance has assigned poolMgr.
		this.start();
		Logger.debug("ConnectionPoolMgr.ConnectionPoolMgr()", "ConnectionPoolMgr started!!");
	}

	/**
	 * ConnectionPoolMgr class의 Instance를 return한다.
	 * 
	 * @return ConnectionPoolMgr instance
	 */
	public static ConnectionPoolMgr getInstance() {
		// Double-checked locking: the outer test skips the lock once the instance exists, and the
		// inner test stops two racing callers from both constructing it.
		if (poolMgr == null) {
			synchronized (ConnectionPoolMgr.class) {
				if (poolMgr == null) {
					Logger.debug("ConnectionPoolMgr.getInstance()", "Create ConnectionPoolMgr...");

					poolMgr = new ConnectionPoolMgr();
				}
			}
		}
		return poolMgr;
	}

	/**
	 * primary가 아닌 Server에 Connection이 있고 실행중인 MonitorMgr가 없으면 MonitorMgr를
	 * 시작하고 status를 Monitor로 변경한다.
	 */
	private void monitor() {
		// Server index 0 is the primary, so a positive index means connections are on a secondary.
		// A new MonitorMgr is started only if none exists or the last one was told to end with
		// setPrimaryStat(true).
		if (pool.getCurrentServer() > 0 && pool.currentCount() > 0)
			if (monitor == null || monitor.isPrimaryStat()) {
				Logger.info("ConnectionPoolMgr.monitor()", "run monitor");

				pool.setStatus(LDAPConfig.POOL_STATUS_MONITOR);

				monitor = new MonitorMgr();
				monitor.setPrimaryStat(false);
				monitor.start();
			}
	}

	/**
	 * ConnectionPoolMgr이 실제 status를 관리하고 Connection Pool에 관한 구체적인 명령을 수행한다.
	 * 최초에 Minimum Length개수 만큼 Connection을 생성하고, status에 따라 failover와 recovery를
	 * 수행하며 R/S/N 명령을 처리한다. Connection이 Minimum Length보다 작으면 Connection을
	 * 추가하고, Connection 점검 주기가 지나면 Connection을 점검한다. primary Server로의
	 * recovery가 이루어지면 MonitorMgr를 종료 시킨다.
	 */
	public void run() {
		//설정조건을 읽어들인다.
		try {

			pool.getMaxConfig(); //ldap관련 설정값 입력

			// Counts up from the current size, so existing connections are not duplicated; the
			// first failed create stops the loop.
			for (int i = pool.currentCount(); i < LDAPConfig.MIN_LENGTH; i++) {
				//최소설정값만큼 접속한다.
				if (!pool.create(pool.getCurrentServer()))
					break;
			}

			if (pool.getCurrentServer() >= 0 && pool.currentCount() >= LDAPConfig.MIN_LENGTH) {
				Logger.info("ConnectionPoolMgr.create()", 0,
						" ConnectionPool 생성에 성공하였습니다.");
			}

		} catch (CPNotRegisteredException CPNRE) {
			//등록되지 않은 CP인 경우
			pool.setStatus(LDAPConfig.POOL_STATUS_INVALID_ID);
		} catch (CPNotAuthorizedException CPNAE) {
			//해당 CP의 인증에 실패한 경우
			pool.setStatus(LDAPConfig.POOL_STATUS_INVALID_PASSWORD);
		} catch (CPTypeChangedException CPTCE) {
			//CP타입이 external로 변한경우 
			if (pool.getStatus() != LDAPConfig.POOL_STATUS_EXTERNAL) {
				// Connections are removed only on the first change to EXTERNAL.
				pool.setStatus(LDAPConfig.POOL_STATUS_EXTERNAL);
				pool.removeAll(pool.getCurrentServer());
			}
		} catch (ForceStopConnectException FSCE) {
			// With both limits at 0, the MIN_LENGTH refill below never adds connections.
			LDAPConfig.MAX_LENGTH = 0;
			LDAPConfig.MIN_LENGTH = 0;

		} catch (UAPSException UE) {
			pool.setStatus(LDAPConfig.POOL_STATUS_NOT_CONNECTED);
		}

		// Runs whatever the setup outcome; it acts only when connections exist on a secondary.
		monitor();

		for (;;) {

			try {
				// Status is polled every 100 ms; an interrupt only shortens one wait.
				sleep(100);
			} catch (InterruptedException e) {

			}

			switch (pool.getStatus()) {
				case LDAPConfig.POOL_STATUS_FAILOVER:
					Logger.error("ConnectionPoolMgr.FAILOVER", ErrInfo.LDAP_FAILOVER,
							"Current connection is not valid. Try to connect secondary LDAP Repository...");
					synchronized (pool) {
						// Rechecked under the pool lock because the status may have changed after
						// the switch read it.
						if (pool.getStatus() == LDAPConfig.POOL_STATUS_FAILOVER) {
							pool.runFailover();

							if (pool.getStatus() == LDAPConfig.POOL_STATUS_MONITOR) {

								monitor = new MonitorMgr();
								monitor.setPrimaryStat(false);
								monitor.start();
							}
						}
					}
					break;
				case LDAPConfig.POOL_STATUS_RECOVERY:
					Logger.error("ConnectionPoolMgr.RECOVERY", ErrInfo.LDAP_RECOVERY,
							"Try to recovery primary LDAP Repository...");

					pool.runRecovery();

					if (pool.getStatus() == LDAPConfig.POOL_STATUS_OK && pool.getCurrentServer() == LDAPConfig.PRIMARY_LDAP_REPOSITORY) {
						Logger.error("ConnectionPoolMgr.RECOVERY", ErrInfo.MONITOR_MANAGER_END, "Close MonitorMgr...");

						// Tells the running MonitorMgr to end while status stays OK; any other
						// outcome goes back to MONITOR so recovery is tried again.
						monitor.setPrimaryStat(true);
						break;
					}
					pool.setStatus(LDAPConfig.POOL_STATUS_MONITOR);
					break;

				default:
					if (LDAPConfig.COMMAND != null) {
						// A command runs once: only while COMMAND_DATE is newer than the last
						// executed date, which is then advanced to it.
						if ((LDAPConfig.COMMAND.equals("R")) && (LDAPConfig.COMMAND_DATE > LDAPConfig.LAST_COMMAND_EXECUTED_DATE)) {
							LDAPConfig.LAST_COMMAND_EXECUTED_DATE = LDAPConfig.COMMAND_DATE;
							Logger.info("ConnectonPoolMgr.run()", "[R Command]Connection을 Refresh합니다.");

							pool.runRefresh();
							break;
						} else if ((LDAPConfig.COMMAND.equals("S")) && (LDAPConfig.COMMAND_DATE > LDAPConfig.LAST_COMMAND_EXECUTED_DATE)) {
							LDAPConfig.LAST_COMMAND_EXECUTED_DATE = LDAPConfig.COMMAND_DATE;
							Logger.info("ConnectonPoolMgr.run()", "[S Command]Connection을 STOP합니다.");

							pool.removeAll(pool.getCurrentServer());
							break;
						} else if ((LDAPConfig.COMMAND.equals("N")) && (LDAPConfig.COMMAND_DATE > LDAPConfig.LAST_COMMAND_EXECUTED_DATE)) {
							LDAPConfig.LAST_COMMAND_EXECUTED_DATE = LDAPConfig.COMMAND_DATE;
							Logger.info("ConnectonPoolMgr.run()", "[N Command]Connection을 정상화 합니다.");
							pool.maxConnect();
							monitor();
							break;
						}
					}
					//S 명령으로 중지된 Pool은 N 명령이 올 때까지 다시 채우지 않는다.
					if (pool.currentCount() < LDAPConfig.MIN_LENGTH && pool.getStatus() != LDAPConfig.POOL_STATUS_EXTERNAL && !"S".equals(LDAPConfig.COMMAND)) {
						Logger.info("ConnectionPoolMgr.run()", new StringBuffer("Connection use[").append(pool.getMaxInUse())
								.append("],cur[").append(pool.currentCount()).append("],min[").append(LDAPConfig.MIN_LENGTH).append("],max[")
								.append(LDAPConfig.MAX_LENGTH).append("]: Increase ConnectionPool").toString());

						pool.maxConnect();
						monitor();

					}

					// TEST_FREQUENCY is in seconds, so with 300 the check runs once 300000 ms have
					// passed.
					if (lastPoolTestTime < System.currentTimeMillis() - (LDAPConfig.TEST_FREQUENCY * 1000)) {
						Logger.info("ConnectionPoolMgr.run()", new StringBuffer("Check Connection : use[").append(pool.getMaxInUse())
								.append("],cur[").append(pool.currentCount()).append("],min[").append(LDAPConfig.MIN_LENGTH).append("],max[")
								.append(LDAPConfig.MAX_LENGTH).append("]").toString());

						//Pool의 Connection을 Test하다 CPType이 변경되면
						//external로 바꾸고 Connection을 모두 제거한다.
						try {
							pool.reapConnection();
						} catch (CPTypeChangedException CPTCE) {

							pool.setStatus(LDAPConfig.POOL_STATUS_EXTERNAL);
							pool.removeAll(pool.getCurrentServer());

						} catch (ForceStopConnectException FSCE) {

							LDAPConfig.MAX_LENGTH = 0;
							LDAPConfig.MIN_LENGTH = 0;

						} catch (UAPSException UE) {
							Logger.error("ConnectionPoolMgr.run()", UE.getErrorCode(), ErrInfo.getMessage(UE.getErrorCode()));
						}

						// Reset even when the check threw, so a failing check is retried one
						// interval later, not on every poll.
						lastPoolTestTime = System.currentTimeMillis();

						ThreadPool.getInstance().checkThread();
					}
			}
		}
	}
}
