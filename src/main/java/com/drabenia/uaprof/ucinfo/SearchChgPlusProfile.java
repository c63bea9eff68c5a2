package com.drabenia.uaprof.ucinfo;

import com.drabenia.uaprof.bean.CpRequest;
import com.drabenia.uaprof.bean.ErrInfo;
import com.drabenia.uaprof.bean.IrmInfo;
import com.drabenia.uaprof.dao.ChgPlusDAO;
import com.drabenia.uaprof.dao.CustomerDAO;
import com.drabenia.uaprof.dao.DAOFactory;
import com.drabenia.uaprof.dao.IrmDAO;
import com.drabenia.uaprof.dao.LimitSvcDAO;
import com.drabenia.uaprof.dao.UAProfileDAO;
import com.drabenia.uaprof.error.CPNotAuthorizedException;
import com.drabenia.uaprof.error.InvalidParameterException;
import com.drabenia.uaprof.error.UAPSException;
import com.drabenia.uaprof.ldap.ConnectionPoolMgr;
import com.drabenia.uaprof.ldap.LDAPConfig;
import com.drabenia.uaprof.util.Logger;
import com.drabenia.uaprof.util.PatternMatcher;
import com.drabenia.uaprof.xml.DeProfile;
import com.drabenia.uaprof.xml.ProfileMain;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import netscape.ldap.LDAPException;

/**********************************************
 * 사용자정보에 따른 결과치를 사용자정보+단말정보로 치환하는 Class
 * 사용자정보를 가져오기위해 UserInfo객체를 사용한다.
 */

public class SearchChgPlusProfile   {
	UAProfileDAO uapdao ;
	private CustomerDAO custdao;
	private ChgPlusDAO chgplusdao;
	private LimitSvcDAO limitsvcdao; 


	/**
	 * 생성자
	 */
	public SearchChgPlusProfile(){
		// The value returned here is not kept. The DAOs below are all taken from the LDAP factory.
		ConnectionPoolMgr.getInstance();
		DAOFactory daoFactory = DAOFactory.getDAOFactory(DAOFactory.LDAP);
		this.uapdao = daoFactory.getUAProfileDAO();
		this.custdao = daoFactory.getCustomerDAO();
		this.chgplusdao = daoFactory.getChgPlusDAO();
		this.limitsvcdao =daoFactory.getLimitSvcDAO();
	}
	/*****************************
	 * 사용자정보를 Mapping하는 method
	 * @param pReqParam 조회에 사용되는 값
	 * @param pSorParam 조회 key 종류 MDN,MIN,CID
	 * @return CustProfileInfo 객체를 리턴, 지원하지 않는 key이면 null
	 */
	public CustProfileInfo getChgPlusProfileInfo(String pReqParam, String pSorParam){
		return getChgPlusProfileInfo(pReqParam, pSorParam, false);
	}
		
	public CustProfileInfo getChgPlusProfileInfo(String pReqParam, String pSorParam, boolean rdfOnly){	
		// Key names are matched without regard to case. A null pSorParam throws on toUpperCase,
		// and an unknown key returns null.
		if ("MDN".equals(pSorParam.toUpperCase()))
			return getChgPlusProfileInfo(pReqParam, CpRequest.PARAM_MDN, rdfOnly);	 
		else if ("MIN".equals(pSorParam.toUpperCase()))
			return getChgPlusProfileInfo(pReqParam, CpRequest.PARAM_MIN, rdfOnly);	
		else if ("CID".equals(pSorParam.toUpperCase()))
			return getChgPlusProfileInfo(pReqParam, CpRequest.PARAM_CLIENT_ID, rdfOnly);	
		else
			return null;
	}

	public CustProfileInfo getChgPlusProfileInfo(String pReqParam, int pType){	
		return getChgPlusProfileInfo(pReqParam, pType, false);
	}
	
	/*****************************
	 * 사용자정보를 Mapping하는 method
	 * @param pReqParam 조회에 사용되는 값
	 * @param pType 조회 key 종류 (11:MDN, 12:MIN, 13:CID, 14:IMSI)
	 * @param rdfOnly true이면 RDF만 설정한다.
	 * @return CustProfileInfo 객체를 리턴 
	 */
	public CustProfileInfo getChgPlusProfileInfo(String pReqParam, int pType, boolean rdfOnly){	
		CustProfileInfo cproinfo = null;
		ProfileMain pm =new ProfileMain();
		// Any CP type other than C is rejected as not authorized before the lookup starts.
		String  cpType = LDAPConfig.CP_TP_VALUE;
		com.drabenia.uaprof.user.UserInfo user = new com.drabenia.uaprof.user.UserInfo();
		Vector user_vec = new Vector();
		String[]	user_result=new String[3];    
		Map limitSvc = new HashMap();
		String rdf = null;	
		try{
			//CP 타입이 C가 아니면 권한 없음으로 처리한다.
			if(!cpType.equals("C")) {
				// The result code set here is overwritten by the catch, which uses the exception's
				// error code.
				user.setResultCode(ErrInfo.CP_RES_NOT_AUTHORIZE);
				throw new CPNotAuthorizedException();
			}
					
			switch(pType)
			{
				case CpRequest.PARAM_MDN :
					if(PatternMatcher.isMdn(pReqParam))
					{
						user = chgplusdao.getChgPlusMappingInfo( pReqParam, CpRequest.PARAM_MDN);
						// When the charge-plus mapping gives no MDN, the lookup is repeated
						// through the service information mapping.
						if(user.getMdn()==null)
						{
							//매핑 정보가 없으면 서비스 정보로 다시 조회한다.
							user = chgplusdao.getServiceInfoMappingInfo(pReqParam);
						}
					}
					else
						throw new InvalidParameterException();
					break;
				case CpRequest.PARAM_MIN :
					// isIRM returns the kind of number. A plain MIN is looked up directly, while
					// an IRM number is first resolved through IrmDAO.
					if(PatternMatcher.isIRM(pReqParam)==CpRequest.PARAM_MIN)
					{
						user = custdao.getMappingInfo(pReqParam,CpRequest.PARAM_MIN);
					}
					else if(PatternMatcher.isIRM(pReqParam)==CpRequest.PARAM_IRM)
					{
						//IRM번호를 MDN으로 치환하는 작업
						DAOFactory daoFactory = DAOFactory.getDAOFactory(DAOFactory.LDAP);
						IrmDAO irmdao = daoFactory.getIrmDAO();						
						IrmInfo iinfo = irmdao.getIrmInfo(pReqParam);
						Logger.debug("SearchChgPlusProfile.getCustProfileInfo()", "IRM번호입니다.["+pReqParam);
						user = custdao.getMappingInfo(iinfo);
					}
					else
						throw new InvalidParameterException();
					break;
				case CpRequest.PARAM_CLIENT_ID :
					if(PatternMatcher.isClientID(pReqParam))
					{
						user = custdao.getMappingInfo(pReqParam,CpRequest.PARAM_CLIENT_ID);
					}
					else
						throw new InvalidParameterException();

					break;
					
				case CpRequest.PARAM_IMSI :
					if(PatternMatcher.isImsi(pReqParam))
					{
						user = custdao.getMappingInfo(pReqParam,CpRequest.PARAM_IMSI);
					}
					else
						throw new InvalidParameterException();

					break;
				
				default :throw new InvalidParameterException();			
			}//switch end


			// The service management number is the key for the limit service lookup below, so a
			// mapping without one is rejected.
			if(user.getSvcMngNum() == null)		//서비스관리번호가없으면 오류로 처리한다.
			{
				throw new InvalidParameterException();
			}	
			
			// 요쳥이 오면항상 조회를 한다.

			limitSvc = limitsvcdao.getLimitServiceInfo(user.getSvcMngNum());
			// String.valueOf turns a missing map key into the four-letter text "null", not a null
			// reference. That text passes the non-null checks further down.
			user.setTingLimitYN(String.valueOf(limitSvc.get("tingLimitYN")));
			user.setDataPerfectLimitYN(String.valueOf(limitSvc.get("dataPerfectLimitYN")));

			
		}//try end

		catch(UAPSException e){

		        // The row list is rebuilt so it holds only the Result row with the error code.
		        Logger.error("SearchChgPlusProfile.getCUstProfileInfo()", e.getErrorCode(), CpRequest.getParameterName(pType)+"="+pReqParam);
			user_result=new String[3];
			user_vec = new Vector();

			user_result[0] = "Result";
			user_result[1] = String.valueOf(e.getErrorCode());
			user_vec.addElement(user_result);
			user.setResultCode(e.getErrorCode());

		}catch (LDAPException e) {
			// Every LDAP failure is reported as DB_CONNECT_ERROR. The LDAP result code appears
			// only in the log.
			int resultCode = ErrInfo.DB_CONNECT_ERROR;
			
	        Logger.error("SearchChgPlusProfile.getCUstProfileInfo()", resultCode, "LDAP error code="+ e.getLDAPResultCode());
			user_result=new String[3];
			user_vec = new Vector();

			user_result[0] = "Result";
			user_result[1] = String.valueOf(resultCode);
			user_vec.addElement(user_result);
			user.setResultCode(resultCode);

		} catch (Exception e) {
			int resultCode = ErrInfo.CP_RES_ERROR;
			
	        Logger.error("SearchChgPlusProfile.getCUstProfileInfo()", resultCode, "error message="+ e.getMessage());
			user_result=new String[3];
			user_vec = new Vector();

			user_result[0] = "Result";
			user_result[1] = String.valueOf(resultCode);
			user_vec.addElement(user_result);
			user.setResultCode(resultCode);
		}
		
		// Each catch above sets a result code. A nonzero code returns only the Result row and the
		// short XML, and no RDF lookup is done.
		if(user.getResultCode()!=0)
		{
			cproinfo = new CustProfileInfo();
			cproinfo.setResult(user_vec);
			// On failure user_vec holds a single Result row whose value is the error code, so the
			// numeric result is read back from it.
			cproinfo.setResult(Integer.parseInt(cproinfo.getValue("Result")));
			cproinfo.setResultMessage("");
			Logger.info("SearchCustProfile.getCustProfileInfo()", cproinfo.getResult(), "[CUSTOMER RESULT] "+ CpRequest.getParameterName(pType) +"="+pReqParam+",rdfOnly="+rdfOnly);
			cproinfo.setHtml(this.toXML(cproinfo.getResult(), user.getSvcMngNum(),user.getCharge(),user.getMdn(),user.getMin(),user.getImsi(),user.getServiceCDs(),user.getClientID(),user.getChgPlusYN(),user.getPauseYN(),user.getPauseReceiveYN(),user.getPpsYN(), user.getGlrCD(), 
									user.getTingWirelessLimitYN(), user.getTingParentsEaseYN(), user.getTingLimitYN(), user.getDataPerfectLimitYN())
									);
			// On the error path the RDF field carries the same XML as the html field.
			cproinfo.setRDF(cproinfo.getHtml());
			return cproinfo;
		}
		
		
		if(user.getPauseYN()!=null)
		{
			// PauseYN is reduced to Y or N. When paused, PauseReceiveYN is inverted: Y becomes N,
			// and N or C becomes Y. Any other value is left as it is.
			if(user.getPauseYN().toUpperCase().equals("Y"))
			{
				user.setPauseYN("Y");
				if("Y".equalsIgnoreCase(user.getPauseReceiveYN()))
				{
					user.setPauseReceiveYN("N");					
				}
				else if("N".equalsIgnoreCase(user.getPauseReceiveYN()) 
						|| "C".equalsIgnoreCase(user.getPauseReceiveYN()))
				{
					user.setPauseReceiveYN("Y");
				}
			}
			else
			{
				user.setPauseYN("N");
			}
		}
		else
		{
			// With no pause flag, N is filled in only when CP_GRANT_PAUSE is Y. Otherwise it stays
			// null and no PAUSE element or PauseYN row is produced.
			if(LDAPConfig.CP_GRANT_PAUSE.toUpperCase().equals("Y"))
				user.setPauseYN("N");
		}
		
		if(user.getCustSvcTp()!=null)
		{
			// Customer service types 09, 10 and 11 mark a PPS subscriber. Every other non-null
			// type gives N.
			user.setPpsYN((user.getCustSvcTp().equals("09") || user.getCustSvcTp().equals("10") || user.getCustSvcTp().equals("11"))?"Y":"N");//pps 가입자와 그렇지 않은 회원을 판별한다.		
		}
		else
		{
			if(LDAPConfig.CP_GRANT_PPS.toUpperCase().equals("Y"))
				user.setPpsYN("N");
		}

		// Unless CP_GRANT_LIMIT is Y, all four limit flags are cleared. Their rows are then
		// skipped, and toXML leaves out the whole limit block.
		if(!("Y".equals(LDAPConfig.CP_GRANT_LIMIT.toUpperCase()))) {
		  user.setTingWirelessLimitYN(null);
		  user.setTingParentsEaseYN(null);
		  user.setDataPerfectLimitYN(null);
		  user.setTingLimitYN(null);
		}

		// On success this reuses the three-element array allocated at the top. Only this Result
		// row sets index 2; later rows leave it null.
		user_result[0] = "Result";
		user_result[1] = String.valueOf(user.getResultCode());
		user_result[2] = "";
		user_vec.addElement(user_result); 
		
		if(user.getSvcMngNum() != null && user.getSvcMngNum().length() > 0) {
			user_result=new String[3];
			user_result[0] = "SvcMngNum";
			user_result[1] = user.getSvcMngNum().trim(); 
			user_vec.addElement(user_result);
		}
		
		if(user.getMdn() != null && user.getMdn().length() > 0) {
			user_result=new String[3];
			user_result[0] = "MDN";
			user_result[1] = user.getMdn().trim(); 
			user_vec.addElement(user_result);
		}
		
		if(user.getMin() != null && user.getMin().length() > 0) {
			user_result=new String[3];
			user_result[0] = "MIN";
			user_result[1] = user.getMin().trim(); 
			user_vec.addElement(user_result);
		}
		
		if(user.getImsi() != null && user.getImsi().length() > 0) {
			user_result=new String[3];
			user_result[0] = "IMSI";
			user_result[1] = user.getImsi().trim(); 
			user_vec.addElement(user_result);
		}
		
		if(user.getClientID() != null && user.getClientID().length() > 0) {
			// The ClientYN row is added just before ClientID, and only when a client ID is
			// present.
			if(user.getClientIDYN() != null && user.getClientIDYN().length() > 0) {
				user_result=new String[3];
				user_result[0] = "ClientYN";
				user_result[1] = user.getClientIDYN().trim();
				user_vec.addElement(user_result); 
			}
			user_result=new String[3];
			user_result[0] = "ClientID";
			user_result[1] = user.getClientID().trim(); 
			user_vec.addElement(user_result);			
		}
		
		if(user.getCharge() != null && user.getCharge().length() > 0) {
			user_result=new String[3];
			user_result[0] = "CHARGE";
			user_result[1] = user.getCharge().trim();
			user_vec.addElement(user_result);
		}
		
		// The presence test uses the getServiceCD array, but the value written is the
		// getServiceCDs string.
		if(user.getServiceCD() != null && user.getServiceCD().length > 0) {
			user_result=new String[3];
			user_result[0] = "SERVICEID";
			user_result[1] = user.getServiceCDs().trim();
			user_vec.addElement(user_result);
		}
		
		if(user.getChgPlusYN() != null && user.getChgPlusYN().length() > 0) {
			user_result=new String[3];
			user_result[0] = "ChgPlusYN";
			user_result[1] = user.getChgPlusYN().trim();
			user_vec.addElement(user_result);
		}
		
		if(user.getPauseYN() != null && user.getPauseYN().length() > 0) {
			user_result=new String[3];
			user_result[0] = "PauseYN";
			user_result[1] = user.getPauseYN().trim();
			user_vec.addElement(user_result);
		}
		
		if(user.getPauseReceiveYN() != null && user.getPauseReceiveYN().length() > 0) {
			user_result=new String[3];
			user_result[0] = "Pause_ReceiveYN";
			user_result[1] = user.getPauseReceiveYN().trim();
			user_vec.addElement(user_result);
		}
		
		if(user.getPpsYN() != null && user.getPpsYN().length() > 0) {
			user_result=new String[3];
			user_result[0] = "PpsYN";
			user_result[1] = user.getPpsYN().trim();
			user_vec.addElement(user_result);
		}
		
		if(user.getGlrCD() != null && user.getGlrCD().length() > 0) {
			user_result=new String[3];
			user_result[0] = "GlrCD";
			user_result[1] = user.getGlrCD().trim();
			user_vec.addElement(user_result);
		}
		
    if(user.getTingWirelessLimitYN() != null && user.getTingWirelessLimitYN().length() > 0) {
      user_result=new String[3];
      user_result[0] = "TingWirelessLimitYN";
      user_result[1] = user.getTingWirelessLimitYN().trim();
      user_vec.addElement(user_result);
    }
    
    if(user.getTingParentsEaseYN() != null && user.getTingParentsEaseYN().length() > 0) {
      user_result=new String[3];
      user_result[0] = "TingParentsEaseYN";
      user_result[1] = user.getTingParentsEaseYN().trim();
      user_vec.addElement(user_result);
    }
    
    if(user.getTingLimitYN() != null && user.getTingLimitYN().length() > 0) {
      user_result=new String[3];
      user_result[0] = "TingLimitYN";
      user_result[1] = user.getTingLimitYN().trim();
      user_vec.addElement(user_result);
    }
    
    if(user.getDataPerfectLimitYN() != null && user.getDataPerfectLimitYN().length() > 0) {
      user_result=new String[3];
      user_result[0] = "DataPerfectLimitYN";
      user_result[1] = user.getDataPerfectLimitYN().trim();
      user_vec.addElement(user_result);
    }

		
		
		cproinfo = new CustProfileInfo();
		// The XML is built before the RDF lookup, so html is filled in even when the RDF step
		// fails.
		cproinfo.setHtml(this.toXML(user.getResultCode(), user.getSvcMngNum(),user.getCharge(),user.getMdn(),user.getMin(),user.getImsi(),user.getServiceCDs(),user.getClientID(),user.getChgPlusYN(),user.getPauseYN(),user.getPauseReceiveYN(),user.getPpsYN(), user.getGlrCD(),
		    user.getTingWirelessLimitYN(), user.getTingParentsEaseYN(), user.getTingLimitYN(), user.getDataPerfectLimitYN()));
		
		cproinfo.setResult(user_vec);
		
		try{
			//디바이스관리번호로 RDF정보를 가져온다.
			rdf = uapdao.getRDF(user.getDeviceMngNum().trim());			
			
			// A null or blank RDF is reported as not authorized. The catch below then puts that
			// exception's XML message into the RDF field.
			if(rdf == null || rdf.trim().equals(""))
			{
				throw new CPNotAuthorizedException();
			}
			
			// rdfOnly returns the raw RDF without parsing it into components.
			if(rdfOnly)
			{
				cproinfo.setResult(0);
				cproinfo.setResultMessage("성공");
				cproinfo.setRDF(rdf);
			}
			else
			{
				DeProfile profile=pm.getProfile(new StringReader(rdf));

				// When the RDF does not parse into a profile, it is read as an error document. The
				// first token holding both Code= and "> gives the result code and message. If no
				// token has both, to_code stays empty, parseInt throws, and the catch below
				// reports CP_RES_ERROR.
				if(profile == null || profile.component.equals("")){
					int tStart	= -1;
					int tFinish	= -1;
					String s_Str	= "";
					String to_code	= "";
					String to_msg	= "";

					StringTokenizer st = new StringTokenizer(rdf, "<");
		
					while (st.hasMoreTokens()) {
						s_Str = st.nextToken();
						tStart	= s_Str.indexOf("Code=");
						tFinish	= s_Str.indexOf("\">");
		
						if(tStart <= -1 ) continue;
		
						if(tFinish <= -1 ) continue;
		
						// Skips the six characters of Code=" so only the code is kept. For the
						// token Result Code="X"> text, to_code is X and to_msg is the text after
						// the closing ">.
						to_code	= s_Str.substring(tStart+6, tFinish);
						to_msg	= s_Str.substring(tFinish+2);
		
						Logger.debug("SearchChgPlusProfile.getCustProfileInfo()",  "RESUT CODE : "+to_code);
						Logger.debug("SearchChgPlusProfile.getCustProfileInfo()",  "RESUT MSG : "+to_msg);
		
						break;
					}

					cproinfo.setResult(Integer.parseInt(to_code));
					cproinfo.setResultMessage(to_msg);
					cproinfo.setRDF(rdf);
					return cproinfo;
				}
		
		
		
				ArrayList re_value= profile.getProfileArrayList();
				cproinfo.setResult(0);
				cproinfo.setResultMessage("성공");
				cproinfo.setRDF(rdf);
		
				setProfileInfo(re_value, cproinfo);

				Logger.debug("SearchChgPlusProfile.getCustProfileInfo()",  "Error Code : ["+cproinfo.getResult()+"]");
				Logger.debug("SearchChgPlusProfile.getCustProfileInfo()",  "Error Msg : ["+cproinfo.getResultMessage()+"]");
			}		
			Logger.info("SearchChgPlusProfile.getCustProfileInfo()", cproinfo.getResult(), "[RESULT] "+ CpRequest.getParameterName(pType) + "="+pReqParam+",rdfOnly="+rdfOnly);	
			return cproinfo;
		}
		catch(UAPSException e)
		{
	        Logger.error("SearchChgPlusProfile.getCustProfileInfo()", e.getErrorCode(), CpRequest.getParameterName(pType)+"="+pReqParam);
	        cproinfo.setResult(e.getErrorCode());
	        cproinfo.setResultMessage(e.getErrorMsg());
	        cproinfo.setRDF(e.getXmlMessage(CpRequest.SEARCH_UAPROFILE));
	        return cproinfo;
		}
		catch(Exception e)
		{
			int resultCode = ErrInfo.CP_RES_ERROR;
			
	        Logger.error("SearchChgPlusProfile.getCustProfileInfo()", resultCode, "error message="+ e.getMessage());
	        cproinfo.setResult(resultCode);
	        cproinfo.setResultMessage(" 정의되지 않은 오류입니다.");
	        cproinfo.setRDF(e.toString());
	        return cproinfo;
		}
	}

	/*****************************
	 * 사용자정보를 XML로 변환하는 method
	 * @param code 결과코드
	 * @param svcMngNum 서비스관리번호
	 * @param chargeCode 요금제구분
	 * @param mdn Mobile,Directon,Number
	 * @param min Mobile,Identifiction,Number
	 * @param imsi IMSI
	 * @param clientID ClientID
	 * @param serviceID 부가서비스 코드
	 * @return String 객체를 리턴 
	 */
	public String toXML(int code, String svcMngNum, String chargeCode, String mdn, String min, String imsi, String serviceID, String clientID, String chgPlusYN, String pauseYN, String pauseReceiveYN, String ppsYN){
		StringBuffer result = new StringBuffer();
		result.append("<?xml version=\"1.0\" encoding=\"euc-kr\"?>\n");
		result.append("<!DOCTYPE UserProfile[\n");
		result.append("<!ELEMENT UserProfile (Result,MDN?,MIN?,IMSI?,ClientID?,SvcMngNum?,CHARGE?,ChgPlusYN?,PAUSE?,PAUSERECEIVE?,PPS?)>\n");
		result.append("<!ELEMENT Result (#PCDATA)>\n");
		result.append("<!ATTLIST Result\n");
		result.append(" Code CDATA #REQUIRED\n"); //errcode
		result.append(">\n");
		result.append("<!ELEMENT MDN (#PCDATA)>\n");
		result.append("<!ELEMENT MIN (#PCDATA)>\n");
		result.append("<!ELEMENT IMSI (#PCDATA)>\n");
		result.append("<!ELEMENT SvcMngNum (#PCDATA)>\n");
		result.append("<!ELEMENT CHARGE (#PCDATA)>\n");
		result.append("<!ELEMENT SERVICEID (#PCDATA)>\n");
		result.append("<!ELEMENT ClientID (#PCDATA)>\n");
		result.append("<!ATTLIST ClientID\n");
		result.append(" ClientYN (Yes|No) \"Yes\"\n");
		result.append(">\n");
		result.append("<!ELEMENT ChgPlusYN (#PCDATA)>\n");
		result.append("<!ELEMENT PauseYN (#PCDATA)>\n");
		result.append("<!ELEMENT Pause_ReceiveYN (#PCDATA)>\n");
		result.append("<!ELEMENT PpsYN (#PCDATA)>\n");
		result.append("]>\n");
		result.append("<UserProfile>\n");
		result.append(" <Result Code=\"").append(code).append("\"> ")
				.append(ErrInfo.getMessage(code)).append("</Result>\n");
		// For a nonzero code the document holds only the Result element.
		if (code == 0) {
			result.append(" <SvcMngNum>")
				  .append(svcMngNum != null ? svcMngNum :" ")
				  .append("</SvcMngNum>\n");
			result.append(" <CHARGE>")
				  .append(chargeCode != null ? chargeCode :" ")
				  .append("</CHARGE>\n");
			result.append(" <MDN>").append(mdn != null ? mdn :" ")
					.append("</MDN>\n");
			result.append(" <MIN>").append(min != null ? min :" ")
					.append("</MIN>\n");
			result.append(" <IMSI>").append(imsi == null ? " " :imsi)
					.append("</IMSI>\n");
			// The ClientYN attribute is Y when the client ID is non-blank and N otherwise. A null
			// ID is written as a single space.
			result.append(" <ClientID ClientYN=\"")
					.append((clientID != null && (!clientID.trim().equals(""))) ? "Y" : "N")
					.append("\">").append(clientID == null ? " " :clientID)
					.append("</ClientID>\n");
			result.append(" <SERVICEID>").append(serviceID == null ? " " :serviceID)
					.append("</SERVICEID>\n");
			// ChgPlusYN is Y only when the trimmed value is exactly Y, upper case. Anything else,
			// including null, gives N.
			result.append(" <ChgPlus ChgPlusYN=\"").append(
					(chgPlusYN != null && chgPlusYN.trim().equals("Y")) ? "Y"
							: "N").append("\"/>\n");
				if(pauseYN != null) {
				result.append(" <PAUSE PauseYN=\"").append(pauseYN).append(
					  "\"/>\n");		}
				if(pauseReceiveYN != null) {
				result.append(" <PAUSERECEIVE Pause_ReceiveYN=\"").append(
					   pauseReceiveYN).append("\"/>\n");		}
				if(ppsYN != null) {
				result.append(" <PPS PpsYN=\"").append(ppsYN).append(
					  "\"/>\n"); }
		}
		result.append("</UserProfile>");
		return result.toString();
	}
	
	/**
	 * 사용자정보와 제한서비스 정보를 XML로 변환하는 method
	 * @param code 결과코드
	 * @param glrCD GLR 코드
	 * @return String 객체를 리턴
	 */
	public String toXML(int code, String svcMngNum, String chargeCode, String mdn, String min, String imsi, String serviceID, String clientID, String chgPlusYN, String pauseYN, String pauseReceiveYN, String ppsYN, String glrCD, 
					    String tingWirelessLimitYN, String tingParentsEaseYN, String tingLimitYN, String dataPerfectLimitYN){
		StringBuffer result = new StringBuffer();
		result.append("<?xml version=\"1.0\" encoding=\"euc-kr\"?>\n");
		result.append("<!DOCTYPE UserProfile[\n");
		result.append("<!ELEMENT UserProfile (Result,MDN?,MIN?,IMSI?,ClientID?,SvcMngNum?,CHARGE?,ChgPlusYN?,PAUSE?,PAUSERECEIVE?,PPS?,GlrCD?,TingWirelessLimitYN?,TingParentsEaseYN?,TingLimitYN?,DataPerfectLimitYN?)>\n");
		result.append("<!ELEMENT Result (#PCDATA)>\n");
		result.append("<!ATTLIST Result\n");
		result.append(" Code CDATA #REQUIRED\n"); //errcode
		result.append(">\n");
		result.append("<!ELEMENT MDN (#PCDATA)>\n");
		result.append("<!ELEMENT MIN (#PCDATA)>\n");
		result.append("<!ELEMENT IMSI (#PCDATA)>\n");
		result.append("<!ELEMENT SvcMngNum (#PCDATA)>\n");
		result.append("<!ELEMENT CHARGE (#PCDATA)>\n");
		result.append("<!ELEMENT SERVICEID (#PCDATA)>\n");
		result.append("<!ELEMENT ClientID (#PCDATA)>\n");
		result.append("<!ATTLIST ClientID\n");
		result.append(" ClientYN (Yes|No) \"Yes\"\n");
		result.append(">\n");
		result.append("<!ELEMENT ChgPlusYN (#PCDATA)>\n");
		result.append("<!ELEMENT PauseYN (#PCDATA)>\n");
		result.append("<!ELEMENT Pause_ReceiveYN (#PCDATA)>\n");
		result.append("<!ELEMENT PpsYN (#PCDATA)>\n");
		result.append("<!ELEMENT GlrCD (#PCDATA)>\n");
		result.append("<!ELEMENT TingWirelessLimitYN (#PCDATA)>\n");
		result.append("<!ELEMENT TingParentsEaseYN (#PCDATA)>\n");
		result.append("<!ELEMENT TingLimitYN (#PCDATA)>\n");
		result.append("<!ELEMENT DataPerfectLimitYN (#PCDATA)>\n");		
		result.append("]>\n");
		result.append("<UserProfile>\n");
		result.append(" <Result Code=\"").append(code).append("\"> ")
				.append(ErrInfo.getMessage(code)).append("</Result>\n");
		// For a nonzero code the document holds only the Result element. PAUSE, PAUSERECEIVE, PPS
		// and GlrCD are each written only when their value is non-null.
		if (code == 0) {
			result.append(" <SvcMngNum>")
				  .append(svcMngNum != null ? svcMngNum :" ")
				  .append("</SvcMngNum>\n");
			result.append(" <CHARGE>")
				  .append(chargeCode != null ? chargeCode :" ")
				  .append("</CHARGE>\n");
			result.append(" <MDN>").append(mdn != null ? mdn :" ")
					.append("</MDN>\n");
			result.append(" <MIN>").append(min != null ? min :" ")
					.append("</MIN>\n");
			result.append(" <IMSI>").append(imsi == null ? " " :imsi)
					.append("</IMSI>\n");
			result.append(" <ClientID ClientYN=\"")
					.append((clientID != null && (!clientID.trim().equals(""))) ? "Y" : "N")
					.append("\">").append(clientID == null ? " " :clientID)
					.append("</ClientID>\n");
			result.append(" <SERVICEID>").append(serviceID == null ? " " :serviceID)
					.append("</SERVICEID>\n");
			result.append(" <ChgPlus ChgPlusYN=\"").append(
					(chgPlusYN != null && chgPlusYN.trim().equals("Y")) ? "Y"
							: "N").append("\"/>\n");
				if(pauseYN != null) {		
				result.append(" <PAUSE PauseYN=\"").append(pauseYN).append(
					  "\"/>\n");		}
				if(pauseReceiveYN != null) {
				result.append(" <PAUSERECEIVE Pause_ReceiveYN=\"").append(
					   pauseReceiveYN).append("\"/>\n");		}
				if(ppsYN != null) {	
				result.append(" <PPS PpsYN=\"").append(ppsYN).append(
					  "\"/>\n"); }
				if(glrCD != null){
				result.append(" <GlrCD>").append(glrCD).append("</GlrCD>\n");		}
				// The four limit elements are written together or not at all. A single null flag
				// drops all four.
				if(tingWirelessLimitYN != null && tingParentsEaseYN != null && tingLimitYN != null && dataPerfectLimitYN != null ){
				result.append(" <TingWirelessLimitYN>").append(tingWirelessLimitYN).append("</TingWirelessLimitYN>\n");		
				result.append(" <TingParentsEaseYN>").append(tingParentsEaseYN).append("</TingParentsEaseYN>\n");		
				result.append(" <TingLimitYN>").append(tingLimitYN).append("</TingLimitYN>\n");		
				result.append(" <DataPerfectLimitYN>").append(dataPerfectLimitYN).append("</DataPerfectLimitYN>\n");		
				}
		}
		result.append("</UserProfile>");
		return result.toString();
	}	
	
	/**
	 * 프로파일 정보를 얻어내기 위한 Value 셋팅 함수
	 * @param al 프로파일 값(String[]) 목록
	 * @param result 사용자객체
	 */
	private void setProfileInfo(ArrayList al, CustProfileInfo result)
	{
		String[]		av	= null;
		
		if(result == null)
			result = new CustProfileInfo();

		Component componentElement		= null;
		SubComponent subcomponentElement	= null;
		Attribute attributeElement		= null;

		// Each entry is a String array: [0] component, [1] subcomponent (blank at component
		// level), [2] attribute name, [3] value, [4] RDF id.
		for(int i=0; i<al.size(); i++)
		{
			av	= (String[])al.get(i);

			// The RDF id comes from the first entry. The model comes from the first entry whose
			// attribute name is Model.
			if(result.getRdfID() == null) result.setRdfID(av[4]);
			if(result.getModel() == null || result.getModel().equals(""))
				if(av[2].trim().equals("Model"))
					result.setModel(av[3]);

			// A blank subcomponent files the attribute under its component, and anything else
			// files it under the subcomponent.
			if(av[1].trim().equals(""))	//Component
			{
				componentElement	= result.getComponent(av[0]);

				if(componentElement == null)
				{
					componentElement	= new Component(av[0]);

					attributeElement	= new Attribute(av[2]);
					attributeElement.setComponentName(av[0]);
					attributeElement.setSubComponentName(av[1].trim());
					attributeElement.addValue(av[3]);

					componentElement.addAttribute(attributeElement);
					result.addComponent(componentElement);
				}
				else
				{
					attributeElement	= componentElement.getAttribute(av[2]);

					if(attributeElement == null)
					{
						attributeElement	= new Attribute(av[2]);
						attributeElement.setComponentName(av[0]);
						attributeElement.setSubComponentName(av[1].trim());
						attributeElement.addValue(av[3]);

						componentElement.addAttribute(attributeElement);
					}
					else
					{
						// A repeated attribute name adds another value to the same Attribute
						// instead of creating a second one.
						attributeElement.addValue(av[3]);
					}
				}
			}
			else	//SubComponent
			{
				subcomponentElement	= result.getSubComponent(av[1]);

				if(subcomponentElement == null)
				{
					subcomponentElement	= new SubComponent(av[1]);

					attributeElement	= new Attribute(av[2]);
					attributeElement.setComponentName(av[0]);
					attributeElement.setSubComponentName(av[1]);
					attributeElement.addValue(av[3]);

					subcomponentElement.addAttribute(attributeElement);
					result.addSubComponent(subcomponentElement);
				}
				else
				{
					attributeElement	= subcomponentElement.getAttribute(av[2]);

					if(attributeElement == null)
					{
						attributeElement	= new Attribute(av[2]);
						attributeElement.setComponentName(av[0]);
						attributeElement.setSubComponentName(av[1]);
						attributeElement.addValue(av[3]);

						subcomponentElement.addAttribute(attributeElement);
					}
					else
					{
						// A repeated attribute name in the same subcomponent adds the value to the
						// existing Attribute.
						attributeElement.addValue(av[3]);
					}
				}
			}
		}
	}

	
}
