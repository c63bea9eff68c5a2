/*
 * Looks up a subscriber's mapping entry and the subscriber's limit-related service codes in LDAP,
 * each query on a pooled connection that is closed in finally. getLimitMappingInfo builds a search
 * filter through setFilter from an MDN, MIN, client ID, IMSI or MDN pair, fills a UserInfo from
 * the first match, and derives two Y/N flags from the entry's added-service codes.
 * getLimitServiceInfo then takes the service management number from that UserInfo, picks the
 * odd-month or even-month base DN from the current month, and sets two more flags; a Map-returning
 * overload does the same for a bare number. Filter values pass through escapeFilterValue, and
 * codes are compared after strTrim.
 */
package com.drabenia.uaprof.dao;

import com.drabenia.uaprof.bean.CpRequest;
import com.drabenia.uaprof.bean.ErrInfo;
import com.drabenia.uaprof.bean.IrmInfo;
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
import com.drabenia.uaprof.user.UserInfo;
import com.drabenia.uaprof.util.Logger;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import netscape.ldap.LDAPAttribute;
import netscape.ldap.LDAPConnection;
import netscape.ldap.LDAPEntry;
import netscape.ldap.LDAPException;
import netscape.ldap.LDAPReferralException;
import netscape.ldap.LDAPSearchResults;
import netscape.ldap.LDAPUrl;

/**
 * 모바일 정보 조회 서비스를 위한 DAO (LDAP)
 * - 홀수/ 짝수 월에 따른 조회 Base DN 변경
 * <pre>
 *  1. getLimitMappingInfo() 함수: 고객 매핑정보 및 부가서비스 가입정보 조회
 *  2. getLimitServiceInfo() 함수: 한도 관련 서비스정보 조회
 * </pre>
 * Ldap Connection Pool 방식을 사용한다.
 */
public class LdapLimitSvcDAO implements LimitSvcDAO {

    /**
     * Parent of the subscriber mapping entries; it is searched one level deep, so only direct
     * children match.
     */
    private static final String BASE_DN =
    	"ou=cust,dc=skt,dc=com";
    /**
     * The limit entries sit under one of two containers, chosen by whether the current calendar
     * month is odd or even.
     */
    private static final String LIMIT_ODD_DN =
    	"ou=limitodd,dc=skt2,dc=com";
    private static final String LIMIT_EVEN_DN =
    	"ou=limiteven,dc=skt2,dc=com";

    /**
     * Order matters: getLimitMappingInfo and setFilter read these names by index, so 0 is the MDN
     * attribute, 1 the MIN, 2 the client ID, 3 the IMSI, 4 the service management number and 5 the
     * added-service codes.
     */
    private static final String[] MAPPING_ATTR = {
    	"skt-mobile-svc-num",
    	"skt-mobile-id-num",
    	"skt-client-id-cust",
    	"skt-imsi" ,
    	"skt-svc-mng-num",
    	"skt-added-svc-cd" //CP아이디가 가입된 부가서비스
    };

    /**
     * Both getLimitServiceInfo overloads read the codes at index 1; index 0 is only fetched.
     */
    private static final String[] LIMIT_SVC_ATTR = {
	    "skt-svc-mng-num",
	    "skt-limit-cd" //한도초과서비스 코드
	};

    public LdapLimitSvcDAO() {
        // The returned instance is discarded, so only the side effect of calling getInstance()
        // counts here.
        ConnectionPoolMgr.getInstance();
    }

  /**
    * IRM 에 매핑된 MDN 수에 따라 매핑정보를 조회한다.
    *
    * @param irm
    * @return UserInfo
    * @throws Exception
    */
    public UserInfo getLimitMappingInfo(IrmInfo irm) throws Exception {

        // Size 1 searches by that MDN. Size 2 joins both MDNs as "a,b" for the PARAM_IRM filter,
        // e.g. "010111,010222". Any other size, zero included, falls through to
        // MINNotExistException.
        switch (irm.getMDNsize()) {
            case 1:
                return getLimitMappingInfo(irm.getMDNs()[0], CpRequest.PARAM_MDN);
            case 2:
                return getLimitMappingInfo(new StringBuffer(String.valueOf(irm.getMDNs()[0])).append(",").append(irm.getMDNs()[1]).toString(), CpRequest.PARAM_IRM);
        }

        throw new MINNotExistException();
    }

    /**
     * Searches one level under BASE_DN for customer entries that match the filter for type, and
     * reads only the first entry found. Only the first value of each single-valued field is kept,
     * but all added-service codes are kept. An empty result throws an exception chosen by type. An
     * entry with none of the six attributes throws CPNotAuthorizedException. The connection is
     * closed in finally on every path.
     */
    public UserInfo getLimitMappingInfo(String user, int type) throws Exception {

        String filter = setFilter(user, type);

        UserInfo custInfo = new UserInfo();
        Connection conn = null;
        LDAPSearchResults res = null;
        try {
    		conn = ConnectionPool.getInstance().getConnection();
            res =
                conn.search(BASE_DN, LDAPConnection.SCOPE_ONE,
                            new StringBuffer("&(objectclass=sktcust)").append(filter).toString(),
                            MAPPING_ATTR, false);

            // These exceptions are not LDAPExceptions, so they pass the catch blocks below
            // unchanged; PARAM_MIN and PARAM_IRM both report an unknown MIN.
            if (res == null || !res.hasMoreElements()) {
            	switch(type) {
	            	case CpRequest.PARAM_CLIENT_ID:
	            		throw new ClientIDNotExistException();
	            	case CpRequest.PARAM_MDN:
	            		throw new MDNNotExistException();
	            	case CpRequest.PARAM_MIN:
	            		throw new MINNotExistException();
	            	case CpRequest.PARAM_IRM:
	            		throw new MINNotExistException();
	            	case CpRequest.PARAM_IMSI:
	            		throw new IMSINotExistException();
	            	default:
	            		throw new UnknownException();
            	}
            }

            LDAPEntry findEntry = res.next();
            LDAPAttribute attrMDN = findEntry.getAttribute(MAPPING_ATTR[0]);
            LDAPAttribute attrMIN = findEntry.getAttribute(MAPPING_ATTR[1]);
            LDAPAttribute attrCID = findEntry.getAttribute(MAPPING_ATTR[2]);
            LDAPAttribute attrIMSI = findEntry.getAttribute(MAPPING_ATTR[3]);
            LDAPAttribute attrSvcMngNum = findEntry.getAttribute(MAPPING_ATTR[4]);
            LDAPAttribute attrAdded = findEntry.getAttribute(MAPPING_ATTR[5]);

    		// Success is set here first and is replaced with CP_RES_NOT_AUTHORIZE only if every
    		// attribute below turns out null.
    		custInfo.setResultCode(0);
            custInfo.setMdn((attrMDN != null ? attrMDN.getStringValueArray()[0] : null));
            custInfo.setMin((attrMIN != null ? attrMIN.getStringValueArray()[0] : null));
            custInfo.setClientID((attrCID != null ? attrCID.getStringValueArray()[0] : null));
            custInfo.setImsi((attrIMSI != null ? attrIMSI.getStringValueArray()[0] : null));
            custInfo.setSvcMngNum((attrSvcMngNum != null ? attrSvcMngNum.getStringValueArray()[0] : null));
            custInfo.setServiceCD((attrAdded != null ? attrAdded.getStringValueArray() : null));
            //부가서비스 코드들의 가입여부
            String tingWirelessLimitYN = "N";
            String tingParentsEaseYN = "N";
            // Both flags start as "N" and become "Y" when any trimmed service code matches,
            // ignoring case; a null code list leaves both at "N".
            if(custInfo.getServiceCD() != null)
            	for (int i = 0; i < custInfo.getServiceCD().length; i++) {
                    // 무선한도설정
                    if("NA00001147".equalsIgnoreCase(strTrim(custInfo.getServiceCD()[i]))) {
                    	tingWirelessLimitYN = "Y";
                    } else if("NA00002125".equalsIgnoreCase(strTrim(custInfo.getServiceCD()[i]))){
                    	tingParentsEaseYN = "Y";
                    }
                }
            custInfo.setTingWirelessLimitYN(tingWirelessLimitYN); // 무선한도설정
            custInfo.setTingParentsEaseYN(tingParentsEaseYN); // 부모님폰쉽게쓰기 (필터링)

            //조회된 속성이 하나도 없으면 권한 없음으로 처리한다.
            if(custInfo.getMdn() == null && custInfo.getMin() == null && custInfo.getClientID() == null
            		&& custInfo.getImsi() == null && custInfo.getSvcMngNum() == null && custInfo.getServiceCD() == null) {
               	// An entry that matched the filter but exposes none of the requested attributes
               	// counts as not authorized. The code is recorded on custInfo, but the caller
               	// receives the exception rather than the object.
               	custInfo.setResultCode(ErrInfo.CP_RES_NOT_AUTHORIZE);
            	throw new CPNotAuthorizedException();
            }

        } catch (LDAPReferralException e) {
            // The referral is not followed: each referral URL is logged and the call fails as a
            // data source error.
            LDAPUrl[] refUrls = e.getURLs();
            for (int i = 0; i < refUrls.length; i++) {
                Logger.error("LdapLimitSvcDAO.getLimitMappingInfo()",
                	ErrInfo.CP_RES_ERROR, refUrls[i].getUrl());
            }
            throw new DataSourceErrorException();
        } catch (LDAPException e) {
            // An LDAPException whose message equals the decimal text of ALL_CONNECTION_USED or
            // CONNECTIONPOOL_IS_NOT_CREATED maps to its own exception type. Any other is logged
            // with its message and becomes DataSourceErrorException.
            if ((e.getMessage() != null)
                    && (e.getMessage().equals(
                            String.valueOf(ErrInfo.ALL_CONNECTION_USED)))) {
                Logger.error("LdapLimitSvcDAO.getLimitMappingInfo()",
                        ErrInfo.ALL_CONNECTION_USED, " 모든 Connection이 사용중입니다.");
                throw new AllConnectionUsedException();

            } else if ((e.getMessage() != null)
                    && (e.getMessage().equals(String.valueOf(ErrInfo.CONNECTIONPOOL_IS_NOT_CREATED)))) {
                Logger.error("LdapLimitSvcDAO.getLimitMappingInfo()",
                        ErrInfo.CONNECTIONPOOL_IS_NOT_CREATED, " ConnectionPool이 생성되지 않았습니다.");
                throw new ConnectionPoolNotCreatedException();

            } else {
                Logger
                        .error(
                        		"LdapLimitSvcDAO.getLimitMappingInfo()",
                                ErrInfo.DB_CONNECT_ERROR,
                                new StringBuffer(
                                        "한도소진정보조회(getLimitMappingInfo)시 에러입니다.[")
                                        .append(e.getMessage()).toString());
                throw new DataSourceErrorException();
            }
        } finally {
        	if (conn != null)
        		conn.close();
        }

        return custInfo;
    }

    /**
     * Sets the two limit flags on the given UserInfo from the limit entry for its service
     * management number, and returns the same object. The flags are reset to "N" first, so a
     * missing limit attribute leaves them at "N". A blank number or a missing entry sets
     * CP_RES_NOT_AUTHORIZE and throws CPNotAuthorizedException.
     */
    public UserInfo getLimitServiceInfo(UserInfo custInfo) throws Exception {
    	String LIMIT_DN = LIMIT_EVEN_DN;
    	// Date.getMonth() is zero-based, so adding 1 gives 1 to 12; in March getMonth() is 2,
    	// currMonth is 3, and LIMIT_ODD_DN is searched.
    	int currMonth = new Date().getMonth() + 1;

    	Connection conn = null;
        LDAPSearchResults res = null;

        // strTrim maps null and the text "null" to "", so the empty check below also catches a
        // missing number.
        String svcMngNum = strTrim(custInfo.getSvcMngNum());
		try {
			custInfo.setTingLimitYN("N"); // 한도설정 SMS
			custInfo.setDataPerfectLimitYN("N"); // 데이터무제한
	        if ("".equals(svcMngNum)) {
	        	Logger.error("LdapLimitSvcDAO.getLimitServiceInfo()",
	            "not svc_mng_num authorize");

	        	custInfo.setResultCode(ErrInfo.CP_RES_NOT_AUTHORIZE);
	        	throw new CPNotAuthorizedException();
	        }
        	if ((currMonth % 2) == 1) {
        		LIMIT_DN = LIMIT_ODD_DN;
        	}

			conn = ConnectionPool.getInstance().getConnection();
	        res = conn.search(LIMIT_DN, LDAPConnection.SCOPE_ONE,
	        		new StringBuffer("(skt-svc-mng-num=").append(escapeFilterValue(svcMngNum)).append(")").toString(),
	        		LIMIT_SVC_ATTR, false);
	        // A missing limit entry is an authorization failure here, unlike the Map overload,
	        // which keeps its "N" defaults.
	        if (res == null || !res.hasMoreElements()) {
	        	Logger.error("LdapLimitSvcDAO.getLimitServiceInfo()",
	            "not limit data!!");

	        	custInfo.setResultCode(ErrInfo.CP_RES_NOT_AUTHORIZE);
	        	throw new CPNotAuthorizedException();
	        }

			LDAPEntry findEntry = res.next();
			LDAPAttribute attrLimitCd = findEntry.getAttribute(LIMIT_SVC_ATTR[1]);
			// Result code 0 is set once an entry is found, even if that entry has no limit
			// attribute.
			custInfo.setResultCode(0);
	        //한도 관련 서비스 코드들의 가입여부
	        if(attrLimitCd != null) {
	        String[] limitSvcs = null;
        	limitSvcs = attrLimitCd.getStringValueArray();
		        // The two checks are independent, so a single code value is tested against both
		        // codes.
		        for (int i = 0; i < limitSvcs.length; i++) {
		            // 한도초과설정
		            if("NA00002507".equalsIgnoreCase(strTrim(limitSvcs[i])))
		            	custInfo.setTingLimitYN("Y"); // 한도설정 SMS

		            // 데이터 아이디어
                    if("NA00002452".equalsIgnoreCase(strTrim(limitSvcs[i])))
                    	custInfo.setDataPerfectLimitYN("Y"); // 데이터무제한

                }
	        }

		} catch (LDAPReferralException e) {
	        LDAPUrl[] refUrls = e.getURLs();
	        for (int i = 0; i < refUrls.length; i++) {
	            Logger.error("LdapLimitSvcDAO.getLimitServiceInfo()",
	            	ErrInfo.CP_RES_ERROR, refUrls[i].getUrl());
	        }
	        throw new DataSourceErrorException();
	    } catch (LDAPException e) {
	    	if ((e.getMessage() != null)
                    && (e.getMessage().equals(
                            String.valueOf(ErrInfo.ALL_CONNECTION_USED)))) {
                Logger.error("LdapLimitSvcDAO.getLimitServiceInfo()",
                        ErrInfo.ALL_CONNECTION_USED, " 모든 Connection이 사용중입니다.");
                throw new AllConnectionUsedException();

	        } else if ((e.getMessage() != null)
	                    && (e.getMessage().equals(String.valueOf(ErrInfo.CONNECTIONPOOL_IS_NOT_CREATED)))) {
	            Logger.error("LdapLimitSvcDAO.getLimitServiceInfo()",
	                        ErrInfo.CONNECTIONPOOL_IS_NOT_CREATED, " ConnectionPool이 생성되지 않았습니다.");
	            throw new ConnectionPoolNotCreatedException();

	        } else {
	                Logger
	                        .error(
	                        		"LdapLimitSvcDAO.getLimitServiceInfo()",
	                                ErrInfo.DB_CONNECT_ERROR,
	                                new StringBuffer(
	                                        "한도소진정보조회(getLimitServiceInfo)시 에러입니다.[")
	                                        .append(e.getMessage()).toString());
	                throw new DataSourceErrorException();
            }
        } catch (CPNotAuthorizedException e) {
			// Rethrown explicitly so that the general Exception handler below does not catch it.
			throw e;
        } catch (Exception e) {
			// Any other exception is only printed; the method then returns custInfo with whatever
			// flags were set before the failure.
			e.printStackTrace();
		} finally {
			if (conn != null)
				conn.close();
        }

        return custInfo;
    }

    /**
     * Does the same lookup as the UserInfo overload, but takes a bare number and returns a map
     * with keys "tingLimitYN" and "dataPerfectLimitYN", each "Y" or "N". A missing limit entry is
     * not an error here: the map keeps both "N" values. The number is not passed through strTrim,
     * so only an exactly empty string is rejected.
     */
    public Map getLimitServiceInfo(String svcMngNum) throws Exception {
    	Map limitSvcMap = new HashMap();

    	String LIMIT_DN = LIMIT_EVEN_DN;
    	int currMonth = new Date().getMonth() + 1;

    	Connection conn = null;
        LDAPSearchResults res = null;

		try {
			limitSvcMap.put("tingLimitYN", "N"); // 한도설정 SMS
			limitSvcMap.put("dataPerfectLimitYN", "N"); // 데이터무제한

	        if ("".equals(svcMngNum)) {
	        	Logger.error("LdapLimitSvcDAO.getLimitServiceInfo()",
	            "not svc_mng_num authorize");

	        	throw new CPNotAuthorizedException();
	        }

        	if ((currMonth % 2) == 1) {
        		LIMIT_DN = LIMIT_ODD_DN;
        	}

			conn = ConnectionPool.getInstance().getConnection();
	        res = conn.search(LIMIT_DN, LDAPConnection.SCOPE_ONE,
	        		new StringBuffer("(skt-svc-mng-num=").append(escapeFilterValue(svcMngNum)).append(")").toString(),
	        		LIMIT_SVC_ATTR, false);
	        if (res != null && res.hasMoreElements()) {
				LDAPEntry findEntry = res.next();
				LDAPAttribute attrSvcMngNum = findEntry.getAttribute(LIMIT_SVC_ATTR[0]);
				LDAPAttribute attrLimitCd = findEntry.getAttribute(LIMIT_SVC_ATTR[1]);

		        //한도 관련 서비스 코드들의 가입여부
		        if(attrLimitCd != null) {
		        String[] limitSvcs = null;
		        	limitSvcs = attrLimitCd.getStringValueArray();
			        // Here the second code is tested with else-if, so one value sets at most one
			        // flag; across several values, both flags can still become "Y".
			        for (int i = 0; i < limitSvcs.length; i++) {
			            // 한도초과설정
			            if("NA00002507".equalsIgnoreCase(strTrim(limitSvcs[i])))
			            	limitSvcMap.put("tingLimitYN", "Y");

			            // 데이터 아이디어
	                    else if("NA00002452".equalsIgnoreCase(strTrim(limitSvcs[i])))
	                    {
	                    	limitSvcMap.put("dataPerfectLimitYN", "Y");
	                    }

	                }
		        }
	        }
		} catch (LDAPReferralException e) {
	        LDAPUrl[] refUrls = e.getURLs();
	        for (int i = 0; i < refUrls.length; i++) {
	            Logger.error("LdapLimitSvcDAO.getLimitServiceInfo()",
	            	ErrInfo.CP_RES_ERROR, refUrls[i].getUrl());
	        }
	        throw new DataSourceErrorException();
	    } catch (LDAPException e) {
	    	if ((e.getMessage() != null)
                    && (e.getMessage().equals(
                            String.valueOf(ErrInfo.ALL_CONNECTION_USED)))) {
                Logger.error("LdapLimitSvcDAO.getLimitServiceInfo()",
                        ErrInfo.ALL_CONNECTION_USED, " 모든 Connection이 사용중입니다.");
                throw new AllConnectionUsedException();

	        } else if ((e.getMessage() != null)
	                    && (e.getMessage().equals(String.valueOf(ErrInfo.CONNECTIONPOOL_IS_NOT_CREATED)))) {
	            Logger.error("LdapLimitSvcDAO.getLimitServiceInfo()",
	                        ErrInfo.CONNECTIONPOOL_IS_NOT_CREATED, " ConnectionPool이 생성되지 않았습니다.");
	            throw new ConnectionPoolNotCreatedException();

	        } else {
	                Logger
                    .error(
                        "LdapLimitSvcDAO.getLimitServiceInfo()",
                        ErrInfo.DB_CONNECT_ERROR,
                        new StringBuffer(
                                "한도소진정보조회(getLimitServiceInfo)시 에러입니다.[")
                                .append(e.getMessage()).toString());
	                throw new DataSourceErrorException();
            }
        } catch (CPNotAuthorizedException e) {
			throw e;
        } catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null)
				conn.close();
        }

        return limitSvcMap;
    }

    /**
     * Returns "Y" if any element of svcs, after strTrim, equals limitSvcCD ignoring case, and "N"
     * otherwise; a null svcs gives "N". limitSvcCD must be non-null, because equalsIgnoreCase is
     * called on it. For svcs {" na00002507 "} and code "NA00002507" the result is "Y".
     */
    public String getLimitServiceYN(String[] svcs, String limitSvcCD) {
    	String rtnYN = "N";
		if(svcs != null){
			for (int i = 0; i < svcs.length; i++) {
	            if(limitSvcCD.equalsIgnoreCase(strTrim(svcs[i])))
	            {
	            	rtnYN = "Y";
	            }
			}
			return rtnYN;
		}
		return rtnYN;
	}

    /**
     * Returns the type-specific part of the search filter with every value escaped, or null for a
     * type it does not handle. PARAM_MIN, PARAM_CLIENT_ID and PARAM_IMSI each match a single
     * MAPPING_ATTR attribute by index.
     */
    private String setFilter(String user, int type) {
        StringBuffer filter = new StringBuffer();
        switch (type) {
        	case CpRequest.PARAM_MDN:
	            // The MDN is offered as two alternatives: the subscriber's own number attribute
	            // and the child number attribute named on the next line.
	            filter.append("(||(");
	            filter.append(MAPPING_ATTR[0]).append("=").append(escapeFilterValue(user)).append(")");
            	filter.append("(").append("skt-child-mobile-svc-num").append("=").append(escapeFilterValue(user)).append("))");
                break;
            case CpRequest.PARAM_MIN:
                filter.append("(").append(MAPPING_ATTR[1]).append("=").append(escapeFilterValue(user)).append(")");
                break;
            case CpRequest.PARAM_CLIENT_ID:
                filter.append("(").append(MAPPING_ATTR[2]).append("=").append(escapeFilterValue(user)).append(")");
                break;
            case CpRequest.PARAM_IMSI:
                filter.append("(").append(MAPPING_ATTR[3]).append("=").append(escapeFilterValue(user)).append(")");
                break;
            // user must contain a comma. The text before the first comma and the text after it
            // become two alternatives on the MDN attribute, so "0101,0102" yields "0101" and
            // "0102". Without a comma, indexOf returns -1 and substring(0, -1) throws
            // StringIndexOutOfBoundsException.
            case CpRequest.PARAM_IRM:
                // user 는 "MDN1,MDN2" 형태
                filter
                    .append("(||(")
                    .append(MAPPING_ATTR[0]).append("=").append(escapeFilterValue(user.substring(0, user.indexOf(",")))).append(")")
                    .append("(").append(MAPPING_ATTR[0]).append("=").append(escapeFilterValue(user.substring(user.indexOf(",") + 1))).append("))")
                    ;
                break;
            default:
                return null;
        }

        return filter.toString();
    }

    // LDAP 필터 값의 특수문자를 이스케이프한다.
    private static String escapeFilterValue(String value) {
        // For a null value, String.valueOf(Object) returns the text "null", so the caller still
        // gets a string to put in the filter.
        if (value == null)
            return String.valueOf(value);

        StringBuffer escaped = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Each special character becomes a backslash and its two-digit hex code, so "a*(b"
            // becomes "a\2a\28b"; every other character, non-ASCII included, is copied unchanged.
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

    /**
     * String strTrim(String 문자열) -- 해당 문자열을 Trim  한다.
     * null 이거나 "null" 이면 빈 문자열을 돌려준다.
     *
     * 사용법 :
     * <pre>
     *	ITEM_NAME = strTrim( ITEM_NAME );
     * </pre>
     *
     * @param parameter 문자열
     * @return String trim 된 문자열
     */
    public String strTrim(String parameter) {
        // String.trim() strips leading and trailing characters up to U+0020, so " NA00002507 "
        // becomes "NA00002507".
        if (parameter == null || parameter.equals("null"))
            return "";

        return parameter.trim();
    }


}
