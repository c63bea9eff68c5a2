/*
 * Looks up a device model for a subscriber key (MDN, MIN or client ID) through a UafmapDAO from
 * the LDAP DAO factory, and returns the outcome in a UafmapInfo. The string overload maps a type
 * name to a CpRequest constant and passes it to the int overload. That overload checks the key
 * with PatternMatcher, queries the DAO and turns each caught exception into a result code on the
 * bean. It then fills the bean's result rows, message and XML from toXML. The DAO is obtained once
 * in the constructor and shared by every call on the instance.
 */
package com.drabenia.uaprof.ucinfo;

import com.drabenia.uaprof.bean.CpRequest;
import com.drabenia.uaprof.bean.ErrInfo;
import com.drabenia.uaprof.bean.IrmInfo;
import com.drabenia.uaprof.dao.DAOFactory;
import com.drabenia.uaprof.dao.IrmDAO;
import com.drabenia.uaprof.dao.UafmapDAO;
import com.drabenia.uaprof.error.InvalidParameterException;
import com.drabenia.uaprof.error.MINNotExistException;
import com.drabenia.uaprof.error.UAPSException;
import com.drabenia.uaprof.ldap.ConnectionPoolMgr;
import com.drabenia.uaprof.util.Logger;
import com.drabenia.uaprof.util.PatternMatcher;

import java.util.Vector;

import netscape.ldap.LDAPException;

/**
 * 단말 모델명을 조회합니다.
 */
public class SearchUafmapInfo {
  
  /**
   * Set once in the constructor and reused by every lookup on this instance.
   */
  UafmapDAO uafdao;
  
  public SearchUafmapInfo() {
      // Called only for its side effect, before the factory is used; the returned instance is not
      // kept.
      ConnectionPoolMgr.getInstance();
      DAOFactory factory = DAOFactory.getDAOFactory(DAOFactory.LDAP);
      uafdao = factory.getUafmapDAO();
  }

  /**
   * 모델명을 조회 합니다.
   * @param pReqParam 조회할 키 정보를 서블릿에서 넘어 옵니다.
   * @param pSorParam MDN, MIN, CID 중에 하나를 입력하시면 됩니다.
   * @return 조회가 완료된 UafmapInfo 정보, 알 수 없는 구분값이면 null
   */
  public UafmapInfo getDeviceInfo(String pReqParam, String pSorParam){
    
    // pSorParam must not be null, since toUpperCase is called on it; "mdn" matches as well as
    // "MDN". Any name other than MDN, MIN or CID returns null without touching the DAO.
    if ("MDN".equals(pSorParam.toUpperCase())) {
        return getDeviceInfo(pReqParam, CpRequest.PARAM_MDN);
    } else if ("MIN".equals(pSorParam.toUpperCase())) {
        return getDeviceInfo(pReqParam, CpRequest.PARAM_MIN);
    } else if ("CID".equals(pSorParam.toUpperCase())) {
        return getDeviceInfo(pReqParam, CpRequest.PARAM_CLIENT_ID);
    } else {
        return null;    
    }
  }
  
  /**
   * 모델명을 조회합니다.
   * @param pReqParam 조회할 키 정보를 서블릿에서 넘어 옵니다.
   * @param pType 조회 구분값 (11: MDN, 12: MIN, 13: CID)
   * @return 조회가 완료된 UafmapInfo 정보
   */
  public UafmapInfo getDeviceInfo(String pReqParam, int pType) { 

      // If a check or the DAO throws before uafinfo is reassigned, this fresh bean is returned,
      // carrying the code set in the catch that handled it.
      UafmapInfo uafinfo = new UafmapInfo();

      Vector user_vec = new Vector();
      String[] user_result = new String[3];
      try {           
          switch (pType) {
              case CpRequest.PARAM_MDN: // MDN
                  if(PatternMatcher.isMdn(pReqParam))
                      uafinfo = uafdao.getUafmapInfo(pReqParam, CpRequest.PARAM_MDN);
                  else
                      throw new InvalidParameterException();
                  break;
                  
              case CpRequest.PARAM_MIN: // MIN (IRM 번호 포함)
                  // isIRM returns PARAM_MIN for a plain MIN and PARAM_IRM for an IRM number; any
                  // other value ends in InvalidParameterException.
                  int tp = PatternMatcher.isIRM(pReqParam);
                  if(tp ==  CpRequest.PARAM_MIN)
                      uafinfo = uafdao.getUafmapInfo(pReqParam, CpRequest.PARAM_MIN);
                  else if(tp ==  CpRequest.PARAM_IRM){
                      DAOFactory factory = DAOFactory.getDAOFactory(DAOFactory.LDAP);
                      IrmDAO irm = factory.getIrmDAO();
                      // The IRM number is resolved to its MDNs, and the number of MDNs decides
                      // which lookup follows.
                      IrmInfo info = irm.getIrmInfo(pReqParam);
                      Logger.debug("SearchUafmapInfo.getUafmapInfo()", "IRM번호입니다.[" + pReqParam);

                      switch (info.getMDNsize()) {
                          case 1:
                              uafinfo = uafdao.getUafmapInfo(info
                                      .getMDNs()[0], CpRequest.PARAM_MDN);
                              break;
                          // Two MDNs are joined as "first,second" and sent with the PARAM_IRM type
                          // instead of PARAM_MDN.
                          case 2:
                              uafinfo = uafdao.getUafmapInfo(info
                                      .getMDNs()[0]
                                      + "," + info.getMDNs()[1],
                                      CpRequest.PARAM_IRM);
                              break;
                          // Zero or more than two MDNs end here, and the exception is handled by
                          // the catch blocks like any other failure.
                          default:
                              throw new MINNotExistException();
                      }
                  }
                  else
                      throw new InvalidParameterException();
                  
                  break;
                  
              case CpRequest.PARAM_CLIENT_ID: // CID
                  if(PatternMatcher.isClientID(pReqParam))
                      uafinfo = uafdao.getUafmapInfo(pReqParam, CpRequest.PARAM_CLIENT_ID);
                  else
                      throw new InvalidParameterException();
                  break;
                  
              // An unknown pType becomes an error code on the bean, not a null return as in the
              // string overload.
              default:
                  throw new InvalidParameterException();
          }
          
      } catch (UAPSException e) {
          // Each catch logs the failure, builds a fresh Result row holding the code as text with
          // the third element left null, and stores the same code on the bean. UAPSException
          // supplies its own code, LDAPException maps to DB_CONNECT_ERROR and anything else to
          // CP_RES_ERROR, so the generic Exception handler must stay last.
          Logger.error("SearchUafmapInfo.getUafmapInfo()", e.getErrorCode(),
                  CpRequest.getParameterName(pType) + "=" + pReqParam);
          user_result = new String[3];
          user_vec = new Vector();
          user_result[0] = "Result";
          user_result[1] = String.valueOf(e.getErrorCode());
          user_vec.addElement(user_result);
          uafinfo.setResultCode(e.getErrorCode());
          
      } catch (LDAPException e) {
          Logger.error("SearchUafmapInfo.getUafmapInfo()", ErrInfo.DB_CONNECT_ERROR, "LDAP error code="
                  + e.getLDAPResultCode());
          user_result = new String[3];
          user_vec = new Vector();
          user_result[0] = "Result";
          user_result[1] = String.valueOf(ErrInfo.DB_CONNECT_ERROR);
          user_vec.addElement(user_result);
          uafinfo.setResultCode(ErrInfo.DB_CONNECT_ERROR);

      } catch (Exception e) {
          Logger.error("SearchUafmapInfo.getUafmapInfo()", ErrInfo.CP_RES_ERROR, "error message="
                  + e.getMessage());
          user_result = new String[3];
          user_vec = new Vector();
          user_result[0] = "Result";
          user_result[1] = String.valueOf(ErrInfo.CP_RES_ERROR);
          user_vec.addElement(user_result);
          uafinfo.setResultCode(ErrInfo.CP_RES_ERROR);
      }

      // A nonzero code comes from a catch or from the bean the DAO returned; in the second case
      // user_vec is still the empty vector from the start.
      if (uafinfo.getResultCode() != 0) {

          uafinfo.setResult(user_vec);
          // getValue("Result") returns the result code as text, so parsing it copies the same code
          // into the bean's second result field.
          uafinfo.setResult(Integer.parseInt(uafinfo.getValue("Result")));
          uafinfo.setResultMessage("");
          
          Logger.info("SearchUafmapInfo.getUafmapInfo()", uafinfo.getResultCode(), "[CUSTOMER RESULT] "
                  + CpRequest.getParameterName(pType) + "=" + pReqParam);
          
          // For a nonzero code toXML writes only the Result element, so the model argument has no
          // effect here.
          uafinfo.setXml(toXML(uafinfo.getResultCode(), uafinfo.getDeviceModel()));
          
          return uafinfo;
      } else {
          // Success rows are a Result row with the code and empty text, then a DevModel row only
          // when the model is non-empty.
          user_result[0] = "Result";
          user_result[1] = String.valueOf(uafinfo.getResultCode());
          user_result[2] = "";
          user_vec.addElement(user_result);
          if (uafinfo.getDeviceModel() != null && uafinfo.getDeviceModel().length() > 0) {
              user_result = new String[3];
              user_result[0] = "DevModel";
              // The row gets the trimmed model, while the XML below receives it as stored.
              user_result[1] = uafinfo.getDeviceModel().trim();
              user_vec.addElement(user_result);
          }
          
          uafinfo.setXml(toXML(uafinfo.getResultCode(), uafinfo.getDeviceModel()));
          uafinfo.setResult(user_vec);
          uafinfo.setResultMessage("성공");
              
          return uafinfo;
      }
  }

  /**
   * 정보 XML로 변환
   * @param code 실행후 에러 코드를 입력합니다.
   * @param dvcModel 디바이스 모델명입니다.
   * @return 변환된 스트링 값
   */
  public String toXML(int code, String dvcModel) {
      // Builds a document that declares EUC-KR and carries an inline DTD, then a Result element
      // with the number as its Code attribute and ErrInfo.getMessage text as its body.
      StringBuffer result = new StringBuffer();

      result.append("<?xml version=\"1.0\" encoding=\"euc-kr\"?>\n");
      result.append("<!DOCTYPE DeviceInfo[\n");
      result.append("<!ELEMENT DeviceInfo (Result,DevModel?)>\n");
      result.append("<!ELEMENT Result (#PCDATA)>\n");
      result.append("<!ATTLIST Result\n");
      result.append(" Code CDATA #REQUIRED\n");
      result.append(">\n");
      result.append("<!ELEMENT DevModel (#PCDATA)>\n");
      result.append("]>\n");

      result.append("<DeviceInfo>\n");
      result.append(" <Result Code=\"");
      result.append(code);
      result.append("\"> ");
      result.append(ErrInfo.getMessage(code));
      result.append("</Result>\n");
      // DevModel is written only for code 0, and a null model becomes a single space.
      if (code == 0) {
         result.append(" <DevModel>").append((dvcModel != null) ? dvcModel : " ").append("</DevModel>\n");
      }
      result.append("</DeviceInfo>");

      return result.toString();
  }

}
