/*
 * Reads RDF user-agent profile text from an LDAP directory, either by URI or by first resolving a
 * subscriber key to a device-management number and then reading that device's RDF entry. Each
 * lookup takes a connection from the ConnectionPool singleton, runs one search, reads the first
 * value of one attribute from the first entry, and closes the connection in finally. setFilter
 * turns a key and key type into a customer filter, and escapeFilterValue escapes each caller value
 * before it enters a filter. Empty results and LDAP errors become the package's own exceptions; an
 * entry lacking the attribute yields null instead.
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
import com.drabenia.uaprof.error.URINotExistException;
import com.drabenia.uaprof.error.UnknownException;
import com.drabenia.uaprof.ldap.Connection;
import com.drabenia.uaprof.ldap.ConnectionPool;
import com.drabenia.uaprof.util.Logger;

import netscape.ldap.LDAPAttribute;
import netscape.ldap.LDAPConnection;
import netscape.ldap.LDAPEntry;
import netscape.ldap.LDAPException;
import netscape.ldap.LDAPReferralException;
import netscape.ldap.LDAPSearchResults;
import netscape.ldap.LDAPUrl;

/** 
 *<b>LdapUAProfileDAO 클래스설명 </b>
 * ldap dao 
 * UAProfileDAO 구현
 */


public class LdapUAProfileDAO implements UAProfileDAO {
	/**
	 * UAProfileDAO : getUAProfile메서드 구현
	 * uri인경우와 그렇지 않은 경우에 따라 RDF를 조회
	 */
	public String getUAProfile(String keyvalue, int keytype) throws Exception {
		String devcd = null;
		// URI keys go straight to getRDF2; every other type resolves the device number first, and
		// when that number is null getRDF throws CPNotAuthorizedException.
		switch(keytype) {
		case CpRequest.PARAM_URI: // URI
			return getRDF2(keyvalue);  // keyvalue를 uri값으로 보고 rdf를 리턴
		default:				
			devcd = getDeviceCode(keyvalue, keytype); // 키값과 키타입으로 devcd를 가져옴
			return getRDF(devcd);  // devicecode를 기반으로 RDF를 가져옴
		}
	}

	/**
	 * devicecode를 기반으로 RDF를 가져옴
	 */
	public String getRDF(String devicecode) throws Exception {

		String rdf		= null;
		// Only the first value of this one attribute is read; an entry without it returns null
		// instead of throwing.
		String[] attr	= { "skt-rdf" };
		// Checked before the trim below, which would otherwise fail on null.
		if (devicecode == null) {	// 장치관리번호가 없으면 RDF도 없다
				throw new CPNotAuthorizedException();
		}
		// The trimmed code forms the entry's own DN, so the base-scope search can match at most
		// that entry; for example " A1 " becomes the RDN value "A1".
		String base		= new StringBuffer("skt-device-mng-num=")
								.append(devicecode.trim())
								.append(",ou=rdf,ou=device,dc=skt,dc=com").toString();		

		Connection		conn = null;
		LDAPSearchResults	res  = null;
		LDAPEntry		findEntry = null;

		try {
			conn = ConnectionPool.getInstance().getConnection();
			// ConnectionPool중 사용할수 있는 Connection을 받는다.
			res  = conn.search(base, LDAPConnection.SCOPE_BASE,
						"(objectclass=sktdevice)", attr, false);
			//setting한 것을 ldap으로 검색
			
			if (res == null || res.hasMoreElements() == false){
					// An existing entry that does not match the object-class filter also gives no
					// results and is reported as not authorized.
					throw new CPNotAuthorizedException();
			}
			findEntry = res.next();
			LDAPAttribute rdfAttr = findEntry.getAttribute(attr[0]);
			rdf = ((rdfAttr != null) ? rdfAttr.getStringValueArray()[0] : null);

		} catch (LDAPReferralException e) {
			// Referrals are not followed: each referral URL is logged and the caller gets
			// DataSourceErrorException.
			LDAPUrl[] refUrls = e.getURLs();
			for (int i = 0; i < refUrls.length; i++) {
				Logger.error("LdapUAProfileDAO.getRDF()", ErrInfo.DB_CONNECT_ERROR, refUrls[i].getUrl());
			}	
			throw new DataSourceErrorException();
		} catch(LDAPException e)	{
			// A missing device entry comes back as NO_SUCH_OBJECT and becomes UnknownException;
			// any other result code is logged and becomes DataSourceErrorException.
			if (e.getLDAPResultCode() == LDAPException.NO_SUCH_OBJECT) {
					throw new UnknownException();
			}else{
				Logger.error("LdapUAProfileDAO.getRDF()", ErrInfo.DB_CONNECT_ERROR, 
					"RDF조회시 에러입니다. ldap error code="+e.getLDAPResultCode());
				throw new DataSourceErrorException();
			}	
		} finally {
				// Runs on every exit, including the exceptions thrown above; the null check covers
				// a failure inside getConnection.
				if (conn != null) conn.close();
		}

		return rdf;
	}
	
	/**
	 * keyvalue = uri
	 */
	public String getRDF2(String uri) throws Exception {

		String rdf		= null;
		String[] attr	= { "skt-rdf" };
		// Searched one level below this branch, so only direct children whose URI attribute equals
		// the value can match; with several matches only the first returned is used.
		String base		= "ou=rdf,ou=device,dc=skt,dc=com";

		Connection		conn = null;
		LDAPSearchResults	res  = null;
		LDAPEntry		findEntry = null;

		try {
			conn = ConnectionPool.getInstance().getConnection();
			// Escaping makes a URI containing *, parentheses or backslash match literally instead
			// of acting as a wildcard or filter syntax.
			res  = conn.search(base, LDAPConnection.SCOPE_ONE,
						new StringBuffer("(skt-uri=")
							.append(escapeFilterValue(uri))
							.append(")").toString(), attr, false);

			if (res == null || res.hasMoreElements() == false)
					throw new CPNotAuthorizedException();

			findEntry = res.next();
			LDAPAttribute rdfAttr = findEntry.getAttribute(attr[0]);
			rdf = ((rdfAttr != null) ? rdfAttr.getStringValueArray()[0] : null);

		} catch (LDAPReferralException e) {
			LDAPUrl[] refUrls = e.getURLs();
			for (int i = 0; i < refUrls.length; i++)
			{
				Logger.error("LdapUAProfileDAO.getRDF()", refUrls[i].getUrl());
			}	

			throw new DataSourceErrorException();
		} catch(LDAPException e)	{
			if (e.getLDAPResultCode() == LDAPException.NO_SUCH_OBJECT) {
					// Unlike getRDF, NO_SUCH_OBJECT here, where the search base itself is missing,
					// becomes URINotExistException.
					throw new URINotExistException();
			}else{
				Logger.error("LdapUAProfileDAO.getRDF()", ErrInfo.DB_CONNECT_ERROR, 
					"RDF조회시 에러입니다. ldap error code="+e.getLDAPResultCode());

				throw new DataSourceErrorException();
			}
		} finally {
				if (conn != null) conn.close();
		}

		return rdf;
	}


	/**
	 * @return 키값과 키타입으로 조회한 장치관리번호
	 */
	protected String getDeviceCode(String user, int type) throws Exception {
		
		String devicecode = null;
		String[] attr	= { "skt-device-mng-num" };
		// setFilter returns null for any type it does not handle, and that case is reported as
		// MDNNotExistException whatever the type was.
		String filter   = setFilter(user, type);
		//filter 스트링 String으로 만듬
		
		if (filter == null)  // 아니면 null이면 MDNNotExistException
			throw new MDNNotExistException();
		
		Connection conn = null;
		LDAPSearchResults res = null;
		LDAPEntry findEntry	= null;

		try {
			// The object-class clause is prepended to the key filter and the customer branch is
			// searched one level deep; the first matching customer supplies the device number.
			conn = ConnectionPool.getInstance().getConnection();
			// ConnectionPool중 사용할수 있는 Connection을 받는다.

			res  = conn.search("ou=cust,dc=skt,dc=com", LDAPConnection.SCOPE_ONE,
							new StringBuffer("&(objectclass=sktcust)")
								.append(filter).toString(), attr, false);
			//setting한 것을 ldap으로 검색!

			if (res == null || res.hasMoreElements() == false) {
				//결과가 없으면 switch문에서 처리
				switch (type) {
				// No matching customer gives an exception named for the key type; MIN and IRM
				// share MINNotExistException.
				case CpRequest.PARAM_MDN: // MDN
					throw new MDNNotExistException();

				case CpRequest.PARAM_MIN: // MIN
				case CpRequest.PARAM_IRM:
					throw new MINNotExistException();

				case CpRequest.PARAM_CLIENT_ID: // CLIENTID
					throw new ClientIDNotExistException();
					
				case CpRequest.PARAM_IMSI: // IMSI
					throw new IMSINotExistException();
				default: throw new UnknownException();
					}
			}
			
			findEntry = res.next();
			LDAPAttribute attrDevMngNum = findEntry.getAttribute(attr[0]);
			// A customer entry without the attribute yields null, which getUAProfile passes on to
			// getRDF.
			devicecode	= ((attrDevMngNum != null) ? attrDevMngNum.getStringValueArray()[0] : null);

		} catch (LDAPReferralException e) {
			LDAPUrl[] refUrls = e.getURLs();
			for (int i = 0; i < refUrls.length; i++) {
				Logger.error("LdapUAProfileDAO.getDeviceCode()", ErrInfo.DB_CONNECT_ERROR, 
					refUrls[i].getUrl());
			}			

			throw new DataSourceErrorException();
			
		} catch(LDAPException e)	{
			// An LDAPException whose message is exactly the decimal text of ALL_CONNECTION_USED or
			// CONNECTIONPOOL_IS_NOT_CREATED gets its own exception; getRDF and getRDF2 do not
			// check messages.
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

	/**
	 * 고객 정보 검색시 filter param (키값과 키타입을 넣어줌)
	 */
	private String setFilter(String user, int type) {
		StringBuffer filter = new StringBuffer();
		// Each supported type yields one parenthesised term or an OR of two terms; the caller
		// prefixes the object-class clause.
		switch(type) {
		case CpRequest.PARAM_MIN: // MIN
			filter.append("(skt-mobile-id-num=");
			filter.append(escapeFilterValue(user)).append(")");
			break;

		case CpRequest.PARAM_MDN: // MDN
							
			// MDN matches either the main or the child service-number attribute, with the same
			// escaped value in both.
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
			// The value is split at its first comma: "0101,0102" gives "0101" and "0102", and
			// "1,2,3" gives "1" and "2,3"; a value with no comma makes substring(0, -1) throw
			// StringIndexOutOfBoundsException.
			filter.append("(||(skt-mobile-svc-num=");
			filter.append(escapeFilterValue(user.substring(0, user.indexOf(",")))).append(")");
			filter.append("(skt-mobile-svc-num=");							
			filter.append(escapeFilterValue(user.substring(user.indexOf(",")+1))).append("))");
		break;

	    // Null tells getDeviceCode the type is unsupported.
	    default: return null;
		}
		return filter.toString();
	}

	/**
	 * LDAP 필터 값의 특수문자를 이스케이프
	 */
	private static String escapeFilterValue(String value) {
		// Null passes through unchanged; StringBuffer.append then writes the text "null" into the
		// filter.
		if (value == null) return null;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// Each input character is examined once, so the backslashes added here are never
			// escaped again; for example a*(b) becomes a\2a\28b\29.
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
