/*
 * Looks up subscriber profiles in an LDAP directory for a batch of search keys and attaches each
 * profile's device RDF text. In the number-change path, getMChgPlusInfos calls getChgPlusInfos,
 * which searches the ou=chgplus branch by previous number to find service management numbers and
 * then calls getMappingInfos with one OR filter of MDN clauses and service-number clauses.
 * getMChgPlusInfosETC builds one filter per key type with setFilters and calls getMappingInfosETC
 * instead. Both mapping methods search the customer branch, normalise the pause, prepaid and limit
 * flags, collect distinct device numbers and finish with a getRDF lookup. Each LDAP step borrows a
 * ConnectionPool connection and returns it in a finally block, and every result array keeps the
 * length and order of the input keys.
 */
package com.drabenia.uaprof.dao;

import com.drabenia.uaprof.bean.CpRequest;
import com.drabenia.uaprof.bean.ErrInfo;
import com.drabenia.uaprof.error.AllConnectionUsedException;
import com.drabenia.uaprof.error.CPNotAuthorizedException;
import com.drabenia.uaprof.error.ConnectionPoolNotCreatedException;
import com.drabenia.uaprof.error.DataSourceErrorException;
import com.drabenia.uaprof.error.InvalidParameterException;
import com.drabenia.uaprof.error.UnknownException;
import com.drabenia.uaprof.ldap.Connection;
import com.drabenia.uaprof.ldap.ConnectionPool;
import com.drabenia.uaprof.ldap.LDAPConfig;
import com.drabenia.uaprof.ucinfo.UserChgPlusInfo;
import com.drabenia.uaprof.ucinfo.UserInfo;
import com.drabenia.uaprof.util.Logger;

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
 * Holds no fields, so every call works only on its own locals and on the pool and configuration
 * singletons.
 */
public class LdapCustProfileSDAO implements CustProfileSDAO {

	/**
	 * Escapes the characters that are special in an LDAP search filter as a backslash plus two hex
	 * digits, as the LDAP filter string format requires. For example, a*b becomes a\2ab. A null
	 * input returns null, and every other character is copied unchanged.
	 */
	private static String escapeFilterValue(String value) {
		if (value == null) return null;
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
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

	/**
	 * Builds one OR filter with a clause for each key, choosing the attribute by the key type. For
	 * two MDN keys A and B it yields
	 * (|(|(skt-mobile-svc-num=A)(skt-child-mobile-svc-num=A))(|(skt-mobile-svc-num=B)(skt-child-mobile-svc-num=B))).
	 */
	private String setFilters(String[] users, int type) {
		StringBuffer filter = new StringBuffer();
		String user = ""; // 검색 키 값

		// The outer OR is opened before the loop, so an empty key array gives "(|)".
		filter.append("(|");

		for (int i = 0; i < users.length; i++) {
			user = users[i];

			switch (type) {
			// An MDN key matches either the main number or a child number, so its clause is itself
			// an OR of two attributes.
			case CpRequest.PARAM_MDN: // MDN
				filter.append("(|(skt-mobile-svc-num=");
				filter.append(escapeFilterValue(user)).append(")");

				filter.append("(skt-child-mobile-svc-num=");
				filter.append(escapeFilterValue(user)).append("))");

				break;
			case CpRequest.PARAM_MIN: // MIN
				filter.append("(skt-mobile-id-num=");
				filter.append(escapeFilterValue(user)).append(")");

				break;
			case CpRequest.PARAM_CLIENT_ID: // ClientID
				filter.append("(skt-client-id-cust=");
				filter.append(escapeFilterValue(user)).append(")");

				break;
			case CpRequest.PARAM_IMSI: // IMSI
				filter.append("(skt-imsi=");
				filter.append(escapeFilterValue(user)).append(")");

				break;
			case CpRequest.PARAM_IRM: // two MDNs separated by a comma
				filter.append("(|(skt-mobile-svc-num=");
				// Each key must contain a comma. Text before the first comma becomes the first
				// MDN, and everything after it becomes the second, so 111,222 gives
				// (|(skt-mobile-svc-num=111)(skt-mobile-svc-num=222)).
				filter.append(escapeFilterValue(user.substring(0,user.indexOf(",")))).append(")");

				filter.append("(skt-mobile-svc-num=");
				filter.append(escapeFilterValue(user.substring(user.indexOf(",") + 1))).append("))");

				break;
			// An unknown type abandons the partly built filter and returns null for the whole
			// batch.
			default:
				return null;
			}
		}

		filter.append(")");
		return filter.toString();
	}
	
	/**
	 * Non-number-change lookup. Each key gets a placeholder with change flag N and no service
	 * management number, and getMappingInfosETC later fills in its profile and RDF.
	 */
	public UserChgPlusInfo[] getMChgPlusInfosETC(String[] user, int pType)
	throws Exception {
		// The filter is built from the same key array and type that the placeholders use, so
		// getMappingInfosETC can match results back by search key.
		String filter = setFilters(user, pType);
		UserChgPlusInfo[] chginfos = new UserChgPlusInfo[user.length];
		
		System.out.println(filter);
		Logger.info("LdapCustProfileSDAO.getMChgPlusInfosETC()","getMChgPlusInfosETC");
		
		try{
			for(int i=0;i<user.length;i++){
				// Placeholder slot i keeps key i, so the output order matches the input order.
				chginfos[i] = new UserChgPlusInfo(user[i],pType,"N",null);
			}
		}catch(Exception e){
			Logger.error("LdapCustProfileSDAO.getMChgPlusInfosETC()", ErrInfo.DB_CONNECT_ERROR,
					"번호변경전 번호 조회시 에러입니다. ldap error code="+ e.getMessage());
			throw new DataSourceErrorException();
		}
		
		
		// getMappingInfosETC fills these objects in place and returns the same array.
		chginfos = getMappingInfosETC(chginfos, filter, pType);
		
		return chginfos;
	}
	
	/**
	 * Delegates to getChgPlusInfos with the same arguments.
	 */
	public UserChgPlusInfo[] getMChgPlusInfos(String[] user, int pType) throws Exception {
		
		UserChgPlusInfo[] chginfos = getChgPlusInfos(user,pType);
		
		return chginfos;
	}
	
	/**
	 * Two-stage lookup. Stage one maps each key, read as a previous number, to a service
	 * management number from the number-change branch. Stage two queries the customer branch
	 * through getMappingInfos, by service number for keys that were found and by MDN or child MDN
	 * for the rest.
	 */
	public UserChgPlusInfo[] getChgPlusInfos(String[] user, int pType) throws Exception {
		Connection conn     = null;
		String BASE_DN = "ou=chgplus,dc=skt2,dc=com";
		String[] MAPPING_ATTR = { "skt-prev-mobile-svc-num", "skt-update-cd", "skt-svc-mng-num" };
		// One OR clause per key on skt-prev-mobile-svc-num.
		String filter = setFilterChgPluss(user);
		HashMap hashmap = new HashMap();
		UserChgPlusInfo[] chginfos = new UserChgPlusInfo[user.length];
		
		StringBuffer mdnfilter = new StringBuffer();
		StringBuffer svcfilter = new StringBuffer();	
		
		System.out.println(filter);
		Logger.info("LdapCustProfileSDAO.getChgPlusInfos()","getChgPlusInfos");
		
		try {			
			// Step1. LDAP Connection Pool을 통해 Connection을 가져온다.
			conn = ConnectionPool.getInstance().getConnection();
			
			// Step2. Search한다.
			LDAPSearchResults res = conn.search(BASE_DN, LDAPConnection.SCOPE_ONE, filter, MAPPING_ATTR, false);
			
			String skt_prev_mobile_svc_num ="";
			String skt_svc_mng_num = "";
				
			// A null result set is treated the same as an empty one: no key is mapped and every
			// key takes the MDN route.
			while (res != null && res.hasMoreElements()) {
				LDAPEntry findEntry = res.next();
						
				LDAPAttribute attrPrevNum = findEntry.getAttribute(MAPPING_ATTR[0]);
				LDAPAttribute attrSvcMngNum = findEntry.getAttribute(MAPPING_ATTR[2]);
				
				// Only the first value of each multi-valued attribute is used, and a missing
				// attribute maps to null.
				skt_prev_mobile_svc_num = (attrPrevNum != null)?attrPrevNum.getStringValueArray()[0]:null;
				skt_svc_mng_num = (attrSvcMngNum != null)?attrSvcMngNum.getStringValueArray()[0]:null;		
								
				// If two entries share a previous number, the later entry overwrites the earlier
				// one. An entry without a previous number is stored under the null key, which no
				// key lookup uses.
				hashmap.put(skt_prev_mobile_svc_num,skt_svc_mng_num);			
			}
			
			// Walks the keys in input order, so slot i of the result always belongs to user[i].
			for(int i=0;i<user.length;i++){
				
				System.out.println("Search Key[" + user[i] + "] Service_mng_num[" + hashmap.get(user[i]) + "]" );
				skt_svc_mng_num = (String)hashmap.get(user[i]);
				// No mapping means the number did not change, so the key is searched as a current
				// main or child number. For example, key 111 adds
				// (|(skt-mobile-svc-num=111)(skt-child-mobile-svc-num=111)).
				if (skt_svc_mng_num == null)
				{
					chginfos[i] = new UserChgPlusInfo(user[i],pType,"N",null);
					
					mdnfilter.append("(|(skt-mobile-svc-num=");
					mdnfilter.append(escapeFilterValue(user[i])).append(")");
					mdnfilter.append("(skt-child-mobile-svc-num=");
					mdnfilter.append(escapeFilterValue(user[i])).append("))");
				}
				else
				{
					// With a mapping, the change flag is Y and the service management number is
					// stored so that getMappingInfos can match the profile by it instead of by the
					// key.
					chginfos[i] = new UserChgPlusInfo(user[i],pType,"Y",skt_svc_mng_num);
					
					// The service management number comes from the directory and is appended as
					// read, without escapeFilterValue.
					svcfilter.append("(skt-svc-mng-num=");				 
					svcfilter.append(skt_svc_mng_num).append(")");
				}				
			}
						
		}catch (LDAPReferralException e) {
			// Each referral URL is logged before the lookup is reported as a data source error.
			LDAPUrl refUrls[] = e.getURLs();
			for (int i = 0; i < refUrls.length; i++) {
				Logger.error("LdapCustProfileSDAO.getChgPlusInfos()",ErrInfo.DB_CONNECT_ERROR, refUrls[i].getUrl());
			}
			
			throw new DataSourceErrorException();
		} catch (LDAPException e) {
			// A missing base entry becomes UnknownException without logging. Any other LDAP
			// failure is logged with its result code.
			if (e.getLDAPResultCode() == LDAPException.NO_SUCH_OBJECT) throw new UnknownException();
			
			Logger.error("LdapCustProfileSDAO.getChgPlusInfos()",ErrInfo.DB_CONNECT_ERROR,
					"번호변경전 번호 조회시 에러입니다. ldap error code="+ e.getLDAPResultCode());
			
			throw new DataSourceErrorException();
		} finally {
			// Step4. Connection을 LDAP Connection Pool에 반환한다.
			if (conn != null) {
				// Runs on success and on every exception, so the pooled connection is always
				// handed back before the second search takes another one.
				conn.close();
			}
		}
		
		System.out.println("MDN_Filter[" + mdnfilter.toString() + "]");
		System.out.println("SVC_Filter[" + svcfilter.toString() + "]");

		// Wraps both clause lists in one OR. Each key adds to exactly one of the two lists, so the
		// filter holds one clause per key.
		chginfos = getMappingInfos(chginfos,"(|"+mdnfilter.toString()+svcfilter.toString()+")");
		
		return chginfos;
	}
	
	/**
	 * Builds (|(skt-prev-mobile-svc-num=k1)(skt-prev-mobile-svc-num=k2)...) with each key escaped.
	 */
	private String setFilterChgPluss(String[] users) {
		StringBuffer filter = new StringBuffer();
		String user = ""; // 검색 키 값

		filter.append("(|");

		for (int i = 0; i < users.length; i++) {
			user = users[i];

			// skt-prev-mobile-svc-num
			filter.append("(skt-prev-mobile-svc-num=");
			filter.append(escapeFilterValue(user)).append(")");
		}

		filter.append(")");

		return filter.toString();
	}
	
	/**
	 * Searches the customer branch with the given filter, turns every entry into a UserInfo,
	 * attaches profiles to mchginfos, then attaches RDF text through getRDF. Entries with change
	 * flag Y are matched by service management number, and the others by their search key.
	 */
	public UserChgPlusInfo[] getMappingInfos(UserChgPlusInfo[] mchginfos, String filter) throws Exception {
		String BASE_DN = "ou=cust,dc=skt,dc=com";
		String[] MAPPING_ATTR = { "skt-mobile-svc-num", "skt-mobile-id-num",
								  "skt-client-id-cust", "skt-imsi",
								  "skt-svc-mng-num", "skt-charge-cd",
								  "skt-added-svc-cd", "skt-device-mng-num",  
								  "skt-child-mobile-svc-num", "skt-pause-yn",
								  "skt-pause-receive-yn", "skt-cust-svc-tp",
								  "skt-glr-cd" };

		System.out.println(filter);
		UserInfo custInfo = null;
		Connection conn = null;
		// Keyed by the MDN, or by the child MDN, that produced the hit. Used for entries whose
		// change flag is N.
		HashMap mdnHashMap = new HashMap(); //검색필터 MDN
		// Keyed by service management number. Used for entries whose change flag is Y.
		HashMap svcHashMap = new HashMap(); //Cust svcmngnum +MDN으로 등록되어있는 가입자 정보.
		// Collects an OR filter of distinct device numbers for the final getRDF call.
		StringBuffer device_list = new StringBuffer();
		device_list.append("(|");		
		
		String child_mobile_num = null;
		
		try {
			conn = ConnectionPool.getInstance().getConnection();
			// Only the attributes in MAPPING_ATTR are requested, so each getAttribute below
			// returns null for anything the entry lacks.
			LDAPSearchResults res = conn.search(BASE_DN, LDAPConnection.SCOPE_ONE, filter, MAPPING_ATTR, false);

			while (res != null && res.hasMoreElements()) {
				custInfo = new UserInfo();
				// Step2. 검색된 entry를 받아온다.
				LDAPEntry findEntry = res.next();

				LDAPAttribute attrMDN = findEntry.getAttribute(MAPPING_ATTR[0]);
				LDAPAttribute attrMIN = findEntry.getAttribute(MAPPING_ATTR[1]);
				LDAPAttribute attrCID = findEntry.getAttribute(MAPPING_ATTR[2]);
				LDAPAttribute attrIMSI = findEntry.getAttribute(MAPPING_ATTR[3]);
				LDAPAttribute attrSvcMngNum = findEntry.getAttribute(MAPPING_ATTR[4]);
				LDAPAttribute attrCharge = findEntry.getAttribute(MAPPING_ATTR[5]);
				LDAPAttribute attrAdded = findEntry.getAttribute(MAPPING_ATTR[6]);
				LDAPAttribute attrDevMngNum = findEntry.getAttribute(MAPPING_ATTR[7]);
				LDAPAttribute attrChildNum = findEntry.getAttribute(MAPPING_ATTR[8]);
				LDAPAttribute attrPauseYN = findEntry.getAttribute(MAPPING_ATTR[9]);
				LDAPAttribute attrPauseReceiveYN = findEntry.getAttribute(MAPPING_ATTR[10]);
				LDAPAttribute attrCustSvcTp = findEntry.getAttribute(MAPPING_ATTR[11]);
				LDAPAttribute attrGlrCD = findEntry.getAttribute(MAPPING_ATTR[12]);
				
				custInfo.setResultCode(0);
				custInfo.setDeviceMngNum((attrDevMngNum != null)?attrDevMngNum.getStringValueArray()[0]:null);
				custInfo.setMdn((attrMDN != null)?attrMDN.getStringValueArray()[0]:null);
				custInfo.setMin((attrMIN != null)?attrMIN.getStringValueArray()[0]:null);
				custInfo.setClientID((attrCID != null)?attrCID.getStringValueArray()[0]:null);
				custInfo.setImsi((attrIMSI != null)?attrIMSI.getStringValueArray()[0]:null);
				custInfo.setSvcMngNum((attrSvcMngNum != null)?attrSvcMngNum.getStringValueArray()[0]:null);
				custInfo.setCharge((attrCharge != null)?attrCharge.getStringValueArray()[0]:null);
				// Added service codes keep all their values, unlike the other attributes, which
				// keep only the first.
				custInfo.setServiceCD((attrAdded != null)?attrAdded.getStringValueArray():null);
				child_mobile_num = (attrChildNum != null)?attrChildNum.getStringValueArray()[0]:null;
				custInfo.setPauseYN((attrPauseYN != null)?attrPauseYN.getStringValueArray()[0]:null);
				custInfo.setPauseReceiveYN((attrPauseReceiveYN != null)?attrPauseReceiveYN.getStringValueArray()[0]:null);
				custInfo.setCustSvcTp((attrCustSvcTp!=null)?attrCustSvcTp.getStringValueArray()[0]:null);
				custInfo.setGlrCD((attrGlrCD!=null)?attrGlrCD.getStringValueArray()[0]:null);

				// Each flag becomes Y if any added service code, after strTrim, equals its code
				// ignoring case. Otherwise the flags stay N.
				String tingWirelessLimitYN = "N";
				String tingParentsEaseYN = "N";
				if(custInfo.getServiceCD()!=null)
					for(int i=0; i< custInfo.getServiceCD().length; i++){
						if("NA00001147".equalsIgnoreCase(strTrim(custInfo.getServiceCD()[i]))){
							tingWirelessLimitYN = "Y";
						}else if("NA00002125".equalsIgnoreCase(strTrim(custInfo.getServiceCD()[i]))){
							tingParentsEaseYN = "Y";
						}
					}
				custInfo.setTingWirelessLimitYN(tingWirelessLimitYN);
				custInfo.setTingParentsEaseYN(tingParentsEaseYN);
				
				// An entry with none of these attributes aborts the whole batch with
				// CPNotAuthorizedException. The finally block still returns the connection.
				if (custInfo.getMdn() == null && custInfo.getMin() == null &&
					custInfo.getClientID() == null && custInfo.getImsi() == null &&
					custInfo.getCharge() == null && custInfo.getServiceCD() == null &&
					custInfo.getSvcMngNum() == null && custInfo.getPauseYN() == null &&
					custInfo.getPauseReceiveYN() == null && custInfo.getCustSvcTp() == null &&
					custInfo.getGlrCD() == null
				) {
					custInfo.setResultCode(ErrInfo.CP_RES_NOT_AUTHORIZE);
					throw new CPNotAuthorizedException();
				}else if(custInfo.getResultCode() == 0){
					// Only entries with result code 0 are indexed and contribute device numbers.
					svcHashMap.put(custInfo.getSvcMngNum(), custInfo);				
					// The indexOf check on the text built so far keeps each device number in the
					// filter only once, even when several profiles share it.
					if(custInfo.getDeviceMngNum() != null && device_list.indexOf("(skt-device-mng-num="+custInfo.getDeviceMngNum()+")")<0){
						device_list.append("(skt-device-mng-num=");				 
						device_list.append(custInfo.getDeviceMngNum()).append(")");
					}
				}
				
				// A pause value is normalised to Y or N, ignoring case.
				if (custInfo.getPauseYN() != null) {
					if (custInfo.getPauseYN().toUpperCase().equals("Y")) {
						custInfo.setPauseYN("Y");
						// For a paused line, the receive flag is inverted. Y becomes N, N or C
						// becomes Y, and any other value is left as it is.
						if ("Y".equalsIgnoreCase(custInfo.getPauseReceiveYN())) {
							custInfo.setPauseReceiveYN("N");
						} else if ("N".equalsIgnoreCase(custInfo.getPauseReceiveYN())
							|| "C".equalsIgnoreCase(custInfo.getPauseReceiveYN())) {
							custInfo.setPauseReceiveYN("Y");
						}
					} else {
						custInfo.setPauseYN("N");
					}
				} else if (LDAPConfig.CP_GRANT_PAUSE.toUpperCase().equals("Y")) {
					custInfo.setPauseYN("N");
				}
				// ppsYN is Y exactly for service types 09, 10 and 11. An absent type gives N only
				// when CP_GRANT_PPS is Y.
				if (custInfo.getCustSvcTp() != null) {
					custInfo.setPpsYN(
						(custInfo.getCustSvcTp().equals("09") ||
								custInfo.getCustSvcTp().equals("10") || 
								custInfo.getCustSvcTp().equals("11"))?"Y":"N");
				} else if (LDAPConfig.CP_GRANT_PPS.toUpperCase().equals("Y")) {
					custInfo.setPpsYN("N");
				}
				
				
				// Every profile must carry a service management number. Without one, the batch
				// aborts with InvalidParameterException.
				if(custInfo.getSvcMngNum() != null){
				
					Map limitSvc = new HashMap();
					// Step2. DAOFactory 객체 받음
					DAOFactory factory = DAOFactory.getDAOFactory(DAOFactory.LDAP);
										
					LimitSvcDAO limitsvcdao = factory.getLimitSvcDAO();
										
					// Each entry makes its own LimitSvcDAO call, so a batch of n hits makes n
					// extra lookups.
					limitSvc = limitsvcdao.getLimitServiceInfo(custInfo.getSvcMngNum());		
										
					// String.valueOf turns a missing map value into the text "null", not a Java
					// null.
					custInfo.setTingLimitYN(String.valueOf(limitSvc.get("tingLimitYN")));
					custInfo.setDataPerfectLimitYN(String.valueOf(limitSvc.get("dataPerfectLimitYN")));
					
				}else
					throw new InvalidParameterException();
				
				// When limit checks are not granted, all four limit flags are cleared to null.
				// This overrides the service-code scan and the LimitSvcDAO result above.
				if (!"Y".equals(LDAPConfig.CP_GRANT_LIMIT.toUpperCase())){ 
					// 제한가입자 체크하지 않도록 설정된 경우 제한가입자 해당 정보를 null처리
					custInfo.setTingWirelessLimitYN(null);
					custInfo.setTingParentsEaseYN(null);
					custInfo.setDataPerfectLimitYN(null);
					custInfo.setTingLimitYN(null);
				} 

				// This is a substring test against the whole filter text, not an exact clause
				// match.
				if (custInfo.getMdn() != null && filter.indexOf(custInfo.getMdn()) >= 0)
				{
					mdnHashMap.put(custInfo.getMdn(), custInfo);					
				}				
				else if(child_mobile_num != null  && filter.indexOf(child_mobile_num) >= 0 ){ //sub번호 검색 결과로 나온  MDN
					mdnHashMap.put(child_mobile_num, custInfo );
				}

				
			}
			
			device_list.append(")");
			//모바일UI  sub번호 로직 
			UserChgPlusInfo chginfo = null;

			//에러가입자 대체정보 
			UserInfo error_user = new UserInfo();
			error_user.setResultCode(ErrInfo.MOBILE_RES_NOT_SKT_MEMBER);
			

			//service number 기준으로 나온 결과에 대해 Cust (UserInfo) set
			for(int i=0;i<mchginfos.length;i++){
				chginfo = mchginfos[i];
				
				// The change flag chosen in getChgPlusInfos decides which index is consulted: Y
				// uses the service number map, and N uses the MDN map.
				if(chginfo.getChgPlusYN().equals("Y") ){ 
				
					UserInfo temp_custInfo = (UserInfo)svcHashMap.get(chginfo.getSkt_svc_mng_num());
				
					if(temp_custInfo != null){
						mchginfos[i].setCust(temp_custInfo);
					}else {
						// A Y entry whose service management number found no customer entry gets
						// the shared error profile.
						mchginfos[i].setCust(error_user);								
					}	
				}else{
					UserInfo temp_custInfo = (UserInfo)mdnHashMap.get(chginfo.getSearch_key());
					if(temp_custInfo != null){
						mchginfos[i].setCust(temp_custInfo);
						
					}else {
						mchginfos[i].setCust(error_user);								
					}						
					
				}
				System.out.println("getChgPlusYN ["+mchginfos[i].getChgPlusYN() + "] Result[" + mchginfos[i].getCust().getResultCode() + "] searchKey["+ mchginfos[i].getSearch_key() +"]");
			}
			
			System.out.println("device list[" + device_list.toString() + "]");
			
		} catch (LDAPReferralException e) {
			LDAPUrl refUrls[] = e.getURLs();
			for (int i = 0; i < refUrls.length; i++) {
				Logger.error("LdapCustProfileSDAO.getMappingInfos()",ErrInfo.CP_RES_ERROR, refUrls[i].getUrl());
			}
			throw new DataSourceErrorException();
		} catch (LDAPException e) {
			// An LDAPException whose message equals the string form of ALL_CONNECTION_USED or
			// CONNECTIONPOOL_IS_NOT_CREATED gets its own exception. Any other message becomes
			// DataSourceErrorException.
			if (e.getMessage() != null && e.getMessage().equals(String.valueOf(ErrInfo.ALL_CONNECTION_USED))) {
				Logger.error("LdapCustProfileSDAO.getMappingInfos()", ErrInfo.ALL_CONNECTION_USED," 모든 Connection이 사용중입니다.");
				throw new AllConnectionUsedException();
			} else if (e.getMessage() != null && e.getMessage().equals(String.valueOf(ErrInfo.CONNECTIONPOOL_IS_NOT_CREATED))) {
				Logger.error("LdapCustProfileSDAO.getMappingInfos()", ErrInfo.CONNECTIONPOOL_IS_NOT_CREATED," ConnectionPool이 생성되지 않았습니다.");
				throw new ConnectionPoolNotCreatedException();
			} else {
				Logger.error("LdapCustProfileSDAO.getMappingInfos()",ErrInfo.DB_CONNECT_ERROR, "Mapping정보조회시 에러입니다.[" + e.getMessage());
				throw new DataSourceErrorException();
			}
		} finally {
			// Step4. Connection을 LDAP Connection Pool에 반환한다.
			if (conn != null)
				conn.close();
		}
		// Runs after the customer connection has been returned, so getRDF borrows a fresh pooled
		// connection. An empty device list "(|)" makes getRDF return null.
		HashMap deviceMap = getRDF(device_list.toString());
		
		// When no device RDF came back, every profile with result code 0 gets the
		// insufficient-information error XML instead.
		if(deviceMap != null && deviceMap.size()>0 )
		{
			String rdf = "";
			for(int i=0; i<mchginfos.length;i++){
				if(mchginfos[i].getCust().getResultCode() == 0)
				{
					// A device number missing from the RDF search, including a null device number
					// with no null key in the map, falls back to the error XML.
					rdf = (String)deviceMap.get(mchginfos[i].getCust().getDeviceMngNum());					
					
					if(rdf != null)
						mchginfos[i].setRdf(rdf);
					else 
						mchginfos[i].setRdf(mchginfos[i].getErrorXmlMessage(ErrInfo.MOBILE_RES_INSUFFICIENT_INFORM));
										
					System.out.println("getChgPlusYN ["+mchginfos[i].getChgPlusYN() + "] Result[" + mchginfos[i].getCust().getResultCode() + "] searchKey["+ mchginfos[i].getSearch_key() +"] Device_mng_num[" + mchginfos[i].getCust().getDeviceMngNum() + "] RDF_length[" + mchginfos[i].getRdf().length() + "]");
				} else {
					
					System.out.println("getChgPlusYN ["+mchginfos[i].getChgPlusYN() + "] Result[" + mchginfos[i].getCust().getResultCode() + "] searchKey["+ mchginfos[i].getSearch_key() +"] Device_mng_num[" + "not found" + "] RDF_length[0]" );				
				}
			}
			
			return mchginfos;
		}
		else { //devicemng list가 빈경우
			// Error profiles keep a null RDF here; only profiles with result code 0 get the error
			// XML.
			for(int i=0; i<mchginfos.length;i++){
				if(mchginfos[i].getCust().getResultCode() == 0)
				{					
					mchginfos[i].setRdf(mchginfos[i].getErrorXmlMessage(ErrInfo.MOBILE_RES_INSUFFICIENT_INFORM));
				}
			}
			return mchginfos;
		}
		
	}
	
	
	/**
	 * Returns a map from device management number to the first skt-rdf value of each device entry.
	 * A missing attribute on either side maps as null.
	 */
	public HashMap getRDF(String filter) throws Exception {
		// a filter shorter than this holds no device number
		if(filter.length() < 15) return null;
		// Worked example: the empty list "(|)" has length 3, and one clause alone,
		// "(skt-device-mng-num=" plus ")", already exceeds 15.
		String rdf = null;
		String device_mng_num = null;
		
		String[] attr = { "skt-device-mng-num","skt-rdf" };
		String base = "ou=rdf,ou=device,dc=skt,dc=com";
		HashMap deviceMap = new HashMap();
		Connection conn = null;

		try {
			// Step1. LDAP Connection Pool을 통해 Connection을 가져온다.
			conn = ConnectionPool.getInstance().getConnection();

			// Step2. Search한다.
			LDAPSearchResults res = conn.search(base, LDAPConnection.SCOPE_ONE, filter, attr, false);

			// A null result set is reported as CPNotAuthorizedException, unlike the other methods,
			// which treat null as no results.
			if (res == null) {
				throw new CPNotAuthorizedException();
			}
			
			while (res.hasMoreElements()) {									
				// Step3. entry에 있는 값을 읽는다.
				LDAPEntry findEntry = res.next();
				
				LDAPAttribute devAttr = findEntry.getAttribute(attr[0]);				
				LDAPAttribute rdfAttr = findEntry.getAttribute(attr[1]);
				
				device_mng_num = (devAttr != null)?devAttr.getStringValueArray()[0]:null;				
				rdf = (rdfAttr != null)?rdfAttr.getStringValueArray()[0]:null;
				
				// Duplicate device numbers keep the last RDF read.
				deviceMap.put(device_mng_num, rdf);			
				System.out.println("Device_mng_num[" + device_mng_num + "] RDF_length[" + (rdf != null ? rdf.length() : 0) + "]");

			}
			return deviceMap;
		} catch (LDAPReferralException e) {
			LDAPUrl refUrls[] = e.getURLs();
			for (int i = 0; i < refUrls.length; i++) {
				Logger.error("LdapCustProfileSDAO.getRDF()",ErrInfo.DB_CONNECT_ERROR, refUrls[i].getUrl());
			}
			throw new DataSourceErrorException();
		} catch (LDAPException e) {
			// Same mapping as getChgPlusInfos: a missing base entry becomes UnknownException, and
			// any other result code is logged and then becomes DataSourceErrorException.
			if (e.getLDAPResultCode() == LDAPException.NO_SUCH_OBJECT) throw new UnknownException();
			Logger.error("LdapCustProfileSDAO.getRDF()",ErrInfo.DB_CONNECT_ERROR,
					"RDF조회시 에러입니다. ldap error code=" + e.getLDAPResultCode());
			throw new DataSourceErrorException();
		} finally {
			// Step4. Connection을 LDAP Connection Pool에 반환한다.
			if (conn != null)
				conn.close();
		}
	}
	
	/**
	 * Same customer search and flag handling as getMappingInfos, but profiles are indexed by the
	 * attribute that matches pType, and every key is matched by its own search key. An unknown
	 * pType returns null once any hit with result code 0 is reached.
	 */
	public UserChgPlusInfo[] getMappingInfosETC(UserChgPlusInfo[] mchginfos, String filter,int pType) throws Exception {
		String BASE_DN = "ou=cust,dc=skt,dc=com";
		String[] MAPPING_ATTR = { "skt-mobile-svc-num", "skt-mobile-id-num",
								  "skt-client-id-cust", "skt-imsi",
								  "skt-svc-mng-num", "skt-charge-cd",
								  "skt-added-svc-cd", "skt-device-mng-num",  
								  "skt-child-mobile-svc-num", "skt-pause-yn",
								  "skt-pause-receive-yn", "skt-cust-svc-tp",
								  "skt-glr-cd" };

		System.out.println(filter);
		UserInfo custInfo = null;
		Connection conn = null;
		// Maps search key text to its profile, whichever attribute the key type uses.
		HashMap searchKeyHashMap = new HashMap(); 
		StringBuffer device_list = new StringBuffer();
		device_list.append("(|");		
		
		String child_mobile_num = null;
		
		try {
			conn = ConnectionPool.getInstance().getConnection();
			LDAPSearchResults res = conn.search(BASE_DN, LDAPConnection.SCOPE_ONE, filter, MAPPING_ATTR, false);

			while (res != null && res.hasMoreElements()) {
				custInfo = new UserInfo();
				// Step2. 검색된 entry를 받아온다.
				LDAPEntry findEntry = res.next();

				LDAPAttribute attrMDN = findEntry.getAttribute(MAPPING_ATTR[0]);
				LDAPAttribute attrMIN = findEntry.getAttribute(MAPPING_ATTR[1]);
				LDAPAttribute attrCID = findEntry.getAttribute(MAPPING_ATTR[2]);
				LDAPAttribute attrIMSI = findEntry.getAttribute(MAPPING_ATTR[3]);
				LDAPAttribute attrSvcMngNum = findEntry.getAttribute(MAPPING_ATTR[4]);
				LDAPAttribute attrCharge = findEntry.getAttribute(MAPPING_ATTR[5]);
				LDAPAttribute attrAdded = findEntry.getAttribute(MAPPING_ATTR[6]);
				LDAPAttribute attrDevMngNum = findEntry.getAttribute(MAPPING_ATTR[7]);
				LDAPAttribute attrChildNum = findEntry.getAttribute(MAPPING_ATTR[8]);
				LDAPAttribute attrPauseYN = findEntry.getAttribute(MAPPING_ATTR[9]);
				LDAPAttribute attrPauseReceiveYN = findEntry.getAttribute(MAPPING_ATTR[10]);
				LDAPAttribute attrCustSvcTp = findEntry.getAttribute(MAPPING_ATTR[11]);
				LDAPAttribute attrGlrCD = findEntry.getAttribute(MAPPING_ATTR[12]);
				
				custInfo.setResultCode(0);
				custInfo.setDeviceMngNum((attrDevMngNum != null)?attrDevMngNum.getStringValueArray()[0]:null);
				custInfo.setMdn((attrMDN != null)?attrMDN.getStringValueArray()[0]:null);
				custInfo.setMin((attrMIN != null)?attrMIN.getStringValueArray()[0]:null);
				custInfo.setClientID((attrCID != null)?attrCID.getStringValueArray()[0]:null);
				custInfo.setImsi((attrIMSI != null)?attrIMSI.getStringValueArray()[0]:null);
				custInfo.setSvcMngNum((attrSvcMngNum != null)?attrSvcMngNum.getStringValueArray()[0]:null);
				custInfo.setCharge((attrCharge != null)?attrCharge.getStringValueArray()[0]:null);
				custInfo.setServiceCD((attrAdded != null)?attrAdded.getStringValueArray():null);
				child_mobile_num = (attrChildNum != null)?attrChildNum.getStringValueArray()[0]:null;
				custInfo.setPauseYN((attrPauseYN != null)?attrPauseYN.getStringValueArray()[0]:null);
				custInfo.setPauseReceiveYN((attrPauseReceiveYN != null)?attrPauseReceiveYN.getStringValueArray()[0]:null);
				custInfo.setCustSvcTp((attrCustSvcTp!=null)?attrCustSvcTp.getStringValueArray()[0]:null);
				custInfo.setGlrCD((attrGlrCD!=null)?attrGlrCD.getStringValueArray()[0]:null);

				String tingWirelessLimitYN = "N";
				String tingParentsEaseYN = "N";
				if(custInfo.getServiceCD()!=null)
					for(int i=0; i< custInfo.getServiceCD().length; i++){
						if("NA00001147".equalsIgnoreCase(strTrim(custInfo.getServiceCD()[i]))){
							tingWirelessLimitYN = "Y";
						}else if("NA00002125".equalsIgnoreCase(strTrim(custInfo.getServiceCD()[i]))){
							tingParentsEaseYN = "Y";
						}
					}
				custInfo.setTingWirelessLimitYN(tingWirelessLimitYN);
				custInfo.setTingParentsEaseYN(tingParentsEaseYN);
				
				// Any hit with no mapped attribute at all aborts the batch with
				// CPNotAuthorizedException.
				if (custInfo.getMdn() == null && custInfo.getMin() == null &&
					custInfo.getClientID() == null && custInfo.getImsi() == null &&
					custInfo.getCharge() == null && custInfo.getServiceCD() == null &&
					custInfo.getSvcMngNum() == null && custInfo.getPauseYN() == null &&
					custInfo.getPauseReceiveYN() == null && custInfo.getCustSvcTp() == null &&
					custInfo.getGlrCD() == null
				) {
					custInfo.setResultCode(ErrInfo.CP_RES_NOT_AUTHORIZE);
					throw new CPNotAuthorizedException();
				}

				if (custInfo.getPauseYN() != null) {
					if (custInfo.getPauseYN().toUpperCase().equals("Y")) {
						custInfo.setPauseYN("Y");
						if ("Y".equalsIgnoreCase(custInfo.getPauseReceiveYN())) {
							custInfo.setPauseReceiveYN("N");
						} else if ("N".equalsIgnoreCase(custInfo.getPauseReceiveYN())
							|| "C".equalsIgnoreCase(custInfo.getPauseReceiveYN())) {
							custInfo.setPauseReceiveYN("Y");
						}
					} else {
						custInfo.setPauseYN("N");
					}
				} else if (LDAPConfig.CP_GRANT_PAUSE.toUpperCase().equals("Y")) {
					custInfo.setPauseYN("N");
				}
				if (custInfo.getCustSvcTp() != null) {
					custInfo.setPpsYN(
						(custInfo.getCustSvcTp().equals("09") ||
								custInfo.getCustSvcTp().equals("10") || 
								custInfo.getCustSvcTp().equals("11"))?"Y":"N");
				} else if (LDAPConfig.CP_GRANT_PPS.toUpperCase().equals("Y")) {
					custInfo.setPpsYN("N");
				}
				
				
				// A hit without a service management number aborts the batch here as well.
				if(custInfo.getSvcMngNum() != null){
				
					Map limitSvc = new HashMap();
					// Step2. DAOFactory 객체 받음
					DAOFactory factory = DAOFactory.getDAOFactory(DAOFactory.LDAP);
										
					LimitSvcDAO limitsvcdao = factory.getLimitSvcDAO();
										
					limitSvc = limitsvcdao.getLimitServiceInfo(custInfo.getSvcMngNum());		
										
					custInfo.setTingLimitYN(String.valueOf(limitSvc.get("tingLimitYN")));
					custInfo.setDataPerfectLimitYN(String.valueOf(limitSvc.get("dataPerfectLimitYN")));
					
				}else
					throw new InvalidParameterException();
				
				
				if (!"Y".equals(LDAPConfig.CP_GRANT_LIMIT.toUpperCase())){ 
					// 제한가입자 체크하지 않도록 설정된 경우 제한가입자 해당 정보를 null처리
					custInfo.setTingWirelessLimitYN(null);
					custInfo.setTingParentsEaseYN(null);
					custInfo.setDataPerfectLimitYN(null);
					custInfo.setTingLimitYN(null);
					
				} 

				// 유저정보 결과 
				
				if(custInfo.getResultCode() == 0){
					
					// The profile is filed under the value of the attribute that the key type
					// searched, so the lookup below can use the caller's key unchanged.
					switch(pType)
					{
						case CpRequest.PARAM_MDN: // MDN
							searchKeyHashMap.put(custInfo.getMdn(), custInfo);
							break;
						case CpRequest.PARAM_MIN: // MIN
							searchKeyHashMap.put(custInfo.getMin(), custInfo);
							break;
						case CpRequest.PARAM_CLIENT_ID: // ClientID
							searchKeyHashMap.put(custInfo.getClientID(), custInfo);
							break;
						case CpRequest.PARAM_IMSI: // IMSI
							searchKeyHashMap.put(custInfo.getImsi(), custInfo);
							break;
						case CpRequest.PARAM_IRM: // 콤마로 구분된 두 MDN 중 하나
							// For paired MDN keys, commas are added at both ends so that only a
							// whole number matches. For example, key 111,222 becomes ,111,222,
							// which contains ,222, for MDN 222 but not ,22,. A hit is filed under
							// every pair key that lists its MDN.
							for(int k=0; k<mchginfos.length; k++)
								if((","+mchginfos[k].getSearch_key()+",").indexOf(","+custInfo.getMdn()+",") >= 0)
									searchKeyHashMap.put(mchginfos[k].getSearch_key(), custInfo);
							break;
						default:
							// Leaves the method with null before the finally block returns the
							// connection, so no profile or RDF is attached.
							return null;					
					}
					
					if(custInfo.getDeviceMngNum() != null && device_list.indexOf("(skt-device-mng-num="+custInfo.getDeviceMngNum()+")")<0){
						device_list.append("(skt-device-mng-num=");				 
						device_list.append(custInfo.getDeviceMngNum()).append(")");
					}
				}								
				 
			}

			device_list.append(")");
			UserChgPlusInfo chginfo = null;

			//에러가입자 대체정보 
			UserInfo error_user = new UserInfo();
			error_user.setResultCode(ErrInfo.MOBILE_RES_NOT_SKT_MEMBER);
			

			// Every slot gets either its matched profile or the shared not-a-member profile, so
			// getCust() is never null below.
			for(int i=0;i<mchginfos.length;i++){
				chginfo = mchginfos[i];
				
				// Lookup is by exact key text, so a key that differs in form from the stored
				// attribute value falls to the error profile.
				UserInfo temp_custInfo = (UserInfo)searchKeyHashMap.get(chginfo.getSearch_key());
				if(temp_custInfo != null){
					mchginfos[i].setCust(temp_custInfo);
					
				}else {
					mchginfos[i].setCust(error_user);								
				}						
				
				System.out.println("getChgPlusYN ["+mchginfos[i].getChgPlusYN() + "] Result[" + mchginfos[i].getCust().getResultCode() + "] searchKey["+ mchginfos[i].getSearch_key() +"]");
			}
			
			System.out.println("device list[" + device_list.toString() + "]");
			
		} catch (LDAPReferralException e) {
			LDAPUrl refUrls[] = e.getURLs();
			for (int i = 0; i < refUrls.length; i++) {
				Logger.error("LdapCustProfileSDAO.getMappingInfos()",ErrInfo.CP_RES_ERROR, refUrls[i].getUrl());
			}
			throw new DataSourceErrorException();
		} catch (LDAPException e) {
			if (e.getMessage() != null && e.getMessage().equals(String.valueOf(ErrInfo.ALL_CONNECTION_USED))) {
				Logger.error("LdapCustProfileSDAO.getMappingInfos()", ErrInfo.ALL_CONNECTION_USED," 모든 Connection이 사용중입니다.");
				throw new AllConnectionUsedException();
			} else if (e.getMessage() != null && e.getMessage().equals(String.valueOf(ErrInfo.CONNECTIONPOOL_IS_NOT_CREATED))) {
				Logger.error("LdapCustProfileSDAO.getMappingInfos()", ErrInfo.CONNECTIONPOOL_IS_NOT_CREATED," ConnectionPool이 생성되지 않았습니다.");
				throw new ConnectionPoolNotCreatedException();
			} else {
				Logger.error("LdapCustProfileSDAO.getMappingInfos()",ErrInfo.DB_CONNECT_ERROR, "Mapping정보조회시 에러입니다.[" + e.getMessage());
				throw new DataSourceErrorException();
			}
		} finally {
			// Step4. Connection을 LDAP Connection Pool에 반환한다.
			if (conn != null)
				conn.close();
		}
		// The device filter is complete only after the loop, so the RDF search comes last.
		HashMap deviceMap = getRDF(device_list.toString());
		
		if(deviceMap != null && deviceMap.size()>0 )
		{
			String rdf = "";
			for(int i=0; i<mchginfos.length;i++){
				if(mchginfos[i].getCust().getResultCode() == 0)
				{
					rdf = (String)deviceMap.get(mchginfos[i].getCust().getDeviceMngNum());					
					
					if(rdf != null)
						mchginfos[i].setRdf(rdf);
					else 
						mchginfos[i].setRdf(mchginfos[i].getErrorXmlMessage(ErrInfo.MOBILE_RES_INSUFFICIENT_INFORM));
										
					System.out.println("getChgPlusYN ["+mchginfos[i].getChgPlusYN() + "] Result[" + mchginfos[i].getCust().getResultCode() + "] searchKey["+ mchginfos[i].getSearch_key() +"] Device_mng_num[" + mchginfos[i].getCust().getDeviceMngNum() + "] RDF_length[" + mchginfos[i].getRdf().length() + "]");
				} else {
					
					System.out.println("getChgPlusYN ["+mchginfos[i].getChgPlusYN() + "] Result[" + mchginfos[i].getCust().getResultCode() + "] searchKey["+ mchginfos[i].getSearch_key() +"] Device_mng_num[" + "not found" + "] RDF_length[0]" );				
				}
			}
			
			return mchginfos;
		}
		else { //devicemng list가 빈경우
			// Profiles with result code 0 get the insufficient-information error XML, and the RDF
			// length is logged.
			for(int i=0; i<mchginfos.length;i++){
				if(mchginfos[i].getCust().getResultCode() == 0)
				{					
					mchginfos[i].setRdf(mchginfos[i].getErrorXmlMessage(ErrInfo.MOBILE_RES_INSUFFICIENT_INFORM));
					System.out.println("getChgPlusYN ["+mchginfos[i].getChgPlusYN() + "] Result[" + mchginfos[i].getCust().getResultCode() + "] searchKey["+ mchginfos[i].getSearch_key() +"] Device_mng_num[" + mchginfos[i].getCust().getDeviceMngNum() + "] RDF_length[" + mchginfos[i].getRdf().length() + "]");
					
				}
			}
			return mchginfos;
		}
		
	}

	/**
	 * Returns "" for null or for the literal text "null", and otherwise the trimmed value, so the
	 * code comparisons above never see null.
	 */
	public String strTrim(String parameter) {		
		if (parameter == null || parameter.equals("null")) {
			return "";
		} else {
			return parameter.trim();
		}
	}
}
