/*
 * Looks up subscriber records in an LDAP directory through a pooled connection and maps the first
 * matching entry into a UserInfo. getChgPlusMappingInfo builds a filter with setFilter and
 * escapeFilterValue. getServiceInfoMappingInfo first calls getChgPlusInfo to turn a previous
 * service number into a service management number, then searches by that number. Both read the
 * same twelve attributes, set two TING flags from the added-service codes and reject an entry
 * whose checked fields are all null. Each search closes its connection in a finally block and
 * turns LDAP failures into the project's exception types.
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
import com.drabenia.uaprof.ldap.LDAPConfig;
import com.drabenia.uaprof.user.UserInfo;
import com.drabenia.uaprof.util.Logger;

import netscape.ldap.LDAPAttribute;
import netscape.ldap.LDAPConnection;
import netscape.ldap.LDAPEntry;
import netscape.ldap.LDAPException;
import netscape.ldap.LDAPReferralException;
import netscape.ldap.LDAPSearchResults;
import netscape.ldap.LDAPUrl;

public class LdapChgPlusDAO implements ChgPlusDAO {
	/**
	 * Starts as an empty string and is overwritten with LDAPConfig.CP_TP_VALUE on each
	 * getChgPlusMappingInfo call that gets past setFilter, including calls whose filter then turns
	 * out null.
	 */
	String cpType = "";

	public LdapChgPlusDAO() {
		// Only the call to ConnectionPoolMgr.getInstance() is made; the instance it returns is not
		// kept.
		ConnectionPoolMgr.getInstance();
	}

	/**
	 * Searches one level under the customer base for the entry matching user as eiType interprets
	 * it. An MDN lookup with no hit returns a fresh UserInfo that this method never filled, while
	 * the other types throw a type-specific exception.
	 */
	public UserInfo getChgPlusMappingInfo(String user, int eiType)
			throws Exception {
		String BASE_DN = "ou=cust,dc=skt,dc=com";
		// Positions matter: the getAttribute calls below read this array by index 0 to 11, so
		// reordering or inserting names changes which UserInfo setter receives which attribute.
		String[] MAPPING_ATTR = { "skt-mobile-svc-num", "skt-mobile-id-num",
				"skt-client-id-cust", "skt-imsi", "skt-svc-mng-num",
				"skt-charge-cd", "skt-added-svc-cd", "skt-device-mng-num",
				"skt-pause-yn", "skt-pause-receive-yn", "skt-cust-svc-tp",
				"skt-glr-cd" };

		String filter = setFilter(user, eiType);
		cpType = LDAPConfig.CP_TP_VALUE;

		// An unknown eiType gives a null filter and is reported as MDNNotExistException before any
		// connection is taken; this throw sits outside the try, so none of the catch blocks see
		// it.
		if (filter == null) {
			throw new MDNNotExistException();
		}

		UserInfo custInfo = new UserInfo();
		Connection conn = null;
		try {
			conn = ConnectionPool.getInstance().getConnection();
			LDAPSearchResults res = conn.search(BASE_DN, LDAPConnection.SCOPE_ONE,
					new StringBuffer("&(objectclass=sktcust)").append(filter)
							.toString(), MAPPING_ATTR, false);

			// On no match, MIN and IRM share MINNotExistException. These exceptions pass through
			// the generic catch below unchanged, and the finally block still closes the connection
			// on the early MDN return.
			if (res == null || !res.hasMoreElements()) {
				switch (eiType) {
				case CpRequest.PARAM_MDN:
					return custInfo;
				case CpRequest.PARAM_MIN:
				case CpRequest.PARAM_IRM:
					throw new MINNotExistException();
				case CpRequest.PARAM_CLIENT_ID:
					throw new ClientIDNotExistException();
				case CpRequest.PARAM_IMSI:
					throw new IMSINotExistException();
				default:
					throw new UnknownException();
				}
			}

			// Only the first entry is used, even if the filter matches several.
			LDAPEntry findEntry = res.next();
			LDAPAttribute attrMDN = findEntry.getAttribute(MAPPING_ATTR[0]);
			LDAPAttribute attrMIN = findEntry.getAttribute(MAPPING_ATTR[1]);
			LDAPAttribute attrCID = findEntry.getAttribute(MAPPING_ATTR[2]);
			LDAPAttribute attrIMSI = findEntry.getAttribute(MAPPING_ATTR[3]);
			LDAPAttribute attrSvcMngNum = findEntry
					.getAttribute(MAPPING_ATTR[4]);
			LDAPAttribute attrCharge = findEntry.getAttribute(MAPPING_ATTR[5]);
			LDAPAttribute attrAdded = findEntry.getAttribute(MAPPING_ATTR[6]);
			LDAPAttribute attrDevMngNum = findEntry
					.getAttribute(MAPPING_ATTR[7]);
			LDAPAttribute attrPauseYN = findEntry.getAttribute(MAPPING_ATTR[8]);
			LDAPAttribute attrPauseReceiveYN = findEntry
					.getAttribute(MAPPING_ATTR[9]);
			LDAPAttribute attrCustSvcTp = findEntry
					.getAttribute(MAPPING_ATTR[10]);
			LDAPAttribute attrGlrCD = findEntry.getAttribute(MAPPING_ATTR[11]);

			// Every single-valued field takes element 0 of its attribute's values and becomes null
			// when the attribute is absent; skt-added-svc-cd alone keeps its whole value array.
			custInfo.setResultCode(0);
			custInfo
					.setDeviceMngNum(attrDevMngNum != null ? attrDevMngNum
							.getStringValueArray()[0] : null);
			custInfo.setMdn(attrMDN != null ? attrMDN.getStringValueArray()[0]
					: null);
			custInfo.setMin(attrMIN != null ? attrMIN.getStringValueArray()[0]
					: null);
			custInfo.setClientID(attrCID != null ? attrCID
					.getStringValueArray()[0] : null);
			custInfo.setImsi(attrIMSI != null ? attrIMSI.getStringValueArray()[0]
					: null);
			custInfo.setSvcMngNum(attrSvcMngNum != null ? attrSvcMngNum
					.getStringValueArray()[0] : null);
			custInfo.setCharge(attrCharge != null ? attrCharge.getStringValueArray()[0]
					: null);
			custInfo
					.setServiceCD(attrAdded != null ? attrAdded
							.getStringValueArray() : null);
			// Marks the result as coming from the direct lookup; getServiceInfoMappingInfo sets Y
			// instead.
			custInfo.setChgPlusYN("N");
			custInfo
					.setPauseYN(attrPauseYN != null ? attrPauseYN
							.getStringValueArray()[0] : null);
			custInfo.setPauseReceiveYN(attrPauseReceiveYN != null ? attrPauseReceiveYN
						.getStringValueArray()[0]
						: null);
			custInfo
					.setCustSvcTp(attrCustSvcTp != null ? attrCustSvcTp
							.getStringValueArray()[0] : null);
			custInfo
					.setGlrCD(attrGlrCD != null ? attrGlrCD
							.getStringValueArray()[0] : null);

			// #############################################################
			// TING 가입 여부 설정
			// #############################################################
			String tingWirelessLimitYN = "N";
			String tingParentsEaseYN = "N";

			// Each code goes through strTrim and is compared case-insensitively. Codes {"
			// na00001147 ", "NA00002125"} set both flags to Y, and a null code list leaves both at
			// N.
			if (custInfo.getServiceCD() != null) {
				for (int i = 0; i < custInfo.getServiceCD().length; i++) {
					if ("NA00001147".equalsIgnoreCase(this
							.strTrim(custInfo.getServiceCD()[i]))) {
						tingWirelessLimitYN = "Y";
					} else if ("NA00002125".equalsIgnoreCase(this
							.strTrim(custInfo.getServiceCD()[i]))) {
						tingParentsEaseYN = "Y";
					}
				}
			}

			custInfo.setTingWirelessLimitYN(tingWirelessLimitYN);
			custInfo.setTingParentsEaseYN(tingParentsEaseYN);

			// skt-device-mng-num is not part of this test, so an entry whose only populated
			// attribute is that one is still rejected. The CPNotAuthorizedException is rethrown
			// unchanged by the generic catch.
			if (custInfo.getMdn() == null && custInfo.getMin() == null
					&& custInfo.getClientID() == null
					&& custInfo.getImsi() == null
					&& custInfo.getCharge() == null
					&& custInfo.getServiceCD() == null
					&& custInfo.getSvcMngNum() == null
					&& custInfo.getPauseYN() == null
					&& custInfo.getPauseReceiveYN() == null
					&& custInfo.getCustSvcTp() == null
					&& custInfo.getGlrCD() == null) {
				custInfo.setResultCode(ErrInfo.CP_RES_NOT_AUTHORIZE);
				throw new CPNotAuthorizedException();
			}
		} catch (LDAPReferralException e) {
			LDAPUrl[] refUrls = e.getURLs();
			for (int i = 0; i < refUrls.length; i++) {
				Logger.error("LdapCustomerDAO.getMappingInfo()", ErrInfo.CP_RES_ERROR,
						refUrls[i].getUrl());
			}
			throw new DataSourceErrorException();
		} catch (LDAPException e) {
			// Pool exhaustion and a missing pool are recognised only by the message equalling the
			// decimal text of ErrInfo.ALL_CONNECTION_USED or
			// ErrInfo.CONNECTIONPOOL_IS_NOT_CREATED. Any other LDAP failure is logged and reported
			// as DataSourceErrorException.
			if (e.getMessage() != null
					&& e.getMessage().equals(
							String.valueOf(ErrInfo.ALL_CONNECTION_USED))) {
				Logger.error("LdapCustomerDAO.getMappingInfo()", ErrInfo.ALL_CONNECTION_USED,
						" 모든 Connection이 사용중입니다.");
				throw new AllConnectionUsedException();
			} else if (e.getMessage() != null
					&& e.getMessage().equals(
							String.valueOf(ErrInfo.CONNECTIONPOOL_IS_NOT_CREATED))) {
				Logger.error("LdapCustomerDAO.getMappingInfo()", ErrInfo.CONNECTIONPOOL_IS_NOT_CREATED,
						" ConnectionPool이 생성되지 않았습니다.");
				throw new ConnectionPoolNotCreatedException();
			}
			Logger.error("LdapCustomerDAO.getMappingInfo()", ErrInfo.DB_CONNECT_ERROR,
					new StringBuffer("Mapping정보조회시 에러입니다.[").append(
							e.getMessage()).toString());
			throw new DataSourceErrorException();
		} catch (Exception e) {
			// Exceptions this method threw on purpose are rethrown as they are. Anything else,
			// such as a runtime error while copying attributes, is printed and replaced by
			// UnknownException.
			if (e instanceof CPNotAuthorizedException
					|| e instanceof MINNotExistException
					|| e instanceof ClientIDNotExistException
					|| e instanceof IMSINotExistException
					|| e instanceof UnknownException) {
				throw e;
			}
			e.printStackTrace();
			throw new UnknownException();
		} finally {
			if (conn != null)
				conn.close();
		}

		return custInfo;
	}

	/**
	 * Builds the filter fragment for one identifier type, escaping the value first: MDN 123 yields
	 * (||(skt-mobile-svc-num=123)(skt-child-mobile-svc-num=123)). Unknown types return null, which
	 * the caller reports as a missing number.
	 */
	private String setFilter(String user, int eiType) {
		StringBuffer filter = new StringBuffer();
		switch (eiType) {
		case CpRequest.PARAM_MDN:
			filter.append("(||(skt-mobile-svc-num=");
			filter.append(escapeFilterValue(user)).append(")");
			filter.append("(skt-child-mobile-svc-num=");
			filter.append(escapeFilterValue(user)).append("))");
			break;
		case CpRequest.PARAM_MIN:
			filter.append("(skt-mobile-id-num=");
			filter.append(escapeFilterValue(user)).append(")");
			break;
		case CpRequest.PARAM_CLIENT_ID:
			filter.append("(skt-client-id-cust=");
			filter.append(escapeFilterValue(user)).append(")");
			break;
		case CpRequest.PARAM_IMSI:
			filter.append("(skt-imsi=");
			filter.append(escapeFilterValue(user)).append(")");
			break;
		case CpRequest.PARAM_IRM:
			// IRM input is two numbers split at the first comma, and both are matched against
			// skt-mobile-svc-num: 111,222 yields
			// (||(skt-mobile-svc-num=111)(skt-mobile-svc-num=222)). The input 111,222,333 makes
			// the second value 222,333. Without a comma, indexOf returns -1 and substring throws
			// StringIndexOutOfBoundsException, which escapes uncaught because setFilter runs
			// before the try.
			filter.append("(||(skt-mobile-svc-num=");
			filter.append(escapeFilterValue(user.substring(0, user.indexOf(",")))).append(")");
			filter.append("(skt-mobile-svc-num=");
			filter.append(escapeFilterValue(user.substring(user.indexOf(",") + 1))).append("))");
			break;
		default:
			return null;
		}

		return filter.toString();
	}

	// Escapes the characters that are special in an LDAP search filter value
	private static String escapeFilterValue(String value) {
		// A null value stays null, and StringBuffer.append then writes the text null into the
		// filter.
		if (value == null) {
			return null;
		}
		StringBuffer escaped = new StringBuffer();
		// Each special character becomes a backslash plus its two-digit hex code, one character at
		// a time, so a backslash is never escaped twice: a*(b) becomes a\2a\28b\29.
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '\\':
				escaped.append("\\5c");
				break;
			case '*':
				escaped.append("\\2a");
				break;
			case '(':
				escaped.append("\\28");
				break;
			case ')':
				escaped.append("\\29");
				break;
			case '\0':
				escaped.append("\\00");
				break;
			default:
				escaped.append(c);
			}
		}
		return escaped.toString();
	}

	public String strTrim(String parameter) {
		// Null or the literal text null gives an empty string, otherwise the trimmed value: "
		// NA00002125 " becomes NA00002125.
		return parameter != null && !parameter.equals("null") ? parameter.trim()
				: "";
	}

	/**
	 * Returns the first skt-svc-mng-num value of the chgplus entry whose skt-prev-mobile-svc-num
	 * equals user, or null when that attribute is absent. No entry throws MDNNotExistException,
	 * which passes straight through because only LDAP exceptions are caught. NO_SUCH_OBJECT
	 * becomes UnknownException and other LDAP errors become DataSourceErrorException.
	 */
	public String getChgPlusInfo(String user) throws Exception {
		String strServiceNum = null;
		Connection conn = null;
		String BASE_DN = "ou=chgplus,dc=skt2,dc=com";
		String[] MAPPING_ATTR = { "skt-prev-mobile-svc-num", "skt-update-cd",
				"skt-svc-mng-num" };

		Logger.info("getChgPlusInfo", "getChgPlusInfo");
		try {
			conn = ConnectionPool.getInstance().getConnection();
			LDAPSearchResults res = conn.search(BASE_DN, LDAPConnection.SCOPE_ONE,
					new StringBuffer("(skt-prev-mobile-svc-num=")
							.append(escapeFilterValue(user)).append(")").toString(),
					MAPPING_ATTR, false);
			if (res == null || !res.hasMoreElements()) {
				throw new MDNNotExistException();
			}
			LDAPEntry findEntry = res.next();
			LDAPAttribute svcMngNumAttr = findEntry
					.getAttribute(MAPPING_ATTR[2]);
			strServiceNum = svcMngNumAttr != null ? svcMngNumAttr
					.getStringValueArray()[0] : null;
		} catch (LDAPReferralException e) {
			LDAPUrl[] refUrls = e.getURLs();
			for (int i = 0; i < refUrls.length; i++) {
				Logger.error("LdapUAProfileDAO.getRDF()", ErrInfo.DB_CONNECT_ERROR,
						refUrls[i].getUrl());
			}
			throw new DataSourceErrorException();
		} catch (LDAPException e) {
			if (e.getLDAPResultCode() == LDAPException.NO_SUCH_OBJECT) {
				throw new UnknownException();
			}

			Logger.error("LdapUAProfileDAO.getRDF()", ErrInfo.DB_CONNECT_ERROR,
					new StringBuffer("RDF조회시 에러입니다. ldap error code=").append(
							e.getLDAPResultCode()).toString());
			throw new DataSourceErrorException();
		} finally {
			if (conn != null) {
				conn.close();
			}
		}
		return strServiceNum;
	}

	/**
	 * Resolves user in two steps, then maps the first customer entry like getChgPlusMappingInfo
	 * but with ChgPlusYN set to Y. A null service number or a missing customer entry throws
	 * MDNNotExistException.
	 */
	public UserInfo getServiceInfoMappingInfo(String user) throws Exception {
		String BASE_DN = "ou=cust,dc=skt,dc=com";
		String[] MAPPING_ATTR = { "skt-mobile-svc-num", "skt-mobile-id-num",
				"skt-client-id-cust", "skt-imsi", "skt-svc-mng-num",
				"skt-charge-cd", "skt-added-svc-cd", "skt-device-mng-num",
				"skt-pause-yn", "skt-pause-receive-yn", "skt-cust-svc-tp",
				"skt-glr-cd" };

		UserInfo custInfo = new UserInfo();
		Connection conn = null;
		try {
			// getChgPlusInfo closes its own connection in its finally block before this method
			// takes one, so at most one pooled connection is held here at a time.
			String service = this.getChgPlusInfo(user);
			if (service == null) {
				throw new MDNNotExistException();
			}
			conn = ConnectionPool.getInstance().getConnection();
			LDAPSearchResults res = conn.search(BASE_DN, LDAPConnection.SCOPE_ONE,
					new StringBuffer("&(objectclass=sktcust)||(skt-svc-mng-num=")
							.append(service.trim()).append(")").toString(),
					MAPPING_ATTR, false);

			if (res == null || !res.hasMoreElements()) {
				throw new MDNNotExistException();
			}

			LDAPEntry findEntry = res.next();
			LDAPAttribute attrMDN = findEntry.getAttribute(MAPPING_ATTR[0]);
			LDAPAttribute attrMIN = findEntry.getAttribute(MAPPING_ATTR[1]);
			LDAPAttribute attrCID = findEntry.getAttribute(MAPPING_ATTR[2]);
			LDAPAttribute attrIMSI = findEntry.getAttribute(MAPPING_ATTR[3]);
			LDAPAttribute attrSvcMngNum = findEntry
					.getAttribute(MAPPING_ATTR[4]);
			LDAPAttribute attrCharge = findEntry.getAttribute(MAPPING_ATTR[5]);
			LDAPAttribute attrAdded = findEntry.getAttribute(MAPPING_ATTR[6]);
			LDAPAttribute attrDevMngNum = findEntry
					.getAttribute(MAPPING_ATTR[7]);
			LDAPAttribute attrPauseYN = findEntry.getAttribute(MAPPING_ATTR[8]);
			LDAPAttribute attrPauseReceiveYN = findEntry
					.getAttribute(MAPPING_ATTR[9]);
			LDAPAttribute attrCustSvcTp = findEntry
					.getAttribute(MAPPING_ATTR[10]);
			LDAPAttribute attrGlrCD = findEntry.getAttribute(MAPPING_ATTR[11]);

			custInfo.setResultCode(0);
			custInfo
					.setDeviceMngNum(attrDevMngNum != null ? attrDevMngNum
							.getStringValueArray()[0] : null);
			custInfo.setMdn(attrMDN != null ? attrMDN.getStringValueArray()[0]
					: null);
			custInfo.setMin(attrMIN != null ? attrMIN.getStringValueArray()[0]
					: null);
			custInfo.setClientID(attrCID != null ? attrCID
					.getStringValueArray()[0] : null);
			custInfo.setImsi(attrIMSI != null ? attrIMSI.getStringValueArray()[0]
					: null);
			custInfo.setSvcMngNum(attrSvcMngNum != null ? attrSvcMngNum
					.getStringValueArray()[0] : null);
			custInfo.setCharge(attrCharge != null ? attrCharge.getStringValueArray()[0]
					: null);
			custInfo
					.setServiceCD(attrAdded != null ? attrAdded
							.getStringValueArray() : null);
			custInfo.setChgPlusYN("Y");
			custInfo
					.setPauseYN(attrPauseYN != null ? attrPauseYN
							.getStringValueArray()[0] : null);
			custInfo.setPauseReceiveYN(attrPauseReceiveYN != null ? attrPauseReceiveYN
						.getStringValueArray()[0]
						: null);
			custInfo
					.setCustSvcTp(attrCustSvcTp != null ? attrCustSvcTp
							.getStringValueArray()[0] : null);
			custInfo
					.setGlrCD(attrGlrCD != null ? attrGlrCD
							.getStringValueArray()[0] : null);

			// #############################################################
			// TING 가입 여부 설정
			// #############################################################
			String tingWirelessLimitYN = "N";
			String tingParentsEaseYN = "N";

			if (custInfo.getServiceCD() != null) {
				for (int i = 0; i < custInfo.getServiceCD().length; i++) {
					if ("NA00001147".equalsIgnoreCase(this
							.strTrim(custInfo.getServiceCD()[i]))) {
						tingWirelessLimitYN = "Y";
					} else if ("NA00002125".equalsIgnoreCase(this
							.strTrim(custInfo.getServiceCD()[i]))) {
						tingParentsEaseYN = "Y";
					}
				}
			}

			custInfo.setTingWirelessLimitYN(tingWirelessLimitYN);
			custInfo.setTingParentsEaseYN(tingParentsEaseYN);

			// Same emptiness test as the direct lookup, again leaving out skt-device-mng-num.
			if (custInfo.getMdn() == null && custInfo.getMin() == null
					&& custInfo.getClientID() == null
					&& custInfo.getImsi() == null
					&& custInfo.getCharge() == null
					&& custInfo.getServiceCD() == null
					&& custInfo.getSvcMngNum() == null
					&& custInfo.getPauseYN() == null
					&& custInfo.getPauseReceiveYN() == null
					&& custInfo.getCustSvcTp() == null
					&& custInfo.getGlrCD() == null) {
				custInfo.setResultCode(ErrInfo.CP_RES_NOT_AUTHORIZE);
				throw new CPNotAuthorizedException();
			}
		} catch (LDAPReferralException e) {
			LDAPUrl[] refUrls = e.getURLs();
			for (int i = 0; i < refUrls.length; i++) {
				Logger.error("LdapCustomerDAO.getMappingInfo()", ErrInfo.CP_RES_ERROR,
						refUrls[i].getUrl());
			}
			throw new DataSourceErrorException();
		} catch (LDAPException e) {
			if (e.getMessage() != null
					&& e.getMessage().equals(
							String.valueOf(ErrInfo.ALL_CONNECTION_USED))) {
				Logger.error("LdapCustomerDAO.getMappingInfo()", ErrInfo.ALL_CONNECTION_USED,
						" 모든 Connection이 사용중입니다.");
				throw new AllConnectionUsedException();
			} else if (e.getMessage() != null
					&& e.getMessage().equals(
							String.valueOf(ErrInfo.CONNECTIONPOOL_IS_NOT_CREATED))) {
				Logger.error("LdapCustomerDAO.getMappingInfo()", ErrInfo.CONNECTIONPOOL_IS_NOT_CREATED,
						" ConnectionPool이 생성되지 않았습니다.");
				throw new ConnectionPoolNotCreatedException();
			}
			Logger.error("LdapCustomerDAO.getMappingInfo()", ErrInfo.DB_CONNECT_ERROR,
					new StringBuffer("Mapping정보조회시 에러입니다.[").append(
							e.getMessage()).toString());
			throw new DataSourceErrorException();
		} finally {
			if (conn != null)
				conn.close();
		}
		return custInfo;
	}
}
