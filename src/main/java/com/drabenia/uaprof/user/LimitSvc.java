/*
 * Looks up a subscriber's service-restriction flags and packages them, or an error code, into a
 * LimitSvcInfo holding both a name/value row list and an XML document. The string overload of
 * getLimit maps a key-type word to a numeric type and delegates to the int overload. The int
 * overload checks the global grant switch and validates the key for its type. It then asks the
 * LDAP-backed LimitSvcDAO for a mapping that holds a service management number, and fetches that
 * number's restriction map. Any exception on that path becomes a result code in a one-row list,
 * and toXML builds the returned XML in both the error and the success case.
 */
package com.drabenia.uaprof.user;

import com.drabenia.uaprof.bean.CpRequest;
import com.drabenia.uaprof.bean.ErrInfo;
import com.drabenia.uaprof.bean.IrmInfo;
import com.drabenia.uaprof.dao.DAOFactory;
import com.drabenia.uaprof.dao.IrmDAO;
import com.drabenia.uaprof.dao.LimitSvcDAO;
import com.drabenia.uaprof.error.CPNotAuthorizedException;
import com.drabenia.uaprof.error.InvalidParameterException;
import com.drabenia.uaprof.error.UAPSException;
import com.drabenia.uaprof.ldap.ConnectionPoolMgr;
import com.drabenia.uaprof.ldap.LDAPConfig;
import com.drabenia.uaprof.util.Logger;
import com.drabenia.uaprof.util.PatternMatcher;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import netscape.ldap.LDAPException;

public class LimitSvc{
    /**
     * Obtained once in the constructor from the LDAP DAO factory and reused for every lookup.
     */
    private LimitSvcDAO limitsvcdao;  //Dao 선언

    //생성자
    public LimitSvc(){
        // The returned instance is not kept; the call runs before the DAO factory is asked for the
        // DAO.
        ConnectionPoolMgr.getInstance(); 
        DAOFactory factory = DAOFactory.getDAOFactory(DAOFactory.LDAP);
        limitsvcdao  =  factory.getLimitSvcDAO();
    }

    public LimitSvcInfo getLimit(String pReqParam, String pSorParam) {
        // Matches the type word case-insensitively after trimming: "mdn", "min" and "cid" pick the
        // MDN, MIN and client-ID types. No word selects IMSI, and any other word returns null
        // without a lookup.
        if ("mdn".equalsIgnoreCase(pSorParam.trim()))
            return getLimit(pReqParam,  CpRequest.PARAM_MDN);
        else if ("min".equalsIgnoreCase(pSorParam.trim()))
            return getLimit(pReqParam,  CpRequest.PARAM_MIN);
        else if ("cid".equalsIgnoreCase(pSorParam.trim()))
            return getLimit(pReqParam,  CpRequest.PARAM_CLIENT_ID);
        else
            return null;
    }

    //메인 실행 부분
    public LimitSvcInfo getLimit(String pReqParam , int pType){
        LimitSvcInfo  cproinfo = null;

        // Created up front so the catch blocks and the result-code check below always have an
        // object to write to, even when no lookup ran.
        UserInfo       user        = new UserInfo();
        Map       limitSvc = new HashMap();     // 제한 서비스 정보를 가지고 있을 Map변수
        Vector         user_vec    = new Vector();               // 결과코드등의 넘어갈 결과 메세지  Vector 변수

        // Rows are three-cell arrays of name, value and a third cell that is filled only on the
        // success Result row.
        String[]       user_result = new String[3];    

        try {

            // 첫번째 체크, 제한 서비스 권한이 Y가 아닐때 실행        	
            if(!"Y".equals(LDAPConfig.CP_GRANT_LIMIT.toUpperCase())){
                // The grant switch is compared to "Y" ignoring case, so any other value stops
                // here. The catch blocks below then set the result code again from the thrown
                // exception.
                user.setResultCode(ErrInfo.CP_RES_NOT_AUTHORIZE);
                throw new CPNotAuthorizedException();
            }

            //1. param에 따라 분기한다.
            switch(pType)
            {
                case CpRequest.PARAM_MDN:        // MDN 입력 
                    // Each key type is checked with its own PatternMatcher test before any DAO
                    // call, and a failing pattern throws InvalidParameterException.
                    if (PatternMatcher.isMdn(pReqParam))

                        user = limitsvcdao.getLimitMappingInfo(pReqParam, CpRequest.PARAM_MDN) ;
                    else throw new InvalidParameterException();
                    break;
                case CpRequest.PARAM_MIN:         // MIN 또는 IRM 입력 
                    {
                        // isIRM classifies the value. A plain MIN is looked up directly. An IRM
                        // number is first resolved to IrmInfo through a separately obtained IrmDAO
                        // and then mapped from that. Any other result is rejected.
                        int tp = PatternMatcher.isIRM(pReqParam);
                        if (tp == CpRequest.PARAM_MIN)
                            user = limitsvcdao.getLimitMappingInfo(pReqParam, CpRequest.PARAM_MIN) ;
                        else if (tp == CpRequest.PARAM_IRM){

                            DAOFactory factory = DAOFactory.getDAOFactory(DAOFactory.LDAP);
                            IrmDAO irmdao = factory.getIrmDAO();
                            IrmInfo irm = irmdao.getIrmInfo(pReqParam);
                            Logger.debug("LimitSvcDAO.getLimit()", "IRM번호입니다.["+pReqParam);
                            user = limitsvcdao.getLimitMappingInfo(irm);
                        }
                        else
                            throw new InvalidParameterException();
                    }
                    break;
                case CpRequest.PARAM_CLIENT_ID:     // ClientID 입력 
                    if (PatternMatcher.isClientID(pReqParam))
                        user = limitsvcdao.getLimitMappingInfo(pReqParam, CpRequest.PARAM_CLIENT_ID) ;
                    else throw new InvalidParameterException();
                    break;
                case CpRequest.PARAM_IMSI:          // IMSI 입력
                    if (PatternMatcher.isImsi(pReqParam))
                        user = limitsvcdao.getLimitMappingInfo(pReqParam, CpRequest.PARAM_IMSI) ;
                    else throw new InvalidParameterException();
                    break;
                default:
                    // Any type other than the four handled ones is rejected.
                    throw new InvalidParameterException();
            }

            // 2. 제한 서비스 정보를 가져온다.
            if (user.getSvcMngNum() == null) {
                // A mapping without a service management number counts as not found and is
                // reported as an invalid parameter.
                Logger.error("LimitSvc.getLimit()","not svc_mng_num authorize or not search data");
                throw new InvalidParameterException();
            }

            limitSvc = limitsvcdao.getLimitServiceInfo(user.getSvcMngNum());
            // String.valueOf turns a missing map key into the text "null", which later counts as a
            // non-empty flag value.
            user.setTingLimitYN(String.valueOf(limitSvc.get("tingLimitYN")));
            user.setDataPerfectLimitYN(String.valueOf(limitSvc.get("dataPerfectLimitYN")));


        } catch (UAPSException e) {
            // Each catch builds a fresh one-row list ["Result", code] so the error branch below
            // can read the code back through getValue. UAPS errors keep their own code, LDAP
            // errors report DB_CONNECT_ERROR and anything else reports CP_RES_ERROR.
            Logger.error("LimitSvc.getLimit()", e.getErrorCode(), pReqParam);
            user_result    = new String[3];
            user_vec = new Vector();
            user_result[0] = "Result";
            user_result[1] = String.valueOf(e.getErrorCode());
            user_vec.addElement(user_result);

            user.setResultCode(e.getErrorCode());
        } catch(LDAPException e) {
            Logger.error("LimitSvc.getLimit()", e.getLDAPResultCode(), "LDAP error code="+e.errorCodeToString());
            user_result    = new String[3];
            user_vec = new Vector();
            user_result[0] = "Result";
            user_result[1] = String.valueOf(ErrInfo.DB_CONNECT_ERROR);           
            user_vec.addElement(user_result);
            user.setResultCode(ErrInfo.DB_CONNECT_ERROR);
        } catch(Exception e) {
            Logger.error("LimitSvc.getLimit()", ErrInfo.CP_RES_ERROR, "error message="+e.getMessage());
            user_result    = new String[3];
            user_vec = new Vector();
            user_result[0] = "Result";
            user_result[1] = String.valueOf(ErrInfo.CP_RES_ERROR);           
            user_vec.addElement(user_result);
            user.setResultCode(ErrInfo.CP_RES_ERROR);
        }

        //3. 에러일경우와 정상일때의 LimitSvcInfo의 내용을 다르게해서 리턴한다.
        if (user.getResultCode() != 0) {

            cproinfo = new LimitSvcInfo ();
            cproinfo.setResult(user_vec);
            // Reads the code back from the single Result row stored by the catch block, so a row
            // with value "12" gives result code 12. The next line then clears the default
            // unknown-error message.
            cproinfo.setResultCode(Integer.parseInt(cproinfo.getValue("Result")));
            cproinfo.setResultMessage("");
            Logger.info("LimitSvc.getLimit()", cproinfo.getResultCode(), "[CUSTOMER RESULT] "+pReqParam+",pType="+pType);


            // With a nonzero code, toXML writes only the Result element, so the four flag
            // arguments have no effect here.
            cproinfo.setHtml(toXML(cproinfo.getResultCode(), user.getTingWirelessLimitYN(), user.getTingParentsEaseYN(), user.getTingLimitYN(), user.getDataPerfectLimitYN()));

            cproinfo.setResult(user_vec);

            return  cproinfo;
        }

        //user_vec 가 없으므로 결과에다가넣는다.
        user_result[0] = "Result";
        // Reaching this point means the result code is 0, so the first row is ["Result", "0", ""].
        user_result[1] = String.valueOf(user.getResultCode());
        user_result[2] = "";
        user_vec.addElement(user_result);
        //그 다음엔 tingWirelessLimitYN, tingParentsEaseYN, tingLimitYN, dataPerfectLimitYN를 넣는다.
        if (user.getTingWirelessLimitYN() != null && user.getTingWirelessLimitYN().length() > 0) {
            // Each flag that is non-null and non-empty adds its own row, in a fixed order. The row
            // value is trimmed, while toXML below receives the untrimmed value.
            user_result = new String[3];
            user_result[0] = "TingWirelessLimitYN";
            user_result[1] = user.getTingWirelessLimitYN().trim();
            user_vec.addElement(user_result);
        }
        if (user.getTingParentsEaseYN() != null && user.getTingParentsEaseYN().length() > 0) {
            user_result = new String[3];
            user_result[0] = "TingParentsEaseYN";
            user_result[1] = user.getTingParentsEaseYN().trim();
            user_vec.addElement(user_result);
        }
        if (user.getTingLimitYN() != null && user.getTingLimitYN().length() > 0) {
            user_result = new String[3];
            user_result[0] = "TingLimitYN";
            user_result[1] = user.getTingLimitYN().trim();
            user_vec.addElement(user_result);
        }  
    	if (user.getDataPerfectLimitYN() != null && user.getDataPerfectLimitYN().length() > 0) {
            user_result = new String[3];
            user_result[0] = "DataPerfectLimitYN";
            user_result[1] = user.getDataPerfectLimitYN().trim();
            user_vec.addElement(user_result);
        }


        cproinfo = new LimitSvcInfo ();

        // Only the success object carries the service management number.
        cproinfo.setSvcMngNum(user.getSvcMngNum()); 
        cproinfo.setResultCode(user.getResultCode());
        cproinfo.setHtml(toXML(cproinfo.getResultCode(),user.getTingWirelessLimitYN(),  user.getTingParentsEaseYN(), user.getTingLimitYN(), user.getDataPerfectLimitYN()));

        cproinfo.setResult(user_vec);


        return  cproinfo;
    }

    /**
     * Builds the response document as text with an inline DTD in which all four flag elements are
     * optional, so the error form with only Result still fits it. Result carries the code as an
     * attribute and ErrInfo's message for that code as its text. Flag elements are written only
     * when code is 0, and a null flag is appended as the text "null".
     */
    public  String toXML(int code, String tingWirelessLimitYN, String tingParentsEaseYN, String tingLimitYN, String dataPerfectLimitYN  ) {

        StringBuffer result = new StringBuffer();

        // The encoding named in the declaration is only text here; this method returns a Java
        // String and encodes no bytes.
        result.append("<?xml version=\"1.0\" encoding=\"euc-kr\"?>\n");
        result.append("<!DOCTYPE LimitSvcInfos[\n"); 

        result.append("<!ELEMENT LimitSvcInfos (Result,TingWirelessLimitYN?,TingParentsEaseYN?,TingLimitYN?,DataPerfectLimitYN?)>\n");
        result.append("<!ELEMENT Result (#PCDATA)>\n");  
        result.append("<!ATTLIST Result Code CDATA #REQUIRED>\n");
        result.append("<!ELEMENT TingWirelessLimitYN (#PCDATA)>\n");
        result.append("<!ELEMENT TingParentsEaseYN (#PCDATA)>\n");
        result.append("<!ELEMENT TingLimitYN (#PCDATA)>\n");
        result.append("<!ELEMENT DataPerfectLimitYN (#PCDATA)>\n");

        result.append("]>\n");
        result.append("<LimitSvcInfos>\n");    
        result.append("\t<Result Code=\"");
        result.append(code);
        result.append("\"> "); 
        result.append(ErrInfo.getMessage(code));
        result.append("</Result>\n");
        if(code == 0)
        {
            result.append("\t<TingWirelessLimitYN>").append(tingWirelessLimitYN).append("</TingWirelessLimitYN>\n");
            result.append("\t<TingParentsEaseYN>").append(tingParentsEaseYN).append("</TingParentsEaseYN>\n");	
            result.append("\t<TingLimitYN>").append(tingLimitYN).append("</TingLimitYN>\n");	
            result.append("\t<DataPerfectLimitYN>").append(dataPerfectLimitYN).append("</DataPerfectLimitYN>\n");	
        }		
        result.append("</LimitSvcInfos>\n");

        return  result.toString();
    }
}
