/*
 * Answers subscriber lookups (mapping, service membership and identity checks) by delegating to
 * LDAP-backed DAOs and reporting every outcome as a result code rather than an exception. The
 * string-selector entry points first check the CP id and password with LDAPConfig.isCP, then turn
 * the selector into a CpRequest type code and call the typed overload. Each typed overload checks
 * the request value's format with PatternMatcher, calls CustomerDAO, and turns caught exceptions
 * into a result code on the returned UserInfo. The MIN type also accepts IRM numbers, which IrmDAO
 * resolves first. The batch service lookup returns a Vector (or null on error), and three wrappers
 * render it as XML, HTML or a Hashtable.
 */
package com.drabenia.uaprof.user;

import com.drabenia.uaprof.bean.CpRequest;
import com.drabenia.uaprof.bean.ErrInfo;
import com.drabenia.uaprof.bean.IrmInfo;
import com.drabenia.uaprof.dao.CustomerDAO;
import com.drabenia.uaprof.dao.DAOFactory;
import com.drabenia.uaprof.dao.IrmDAO;
import com.drabenia.uaprof.dao.LimitSvcDAO;
import com.drabenia.uaprof.error.InvalidParameterException;
import com.drabenia.uaprof.error.UAPSException;
import com.drabenia.uaprof.ldap.ConnectionPoolMgr;
import com.drabenia.uaprof.ldap.LDAPConfig;
import com.drabenia.uaprof.util.Logger;
import com.drabenia.uaprof.util.PatternMatcher;

import java.util.Hashtable;
import java.util.Vector;

import netscape.ldap.LDAPException;

/**
 * 사용자 정보 관련 프로그래밍 인터페이스를 구현하기 위한 클래스
 */
public class SearchUser {
	/**
	 * Customer DAO from the LDAP factory, built once in the constructor and shared by every lookup
	 * method of this instance.
	 */
	private CustomerDAO dao;
	private LimitSvcDAO limitsvcdao;
	
	public SearchUser() {
		// The pool manager's instance is requested before the DAO factory is used; its return
		// value is not kept.
		ConnectionPoolMgr.getInstance();
		DAOFactory factory = DAOFactory.getDAOFactory(DAOFactory.LDAP);
		dao = factory.getCustomerDAO();
		limitsvcdao = factory.getLimitSvcDAO();
	}
	
	public void setTimeout(int pTime) {}
	
	/**
	 * 가입자 정보(매핑) 조회 API-1
	 * 
	 * @param pCpid CP가 발급받은 아이디
	 * @param pCpPwd CP가 발급받은 비밀번호
	 * @param pReqParam  MDN, IRM 또는 ClientID등
	 * @param pSorParam 요청파라메터 구분자
	 * @return 사용자 정보를 담은 userInfo 객체
	 */
	public UserInfo getMappingInfo(String pCpid, String pCpPwd,	String pReqParam, String pSorParam) {
		UserInfo user = new UserInfo();
		// Credentials are checked before the selector, so a bad id or password returns
		// CP_RES_INVALID_PASS without any lookup or log line.
		if (!LDAPConfig.isCP(pCpid, pCpPwd)) {
			user.setResultCode(ErrInfo.CP_RES_INVALID_PASS);
		} else if (pSorParam.equals("cid")) {
			user = getMappingInfo(pReqParam, CpRequest.PARAM_CLIENT_ID);
		} else if (pSorParam.equals("mdn")) {
			user = getMappingInfo(pReqParam, CpRequest.PARAM_MDN);
		} else if (pSorParam.equals("min")) {
			user = getMappingInfo(pReqParam, CpRequest.PARAM_MIN);
		} else if (pSorParam.equals("imsi")) {
			user = getMappingInfo(pReqParam, CpRequest.PARAM_IMSI);
		} else if (pSorParam.equals("svcmngnum")) {
			user = getMappingInfo(pReqParam, CpRequest.PARAM_SVCMNGNUM);
		} else { // userinfo 설정 안하고 리턴
			// This branch builds the result here and does not call mappingResult(), unlike the
			// typed overload.
			user.setResultCode(ErrInfo.UAPROFILE_INVALID_PARAMETER);
			Logger.info("SearchUser.getMappingInfo()", 
				user.getResultCode(), "[RESULT] "+pSorParam+"="+pReqParam);
		}
		return user;
	}
	
	/**
	 * 가입자 정보(매핑) 조회 API-2
	 * 
	 * @param pReqParam MDN, IRM 또는 ClientID등
	 * @param pType 요청파라메터 구분 코드
	 * @return 사용자 정보를 담은 userInfo 객체
	 */
	public UserInfo getMappingInfo(String pReqParam, int pType) {
		UserInfo user = new UserInfo();
		try {
			// Each case validates the format before any DAO call. A mismatch throws
			// InvalidParameterException, which one of the catch blocks below turns into the result
			// code.
			switch (pType) {
				case CpRequest.PARAM_MDN: 
					if (PatternMatcher.isMdn(pReqParam)) {
						user = dao.getMappingInfo(pReqParam, CpRequest.PARAM_MDN);
					} else {
						throw new InvalidParameterException();
					}
					break;
				case CpRequest.PARAM_MIN: 
					// isIRM classifies the value: PARAM_MIN means a plain MIN lookup, PARAM_IRM
					// means the number must first be resolved through IrmDAO, and any other return
					// is rejected.
					int tp = PatternMatcher.isIRM(pReqParam);
					if (tp == CpRequest.PARAM_MIN) {
						user = dao.getMappingInfo(pReqParam, CpRequest.PARAM_MIN);
					} else if (tp == CpRequest.PARAM_IRM) {
						// An IRM number is not searched directly. Its IrmInfo is fetched and the
						// customer is looked up from that info.
						DAOFactory factory = DAOFactory.getDAOFactory(DAOFactory.LDAP);
						IrmDAO irm = factory.getIrmDAO();
						IrmInfo info = irm.getIrmInfo(pReqParam);
						Logger.debug("SearchUser.getMappingInfo()", "IRM번호입니다.["+pReqParam);
						user = dao.getMappingInfo(info);
					}
					else {
						throw new InvalidParameterException();
					}
					break;
				case CpRequest.PARAM_CLIENT_ID:
					if (PatternMatcher.isClientID(pReqParam)) {
						user = dao.getMappingInfo(pReqParam, CpRequest.PARAM_CLIENT_ID);
					} else {
						throw new InvalidParameterException();
					}
					break;
				case CpRequest.PARAM_IMSI:
					if (PatternMatcher.isImsi(pReqParam)) {
						user = dao.getMappingInfo(pReqParam, CpRequest.PARAM_IMSI);
					} else {
						throw new InvalidParameterException();
					}
					break;
				case CpRequest.PARAM_SVCMNGNUM:
					if (PatternMatcher.isSvcMngNum(pReqParam)) {
						user = dao.getMappingInfo(pReqParam, CpRequest.PARAM_SVCMNGNUM);
					} else {
						throw new InvalidParameterException();
					}
					break;
				default:
					throw new InvalidParameterException();
			}
			// Zero is set only when the switch finishes without an exception, and it overwrites
			// any code the DAO may have put on the returned object.
			user.setResultCode(0);
		} catch (UAPSException e) {
			// UAPSException keeps its own error code. LDAPException is logged with its LDAP result
			// code and reported as DB_CONNECT_ERROR. Any other exception is logged and reported as
			// CP_RES_ERROR.
			user.setResultCode(e.getErrorCode());
		} catch (LDAPException e) {
			Logger.error("SearchUser.getMappingInfo()", e.getLDAPResultCode(), 
					"LDAP 에러입니다. error code="+e.getLDAPResultCode());
			user.setResultCode(ErrInfo.DB_CONNECT_ERROR);
		} catch (Exception e) {
			Logger.error("SearchUser.getMappingInfo()", 
					ErrInfo.CP_RES_ERROR, "error message="+e.getMessage());
			user.setResultCode(ErrInfo.CP_RES_ERROR);
		}
		//정지 상태일 경우 정지중 수신 여부 값을 Y는 N으로, N과 C는 Y로 변환한다.
		if (user.getPauseYN() != null) {
			// The pause flag is compared case-insensitively and rewritten as uppercase "Y". Any
			// other non-null value becomes "N". The receive flag changes only while paused, and
			// values other than Y, N or C stay as they are. Example: pause "y" with receive "c"
			// comes out as pause "Y" with receive "Y".
			if (user.getPauseYN().toUpperCase().equals("Y")) {
				user.setPauseYN("Y");
				if ("Y".equalsIgnoreCase(user.getPauseReceiveYN())) {
					user.setPauseReceiveYN("N");
				} else if ("N".equalsIgnoreCase(user.getPauseReceiveYN())
					|| "C".equalsIgnoreCase(user.getPauseReceiveYN())) {
					user.setPauseReceiveYN("Y");
				}
			} else {
				user.setPauseYN("N");
			}
		} else {
			// With no pause flag on the record, it becomes "N" only when CP_GRANT_PAUSE is "Y"
			// (any case). Otherwise it stays null.
			if(LDAPConfig.CP_GRANT_PAUSE.toUpperCase().equals("Y")) {
				user.setPauseYN("N");	
			}
		}
		
		// 09, 10, 11은 PPS 과금형태이다.
		if (user.getCustSvcTp() != null) {
			// The match is exact string equality, so "9" or " 09" gives "N".
			if (user.getCustSvcTp().equals("09") || user.getCustSvcTp().equals("10") || 
					user.getCustSvcTp().equals("11")) {
				user.setPpsYN("Y");
			} else {
				user.setPpsYN("N");
			}
		} else {
			// A null service type leaves the flag null unless CP_GRANT_PPS is "Y".
			if(LDAPConfig.CP_GRANT_PPS.toUpperCase().equals("Y")) {
				user.setPpsYN("N");	
			}
		}
		
		//매핑 조회 응답에서 제한 서비스 값은 제외한다.
		user.setTingWirelessLimitYN(null);
		user.setTingParentsEaseYN(null);
		user.setDataPerfectLimitYN(null);
		user.setTingLimitYN(null);
		
		//각 요청에 대한 조회 결과 내용을 로그에 기록
		Logger.info("SearchUser.getMappingInfo()", 
				user.getResultCode(), 
				"[RESULT] "+CpRequest.getParameterName(pType)+"="+pReqParam);
		// mappingResult() produces the response text from the final result code. This method
		// discards it and returns the object, while getServiceInfosXML uses it directly as its
		// error response.
		user.mappingResult();
		return user;
	}
	
	/**
	 * 가입자 서비스 정보 조회 API-1
	 * 
	 * @param pCpid CP가 발급받은 아이디
	 * @param pCpPwd CP가 발급받은 비밀번호
	 * @param pServiceId CP에서 등록한 서비스 구분자
	 * @param pReqParam  MDN, IRM 또는 ClientID등
	 * @param pSorParam 요청파라메터 구분자
	 * @return 사용자 정보를 담은 userInfo 객체
	 */
	public UserInfo getServiceInfo(String pCpid, String pCpPwd, String pServiceId, String pReqParam, String pSorParam) {
		UserInfo user = new UserInfo();
		if (!LDAPConfig.isCP(pCpid, pCpPwd)) {
			user.setResultCode(ErrInfo.CP_RES_INVALID_PASS);
		} else if (pSorParam.equals("cid")) {
			// Only "cid", "mdn" and "min" are accepted here. "imsi" and "svcmngnum", which
			// getMappingInfo accepts, get the invalid-parameter code.
			user = getServiceInfo(pServiceId, pReqParam, CpRequest.PARAM_CLIENT_ID);
		} else if (pSorParam.equals("mdn")) {
			user = getServiceInfo(pServiceId, pReqParam, CpRequest.PARAM_MDN);
		} else if (pSorParam.equals("min")) {
			user = getServiceInfo(pServiceId, pReqParam, CpRequest.PARAM_MIN);
		} else { // userinfo 설정 안하고 리턴
			user.setResultCode(ErrInfo.UAPROFILE_INVALID_PARAMETER);
			Logger.info("SearchUser.getServiceInfo()", 
				user.getResultCode(), "[RESULT] "+pSorParam+"="+pReqParam);
		}
		return user;
	}
	
	/**
	 * 가입자 서비스 정보 조회 API-2
	 * 
	 * @param pServiceId CP에서 등록한 서비스 구분자
	 * @param pReqParam MDN, IRM 또는 ClientID등
	 * @param pType 요청파라메터 구분 코드 (MDN, IRM 또는 ClientID)
	 * @return 사용자 정보를 담은 userInfo 객체
	 */
	public UserInfo getServiceInfo(String pServiceId, String pReqParam, int pType) {
		// Follows the same validate, look up and catch pattern as getMappingInfo(String, int), but
		// passes pServiceId to the DAO and has no pause or service-type normalization.
		UserInfo user = new UserInfo();
		try {
			switch (pType) {
				case CpRequest.PARAM_MDN:
					if (PatternMatcher.isMdn(pReqParam)) {
						user = dao.getServiceInfo(pReqParam, CpRequest.PARAM_MDN, pServiceId);
					} else {
						throw new InvalidParameterException();
					}
					break;
				case CpRequest.PARAM_MIN:
					int tp = PatternMatcher.isIRM(pReqParam);
					if (tp == CpRequest.PARAM_MIN) {
						user = dao.getServiceInfo(pReqParam, CpRequest.PARAM_MIN, pServiceId);
					} else if (tp == CpRequest.PARAM_IRM) {
						DAOFactory factory = DAOFactory.getDAOFactory(DAOFactory.LDAP);
						IrmDAO irm = factory.getIrmDAO();
						IrmInfo info = irm.getIrmInfo(pReqParam);
						user = dao.getServiceInfo(info, pServiceId);
					}
					else {
						throw new InvalidParameterException();
					}
					break;
				case CpRequest.PARAM_CLIENT_ID:
					if (PatternMatcher.isClientID(pReqParam)) {
						// pType equals PARAM_CLIENT_ID in this branch, so this matches the other
						// cases' explicit constant.
						user = dao.getServiceInfo(pReqParam, pType, pServiceId);
					} else {
						throw new InvalidParameterException();
					}
					break;
				default:
					throw new InvalidParameterException();
			}
			user.setResultCode(0);
		} catch (UAPSException e) {
			user.setResultCode(e.getErrorCode());
		} catch (LDAPException e) {
			Logger.error("SearchUser.getServiceInfo()", e.getLDAPResultCode(), 
					"LDAP error code="+e.errorCodeToString());
			user.setResultCode(ErrInfo.DB_CONNECT_ERROR);
		} catch (Exception e) {
			Logger.error("SearchUser.getServiceInfo()", 
					ErrInfo.CP_RES_ERROR, "error message="+e.getMessage());
			user.setResultCode(ErrInfo.CP_RES_ERROR);	
		}
		// A successful lookup still fails with SERVICE_RES_NOT_SERVICE_MEMBER when the record is
		// not registered for pServiceId. The check runs only on code 0, so earlier errors keep
		// their own code.
		if (user.getResultCode() == 0 && !user.isRegisteredService(pServiceId)) {
			user.setResultCode(ErrInfo.SERVICE_RES_NOT_SERVICE_MEMBER);
		}
		Logger.info("SearchUser.getServiceInfo()", user.getResultCode(), 
				"[RESULT] "+CpRequest.getParameterName(pType)+"="+pReqParam+
				",service code="+pServiceId);
		user.serviceResult();
		return user;
	}
	
	/**
	 * Runs a full mapping lookup first to confirm the subscriber. If that fails, the mapping
	 * response text is returned instead of the XML document below. Each call also produces two log
	 * lines, one from each lookup.
	 */
	public String getServiceInfosXML(Vector vServiceIds, String pReqParam, int pType) {
		Vector vResult = new Vector();
		StringBuffer sResult = new StringBuffer();
	
		UserInfo userinfo = getMappingInfo(pReqParam, pType);
		if (userinfo.getResultCode() != 0) {
			return userinfo.mappingResult();
		}
		
		vResult = getServiceInfos(vServiceIds, pReqParam, pType);
		
		sResult.append("<?xml version=\"1.0\" encoding=\"euc-kr\"?>\n");
		sResult.append("<!DOCTYPE ServiceInfos[\n");
		sResult.append("<!ELEMENT ServiceInfos (Result)>\n");
		sResult.append("<!ELEMENT Result (#PCDATA)>\n");
		sResult.append("<!ATTLIST Result\n");
		sResult.append("Code CDATA #REQUIRED\n");	
		sResult.append(">\n");
		sResult.append(" ]>\n");
		sResult.append("<ServiceInfos>\n");
		// A null vector means the batch lookup hit an exception. Otherwise ids and results are
		// paired by index. Example: ids ["A","B"] and results ["1","0"] give service_id_1=A,
		// result_1=1, service_id_2=B, result_2=0.
		if (vResult != null) {
			sResult.append("<Result Code=\"0\">성공</Result>\n");
			// The loop is bounded by the result count, so vServiceIds must hold at least as many
			// entries as the DAO returned.
			for (int i=0; i<vResult.size(); i++) {
				sResult.append("<service_id_"+(i+1)+">"+vServiceIds.get(i).toString().trim()+"</service_id_"+(i+1)+">\n");
				sResult.append("<result_"+(i+1)+">"+vResult.get(i).toString().trim()+"</result_"+(i+1)+">\n");
			}
		} else {
			sResult.append("<Result Code=\"254\">").append(ErrInfo.getMessage(ErrInfo.CP_RES_ERROR)).append("</Result>\n");
		}
		sResult.append("</ServiceInfos>\n");
		
		return sResult.toString();
	}
	/**
	 * Produces the same information as the XML variant but as a posted HTML form.
	 */
	public String getServiceInfosHTML(Vector vServiceIds, String pReqParam, int pType) {
		Vector vResult = new Vector();
		StringBuffer sResult = new StringBuffer();		
		StringBuffer svccode = new StringBuffer();
		StringBuffer resultcode = new StringBuffer();
	
		UserInfo userinfo = getMappingInfo(pReqParam, pType);
		
		// On mapping failure the form carries only the mapping result code, and no service lookup
		// is done.
		if (userinfo.getResultCode() != 0) {
			sResult.append("<html>\n");
			sResult.append("<head>\n");
			sResult.append("<meta http-equiv=\"Conten-Type\" content=\"text/html\" charset=\"euc-kr\">\n");
			sResult.append("</head>\n");			
			sResult.append("<body>\n");
			sResult.append("<form name=\"MServiceInfo_result\" method=\"post\">\n");
			sResult.append("Result <input type=\"text\" name=\"result\" value=\""+userinfo.getResultCode()+"\"> <br>\n");		
			sResult.append("</form>\n");
			sResult.append("</body>\n");			
			sResult.append("</html>\n");
			return sResult.toString();
		}
		
		vResult = getServiceInfos(vServiceIds, pReqParam, pType);
		
		sResult.append("<html>\n");
		sResult.append("<head>\n");
		sResult.append("<meta http-equiv=\"Conten-Type\" content=\"text/html\" charset=\"euc-kr\">\n");
		sResult.append("</head>\n");		
		sResult.append("<body>\n");
		sResult.append("<form name=\"MServiceInfo_result\" method=\"post\">\n");

		if (vResult != null) {
			sResult.append("Result <input type=\"text\" name=\"result\" value=\"0\"> <br>\n");
			// Ids and results are joined with commas in the same order. Example: ids ["A","B"] and
			// results ["1","0"] give service_id "A,B" and service_result "1,0".
			for (int i=0; i<vResult.size(); i++) {
				svccode.append(vServiceIds.get(i).toString().trim());
				resultcode.append(vResult.get(i).toString().trim());
				if (i+1 < vResult.size()) {
					svccode.append(",");
					resultcode.append(",");
				}
			}
			sResult.append("service_id <input type=\"text\" name=\"service_id\" value=\""+svccode.toString()+"\"> <br>\n");
			sResult.append("service_result <input type=\"text\" name=\"service_result\" value=\""+resultcode.toString()+"\"> <br>\n");
		} else {
			sResult.append("Result <input type=\"text\" name=\"result\" value=\"254\"> <br>\n");			
		}
		sResult.append("</form>\n");
		sResult.append("</body>\n");
		sResult.append("</html>\n");
		
		return sResult.toString();
	}
	
	/**
	 * Unlike the XML and HTML variants, this skips the mapping pre-check. When the batch lookup
	 * returns null the table is empty, so an error and an empty result look the same to the
	 * caller.
	 */
	public Hashtable getServiceInfosHashTable(Vector		vServiceIds	, String pReqParam, int pType) {
		Vector vResult = new Vector();
		Hashtable result = new Hashtable();
		
		vResult = getServiceInfos(vServiceIds, pReqParam, pType);
		if (vResult != null) {
			for (int i=0; i<vResult.size(); i++) {
				// Both vectors must hold Strings, or the casts throw ClassCastException. A
				// repeated service id keeps the result of its last occurrence.
				result.put((String)vServiceIds.get(i), (String)vResult.get(i));
			}
		} else {
			return result;
		}
		return result;
	}

	/**
	 * Returns the DAO's per-service results in the order of vServiceIds, or null when validation
	 * or the lookup throws. UAPSException is not logged here, but the final info line is written
	 * in every case, including a null result.
	 */
	public Vector getServiceInfos(Vector vServiceIds, String pReqParam, int pType) {
		Vector vResults = new Vector();
		try {
			switch (pType) {
				case CpRequest.PARAM_MDN:
					if (PatternMatcher.isMdn(pReqParam)) {
						vResults = dao.getServiceInfos(pReqParam, CpRequest.PARAM_MDN, vServiceIds);					
					}else {
						throw new InvalidParameterException();
					}
					break;
				case CpRequest.PARAM_MIN:
					// The MIN case resolves IRM numbers through IrmDAO before the batch lookup,
					// the same way the single-record methods do.
					int tp = PatternMatcher.isIRM(pReqParam);
					if (tp == CpRequest.PARAM_MIN) {
						vResults = dao.getServiceInfos(pReqParam, CpRequest.PARAM_MIN, vServiceIds);	
					} else if (tp == CpRequest.PARAM_IRM) {
						DAOFactory factory = DAOFactory.getDAOFactory(DAOFactory.LDAP);
						IrmDAO irm = factory.getIrmDAO();
						IrmInfo info = irm.getIrmInfo(pReqParam);
						vResults = dao.getServiceInfos(info, vServiceIds);	
					}
					else {
						throw new InvalidParameterException();
					}
					break;
				case CpRequest.PARAM_CLIENT_ID:
					if (PatternMatcher.isClientID(pReqParam)) {
						vResults = dao.getServiceInfos(pReqParam, pType, vServiceIds);
					} else {
						throw new InvalidParameterException();
					}
					break;
				default:
					throw new InvalidParameterException();
			}
		} catch (UAPSException e) {
			vResults = null;
		} catch (LDAPException e) {
			Logger.error("SearchUser.getServiceInfos()", e.getLDAPResultCode(), 
					"LDAP error code="+e.errorCodeToString());
			vResults = null;
		} catch (Exception e) {
			Logger.error("SearchUser.getServiceInfos()", 
					ErrInfo.CP_RES_ERROR, "error message="+e.getMessage());
			vResults = null;
		}
		Logger.info("SearchUser.getServiceInfos()", 
				"[RESULT] "+CpRequest.getParameterName(pType)+"="+pReqParam+
				",result="+vResults);
		return vResults;
	}
	
	
	/**
	 * 본인인증 조회 API-1
	 * 
	 * @param pCpid CP가 발급받은 아이디
	 * @param pCpPwd CP가 발급받은 비밀번호
	 * @param pCustId 고객아이디(주민번호뒷자리 또는 사업자번호)
	 * @param pReqParam  MDN, IRM 또는 ClientID등
	 * @param pSorParam 요청파라메터 구분자
	 * @return 사용자 정보를 담은 userInfo 객체
	 */
	public UserInfo getAuthorizeInfo(String pCpid, String pCpPwd, String pCustId, String pReqParam, String pSorParam) {
		UserInfo user = new UserInfo();
		if (!LDAPConfig.isCP(pCpid, pCpPwd)) {
			user.setResultCode(ErrInfo.CP_RES_INVALID_PASS);
		} else if (pSorParam.equals("cid")) {	//clientId의 사용
			user = getAuthorizeInfo(pCustId, pReqParam, CpRequest.PARAM_CLIENT_ID);
		} else if (pSorParam.equals("mdn")) {
			user = getAuthorizeInfo(pCustId, pReqParam, CpRequest.PARAM_MDN);
		} else if (pSorParam.equals("min")) {
			user = getAuthorizeInfo(pCustId, pReqParam, CpRequest.PARAM_MIN);
		} else { // userinfo 설정 안하고 리턴
			user.setResultCode(ErrInfo.UAPROFILE_INVALID_PARAMETER);
			Logger.info("SearchUser.getAuthorizeInfo()", 
				user.getResultCode(), "[RESULT] "+pSorParam+"="+pReqParam);
		}
		return user;
	}
	
	/**
	 * 본인인증 조회 API-2
	 * 
	 * @param pCustId 고객아이디(주민번호뒷자리 또는 사업자번호)
	 * @param pReqParam MDN, IRM 또는 ClientID등
	 * @param pType 요청파라메터 구분 코드 (MDN, IRM 또는 ClientID)
	 * @return 사용자 정보를 담은 userInfo 객체
	 */
	public UserInfo getAuthorizeInfo(String pCustId, String pReqParam, int pType) {
		// Defaults to hashed comparison, so the caller's id is passed through MD5Encoder.MD5
		// before it is compared with the stored personal id.
		return getAuthorizeInfo(pCustId, pReqParam, pType, true);
	}
	
	/**
	 * The record is found the same way as in the other lookups. The result code then depends on
	 * whether pCustId (hashed when hash is true) exactly equals the stored personal id.
	 */
	public UserInfo getAuthorizeInfo(String pCustId, String pReqParam, int pType, boolean hash) {
		UserInfo user = new UserInfo();
		try {
			switch (pType) {
				case CpRequest.PARAM_MDN:
					if (PatternMatcher.isMdn(pReqParam)) {
						user = dao.getAuthorize(pReqParam, CpRequest.PARAM_MDN);
					} else {
						throw new InvalidParameterException();
					}
					break;
				case CpRequest.PARAM_MIN:
					int tp = PatternMatcher.isIRM(pReqParam);
					if (tp == CpRequest.PARAM_MIN) {
						user = dao.getAuthorize(pReqParam, CpRequest.PARAM_MIN);
					} else if (tp == CpRequest.PARAM_IRM) {
						DAOFactory factory = DAOFactory.getDAOFactory(DAOFactory.LDAP);
						IrmDAO irm = factory.getIrmDAO();
						IrmInfo info = irm.getIrmInfo(pReqParam);
						user = dao.getAuthorize(info);
					}
					else {
						throw new InvalidParameterException();
					}
					break;
				case CpRequest.PARAM_CLIENT_ID:
					if (PatternMatcher.isClientID(pReqParam)) {
						user = dao.getAuthorize(pReqParam, pType);
					} else {
						throw new InvalidParameterException();
					}
					break;
				default:
					throw new InvalidParameterException();
			}
			// A match needs a non-null record, a non-null stored id and exact equality. Any
			// mismatch, including a null pCustId when hash is false, gives the invalid-person-id
			// code rather than an exception.
			if (user != null && user.getPersonalID() != null
					&& user.getPersonalID().equals(hash ? 
							MD5Encoder.MD5(pCustId) : pCustId)) {
				user.setResultCode(0);
			} else {
				user.setResultCode(ErrInfo.SKT_RES_INVALID_PERSON_ID);
			}
		} catch (UAPSException e) {
			user.setResultCode(e.getErrorCode());
		} catch (LDAPException e) {
			Logger.error("SearchUser.getAuthorizeInfo()", ErrInfo.DB_CONNECT_ERROR, 
					"LDAP error code="+e.getLDAPResultCode());
			user.setResultCode(ErrInfo.DB_CONNECT_ERROR);
		} catch (Exception e) {
			Logger.error("SearchUser.getAuthorizeInfo()", 
					ErrInfo.CP_RES_ERROR, "error message="+e.getMessage());
			user.setResultCode(ErrInfo.CP_RES_ERROR);     
		}
		
		// Only the first six characters of the customer id are logged, followed by seven
		// asterisks. Example: "1234567" is logged as "123456*******". An id of six characters or
		// fewer is logged whole before the asterisks, and null is logged as "null*******".
		Logger.info("SearchUser.getAuthorizeInfo()", user.getResultCode(), 
				"[RESULT] "+CpRequest.getParameterName(pType)+"="+pReqParam+			
				",person id="+((pCustId != null && pCustId.length() > 6) ? pCustId.substring(0,6) : pCustId)+"*******" );
		user.authorizeResult();
		return user;
	}
	
	/**
	 * 본인인증 조회 API-2
	 * 
	 * @param pCustIdNonce Nonce 고객번호
	 * @param pReqParam  MDN, IRM 또는 ClientID등
	 * @param pType 요청파라메터 구분 코드 (MDN, IRM 또는 ClientID)
	 * @return 사용자 정보를 담은 userInfo 객체
	 */
	public UserInfo getAuthorizeInfoNonce(String pCustIdNonce, String pReqParam, int pType, boolean hash) {
		// Finds the record the same way as getAuthorizeInfo and differs only in the final
		// comparison. Its log lines are written under the getAuthorizeInfo name and tag the value
		// as "nonce person id".
		UserInfo user = new UserInfo();
		try {
			switch (pType) {
				case CpRequest.PARAM_MDN:
					if (PatternMatcher.isMdn(pReqParam)) {
						user = dao.getAuthorize(pReqParam, CpRequest.PARAM_MDN);
					} else {
						throw new InvalidParameterException();
					}
					break;
				case CpRequest.PARAM_MIN:
					int tp = PatternMatcher.isIRM(pReqParam);
					if (tp == CpRequest.PARAM_MIN) {
						user = dao.getAuthorize(pReqParam, CpRequest.PARAM_MIN);
					} else if (tp == CpRequest.PARAM_IRM) {
						DAOFactory factory = DAOFactory.getDAOFactory(DAOFactory.LDAP);
						IrmDAO irm = factory.getIrmDAO();
						IrmInfo info = irm.getIrmInfo(pReqParam);
						user = dao.getAuthorize(info);
					}
					else {
						throw new InvalidParameterException();
					}
					break;
				case CpRequest.PARAM_CLIENT_ID:
					if (PatternMatcher.isClientID(pReqParam)) {
						user = dao.getAuthorize(pReqParam, pType);
					} else {
						throw new InvalidParameterException();
					}
					break;
				default:
					throw new InvalidParameterException();
			}
			// Equality is exact and case-sensitive, so a nonce that differs only in letter case is
			// rejected.
			if (user != null && user.getPersonalID() != null 
					&& user.getPersonalID().equals(pCustIdNonce)) {	//해쉬알고리즘 없이 한다.
				user.setResultCode(0);
			} else {
				user.setResultCode(ErrInfo.SKT_RES_INVALID_PERSON_ID);
			}
		} catch (UAPSException e) {
			user.setResultCode(e.getErrorCode());
		} catch (LDAPException e) {
			Logger.error("SearchUser.getAuthorizeInfo()", ErrInfo.DB_CONNECT_ERROR, 
					"LDAP error code="+e.getLDAPResultCode());
			user.setResultCode(ErrInfo.DB_CONNECT_ERROR);
		} catch (Exception e) {
			Logger.error("SearchUser.getAuthorizeInfo()", 
					ErrInfo.CP_RES_ERROR, "error message="+e.getMessage());
			user.setResultCode(ErrInfo.CP_RES_ERROR);     
		}
		
		Logger.info("SearchUser.getAuthorizeInfo()", user.getResultCode(), 
				"[RESULT] "+CpRequest.getParameterName(pType)+"="+pReqParam+				
				",nonce person id="+((pCustIdNonce != null && pCustIdNonce.length() > 6) ? pCustIdNonce.substring(0,6) : pCustIdNonce)+"*******");
		user.authorizeResult();
		return user;
	}
}
