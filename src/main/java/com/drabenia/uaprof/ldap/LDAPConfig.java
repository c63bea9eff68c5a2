package com.drabenia.uaprof.ldap;

import com.drabenia.uaprof.bean.ErrInfo;
import com.drabenia.uaprof.util.Cryptograph;
import com.drabenia.uaprof.util.Logger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Configuration file을 읽어 들여 필요한 정보를 멤버변수에 담는다. Configuration file은 UPPROP
 * system property로 지정한 파일, classpath root의 ldap.properties, 현재 디렉토리의
 * ldap.properties 순서로 찾는다.
 * 
 */
public class LDAPConfig {
	/**
	 * yyyyMMddHHmmss gives 14-digit numbers that, parsed as long, compare in time order.
	 */
	public static SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
	/**
	 * primary LDAP Repository의 server index이다.
	 */
	public static final int PRIMARY_LDAP_REPOSITORY = 0;

	/**
	 * Connection status가 사용중 Connection으로 변경될 때 사용하는 status constant이다.
	 */
	public static final int CONNECTION_USE = 1;

	/**
	 * 사용되던 Connection을 반환한 경우 Connection status가 대기중 Connection으로 변경될 때
	 * 사용하는 status constant이다.
	 */
	public static final int CONNECTION_UNUSE = 2;

	/**
	 * Connection Pool의 Connection Status중에서 LDAP Repository와 Disconnect되었을
	 * 때 사용되는 status constant이다.
	 */
	public static final int CONNECTION_DISCONNECTED = 3;

	/**
	 * Connection Pool의 Connection Status중에서 비정상 Connection이 발생했을 때 사용하는
	 * status constant이다.
	 */
	public static final int CONNECTION_GARBAGE = 4;

	/**
	 * primary LDAP Repository와의 Connection이 정상일 때의 Connection Pool의 status를
	 * 나타내는 constant이다.
	 */
	public static final int POOL_STATUS_OK = 101;

	/**
	 * 현재 LDAP Repository와의 Connection이 유효하지 않아 secondary LDAP Repository로
	 * failover해야 할 때의 Connection Pool의 status를 나타내는 constant이다.
	 */
	public static final int POOL_STATUS_FAILOVER = 102;

	/**
	 * primary LDAP Repository로 recovery를 시도해야 할 때의 Connection Pool의 status를
	 * 나타내는 constant이다.
	 */
	public static final int POOL_STATUS_RECOVERY = 103;

	/**
	 * secondary LDAP Repository를 사용하며 MonitorMgr가 동작중인 상태를 나타내는
	 * constant이다.
	 */
	public static final int POOL_STATUS_MONITOR = 104;

	/**
	 * CP 타입이 external로 변경되었을 때의 status constant이다.
	 */

	public static final int POOL_STATUS_EXTERNAL = 105;

	/**
	 * Connection Pool이 LDAP Repository에 접속되지 않은 경우의 status constant이다.
	 */

	public static final int POOL_STATUS_NOT_CONNECTED = 106;

	/**
	 * Connection Pool의 CP ID가 잘못 지정된 경우의 status constant이다.
	 */

	public static final int POOL_STATUS_INVALID_ID = 107;

	/**
	 * Connection Pool의 Password가 틀릴 경우의 status constant이다.
	 */

	public static final int POOL_STATUS_INVALID_PASSWORD = 108;

	/**
	 * Connection Pool의 FORCE STOP 일 경우의 status constant이다.
	 */

	public static final int POOL_STATUS_FORCE_STOP = 109;

	/** Configuration 정보인 system의 이름 */
	public static String SYSTEM_NAME = new String();

	/** Configuration 정보인 service name */
	public static String SERVICE_NAME = new String("cp");

	/** Configuration 정보인 CONFIG_RESET_TIME */
	public static int CONFIG_RESET_TIME = 60;

	/** Configuration 정보인 connection test간 시간 간격 */
	public static int TEST_FREQUENCY = 300;

	/** Configuration 정보인 사용하지 않는 connection NOT_USING 상태로 변경되는 시간 간격 */
	public static int RELEASE_TIME = 300;

	/** Configuration 정보인 primary 수복 간격 */
	public static int RECOVERY_TIME = 300;

	/** Connection Pool의 잉여 Connection이 항상 유지하고 있어야 할 최소값 */
	public static int MIN_LENGTH = 0;

	/** Connection Pool의 최대 길이 */
	public static int MAX_LENGTH = 0;

	/** Configuration 정보인 LDAP directory tree의 BIND_DN */
	public static String BIND_DN = "ou=normal,ou=cp,dc=skt,dc=com";

	/** Configuration 정보인 LDAP directory tree의 BIND_PW */
	public static String BIND_PW = "cp";

	/**
	 * Configuration 정보인 ldap server의 list. ArrayList에는 문자열 객체가 담긴다.
	 */
	public static ArrayList SERVER_LIST;

	/** Configuration 정보인 ldap server 의 ip list */
	public static ArrayList SERVER_IP;

	/** Configuration 정보인 ldap server 의 port list */
	public static ArrayList SERVER_PORT;

	/** Configuration 정보인 user authentication 재시도 횟수 */
	public static int RETRY_COUNT = 3;

	/** Configuration 정보인 재시도시간간격 */
	public static int RETRY_TIME = 100;

	/** Configuration 정보인 ldap Query의 종료 시간 */
	public static int RESPONSE_TIME = 1000;

	/** Configuration 정보인 Connection Timeout Time */
	public static int CONNECTION_TIMEOUT = 1000;

	public static String LOG_FILE;

	/**
	 * CP Pool 명령.. 
	 * R : Connection을 Refresh함.
	 * S : Connection을 Stop함.
	 * N : Connection을 정상화 함.
	 */
	public static String COMMAND;
	/**
	 * Compared with LAST_COMMAND_EXECUTED_DATE; a command runs only when this is strictly larger.
	 */
	public static long COMMAND_DATE;
	/**
	 * Starts at class load time, so a command dated at or before loading is never run.
	 */
	public static long LAST_COMMAND_EXECUTED_DATE = Long.parseLong(sf.format(new Date()));

	/**
	 * CP Socket Connection 포트
	 */
	public static int CP_LIB_PORT = 1000;
	public static int CP_SOCKET_TIMEOUT = 3000;

	public static int THREAD_COUNT = 5;

	public static long THREAD_PROC_TIME = 10;
	public static long THREAD_LIVECHECK_TIME = 5000;

	public static int REQUEST_COUNT = 100;

	/**
	 * ldap server의 인증을 위한 CP 정보를 저장하고 있다.
	 */
	public static String CP_ID;
	public static String CP_TP_VALUE;
	public static String CP_GRANT_PAUSE;
	public static String CP_GRANT_PPS;
	public static String CP_GRANT_GLR;
	public static String CP_GRANT_LIMIT;

	/**
	 * 입력받은 CP 아이디와 비밀번호가 설정된 CP의 것인지 확인한다.
	 */
	public static boolean isCP(String pCpid, String pCpPwd) {
		// A null id gives false. BIND_PW is held as an MD5 hash, so the given password is hashed
		// before comparing.
		return pCpid != null && pCpid.equals(CP_ID) && BIND_PW.equals(Cryptograph.MD5(pCpPwd));
	}

	/**
	 * 이 메소드가 호출되면 configuration file을 읽어 들여서 설정값을 멤버변수에 담는다.
	 */
	public static void setConfig() {

		Properties prop = new Properties();
		InputStream in = null;
		FileInputStream fin = null;

		try {

			Logger.debug("LDAPConfig.setConfig()", "ldap.properties 를 읽습니다.");

			// Lookup order: the file named by UPPROP, then /ldap.properties on the classpath, then
			// ldap.properties in the working directory.
			if (System.getProperty("UPPROP") != null) {
				Logger.info("LDAPConfig.setConfig()", "User Define Property File Loading...");

				fin = new FileInputStream(System.getProperty("UPPROP"));

				prop.load(fin);
			} else {
				in = (new LDAPConfig()).getClass().getResourceAsStream("/ldap.properties");

				// If the working-directory file is missing too, FileNotFoundException returns with
				// all earlier values unchanged.
				if (in != null) {
					Logger.info("LDAPConfig.setConfig()", "[CLASSPATH ROOT] Properties Loading...");
					prop.load(in);
				} else {
					Logger.info("LDAPConfig.setConfig()", "Demon Properties Loading...");
					fin = new FileInputStream("ldap.properties");

					prop.load(fin);
				}
			}

			// Nothing else is read without system.name. Id, password and service keys are prefixed
			// with it: system.name=abc reads abc.id, abc.pw and abc.cp.retry.count.
			SYSTEM_NAME = prop.getProperty("system.name");
			if (SYSTEM_NAME != null) {
				//서버의 접속순서를 read한다.

				String serverOrder = prop.getProperty("ldap.failover.order");

				// Without ldap.failover.order the tokenizer throws and the general handler
				// returns. Tokens are not trimmed: "a, b" yields " b", so the keys read are
				// ldap.server. b.ip and ldap.server. b.port.
				StringTokenizer st = new StringTokenizer(serverOrder, ",");
				SERVER_LIST = new ArrayList(st.countTokens());
				SERVER_IP = new ArrayList(st.countTokens());
				SERVER_PORT = new ArrayList(st.countTokens());
				String svrName = null;

				while (st.hasMoreTokens()) {
					svrName = st.nextToken();

					Logger.debug("LDAPConfig.setConfig()", new StringBuffer("LDAP Repository : ").append(svrName).toString());

					SERVER_LIST.add(svrName);
					// Missing ip or port keys add null entries, keeping the three lists aligned by
					// index.
					SERVER_IP.add(prop.getProperty(new StringBuffer("ldap.server.").append(svrName).append(".ip").toString()));
					SERVER_PORT.add(prop.getProperty(new StringBuffer("ldap.server.").append(svrName).append(".port").toString()));

					Logger.debug("LDAPConfig.setConfig()",
							new StringBuffer("LDAP Repository IP : ").append(prop.getProperty(new StringBuffer("ldap.server.").append(svrName)
									.append(".ip").toString())).toString());

					Logger.debug("LDAPConfig.setConfig()",
							new StringBuffer("LDAP Repository PORT : ").append(prop.getProperty(new StringBuffer("ldap.server.").append(svrName)
									.append(".port").toString())).toString());

				}

				// An order holding only commas gives an empty list; the server lists are already
				// replaced when this returns.
				if (SERVER_IP != null && SERVER_IP.size() != 0) {

					// A non-numeric value throws NumberFormatException, caught below, leaving
					// later keys unread and earlier ones already set.
					CONFIG_RESET_TIME = Integer.parseInt(prop.getProperty("config.reset.time", "60"));
					Logger.debug("LDAPConfig.setConfig()", new StringBuffer("Reset Time : ").append(CONFIG_RESET_TIME).toString());

					TEST_FREQUENCY = Integer.parseInt(prop.getProperty("test.frequency", "300"));
					// Out-of-range values are replaced, not clamped: 100 becomes 300, not 120.
					if (TEST_FREQUENCY < 120 || TEST_FREQUENCY > 300) {
						Logger.info("LDAPConfig.setConfig()", "Test Frequency값 설정이 범위에 벗어나 300초로 설정합니다.");
						TEST_FREQUENCY = 300;
					}

					Logger.debug("LDAPConfig.setConfig()", new StringBuffer("Test Frequency : ").append(TEST_FREQUENCY).toString());

					RELEASE_TIME = Integer.parseInt(prop.getProperty("release.time", "300"));
					if (RELEASE_TIME < 120 || RELEASE_TIME > 300) {
						Logger.info("LDAPConfig.setConfig()", "Release Time값 설정이 범위에 벗어나 300초로 설정합니다.");
						RELEASE_TIME = 300;
					}

					Logger.debug("LDAPConfig.setConfig()", new StringBuffer("Release Time : ").append(RELEASE_TIME).toString());

					// No range check here; 180 applies only when the key is absent.
					RECOVERY_TIME = Integer.parseInt(prop.getProperty("ldap.recovery.time", "180"));

					Logger.debug("LDAPConfig.setConfig()", new StringBuffer("Recovery Time : ").append(RECOVERY_TIME).toString());

					//cp password는 MD5 처리하여 등록한다.
					CP_ID = prop.getProperty(new StringBuffer(SYSTEM_NAME).append(".id").toString());
					BIND_DN = new StringBuffer("skt-cp-mng-cd=").append(CP_ID).append(",ou=normal,ou=cp,dc=skt,dc=com").toString();
					// Stored hashed so isCP can compare hashes.
					BIND_PW = Cryptograph.MD5(prop.getProperty(new StringBuffer(SYSTEM_NAME).append(".pw").toString()));
					Logger.debug("LDAPConfig.setConfig()", "Password : [****]");

					Logger.debug("LDAPConfig.setConfig()", "Password : ****");

					RETRY_COUNT = Integer.parseInt(prop.getProperty(new StringBuffer(SYSTEM_NAME).append(".").append(SERVICE_NAME).append(
							".retry.count").toString(), "4"));

					// Outside 3 to 5, e.g. 2 or 6, becomes 4.
					if (RETRY_COUNT < 3 || RETRY_COUNT > 5) {
						Logger.info("LDAPConfig.setConfig()", "RETRY COUNT값 설정이 범위(3~5)에 벗어나 4회로 설정합니다.");
						RETRY_COUNT = 4;
					}

					Logger.debug("LDAPConfig.setConfig()", new StringBuffer("RETRY COUNT : ").append(RETRY_COUNT).toString());

					REQUEST_COUNT = Integer.parseInt(prop.getProperty(new StringBuffer(SYSTEM_NAME).append(".").append(SERVICE_NAME).append(
							".request.count").toString(), "100"));

					Logger.debug("LDAPConfig.setConfig()", new StringBuffer("REQUEST COUNT : ").append(REQUEST_COUNT).toString());

					RETRY_TIME = Integer.parseInt(prop.getProperty(new StringBuffer(SYSTEM_NAME).append(".").append(SERVICE_NAME).append(
							".retry.time").toString(), "4000"));

					if (RETRY_TIME < 3000 || RETRY_TIME > 5000) {
						Logger.info("LDAPConfig.setConfig()", "RETRY TIME값 설정이 범위(3000~5000)에 벗어나 4000millisecond로 설정합니다.");
						RETRY_TIME = 4000;
					}

					Logger.debug("LDAPConfig.setConfig()", new StringBuffer("RETRY TIME : ").append(RETRY_TIME).toString());

					RESPONSE_TIME = Integer.parseInt(prop.getProperty(new StringBuffer(SYSTEM_NAME).append(".").append(SERVICE_NAME).append(
							".response.time").toString(), "1000"));

					Logger.debug("LDAPConfig.setConfig()", new StringBuffer("RESPONSE TIME : ").append(RESPONSE_TIME).toString());

					CONNECTION_TIMEOUT = Integer.parseInt(prop.getProperty(
							new StringBuffer(SYSTEM_NAME).append(".").append(SERVICE_NAME).append(".connection.timeout").toString(), "3"));

					Logger.debug("LDAPConfig.setConfig()", new StringBuffer("CONNECTION TIMEOUT : ").append(CONNECTION_TIMEOUT).toString());

					// Debug lines logged before this point use the earlier level.
					Logger.setLevel(Integer.parseInt(prop.getProperty("log.level", "10")));
					Logger.debug("LDAPConfig.setConfig()", new StringBuffer("log.level : ").append(Logger.getLevel()).toString());

					LOG_FILE = prop.getProperty("log.file");
					Logger.debug("LDAPConfig.setConfig()", new StringBuffer("LOG_FILE : ").append(LOG_FILE).toString());

					//CP Socket connection 포트, Timeout 설정 
					CP_LIB_PORT = Integer.parseInt(prop.getProperty(new StringBuffer(SYSTEM_NAME).append(".").append(SERVICE_NAME).append(
							".cp_lib_port").toString(), "42500"));
					Logger.debug("LDAPConfig.setConfig()", new StringBuffer("DAEMON PORT : ").append(CP_LIB_PORT).toString());

					CP_SOCKET_TIMEOUT = Integer.parseInt(prop.getProperty(new StringBuffer(SYSTEM_NAME).append(".").append(SERVICE_NAME).append(
							".socket.timeout").toString(), "3000"));
					Logger.debug("LDAPConfig.setConfig()", new StringBuffer("SOCKET TIMEOUT : ").append(CP_SOCKET_TIMEOUT).toString());

					THREAD_COUNT = Integer.parseInt(prop.getProperty(new StringBuffer(SYSTEM_NAME).append(".").append(SERVICE_NAME).append(
							".thread.count").toString(), "3"));
					Logger.debug("LDAPConfig.setConfig()", new StringBuffer("THREAD COUNT  : ").append(THREAD_COUNT).toString());

					// Stored as long but parsed with Integer.parseInt, so values beyond int range
					// throw.
					THREAD_PROC_TIME = Integer.parseInt(prop.getProperty(new StringBuffer(SYSTEM_NAME).append(".").append(SERVICE_NAME).append(
							".thread.proc.time").toString(), "10"));
					Logger.debug("LDAPConfig.setConfig()", new StringBuffer("THREAD PROC TIME  : ").append(THREAD_PROC_TIME).toString());

					THREAD_LIVECHECK_TIME = Integer.parseInt(prop.getProperty(new StringBuffer(SYSTEM_NAME).append(".").append(SERVICE_NAME).append(
							".thread.livecheck.time").toString(), "10"));
					Logger.debug("LDAPConfig.setConfig()", new StringBuffer("THREAD LIVECHECK TIME  : ").append(THREAD_LIVECHECK_TIME).toString());
				} else {
					Logger.error("LDAPConfig.setConfig()", ErrInfo.CONFIG_FILE_ERROR, "설정파일에 LDAP server정보가 없습니다.");
					return;
				}
			} else {
				Logger.error("LDAPConfig.setConfig()", ErrInfo.CONFIG_FILE_ERROR, "시스템명이 설정되어 있지 않습니다. 설정파일에 system.name이 있는지 확인하세요.");
				return;
			}

		} catch (FileNotFoundException e) {

			Logger.error("LDAPConfig.setConfig()", ErrInfo.CONFIG_FILE_ERROR, "설정파일을 찾을 수 없습니다.");
			return;
		} catch (IOException e) {

			Logger.error("LDAPConfig.setConfig()", ErrInfo.CONFIG_FILE_ERROR, "설정파일을 읽을 수 없습니다.");
			return;
		} catch (Exception e) {

			Logger.error("LDAPConfig.setConfig()", ErrInfo.CONFIG_FILE_ERROR, "알 수 없는 에러");
			e.printStackTrace();
			return;
		} finally {
			// Closes whichever stream was opened; a failed close is ignored.
			try {
				if (in != null) {
					in.close();
				}
				if (fin != null) {
					fin.close();
				}
			} catch (IOException ignored) {
			}
		}

		// Reached only when every setting was read; each error path returns earlier.
		Logger.debug("LDAPConfig.setConfig()", "LDAPConfig 세팅완료");
	}

}
