/*
 * Resolves a subscriber from a request identifier through the DAOs, reports the subscriber's
 * fields as a name/value vector and as an XML document, and then loads the subscriber's device RDF
 * into a CustProfileInfo. Every public getCustProfileInfo overload ends up in the (String, int,
 * boolean) version, which first maps the identifier to a UserInfo, then normalises its flags, and
 * only then fetches the RDF. Failures are not thrown to the caller; each one becomes a result
 * code, a message and a text in the returned object. With rdfOnly set, the raw RDF is returned
 * without parsing.
 */
package com.drabenia.uaprof.ucinfo;

import com.drabenia.uaprof.bean.CpRequest;
import com.drabenia.uaprof.bean.ErrInfo;
import com.drabenia.uaprof.bean.IrmInfo;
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

public class SearchCustProfile {
	
	/**
	 * The three DAOs are created once per instance and shared by every lookup; no per-request data
	 * is kept in fields.
	 */
	UAProfileDAO uapdao;
	private CustomerDAO custdao;
	private LimitSvcDAO limitsvcdao;
	
	
	public SearchCustProfile() {
	    // The return value is discarded, so the call is made only for what getInstance does on
	    // first use, before any DAO is obtained.
	    ConnectionPoolMgr.getInstance();
		
		DAOFactory factory = DAOFactory.getDAOFactory(DAOFactory.LDAP);
		uapdao = factory.getUAProfileDAO();
		custdao = factory.getCustomerDAO();
		limitsvcdao = factory.getLimitSvcDAO();
	}

    public void setTimeout(int pTime) {
    }
    
    /**
     * Same as the five-argument form with rdfOnly false.
     */
    public CustProfileInfo getCustProfileInfo(String pCpid, String pCpPwd, String pReqParam, String pSorParam) {
        return getCustProfileInfo( pCpid, pCpPwd, pReqParam, pSorParam, false );
    }
 
	public CustProfileInfo getCustProfileInfo(String pCpid, String pCpPwd, String pReqParam, String pSorParam, boolean rdfOnly) {
        // Rejected credentials stop here, before any identifier lookup, and the same XML text is
        // put in both the html and the RDF slot.
        if( !LDAPConfig.isCP(pCpid, pCpPwd) ) {
            CustProfileInfo cproinfo = new CustProfileInfo();
            cproinfo.setResult(ErrInfo.CP_RES_INVALID_PASS);
            cproinfo.setHtml(toXML(ErrInfo.CP_RES_INVALID_PASS, null, null, null, null, null, null, null, null, null, null));
            cproinfo.setRDF(cproinfo.getHtml());
            return cproinfo;
        }
        return getCustProfileInfo( pReqParam, pSorParam, rdfOnly );	    
	}
	
    public CustProfileInfo getCustProfileInfo(String pReqParam, String pSorParam) {
        return getCustProfileInfo( pReqParam, pSorParam, false );
    }

	/**
	 * pSorParam(MDN, MIN, CID)에 맞는 요청 유형으로 가입자 프로파일을 조회한다.
	 * 그 밖의 값이면 null을 반환한다.
     */
    public CustProfileInfo getCustProfileInfo(String pReqParam, String pSorParam, boolean rdfOnly) {
        // Matching ignores case, so "mdn" works too; a null pSorParam throws NullPointerException
        // here. This overload has no route to the IMSI lookup.
        if( "MDN".equals(pSorParam.toUpperCase()) ) {
            return getCustProfileInfo( pReqParam, CpRequest.PARAM_MDN, rdfOnly );
        }
        else if( "MIN".equals(pSorParam.toUpperCase()) ) {
            return getCustProfileInfo( pReqParam, CpRequest.PARAM_MIN, rdfOnly );
        }
        else if( "CID".equals(pSorParam.toUpperCase()) ) {
            return getCustProfileInfo( pReqParam, CpRequest.PARAM_CLIENT_ID, rdfOnly );
        }
        else {
            // Callers must handle null for any selector other than MDN, MIN or CID.
            return null;
        }
    }
	
    
    
	public CustProfileInfo getCustProfileInfo(String pReqParam, int pType) {
        return getCustProfileInfo( pReqParam, pType, false );
    }


    /**
     * 요청 파라미터로 가입자 정보를 구하고, 단말의 RDF를 파싱하여 CustProfileInfo로 반환한다.
     */
    public CustProfileInfo getCustProfileInfo(String pReqParam, int pType, boolean rdfOnly) {
		com.drabenia.uaprof.user.UserInfo user = null;
        // user starts as an empty UserInfo, not null, so the catch blocks below can record a
        // result code even when the lookup throws before user is reassigned.
        ProfileMain pm = new ProfileMain();
		user = new com.drabenia.uaprof.user.UserInfo();
		CustProfileInfo cproinfo = null;
		Vector user_vec = new Vector();
		// Each vector entry is a three-slot array: name, value, and a third slot that only the
		// success-path Result entry fills, with "".
		String[] user_result = new String[3];
		String rdf=null;
		Map limitSvc = new HashMap();
		
		try{
			// Each case checks the identifier's format before any lookup; a malformed value or an
			// unknown pType raises InvalidParameterException, which becomes an error result below.
			switch ( pType ) {
			case CpRequest.PARAM_MDN: // MDN
				if( PatternMatcher.isMdn(pReqParam) ) {
					user = custdao.getMappingInfo(pReqParam, CpRequest.PARAM_MDN);
				}
				else {
					throw new InvalidParameterException();
				}
				break;
			case CpRequest.PARAM_IMSI: // IMSI
				if( PatternMatcher.isImsi(pReqParam) ) {
					user = custdao.getMappingInfo(pReqParam, CpRequest.PARAM_IMSI);
				}
				else {
					throw new InvalidParameterException();
				}
				break;
			case CpRequest.PARAM_CLIENT_ID: // ClientID
				if( PatternMatcher.isClientID(pReqParam) ) {
					user = custdao.getMappingInfo(pReqParam, CpRequest.PARAM_CLIENT_ID);
				}
				else {
					throw new InvalidParameterException();
				}
				break;
			case CpRequest.PARAM_MIN: // MIN 또는 IRM
				// isIRM returns a type code rather than a boolean, so one MIN-type parameter can
				// lead to either a direct MIN lookup or an IRM lookup.
				int tp = PatternMatcher.isIRM(pReqParam);
				if( tp == CpRequest.PARAM_MIN ) {
					user = custdao.getMappingInfo(pReqParam, CpRequest.PARAM_MIN);
				}
				else if( tp == CpRequest.PARAM_IRM ) {
					// IRM numbers are first turned into an IrmInfo through a separately obtained
					// IrmDAO, and the subscriber is then mapped from that object instead of from
					// the raw string.
					DAOFactory factory = DAOFactory.getDAOFactory(DAOFactory.LDAP);
					IrmDAO irm = factory.getIrmDAO();
					IrmInfo info = irm.getIrmInfo(pReqParam);
					Logger.debug("SearchCustProfile.getCustProfileInfo()", "IRM번호입니다.["+pReqParam+"");
					user = custdao.getMappingInfo( info );
				}
				else {
					throw new InvalidParameterException();
				}
				break;
			
			default:
				throw new InvalidParameterException();
			}
			
			// A lookup that returns a UserInfo without a service management number counts as an
			// invalid parameter, so the rest of the method can rely on it being set.
			if( user.getSvcMngNum() == null ) {
				throw new InvalidParameterException();
			}
			
			// 제한 서비스 가입 여부를 읽어 온다.
			limitSvc = limitsvcdao.getLimitServiceInfo(user.getSvcMngNum());
			// String.valueOf turns a missing map key into the four-letter text "null", not a Java
			// null, so both flags are always non-null after this step.
			user.setTingLimitYN(String.valueOf(limitSvc.get("tingLimitYN")));
			user.setDataPerfectLimitYN(String.valueOf(limitSvc.get("dataPerfectLimitYN")));

		}catch(UAPSException e){
			// Each of the three catches builds a new one-entry vector holding only the Result code
			// and stores the same code on user, which sends control into the error branch below.
			Logger.error("SearchCustProfile.getCUstProfileInfo()", e.getErrorCode(), CpRequest.getParameterName(pType)+"="+pReqParam);
			user_result = new String[3];
			user_vec = new Vector();
			user_result[0]="Result";
			user_result[1]=String.valueOf(e.getErrorCode());
			user_vec.addElement(user_result);
			user.setResultCode(e.getErrorCode());
		}catch(LDAPException e){
			Logger.error("SearchCustProfile.getCUstProfileInfo()", ErrInfo.DB_CONNECT_ERROR, "LDAP error code="+e.getLDAPResultCode());
			user_result = new String[3];
			user_vec = new Vector();
			user_result[0]="Result";
			user_result[1]=String.valueOf(ErrInfo.DB_CONNECT_ERROR);
			user_vec.addElement(user_result);
			user.setResultCode(ErrInfo.DB_CONNECT_ERROR);
		}catch(Exception e){
			Logger.error("SearchCustProfile.getCUstProfileInfo()", ErrInfo.CP_RES_ERROR, "error message="+e.getMessage());
			user_result = new String[3];
			user_vec = new Vector();
			user_result[0]="Result";
			user_result[1]=String.valueOf(ErrInfo.CP_RES_ERROR);
			user_vec.addElement(user_result);
			user.setResultCode(ErrInfo.CP_RES_ERROR);
		}
		// A nonzero result code means the lookup failed; no RDF is fetched in that case.
		if(user.getResultCode() != 0) {
			cproinfo = new CustProfileInfo();
			cproinfo.setResult(user_vec);
			// The code is read back from the vector's "Result" entry and parsed, so it matches the
			// value the catch block wrote.
			cproinfo.setResult(Integer.parseInt(cproinfo.getValue("Result")));
			cproinfo.setResultMessage("");
            Logger.info("SearchCustProfile.getCustProfileInfo()", 
                    cproinfo.getResult(), "[CUSTOMER RESULT] "+CpRequest.getParameterName(pType)+"="+pReqParam+",rdfOnly="+rdfOnly);
			// With a nonzero code, toXML writes only the Result element, so the subscriber fields
			// passed here do not show up in the output.
			cproinfo.setHtml(toXML(cproinfo.getResult(), user.getSvcMngNum(), user.getCharge(), user.getMdn(), user.getMin(), user.getImsi(), user.getServiceCDs(), user.getClientID(), user.getPauseYN(), user.getPauseReceiveYN(), user.getPpsYN(), user.getGlrCD(), user.getTingWirelessLimitYN(), user.getTingParentsEaseYN(), user.getTingLimitYN(), user.getDataPerfectLimitYN()));
			cproinfo.setRDF(cproinfo.getHtml());
			return cproinfo;
		}else{
			
			// pause 값이 확실하지 않으면 기본값을 적용한다.
			if(user.getPauseYN() != null) {
			    // A PauseYN of "y" or "Y" becomes "Y" and every other value becomes "N". For
			    // paused subscribers, Pause_ReceiveYN is inverted: "Y" becomes "N", while "N" or
			    // "C" becomes "Y"; any other value is left as it is.
			    if(user.getPauseYN().toUpperCase().equals("Y")) {
					user.setPauseYN("Y");
					if("Y".equalsIgnoreCase(user.getPauseReceiveYN()))
						user.setPauseReceiveYN("N");
					else if("N".equalsIgnoreCase(user.getPauseReceiveYN()) || "C".equalsIgnoreCase(user.getPauseReceiveYN()) )
						user.setPauseReceiveYN("Y");				
			    }else {
					user.setPauseYN("N");
			    }
		    }else{
				// A missing pause flag gets "N" only when the pause grant is configured as "Y";
				// otherwise it stays null, and the PAUSE element and PauseYN entry are left out.
				if( LDAPConfig.CP_GRANT_PAUSE.toUpperCase().equals("Y") ) {
					user.setPauseYN("N");
				}
		    }
				

			// 고객 서비스 유형으로 PPS 여부를 정한다.
			if(user.getCustSvcTp() != null) {
				// Customer service types "09", "10" and "11" give PpsYN "Y" and every other type
				// gives "N"; a null type is handled like the pause flag above, through the PPS
				// grant.
				user.setPpsYN((user.getCustSvcTp().equals("09") || user.getCustSvcTp().equals("10") ||  user.getCustSvcTp().equals("11")) ? "Y" : "N");
		    }else{
				if( LDAPConfig.CP_GRANT_PPS.toUpperCase().equals("Y") ) {
					user.setPpsYN("N");
				}
		    }
	
			// Without the limit grant, all four limit flags are cleared, so the vector skips them
			// and toXML's four-flag block is left out.
			if(!("Y".equals(LDAPConfig.CP_GRANT_LIMIT.toUpperCase() ))) {
					user.setTingWirelessLimitYN(null);
					user.setTingParentsEaseYN(null);
					user.setDataPerfectLimitYN(null);
					user.setTingLimitYN(null);
		    }
			
			// The Result entry always comes first; every later entry is added only when its value
			// is non-null and non-empty, and its value is trimmed.
			user_result[0]="Result";
			user_result[1]=String.valueOf(user.getResultCode());
			user_result[2]="";
			user_vec.addElement(user_result);
			if(user.getSvcMngNum() != null && user.getSvcMngNum().length()>0){
				user_result = new String[3];
				user_result[0]="SvcMngNum";
				user_result[1]=user.getSvcMngNum().trim();
				user_vec.addElement(user_result);
			}
			if(user.getMdn() != null && user.getMdn().length()>0){
				user_result = new String[3];
				user_result[0]="MDN";
				user_result[1]=user.getMdn().trim();
				user_vec.addElement(user_result);
			}
			if(user.getMin() != null && user.getMin().length()>0){
				user_result = new String[3];
				user_result[0]="MIN";
				user_result[1]=user.getMin().trim();
				user_vec.addElement(user_result);
			}
			if(user.getImsi() != null && user.getImsi().length()>0){
				user_result = new String[3];
				user_result[0]="IMSI";
				user_result[1]=user.getImsi().trim();
				user_vec.addElement(user_result);
			}
			if(user.getClientID() != null && user.getClientID().length()>0){
				// ClientYN is reported only together with a non-empty ClientID, and always just
				// before it.
				if(user.getClientIDYN() != null && user.getClientIDYN().length()>0){	
					user_result = new String[3];
					user_result[0]="ClientYN";
					user_result[1]=user.getClientIDYN().trim();
					user_vec.addElement(user_result);
				}
				user_result = new String[3];
				user_result[0]="ClientID";
				user_result[1]=user.getClientID().trim();
				user_vec.addElement(user_result);
			}
			if(user.getCharge() != null && user.getCharge().length()>0){
				user_result = new String[3];
				user_result[0]="CHARGE";
				user_result[1]=user.getCharge().trim();
				user_vec.addElement(user_result);
			}
			// The check looks at the length of the service code array, but the value stored is the
			// joined text from getServiceCDs.
			if(user.getServiceCD() != null && user.getServiceCD().length>0){
				user_result = new String[3];
				user_result[0]="SERVICEID";
				user_result[1]=user.getServiceCDs().trim();
				user_vec.addElement(user_result);
			}
			if(user.getPauseYN() != null && user.getPauseYN().length()>0){
				user_result = new String[3];
				user_result[0]="PauseYN";
				user_result[1]=user.getPauseYN().trim();
				user_vec.addElement(user_result);
			}
			if(user.getPauseReceiveYN() != null && user.getPauseReceiveYN().length()>0){
				user_result = new String[3];
				user_result[0]="Pause_ReceiveYN";
				user_result[1]=user.getPauseReceiveYN().trim();
				user_vec.addElement(user_result);
			}
			if(user.getPpsYN() != null && user.getPpsYN().length()>0){
				user_result = new String[3];
				user_result[0]="PpsYN";
				user_result[1]=user.getPpsYN().trim();
				user_vec.addElement(user_result);
			}
			if(user.getGlrCD() != null && user.getGlrCD().length()>0){
				user_result = new String[3];
				user_result[0]="GlrCD";
				user_result[1]=user.getGlrCD().trim();
				user_vec.addElement(user_result);
			}
			if(user.getTingWirelessLimitYN() != null && user.getTingWirelessLimitYN().length()>0){
				user_result = new String[3];
				user_result[0]="TingWirelessLimitYN";
				user_result[1]=user.getTingWirelessLimitYN().trim();
				user_vec.addElement(user_result);
			}
			if(user.getTingParentsEaseYN() != null && user.getTingParentsEaseYN().length()>0){
				user_result = new String[3];
				user_result[0]="TingParentsEaseYN";
				user_result[1]=user.getTingParentsEaseYN().trim();
				user_vec.addElement(user_result);
			}
			if(user.getTingLimitYN() != null && user.getTingLimitYN().length()>0){
				user_result = new String[3];
				user_result[0]="TingLimitYN";
				user_result[1]=user.getTingLimitYN().trim();
				user_vec.addElement(user_result);
			}
			if(user.getDataPerfectLimitYN() != null && user.getDataPerfectLimitYN().length()>0){
				user_result = new String[3];
				user_result[0]="DataPerfectLimitYN";
				user_result[1]=user.getDataPerfectLimitYN().trim();
				user_vec.addElement(user_result);
			}
			
			cproinfo = new CustProfileInfo();
			// The XML is built before the RDF fetch, so the RDF-failure catches below still return
			// it alongside their own error details.
			cproinfo.setHtml(toXML(user.getResultCode(), user.getSvcMngNum(), user.getCharge(), user.getMdn(), user.getMin(), user.getImsi(), user.getServiceCDs(), user.getClientID(), user.getPauseYN(), user.getPauseReceiveYN(), user.getPpsYN(), user.getGlrCD(), user.getTingWirelessLimitYN(), user.getTingParentsEaseYN(), user.getTingLimitYN(), user.getDataPerfectLimitYN()));
			cproinfo.setResult(user_vec);			
			try{
				// A null device management number throws NullPointerException at trim, which the
				// generic catch turns into CP_RES_ERROR.
				rdf=uapdao.getRDF(user.getDeviceMngNum().trim());

				// A missing or blank RDF raises CPNotAuthorizedException, which goes to the catch
				// blocks below instead of reaching the parser.
				if(rdf == null || rdf.trim().equals("")){
					throw new CPNotAuthorizedException();
				}
				// rdfOnly skips parsing completely: the result is success with the raw RDF, and no
				// components are filled in.
				if( rdfOnly ) {
					cproinfo.setResult(0);
					cproinfo.setResultMessage("성공");
					cproinfo.setRDF(rdf);
				}
				else {
					// The RDF text is parsed by ProfileMain; when that fails, the profile is null
					// or has an empty component, which means the service sent an error document
					// instead.
					DeProfile profile = pm.getProfile(new StringReader(rdf));

					if ( profile == null || profile.component.equals("")) {
						// RDF 대신 오류 응답이 온 경우 Code 속성과 메시지를 꺼낸다.
						int tStart = -1;
						int tFinish = -1;
						String s_Str="";
						String to_code="";
						String to_msg="";
	
						// Splitting on "<" leaves one tag per token; for example, the text <Result
						// Code="401">Denied becomes the token Result Code="401">Denied.
						StringTokenizer st = new StringTokenizer(rdf, "<");
						while(st.hasMoreTokens()){
							s_Str=st.nextToken();
							if ((tStart = s_Str.indexOf("Code=")) > -1) {   
							    tFinish = s_Str.indexOf("\">");
							    if (tFinish > -1) {
							        // In that token, "Code=" starts at tStart, and skipping its
							        // six characters plus the quote gives to_code "401"; the text
							        // after "\">" gives to_msg "Denied". Only the first token that
							        // has both markers is used.
							        to_code = s_Str.substring(tStart + 6, tFinish );
							        to_msg = s_Str.substring(tFinish + 2);
	
	                                Logger.debug("SearchCustProfile.getCustProfileInfo()", 
	                                        "RESUT CODE : "+to_code);
	                                Logger.debug("SearchCustProfile.getCustProfileInfo()", 
	                                                "RESUT MSG : "+to_msg);
							        break;
							    }
							}
						}
	
						// When no token matches, to_code stays "", so parseInt throws
						// NumberFormatException, and the generic catch reports CP_RES_ERROR.
						cproinfo.setResult(Integer.parseInt(to_code));
					    cproinfo.setResultMessage( to_msg );
					    cproinfo.setRDF(rdf);
					    return cproinfo;
					}
					
					// Rows are taken from the parsed profile, and the success fields are set
					// before setProfileInfo adds components to the same object.
					ArrayList re_value=profile.getProfileArrayList();
					
					cproinfo.setResult(0);
					cproinfo.setResultMessage("성공");
					cproinfo.setRDF(rdf);
					
					setProfileInfo(re_value, cproinfo);	
	
                    Logger.debug("SearchCustProfile.getCustProfileInfo()", 
                            "Error Code : ["+cproinfo.getResult()+"]");
                                                
                    Logger.debug("SearchCustProfile.getCustProfileInfo()", 
                            "Error Msg : ["+cproinfo.getResultMessage()+"]");
				}
                Logger.info("SearchCustProfile.getCustProfileInfo()", 
                        cproinfo.getResult(), "[RESULT] "+CpRequest.getParameterName(pType)+"="+pReqParam+",rdfOnly="+rdfOnly);
                
				return cproinfo;
			}catch(UAPSException e){
				Logger.error("SearchCustProfile.getCustProfileInfo()", e.getErrorCode(), CpRequest.getParameterName(pType)+"="+pReqParam);
				// The result code and message come from the exception, and the RDF slot holds the
				// exception's XML form for the UA profile search request type.
				cproinfo.setResult(e.getErrorCode());
				cproinfo.setResultMessage(e.getErrorMsg());
				cproinfo.setRDF(e.getXmlMessage(CpRequest.SEARCH_UAPROFILE));
				return cproinfo;
			}catch(Exception e){
				Logger.error("SearchCustProfile.getCustProfileInfo()", ErrInfo.CP_RES_ERROR, "error message="+e.getMessage());
				// The RDF slot receives the exception's toString text, not XML, so callers must
				// check the result code before treating it as RDF.
				cproinfo.setResult(ErrInfo.CP_RES_ERROR);
				cproinfo.setResultMessage(" 정의되지 않은 오류입니다.");
				cproinfo.setRDF(e.toString());
				return cproinfo;
			}
		}
	}

	/**
	 * Builds the euc-kr UserProfile document, with an inline DTD, for the eleven base fields; the
	 * error path of the credential check uses this form.
	 */
	public String toXML(int code, String svcMngNum, String chargeCode, String mdn, String min, String imsi, String serviceID, String clientID, String pauseYN, String pauseReceiveYN, String ppsYN){
		StringBuffer result = new StringBuffer();

		result.append("<?xml version=\"1.0\" encoding=\"euc-kr\"?>\n");
		result.append("<!DOCTYPE UserProfile[\n");
		result.append("<!ELEMENT UserProfile (Result,MDN?,MIN?,IMSI?,ClientID?,SvcMngNum?,CHARGE?,SERVICEID?,PAUSE?,PAUSERECEIVE?,PPS?)>\n");
        result.append("<!ELEMENT Result (#PCDATA)>\n");    
        result.append("<!ATTLIST Result\n");
        result.append(" Code CDATA #REQUIRED\n");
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

		result.append("<!ELEMENT PauseYN (#PCDATA)>\n");
        result.append("<!ELEMENT Pause_ReceiveYN (#PCDATA)>\n");
		result.append("<!ELEMENT PpsYN (#PCDATA)>\n");
		
		result.append("]>\n");

		result.append("<UserProfile>\n");
		result.append(" <Result Code=\"");
		result.append(code);
		result.append("\"> ");
		result.append(ErrInfo.getMessage(code));
		result.append("</Result>\n");

		// Only a zero code adds detail elements. Required fields that are null are written as a
		// single space, and the three flag elements are written only when they are non-null.
		if( code == 0 ) {
			result.append(" <SvcMngNum>").append(svcMngNum!=null?svcMngNum:" ").append("</SvcMngNum>\n");
			result.append(" <CHARGE>").append(chargeCode!=null?chargeCode:" ").append("</CHARGE>\n");
			result.append(" <MDN>").append(mdn!=null?mdn:" ").append("</MDN>\n");
			result.append(" <MIN>").append(min!=null?min:" ").append("</MIN>\n");
			result.append(" <IMSI>").append(imsi!=null?imsi:" ").append("</IMSI>\n");
			result.append(" <SERVICEID>").append(serviceID!=null?serviceID:" ").append("</SERVICEID>\n");
			// ClientYN is "Y" when the client ID has non-blank text and "N" otherwise, with a null
			// ID also giving "N".
			result.append(" <ClientID ClientYN=\"").append( (clientID!=null && !clientID.trim().equals("") ? "Y" : "N") ).append("\">").append(clientID!=null?clientID:" ").append("</ClientID>\n");
			if( pauseYN != null ) result.append(" <PAUSE PauseYN=\"").append(pauseYN).append("\"/>\n");
			if( pauseReceiveYN != null ) result.append(" <PAUSERECEIVE Pause_ReceiveYN=\"").append(pauseReceiveYN).append("\"/>\n");
			if( ppsYN != null ) result.append(" <PPS PpsYN=\"").append(ppsYN).append("\"/>\n");
		}

		result.append("</UserProfile>");
		
		return result.toString();
	}	

	/**
	 * Same document as the eleven-argument form, plus an optional GlrCD element and four limit
	 * flags; the lookup method uses this form for both its success and its error paths.
	 */
	public String toXML(int code, String svcMngNum, String chargeCode, String mdn, String min, String imsi, String serviceID, String clientID, String pauseYN, String pauseReceiveYN, String ppsYN, String glrCD, String tingWirelessLimitYN , String tingParentsEaseYN, String tingLimitYN, String dataPerfectLimitYN){
		StringBuffer result = new StringBuffer();

		result.append("<?xml version=\"1.0\" encoding=\"euc-kr\"?>\n");
		result.append("<!DOCTYPE UserProfile[\n");
		result.append("<!ELEMENT UserProfile (Result,MDN?,MIN?,IMSI?,ClientID?,SvcMngNum?,CHARGE?,SERVICEID?,PAUSE?,PAUSERECEIVE?,PPS?,GlrCD?,TingWirelessLimitYN?,TingParentsEaseYN?,TingLimitYN?,DataPerfectLimitYN?)>\n");
        result.append("<!ELEMENT Result (#PCDATA)>\n");    
        result.append("<!ATTLIST Result\n");
        result.append(" Code CDATA #REQUIRED\n");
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
		result.append(" <Result Code=\"");
		result.append(code);
		result.append("\"> ");
		result.append(ErrInfo.getMessage(code));
		result.append("</Result>\n");

		if( code == 0 ) {
			result.append(" <SvcMngNum>").append(svcMngNum!=null?svcMngNum:" ").append("</SvcMngNum>\n");
			result.append(" <CHARGE>").append(chargeCode!=null?chargeCode:" ").append("</CHARGE>\n");
			result.append(" <MDN>").append(mdn!=null?mdn:" ").append("</MDN>\n");
			result.append(" <MIN>").append(min!=null?min:" ").append("</MIN>\n");
			result.append(" <IMSI>").append(imsi!=null?imsi:" ").append("</IMSI>\n");
			result.append(" <SERVICEID>").append(serviceID!=null?serviceID:" ").append("</SERVICEID>\n");
			result.append(" <ClientID ClientYN=\"").append( (clientID!=null && !clientID.trim().equals("") ? "Y" : "N") ).append("\">").append(clientID!=null?clientID:" ").append("</ClientID>\n");
			if( pauseYN != null ) result.append(" <PAUSE PauseYN=\"").append(pauseYN).append("\"/>\n");
			if( pauseReceiveYN != null ) result.append(" <PAUSERECEIVE Pause_ReceiveYN=\"").append(pauseReceiveYN).append("\"/>\n");
			if( ppsYN != null ) result.append(" <PPS PpsYN=\"").append(ppsYN).append("\"/>\n");
			if( glrCD != null ) result.append(" <GlrCD>").append(glrCD).append("</GlrCD>\n");
			// The four limit elements are written as a group only when all four are non-null, so
			// clearing them for a missing limit grant removes the whole group.
			if(tingWirelessLimitYN != null && tingParentsEaseYN != null && tingLimitYN != null && dataPerfectLimitYN != null){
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
	 * Turns parsed profile rows into the component and subcomponent tree on result; each row is a
	 * String[] with at least five slots: component, subcomponent, attribute, value and RDF id.
	 */
	private void setProfileInfo(ArrayList al, CustProfileInfo result){
		if(result == null) {
			result = new CustProfileInfo();
		}
		Component component = null;
		SubComponent subcomponent = null;
		Attribute attribute = null;

		for(int i=0;i<al.size();i++) {
			String[] av=(String[])al.get(i);
            
            // The RDF id is taken from the first row whose slot 4 is non-null and is never
            // replaced after that.
            if( result.getRdfID() == null ) {
                result.setRdfID( av[4] );
            }

            // The model is set from the first row whose attribute name is "Model" and is kept
            // while it is non-empty.
            if( (result.getModel() == null || result.getModel().equals("")) 
                    && av[2].trim().equals("Model") ) {
                result.setModel( av[3] );
            }
            
			// Rows with a blank subcomponent name attach to their component; other rows attach to
			// a subcomponent that is looked up by name on result, not under the component.
			if(av[1].trim().equals("")) {
				component = result.getComponent(av[0]);
				if(component == null) {
					component = new Component(av[0]);    
					
					attribute = new Attribute(av[2]);
					attribute.setComponentName(av[0]);
					attribute.setSubComponentName(av[1].trim());
					attribute.addValue(av[3]);
						
					component.addAttribute(attribute);
					result.addComponent(component);
				} else {
					// A repeated attribute name in the same component adds another value to the
					// existing Attribute instead of creating a second one.
					attribute = component.getAttribute(av[2]);
					if(attribute == null) {
						attribute = new Attribute(av[2]);
						attribute.setComponentName(av[0]);
						attribute.setSubComponentName(av[1].trim());
						attribute.addValue(av[3]);
						
						component.addAttribute(attribute);
					} else {
						attribute.addValue(av[3]);
					}
				}
			} else {
				// Subcomponents follow the same create-or-append rule as components, so one
				// Attribute gathers every value of a repeated name.
				subcomponent = result.getSubComponent(av[1]);
				if(subcomponent == null) {
					subcomponent = new SubComponent(av[1]);    

					attribute = new Attribute(av[2]);
					attribute.setComponentName(av[0]);
					attribute.setSubComponentName(av[1]);
					attribute.addValue(av[3]);
						
					subcomponent.addAttribute(attribute);
					result.addSubComponent(subcomponent);
				} else {
					attribute = subcomponent.getAttribute(av[2]);
					
					if(attribute == null) {
						attribute = new Attribute(av[2]);
						attribute.setComponentName(av[0]);
						attribute.setSubComponentName(av[1]);
						attribute.addValue(av[3]);
						
						subcomponent.addAttribute(attribute);
					} else {
						attribute.addValue(av[3]);
					}
				}
			}
		}
	}
}
