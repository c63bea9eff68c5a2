/*
 * Looks up a subscriber's device in LDAP and returns its manufacturer and model joined in a
 * UafmapInfo. getUafmapInfo first resolves the key to a device-management number through
 * getDeviceCode, which uses setFilter and escapeFilterValue, then getUafmapQuery reads that
 * device's uafmap entry. Each search takes its own connection from the ConnectionPool singleton
 * and closes it in finally. Missing customers, missing entries and LDAP errors surface as the
 * package's exceptions, while missing manufacturer or model data is reported through the result
 * code instead.
 */
package com.drabenia.uaprof.dao;

import com.drabenia.uaprof.bean.CpRequest;
import com.drabenia.uaprof.bean.ErrInfo;
import com.drabenia.uaprof.error.AllConnectionUsedException;
import com.drabenia.uaprof.error.CPNotAuthorizedException;
import com.drabenia.uaprof.error.ClientIDNotExistException;
import com.drabenia.uaprof.error.ConnectionPoolNotCreatedException;
import com.drabenia.uaprof.error.DataSourceErrorException;
import com.drabenia.uaprof.error.IMSINotExistException;
import com.drabenia.uaprof.error.MDNNotExistException;
import com.drabenia.uaprof.error.MINNotExistException;
import com.drabenia.uaprof.error.UnknownException;
import com.drabenia.uaprof.ldap.Connection;
import com.drabenia.uaprof.ldap.ConnectionPool;
import com.drabenia.uaprof.ldap.ConnectionPoolMgr;
import com.drabenia.uaprof.ucinfo.UafmapInfo;
import com.drabenia.uaprof.util.Logger;

import netscape.ldap.LDAPAttribute;
import netscape.ldap.LDAPConnection;
import netscape.ldap.LDAPEntry;
import netscape.ldap.LDAPException;
import netscape.ldap.LDAPReferralException;
import netscape.ldap.LDAPSearchResults;
import netscape.ldap.LDAPUrl;

public class LdapUafmapDAO implements UafmapDAO {

	public LdapUafmapDAO() {
	   	// Calls the ConnectionPoolMgr singleton accessor each time a DAO is built, before any
	   	// search; the returned instance is not kept.
	   	ConnectionPoolMgr.getInstance();
	}

	/**
	 * getDeviceCode로 장치관리번호를 구한 뒤 getUafmapQuery로 uafmap 정보를 조회
	 */
	public UafmapInfo getUafmapInfo(String user, int type) throws Exception {
		String devMngNum    	= null;
		UafmapInfo uafinfo 		= new UafmapInfo();
		// A customer without a device number leaves devMngNum null, and the freshly built
		// UafmapInfo is returned without any uafmap query.
		devMngNum =getDeviceCode(user,type);
		if(devMngNum !=null){
			System.out.println("devMngNum = [" + devMngNum + "]");
			uafinfo = getUafmapQuery(devMngNum,type);
		}
		return uafinfo;
	}
		
	public UafmapInfo getUafmapQuery(String devicecode, int type) throws Exception {
		String manuf = null;
		String model = null;
		String[] attr	= { "skt-uaf-device-manuf" , "skt-uaf-device-model"};
		// devicecode must be non-null for trim, and getUafmapInfo only calls with a non-null code;
		// the trimmed code names the device's own entry, so the base-scope search matches at most
		// that entry.
		String base		= new StringBuffer("skt-device-mng-num=")
								.append(devicecode.trim())
								.append(",ou=uafmap,ou=device,dc=skt,dc=com").toString();
		Connection		conn = null;
		LDAPSearchResults	res  = null;
		LDAPEntry		findEntry = null;
		UafmapInfo  uafinfo = new UafmapInfo();
		try {
			conn = ConnectionPool.getInstance().getConnection();
			res  = conn.search(base, LDAPConnection.SCOPE_BASE,
						"(objectclass=sktdevice)", attr, false);

			if (res == null || res.hasMoreElements() == false) {
				if(res.hasMoreElements() == false){
					// An entry that exists but fails the object-class filter gives no results,
					// which is logged and thrown as CPNotAuthorizedException.
					Logger.error("LdapUafmapDAO.getUafmapQuery()", ErrInfo.CP_RES_NOT_AUTHORIZE, "uafmap 읽기 권한 없음");
					uafinfo.setResultCode(ErrInfo.CP_RES_NOT_AUTHORIZE); // Unauthorized
					throw new CPNotAuthorizedException();
				}else {
					switch (type) {
					case CpRequest.PARAM_MDN: // MDN
							throw new MDNNotExistException();
					case CpRequest.PARAM_MIN: // MIN
					case CpRequest.PARAM_IRM:
							throw new MINNotExistException();
					case CpRequest.PARAM_CLIENT_ID: // CLIENTID
							throw new ClientIDNotExistException();
					case CpRequest.PARAM_IMSI: // IMSI
							throw new IMSINotExistException();
					default: 
							throw new UnknownException();
					}
				}
			}

			findEntry = res.next();
			LDAPAttribute manufAttr = findEntry.getAttribute(attr[0]);
			// Only the first value of each attribute is used.
			manuf=((manufAttr!=null)? manufAttr.getStringValueArray()[0] : null);
			LDAPAttribute modelAttr = findEntry.getAttribute(attr[1]);
			model=((modelAttr!=null)? modelAttr.getStringValueArray()[0] : null);
			// Success is recorded first and overwritten below when the data is incomplete.
			uafinfo.setResultCode(0);
			// Manufacturer and model are joined without a separator, e.g. "AB" and "100" give
			// "AB100"; if either is missing no model is set and the result code
			// MOBILE_RES_INSUFFICIENT_INFORM is returned without an exception.
			if (manuf !=null && model != null)	
				uafinfo.setDeviceModel(String.valueOf(manuf)+model);				
			else
				// 제조사 또는 모델 정보가 없을 때
				uafinfo.setResultCode(ErrInfo.MOBILE_RES_INSUFFICIENT_INFORM);

		} catch (LDAPReferralException e) {
			// Referrals are not followed; each URL is logged and DataSourceErrorException is
			// thrown.
			LDAPUrl[] refUrls = e.getURLs();
			for (int i = 0; i < refUrls.length; i++) {
				Logger.error("LdapUafmapDAO.getUafmapQuery()", ErrInfo.DB_CONNECT_ERROR, refUrls[i].getUrl());
			}	
			throw new DataSourceErrorException();
		} catch(LDAPException e)	{
			// A device with no uafmap entry comes back as NO_SUCH_OBJECT and becomes
			// UnknownException; other result codes are logged and become DataSourceErrorException.
			if (e.getLDAPResultCode() == LDAPException.NO_SUCH_OBJECT) {
					throw new UnknownException();
			}else{ 
				Logger.error("LdapUafmapDAO.getUafmapQuery()", ErrInfo.DB_CONNECT_ERROR,
					"UAFMAP조회시 에러입니다. ldap error code="+e.getLDAPResultCode());
				throw new DataSourceErrorException();
			}	
		} finally {
				// Runs on every exit, including thrown exceptions; conn stays null when
				// getConnection failed.
				if (conn != null) conn.close();
		}

	return uafinfo;
	}
	
	/**
	 * @return 키값과 키타입으로 조회한 장치관리번호
	 */
	protected String getDeviceCode(String user, int type) throws Exception 
	{	
		String devicecode = null;
		String[] attr	= { "skt-device-mng-num" };
		// An unsupported type makes setFilter return null, reported as MDNNotExistException
		// whatever the type.
		String filter   = setFilter(user, type);
		if (filter == null)
			throw new MDNNotExistException();
			
		Connection conn = null;
		LDAPSearchResults res = null;
		LDAPEntry findEntry	= null;

		try {
			conn = ConnectionPool.getInstance().getConnection();
			// Customer entries directly under the customer branch are searched with the
			// object-class clause prefixed to the key filter; the first match supplies the device
			// number.
			res  = conn.search("ou=cust,dc=skt,dc=com", LDAPConnection.SCOPE_ONE,
							new StringBuffer("&(objectclass=sktcust)")
								.append(filter).toString(), attr, false);

			if (res == null || res.hasMoreElements() == false) {
				// No matching customer gives an exception named for the key type, with MIN and IRM
				// sharing MINNotExistException.
				switch (type) {
					case CpRequest.PARAM_MDN: // MDN
						throw new MDNNotExistException();
					case CpRequest.PARAM_MIN: // MIN
					case CpRequest.PARAM_IRM:
						throw new MINNotExistException();
					case CpRequest.PARAM_CLIENT_ID: // CLIENTID
						throw new ClientIDNotExistException();
					case CpRequest.PARAM_IMSI: // IMSI
						throw new IMSINotExistException();
					default: 
						throw new UnknownException();
			}
			}

			findEntry = res.next();
			LDAPAttribute attrDevMngNum = findEntry.getAttribute(attr[0]);
			// A customer entry lacking the attribute gives null, which getUafmapInfo treats as no
			// device.
			devicecode	= ((attrDevMngNum != null) ? attrDevMngNum.getStringValueArray()[0] : null);

		} catch (LDAPReferralException e) {
			LDAPUrl[] refUrls = e.getURLs();
			for (int i = 0; i < refUrls.length; i++) {
				Logger.error("LdapUAProfileDAO.getDeviceCode()", ErrInfo.DB_CONNECT_ERROR, 
					refUrls[i].getUrl());
			}			

			throw new DataSourceErrorException();
		} catch(LDAPException e)	{
			// The message is compared with the decimal text of the two pool error codes to pick
			// AllConnectionUsedException or ConnectionPoolNotCreatedException; any other message
			// becomes DataSourceErrorException.
			if (e.getMessage() != null &&
				e.getMessage().equals(String.valueOf(ErrInfo.ALL_CONNECTION_USED))) 
			{
				Logger.error("LdapUAProfileDAO.getDeviceCode()", ErrInfo.ALL_CONNECTION_USED, " 모든 Connection이 사용중입니다.");
				throw new AllConnectionUsedException();
			} else if (e.getMessage() != null &&
				e.getMessage().equals(String.valueOf(ErrInfo.CONNECTIONPOOL_IS_NOT_CREATED))) {
				Logger.error("LdapUAProfileDAO.getDeviceCode()", ErrInfo.CONNECTIONPOOL_IS_NOT_CREATED, " ConnectionPool이 생성되지 않았습니다.");			
				throw new ConnectionPoolNotCreatedException();
			} else {
				Logger.error("LdapUAProfileDAO.getDeviceCode()", ErrInfo.DB_CONNECT_ERROR, 
						"devicecode조회시 에러입니다.[" + e.getMessage());
						
				throw new DataSourceErrorException();
			}
		} finally {
				if (conn != null) conn.close();
		}
		return devicecode;
	}
	
	private String setFilter(String user, int type) {
		StringBuffer filter = new StringBuffer();

		switch(type) {
		case CpRequest.PARAM_MIN: // MIN
			filter.append("(skt-mobile-id-num=");
			filter.append(escapeFilterValue(user)).append(")");
			break;

		case CpRequest.PARAM_MDN: // MDN
			// MDN matches the main or the child service-number attribute with the same value.
			filter.append("(||(skt-mobile-svc-num=");
			filter.append(escapeFilterValue(user)).append(")");
			filter.append("(skt-child-mobile-svc-num=");
			filter.append(escapeFilterValue(user)).append("))");
			break;

		case CpRequest.PARAM_CLIENT_ID: // CLIENTID
			filter.append("(skt-client-id-cust=");
			filter.append(escapeFilterValue(user)).append(")");
			break;

		case CpRequest.PARAM_IMSI: // IMSI
			filter.append("(skt-imsi=");
			filter.append(escapeFilterValue(user)).append(")");
			break;
			
		//콤마로 구분된 두 서비스번호를 각각 넣어줌
		case CpRequest.PARAM_IRM:
			// Split at the first comma: "0101,0102" gives two service-number terms, "0101" and
			// "0102"; without a comma substring(0, -1) throws StringIndexOutOfBoundsException.
			filter.append("(||(skt-mobile-svc-num=");
			filter.append(escapeFilterValue(user.substring(0, user.indexOf(",")))).append(")");
			filter.append("(skt-mobile-svc-num=");							
			filter.append(escapeFilterValue(user.substring(user.indexOf(",")+1))).append("))");
			break;

	// Null marks the type as unsupported.
	default: return null;
		}
		return filter.toString();
	}	

	/**
	 * LDAP 필터 값의 특수문자를 이스케이프
	 */
	private static String escapeFilterValue(String value) {
		if (value == null) return null;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// Backslash, asterisk, parentheses and NUL become a backslash plus two hex digits,
			// e.g. a*(b) becomes a\2a\28b\29; other characters pass unchanged.
			switch (c) {
			case '\\': sb.append("\\5c"); break;
			case '*': sb.append("\\2a"); break;
			case '(': sb.append("\\28"); break;
			case ')': sb.append("\\29"); break;
			case '\0': sb.append("\\00"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
						
}
