package com.drabenia.uaprof.ldap;

import com.drabenia.uaprof.bean.ErrInfo;
import com.drabenia.uaprof.error.CPNotRegisteredException;
import com.drabenia.uaprof.error.CPTypeChangedException;
import com.drabenia.uaprof.error.ForceStopConnectException;
import com.drabenia.uaprof.error.UAPSException;
import com.drabenia.uaprof.util.Logger;

import netscape.ldap.LDAPAttribute;
import netscape.ldap.LDAPConnection;
import netscape.ldap.LDAPConstraints;
import netscape.ldap.LDAPEntry;
import netscape.ldap.LDAPException;
import netscape.ldap.LDAPModification;
import netscape.ldap.LDAPModificationSet;
import netscape.ldap.LDAPResponseListener;
import netscape.ldap.LDAPSearchConstraints;
import netscape.ldap.LDAPSearchListener;
import netscape.ldap.LDAPSearchResults;
import netscape.ldap.LDAPv3;

/**
 * 개개의 Connection 객체 정보입니다.<br>
 * LDAP Connection 이외에 서버와의 Socket 통신을 위한 Status 값을 가집니다.<br>
 * <pre>1. Connection 의 상태 값</pre>
 * <pre>1	- 누군가 이 Connection 을 사용하고 있는 상태입니다.</pre>
 * <pre>2	- 누구나 이 Connection 을 사용할 수 있는 상태입니다.</pre>
 * <pre>3	- 이 Connection은 닫힌 상태입니다.</pre>
 * <pre>2. Connection 상태 이동 : 사용권한을 가질때 1로 변화, 반환되었을때 2로 변화</pre>
 **/
public class Connection	{
	private LDAPConnection conn	;
	private ConnectionPool pool	;
	private int count			;	
	private int status			;	//	하나의 커넥션 상태
	private long timestamp		;	//	커넥션 사용시간
	private int serverID		;	//	접속 서버 정보
	private long connID			;
	
	/**
	 * Connection 에 관한 생성자 LDAP 서버와의 연결이 끊어진 경우를 대비하여 ConnectionPool instance 가 필요합니다.<br>
	 * @param p_conn - LDAP 연결 정보가 저장된 LDAPConnection instance
	 * @param p_pool - ConnectionPool instance
	 */
	protected Connection(LDAPConnection p_conn, ConnectionPool p_pool, int p_serverID)	{
		this.conn = p_conn;
		this.pool = p_pool;
		this.status = LDAPConfig.CONNECTION_UNUSE;
		
		this.serverID = p_serverID;
		this.timestamp = System.currentTimeMillis();
		// The creation time in milliseconds, so connections created within the same millisecond
		// share this ID.
		this.connID = System.currentTimeMillis();
		resetCount();
	}
	
	public long getConnID()	{
		return this.connID;
	}
	
	/**
	 * Get Connection Authority<br>
	 * Connection을 대여받습니다. Connection 객체는 대여된 경우 pool에 다시 반환될 때까지 다른 작업에서 사용할 수 없습니다.<br>
	 * 본 method는 사용시 문제점을 방지하기 위하여 사용시 synchronized 선언되었습니다.<br>
	 * 하나의 객체는 사용시 두개의 쓰레드가 동시에 사용할 수 있기 때문에 Synchronization 선언이 필요합니다. 
	 * @return
	 */
	public synchronized boolean lease()	{
		// Synchronized so only one thread can move UNUSE to USE. A connection in USE or
		// DISCONNECTED returns false and is left unchanged. The timestamp set here is what
		// getLastUse reports.
		if (this.status == LDAPConfig.CONNECTION_UNUSE)	{
			this.status = LDAPConfig.CONNECTION_USE;
			this.timestamp = System.currentTimeMillis();
			addCount();
			return true;
		}
		return false;
	}

	/**
	 * 본 Connection 의 사용 횟수를 증가시킵니다.<br>
	 * lease() method에서 사용<br>
	 */
	private void addCount()	{
		this.count ++;
		// Wraps back to 0 instead of going negative once the use count passes Integer.MAX_VALUE.
		if (this.count < 0)	{
			this.count = 0;
		}
	}

	/**
	 * count value reset
	 */
	private void resetCount()	{
		this.count = 0;
	}

	/**
	 * Connection 이 가진 상태값을 반환합니다.<br>
	 * @return - Connection의 상태 값
	 */
	public int getStatus()	{
		return this.status;
	}

	/**
	 * Connection의 상태를 입력된 status값으로 설정합니다.<br>
	 * @param p_status - 설정할 status 값
	 */
	protected void setStatus(int p_status)	{
		this.status = p_status;
	}
	
	/**
	 * Connection 사용의 권한을 되돌려줍니다. Connection 사용후 보드 method를 호출해야합니다.<br>
	 * 
	 */
	protected void release()	{
		// Only a leased connection moves back to UNUSE, so a DISCONNECTED one stays closed. Unlike
		// lease, this method is not synchronized.
		if (this.status == LDAPConfig.CONNECTION_USE)	{
			this.status = LDAPConfig.CONNECTION_UNUSE;
		}
	}

	/**
	 * Connection 객체를 반납합니다. 실제 닫지지 않으며 다른 용도로 사용될 수 있습니다.<br>
	 * 
	 */
	public void close()	{
		// Does not touch the LDAP socket; what happens to the returned object is up to the pool.
		this.pool.returnConnection(this);
	}
	
	/**
	 * Connection 객체를 닫습니다.<br>
	 * 
	 */
	protected synchronized void realClose()	throws LDAPException	{
		if (this.conn != null)	{
			if (this.conn.isConnected())	{
				// If disconnect throws, the exception leaves before the status and count are
				// reset, so the status stays as it was.
				this.conn.disconnect();
			}
		}
		// Also reached when conn is null, so a connection without a socket still ends up
		// DISCONNECTED.
		this.status = LDAPConfig.CONNECTION_DISCONNECTED;
		resetCount();
	}

	/**
	 * CP정보를 가져옵니다.
	 * 
	 */
	public boolean getMetaData()	{
		String[] fattr = new String[]	{"description","cn"};
		String strDN = "description=SK_Telecom_UA_Profle_System,dc=skt,dc=com";
		
		try	{
			StringBuffer sb_filter = new StringBuffer();
			sb_filter.append("(|");
			sb_filter.append("(uap_id=").append(LDAPConfig.CP_ID).append(")");
			sb_filter.append("(objectClass=*)");
			sb_filter.append(")");
			// SCOPE_BASE reads only the fixed base entry. The filter is an OR with
			// (objectClass=*), so it matches that entry whatever uap_id holds. The values read are
			// only logged.
			LDAPSearchResults res = this.search(strDN, LDAPv3.SCOPE_BASE, sb_filter.toString(), fattr, false);
			if (res.hasMoreElements())	{
				LDAPEntry findEntry = res.next();
				LDAPAttribute attrDesc  = findEntry.getAttribute(fattr[0]);
				LDAPAttribute attrCN    = findEntry.getAttribute(fattr[1]);
				
				String description = null;
				description = attrDesc != null ? attrDesc.getStringValueArray()[0] : null;
				Logger.debug("Connection.getMetaData()", fattr[0]+" : "+description);
				String cn = null;
				cn = attrCN!= null ? attrCN.getStringValueArray()[0] : null;
				Logger.debug("Connection.getMetaData()", fattr[1]+" : "+cn);
			}
			// Returns true whenever the search did not throw, even with no entry. A null result
			// from search makes hasMoreElements throw, and the generic catch turns that into
			// false.
			return true;
		} catch (LDAPException e)	{
			Logger.error("Connection.getMetaData()", ErrInfo.CONNECTION_TEST_FAIL, 
					" Connection Test 실패입니다., error code="+e.getLDAPResultCode());
			return false;
		} catch (Exception e)	{
			return false;
		} finally	{
		}
	}
	
	/**
	 * CP별 사용 가능한 MIN/MAX 값을 가지고 옵니다.
	 * 
	 */
	protected boolean getMaxCount() throws UAPSException	{
		String[] fattr = new String[]	{"skt-cp-conn-max","skt-cp-conn-min",
				"skt-cp-tp", "skt-cp-cmd", "skt-cp-cmd-dt",
				"skt-g-pause-yn","skt-g-pps-yn","skt-g-glr-yn",
				"skt-g-limit-yn"};
		String strDN = LDAPConfig.BIND_DN;
		
		try	{
			// Reads the bind DN's own entry. No entry at all means the CP is not registered.
			LDAPSearchResults res = this.search(strDN, LDAPv3.SCOPE_BASE, "(objectClass=*)", fattr, false);
			if (res.hasMoreElements())	{
				LDAPEntry findEntry = (LDAPEntry)res.nextElement();
				LDAPAttribute attrMAX    = findEntry.getAttribute(fattr[0]);
				LDAPAttribute attrMIN   = findEntry.getAttribute(fattr[1]);
				LDAPAttribute attrTP     = findEntry.getAttribute(fattr[2]);
				LDAPAttribute attrCmd   = findEntry.getAttribute(fattr[3]);
				LDAPAttribute attrCmdDt= findEntry.getAttribute(fattr[4]);
				LDAPAttribute attrGpause = findEntry.getAttribute(fattr[5]);
				LDAPAttribute attrGpps = findEntry.getAttribute(fattr[6]);
				LDAPAttribute attrGglr = findEntry.getAttribute(fattr[7]);
				LDAPAttribute attrGlimit = findEntry.getAttribute(fattr[8]);
				
				String sMax = null;
				// A missing limit defaults to "0". A non-numeric value makes parseInt throw, which
				// the generic catch below turns into false, with the static fields written before
				// it already overwritten.
				sMax = attrMAX != null ? attrMAX.getStringValueArray()[0] : "0";
				// These LDAPConfig fields are static, so all connections see the values from the
				// last successful read.
				LDAPConfig.MAX_LENGTH = Integer.parseInt(sMax);
				Logger.info("Connection.getMaxCount()", "MAX="+LDAPConfig.MAX_LENGTH);
				
				String sMin = null;
				sMin = attrMIN != null ? attrMIN.getStringValueArray()[0] : "0";
				LDAPConfig.MIN_LENGTH = Integer.parseInt(sMin);
				Logger.info("Connection.getMaxCount()", "MIN="+LDAPConfig.MIN_LENGTH);
				
				String tp = null;
				tp = attrTP != null ? attrTP.getStringValueArray()[0] : null;
				String cmd = null;
				cmd = attrCmd != null ? attrCmd.getStringValueArray()[0] : null;
				String sCmdDt = null;
				long cmdDT = 0;
				sCmdDt = attrCmdDt != null ? attrCmdDt.getStringValueArray()[0] : null;
				// A missing date counts as 0, which passes none of the "newer than last executed"
				// checks below unless LAST_COMMAND_EXECUTED_DATE is negative.
				cmdDT = attrCmdDt != null ? Long.parseLong(sCmdDt) : 0;
				LDAPConfig.CP_GRANT_PAUSE       = attrGpause  != null ? attrGpause.getStringValueArray()[0] : "N";
				LDAPConfig.CP_GRANT_PPS         = attrGpps    != null ? attrGpps.getStringValueArray()[0]   : "N";
				LDAPConfig.CP_GRANT_GLR         = attrGglr    != null ? attrGglr.getStringValueArray()[0]   : "N";
				LDAPConfig.CP_GRANT_LIMIT       = attrGlimit  != null ? attrGlimit.getStringValueArray()[0] : "N";
				LDAPConfig.CP_TP_VALUE = tp;
				
				Logger.info("Connection.getMaxCount()", "tp="+tp);
				Logger.info("Connection.getMaxCount()", "Command="+cmd);
				Logger.info("Connection.getMaxCount()", "Command Date="+cmdDT);

				// CP 유형이 I/T/C 가 아닌 경우
				if (tp == null || (!(tp.equals("I") || tp.equals("T") || tp.equals("C")))) {
					Logger.error("Connection.getMaxCount()", ErrInfo.CP_TYPE_CHAGED, "CP type is External["+tp);
					LDAPConfig.MAX_LENGTH = 0;
					LDAPConfig.MIN_LENGTH = 0;
					throw new CPTypeChangedException();
				} 
				
				//failover 상태에서 정상 응답을 받으면 복구 상태로 전환
				if (tp != null && (tp.equals("I") || tp.equals("T") || tp.equals("C")) && this.pool.getStatus() == LDAPConfig.POOL_STATUS_EXTERNAL ) {
					this.pool.setStatus(LDAPConfig.POOL_STATUS_OK);
				}
				
				if (cmd != null)	{
					// A command acts only when its date is newer than the last executed one. With
					// LAST_COMMAND_EXECUTED_DATE=100, cmdDT=150 acts and cmdDT=100 is ignored. S
					// stops by exception, R and N are only recorded, and any other letter is
					// ignored.
					if (cmd.equals("S") && LDAPConfig.LAST_COMMAND_EXECUTED_DATE < cmdDT)	{
						// 중지 명령에 의한 서비스 중지
						throw new ForceStopConnectException();
					} else if (cmd.equals("R") && LDAPConfig.LAST_COMMAND_EXECUTED_DATE < cmdDT)	{
						LDAPConfig.COMMAND = cmd;
						LDAPConfig.COMMAND_DATE = cmdDT;
					} else if (cmd.equals("N") && LDAPConfig.LAST_COMMAND_EXECUTED_DATE < cmdDT)	{
						LDAPConfig.COMMAND = cmd;
						LDAPConfig.COMMAND_DATE = cmdDT;
					}
				}
			} else	{
				throw new CPNotRegisteredException();
			}
			return true;
		} catch (UAPSException e)	{
			throw e;
		} catch (LDAPException e)	{
			Logger.error("Connection.getMaxCount()", ErrInfo.GET_CONNECTION_MAX_FAIL, 
					" MIN/MAX 값을 얻어오는데 실패하였습니다., error Code="+e.getLDAPResultCode());
			return false;
		} catch (Exception e)	{
			return false;
		} finally	{
		}
	}
		
	public long getLastUse()	{
		Logger.debug(Connection.class.getName(), "LastTime : "+this.timestamp);
		return this.timestamp;
	}
	
	/**
	 * Connection ServerID<br>
	 * 접속한 서버의 ID 를 반환합니다.
	 * @return
	 */
	public int getServerID() {
		return this.serverID;
	}
	
	/**
	 * Connection Reconnect Method<br>
	 * 소켓이 끊어졌을 경우 이를 재 연결하기 위하여 사용되는 method입니다.
	 */
	protected void reconnect()	{
		if (this.conn != null)	{
			try	{
				this.conn.reconnect();
			} catch (LDAPException e)	{
				Logger.error("Connection.reconnect()", ErrInfo.FORCE_RECONNECT_FAIL, " Reconnect에 실패하였습니다.");
				Logger.error("Connection.reconnect()", " ERROR["+e.getLDAPResultCode()+"]");
			}
		}
	}
	
	public LDAPSearchResults search(String base, int scope, String filter, String[] attrs, boolean attrsOnly) throws LDAPException	{
		// A fresh constraints object per call, so the time limit set below lands on no shared
		// object.
		LDAPSearchConstraints cons = new LDAPSearchConstraints();
		return this.search(base, scope, filter, attrs, attrsOnly, cons);
	}

	/**
	 * LDAP Connection within Search Method
	 * <pre>1. LDAP 조건에 따라 검색</pre>
	 * @param	String	base
	 * @param 	int 	scope
	 * @param	String	filter
	 * @param	String[]	attrs
	 * @param	boolean	attrsOnly
	 * @param	LDAPSearchConstraints	cons
	 * @return	LDAPSearchResults	LDAP Search Result Value
	 **/
	public LDAPSearchResults search(String base, int scope, String filter, String[] attrs, boolean attrsOnly, LDAPSearchConstraints cons) throws LDAPException	{
		// With no socket, this connection goes to the pool's failover and null is returned rather
		// than an exception.
		if (this.conn == null)	{
			Logger.error("Connection.search()", "Connection is null!!" + "(run pool.setFailover())");
			this.pool.setFailover(this);
			return null;
		}
		
		// Sets the time limit on the constraints passed in, so a caller-supplied object keeps this
		// limit afterwards.
		cons.setTimeLimit(LDAPConfig.RESPONSE_TIME); //응답 timeout timer 설정값을 읽어와서 설정한다.
		LDAPSearchResults res = null;
		// Makes RETRY_COUNT+1 attempts. With RETRY_COUNT=2 there are up to 3 searches, and each
		// failed one, the last included, is followed by reconnect and a RETRY_TIME sleep.
		for (int i = 0 ; i <= LDAPConfig.RETRY_COUNT ; i++)	{
			try {
				res = this.conn.search(base, scope, filter, attrs, attrsOnly, cons);
				return res;
			} catch (LDAPException e)	{
				if(e.getLDAPResultCode() == LDAPException.LDAP_TIMEOUT){
					Logger.error("Connection.search()", ErrInfo.RESPONSE_TIME_EXCEEDED, " 응답시간 초과입니다.");
				}
				Logger.error("Connection.search()", "ERROR CODE["+e.getLDAPResultCode()+"]");
				// Only CONNECT_ERROR and SERVER_DOWN are retried. Any other code, a timeout
				// included, is rethrown at once.
				if ( e.getLDAPResultCode() != LDAPException.CONNECT_ERROR && e.getLDAPResultCode() != LDAPException.SERVER_DOWN )  {
					Logger.error("Connection.search()", "CODE="+e.getLDAPResultCode());
					throw e;
				}
				else {
					Logger.error("Connection.search()", (i+1)+" 회 조회실패!!");
					reconnect();
					try {
						Thread.sleep(LDAPConfig.RETRY_TIME);
					} catch (InterruptedException e1) {
						// The interrupt is swallowed and the retry loop carries on.
						e1.printStackTrace();
					}
				}
			} 
		}
		//ldap retry count 초과에 대한 초기화
		Logger.error("Connection.search()", ErrInfo.SEARCH_RETRY_FAIL , LDAPConfig.RETRY_COUNT +" time error!!"+ "(run pool.setFailover())");
		// Once every attempt has failed, res is still null, so callers get null after the pool has
		// been told to fail over.
		this.pool.setFailover(this);
		return res;
	}

	/**
	 * LDAP Connection within Search Method
	 * <pre>1. LDAP 조건에 따라 검색</pre>
	 * @param	String	base
	 * @param 	int 	scope
	 * @param	String	filter
	 * @param	String[]	attrs
	 * @param	boolean	typesOnly
	 * @param	LDAPSearchListener 	listener
	 * @return 	LDAPSearchListener	LDAP Search Result Value
	 **/
	public LDAPSearchListener search(String base, int scope, String filter, String[] attrs, boolean typesOnly, LDAPSearchListener listener) throws LDAPException {
		// The listener overloads and the delete, modify, add, rename and copy wrappers call conn
		// directly, with no null check, no time limit and no retry.
		return this.conn.search(base, scope, filter, attrs, typesOnly, listener);
	}

	/**
	 * LDAP Connection within Search Method
	 * <pre>1. LDAP 조건에 따라 검색</pre>
	 * @param	String	base
	 * @param 	int 	scope
	 * @param	String	filter
	 * @param	String[]	attrs
	 * @param	boolean	typesOnly
	 * @param	LDAPSearchListener 	listener
	 * @param	LDAPSearchConstraints cons
	 * @return 	LDAPSearchListener	LDAP Search Result Value
	 **/
	public LDAPSearchListener search(String base, int scope, String filter, String[] attrs, boolean typesOnly, LDAPSearchListener listener, LDAPSearchConstraints cons) throws LDAPException	{
		return this.conn.search(base, scope, filter, attrs, typesOnly, listener, cons);
	}
	
	/**
	 * LDAP Connection within Delete Method
	 * <pre>1. LDAP 조건에 따라 삭제</pre>
	 * @param	String	DN
	 **/
	public void delete(String DN) throws LDAPException	{
		this.conn.delete(DN);
	}

	/**
	 * LDAP Connection within Delete Method
	 * <pre>1. LDAP 조건에 따라 삭제</pre>
	 * @param	String	DN
	 * @param	LDAPConstraints	cons
	 **/
	public void delete(String DN, LDAPConstraints cons) throws LDAPException	{
		this.conn.delete(DN, cons);
	}

	/**
	 * LDAP Connection within Delete Method
	 * <pre>1. LDAP 조건에 따라 삭제</pre>
	 * @param	String	dn
	 * @param	LDAPResponseListener listener
	 */
	public LDAPResponseListener delete(String dn, LDAPResponseListener listener) throws LDAPException	{
		return this.conn.delete(dn, listener);
	}

	/**
	 * LDAP Connection within Delete Method
	 * <pre>1. LDAP 조건에 따라 삭제</pre>
	 * @param	String	dn
	 * @param	LDAPResponseListener listener
	 * @param	LDAPConstraints cons
	 */
	public LDAPResponseListener delete(String dn, LDAPResponseListener listener, LDAPConstraints cons) throws LDAPException	{
		return this.conn.delete(dn, listener, cons);
	}
	
	/**
	 * LDAP Connection within IsConnected Method
	 * <pre>1. LDAP 연결 여부 확인</pre>
	 **/
	public boolean isConnected()	{
		// No null check here, so a null conn throws NullPointerException.
		return this.conn.isConnected();
	}
	
	public boolean isAuthenticated()	{
		return this.conn.isAuthenticated();
	}
	
	/**
	 * LDAP Connection within Modify Method
	 * <pre>1. LDAP 조건에 따라 수정</pre>
	 * @param	String	DN
	 * @param	LDAPModification	mod
	 * @throws	LDAPException
	 **/
	public void modify(String DN, LDAPModification mod) throws LDAPException	{
		this.conn.modify(DN, mod);
	}

	/**
	 * LDAP Connection within Modify Method
	 * <pre>1. LDAP 조건에 따라 수정</pre>
	 * @param	String	DN
	 * @param	LDAPModification[]	mods
	 * @throws	LDAPException
	 **/
	public void modify(String DN, LDAPModification[] mods) throws LDAPException	{
		this.conn.modify(DN, mods);
	}

	/**
	 * LDAP Connection within Modify Method
	 * <pre>1. LDAP 조건에 따라 수정</pre>
	 * @param	String	DN
	 * @param	LDAPModification[]	mods
	 * @param	LDAPConstraints cons
	 * @throws	LDAPException
	 **/
	public void modify(String DN, LDAPModification[] mods, LDAPConstraints cons) throws LDAPException	{
		this.conn.modify(DN, mods, cons);
	}

	/**
	 * LDAP Connection within Modify Method
	 * <pre>1. LDAP 조건에 따라 수정</pre>
	 * @param	String	DN
	 * @param	LDAPModification	mod
	 * @param	LDAPConstraints cons
	 * @throws	LDAPException
	 **/
	public void modify(String DN, LDAPModification mod, LDAPConstraints cons) throws LDAPException	{
		this.conn.modify(DN, mod, cons);
	}

	/**
	 * LDAP Connection within Modify Method
	 * <pre>1. LDAP 조건에 따라 수정</pre>
	 * @param	String	DN
	 * @param	LDAPModification	mod
	 * @param	LDAPResponseListener listener
	 * @throws	LDAPException
	 **/
	public LDAPResponseListener modify(String dn, LDAPModification mod, LDAPResponseListener listener) throws LDAPException	{
		return this.conn.modify(dn, mod, listener);
	}

	/**
	 * LDAP Connection within Modify Method
	 * <pre>1. LDAP 조건에 따라 수정</pre>
	 * @param	String	DN
	 * @param	LDAPModification	mod
	 * @param	LDAPResponseListener listener
	 * @param 	LDAPConstraints	cons
	 * @throws	LDAPException
	 **/
	public LDAPResponseListener modify(String dn, LDAPModification mod, LDAPResponseListener listener, LDAPConstraints cons) throws LDAPException	{
		return this.conn.modify(dn, mod, listener, cons);
	}

	/**
	 * LDAP Connection within Modify Method
	 * <pre>1. LDAP 조건에 따라 수정</pre>
	 * @param	String	DN
	 * @param	LDAPModificationSet	mods
	 * @throws	LDAPException
	 **/
	public void modify(String DN, LDAPModificationSet mods) throws LDAPException	{
		this.conn.modify(DN, mods);
	}

	/**
	 * LDAP Connection within Modify Method
	 * <pre>1. LDAP 조건에 따라 수정</pre>
	 * @param	String	DN
	 * @param	LDAPModificationSet	mods
	 * @param	LDAPConstraints	cons
	 * @throws	LDAPException
	 **/
	public void modify(String DN, LDAPModificationSet mods, LDAPConstraints cons) throws LDAPException	{
		this.conn.modify(DN, mods, cons);
	}

	/**
	 * LDAP Connection within Modify Method
	 * <pre>1. LDAP 조건에 따라 수정</pre>
	 * @param	String	DN
	 * @param	LDAPModificationSet	mods
	 * @param	LDAPResponseListener	listener
	 * @throws	LDAPException
	 **/
	public LDAPResponseListener modify(String dn, LDAPModificationSet mods, LDAPResponseListener listener) throws LDAPException	{
		return this.conn.modify(dn, mods, listener);
	}

	/**
	 * LDAP Connection within Modify Method
	 * <pre>1. LDAP 조건에 따라 수정</pre>
	 * @param	String	DN
	 * @param	LDAPModificationSet	mods
	 * @param	LDAPResponseListener	listener
	 * @param 	LDAPConstraints	cons
	 * @throws	LDAPException
	 **/
	public LDAPResponseListener modify(String dn, LDAPModificationSet mods, LDAPResponseListener listener, LDAPConstraints cons) throws LDAPException	{
		return this.conn.modify(dn, mods, listener, cons);
	}
	
	/**
	 * LDAP Connection within Add Method
	 * <pre>1. LDAP 조건에 따라 엔트리 추가</pre>
	 * @param	LDAPEntry	entry
	 * @throws	LDAPException
	 **/
	public void add(LDAPEntry entry) throws LDAPException	{
		this.conn.add(entry);
	}

	/**
	 * LDAP Connection within Add Method
	 * <pre>1. LDAP 조건에 따라 엔트리 추가</pre>
	 * @param	LDAPEntry	entry
	 * @param 	LDAPConstraints cons
	 * @throws	LDAPException
	 **/
	public void add(LDAPEntry entry, LDAPConstraints cons) throws LDAPException	{
		this.conn.add(entry, cons);
	}

	/**
	 * LDAP Connection within Add Method
	 * <pre>1. LDAP 조건에 따라 엔트리 추가</pre>
	 * @param	LDAPEntry	entry
	 * @param 	LDAPResponseListener	listener
	 * @throws	LDAPException
	 **/
	public LDAPResponseListener add(LDAPEntry entry, LDAPResponseListener listener) throws LDAPException	{
		return this.conn.add(entry, listener);
	}

	/**
	 * LDAP Connection within ADD Method
	 * <pre>1. LDAP 조건에 따라 엔트리 추가</pre>
	 * @param	LDAPEntry	entry
	 * @param 	LDAPResponseListener	listener
	 * @param 	LDAPConstraints	cons
	 * @throws	LDAPException
	 **/
	public LDAPResponseListener add(LDAPEntry entry, LDAPResponseListener listener, LDAPConstraints cons) throws LDAPException	{
		return this.conn.add(entry, listener, cons);
	}
	
	/**
	 * LDAP Connection within Read Method
	 * <pre>1. LDAP 엔트리 읽기</pre>
	 * @param	String	DN
	 * @return 	LDAPEntry
	 * @throws  	LDAPException
	 */	
	public  LDAPEntry read (String DN) throws LDAPException	{
		LDAPSearchConstraints cons = new LDAPSearchConstraints();
		return this.read(DN, cons);
	}

	/**
	 * LDAP Connection within Read Method
	 * <pre>1. LDAP 엔트리 읽기</pre>
	 * @param	String	DN
	 * @param 	LDAPSearchConstraints	constrains
	 * @return 	LDAPEntry
	 * @throws  	LDAPException
	 */	
	public LDAPEntry read (String DN, LDAPSearchConstraints cons) throws LDAPException	{
		// Same null handling, time limit and retry rule as search. After exhausted retries the
		// result is null.
		if (this.conn == null)	{
			this.pool.setFailover(this);
			Logger.error("Connection.read()", "Connection is null!!");
			return null;
		}
		cons.setTimeLimit(LDAPConfig.RESPONSE_TIME); //응답 timeout timer 설정값을 읽어와서 설정한다.
		LDAPEntry entry = null;
		for (int i = 0 ; i <= LDAPConfig.RETRY_COUNT ; i++)	{
			try	{
				entry = this.conn.read(DN, cons);
				return entry;
			} catch (LDAPException e)	{
				if(e.getLDAPResultCode() == LDAPException.LDAP_TIMEOUT){
					Logger.error("Connection.read()", ErrInfo.RESPONSE_TIME_EXCEEDED, " 응답시간 초과입니다.");
				}
				if ( e.getLDAPResultCode() != LDAPException.CONNECT_ERROR && e.getLDAPResultCode() != LDAPException.SERVER_DOWN )  {
					Logger.error("Connection.read()", "error code="+e.getLDAPResultCode());
					throw e;
				}
				else {
					Logger.error("Connection.read()", (i+1)+" 회 조회실패!!");
					reconnect();
					try {
						Thread.sleep(LDAPConfig.RETRY_TIME);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
			}
		}
		//ldap retry count 초과에 대한 초기화
		this.pool.setFailover(this);
		Logger.error("Connection.read()", ErrInfo.SEARCH_RETRY_FAIL, LDAPConfig.RETRY_COUNT+"회 조회 실패입니다.");
		return entry;
	}	

	/**
	 * LDAP Connection within Read Method
	 * <pre>1. LDAP 엔트리 읽기</pre>
	 * @param	String	DN
	 * @param	String[]	attributes
	 * @return	LDAPEntry
	 * @throws  	LDAPException
	 */	
	public LDAPEntry read (String DN, String[] attrs) throws LDAPException	{
		LDAPSearchConstraints cons = new LDAPSearchConstraints();
		return this.read(DN, attrs, cons);
	}

	/**
	 * LDAP Connection within Read Method
	 * <pre>1. LDAP 엔트리 읽기</pre>
	 * @param	String	DN
	 * @param	String[]	attrs
	 * @param	LDAPSearchConstraints	constrains
	 * @return	LDAPEntry
	 * @throws  	LDAPException
	 */	
	public LDAPEntry read (String DN, String[] attrs, LDAPSearchConstraints cons) throws LDAPException	{
		// Same as read(DN, cons), with the returned attributes limited to attrs.
		if (this.conn == null)	{
			this.pool.setFailover(this);
			Logger.error("Connection.read()", "Connection is null!!");
			return null;
		}
		cons.setTimeLimit(LDAPConfig.RESPONSE_TIME); //응답 timeout timer 설정값을 읽어와서 설정한다.
		LDAPEntry entry = null;
		for (int i = 0 ; i <= LDAPConfig.RETRY_COUNT ; i++)	{
			try {
				entry = this.conn.read(DN, attrs, cons);
				return entry;
			} catch (LDAPException e)	{
				if(e.getLDAPResultCode() == LDAPException.LDAP_TIMEOUT){
					Logger.error("Connection.read()", ErrInfo.RESPONSE_TIME_EXCEEDED, " 응답시간 초과입니다.");
				}
				if ( e.getLDAPResultCode() != LDAPException.CONNECT_ERROR && e.getLDAPResultCode() != LDAPException.SERVER_DOWN )  {
					Logger.error("Connection.read()", "error code="+e.getLDAPResultCode());
					throw e;
				}
				else {
					Logger.error("Connection.read()", (i+1)+" 회 조회실패!!");
					reconnect();
					try {
						Thread.sleep(LDAPConfig.RETRY_TIME);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
			} 
		}
		//ldap retry count 초과에 대한 초기화
		this.pool.setFailover(this);
		Logger.error("Connection.read()", ErrInfo.SEARCH_RETRY_FAIL, LDAPConfig.RETRY_COUNT+"회 조회 실패입니다.");
		return entry;
	}

	/**
	 * LDAP Connection within Rename Method
	 * <pre>1. LDAP 객체 이름 변경</pre>
	 * @param	String	newName
	 * @param	String	oldName
	 * @throws 	LDAPException
	 */	
	public void rename(String newName, String oldName) throws LDAPException	{
		// The library takes the first argument as the entry's DN and the second as its new RDN.
		// True removes the old RDN value from the entry.
		this.conn.rename(newName, oldName, true);
	}

	/**
	 * LDAP Connection within Copy Method
	 * <pre>1. LDAP 객체 복사</pre>
	 * @param	String	newName
	 * @param	String	oldName
	 * @throws 	LDAPException
	 **/
	public void copy(String newName, String oldName) throws LDAPException	{
		// Reads the source entry and adds its attribute set under the new DN in two separate
		// calls. The source entry is not removed.
		this.conn.add(new LDAPEntry(newName, this.conn.read(oldName).getAttributeSet()));
	}
	
	/**
	 * LDAP Connection within Get HostIP Method
	 * <pre>1. LDAP 연결된 서버 IP 조회</pre>
	 * @param	None
	 * @return	String
	 **/
	public String getHost()	{
		return this.conn.getHost();
	}
	
	/**
	 * LDAP Connection within Get Host Port Method
	 * @param	None
	 * @return	int
	 **/
	public int getPort()	{
		return this.conn.getPort();
	}
	
}
