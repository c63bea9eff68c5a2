/*
 * Carries one subscriber's lookup result: identifiers such as mdn, min, imsi and clientID, a
 * result code, subscribed service codes with their registration dates, and a set of Y/N flags, all
 * filled in by the caller through setters. The same state is read back in two ways. One is as
 * key/value pairs through getNameList and getValue. The other is as a small HTML page holding one
 * form of text inputs, built by authorizeResult, serviceResult or mappingResult. Each page always
 * carries the result code and adds data fields only when resultCode is 0, and isRegisteredService
 * writes svcRegDT as a side effect that serviceResult later prints.
 */
package com.drabenia.uaprof.user;

import com.drabenia.uaprof.bean.ErrInfo;

import java.io.Serializable;
import java.util.Vector;

/**
 * 가입자 정보를 담는다. 
 */
public class UserInfo implements Serializable {
    private String          mdn;				
    private String          min;				
    /**
     * Starts at ErrInfo.CP_RES_ERROR, so an object that was never given a result reports failure;
     * the HTML builders treat only 0 as success and emit data fields only then.
     */
    private int             resultCode  = ErrInfo.CP_RES_ERROR;
    private String          clientID;           
    private String          imsi;
    private String          svcMngNum;
    private String          charge;
    /**
     * serviceCD and serviceCDRegDT are parallel arrays: the registration date of serviceCD[i] is
     * serviceCDRegDT[i], which isRegisteredService relies on when it copies the date into
     * svcRegDT.
     */
    private String[]        serviceCD;
    private String[]        serviceCDRegDT;
    private String          deviceMngNum;
    private String          serviceID;
    private String          svcRegDT;			// Service와 관련하여 가입한 날짜
    private String          personalID;
    private String          chgPlusYN;
    private String          pauseYN;
    private String          pauseReceiveYN;
    private String          custSvcTp;
    private String          ppsYN;	   			/* PPS 사용자이면 'Y' 값을 가짐 */
    private String          glrCD;
    private String tingWirelessLimitYN;         /* 팅 무선 이용제한 사용여부 */
    private String tingLimitYN;                 /* 팅 이용제한 사용여부 */
    private String dataPerfectLimitYN;          /* 데이터전용 퍼펙트 데이터 이용제한 사용여부 */
    private String tingParentsEaseYN;           /* 팅 부모님 안심 요금제 사용여부  */
    private String   mHtml       = null;
    private Vector   mResultList = null;
    /**
     * HTML 코드를 설정한다.
     *  
     * @param html String
     */
    public void setHtml(String html) {
        // Stored only so that getHtml can return it; nothing in this class builds or reads it
        // otherwise.
        mHtml = html;
    }

    /**
     * 결과 목록을 설정한다. 
     *  
     * @param resultList Vector
     */
    public void setResult(Vector resultList) {
        mResultList = resultList;
    }

    /**
     * Lists the keys that getValue resolves, in a fixed order; the "Result" key that getValue also
     * accepts is not in this list. A new Vector is built on each call, so a caller may change it
     * without affecting later calls.
     */
    public Vector getNameList() {
        Vector re_vec = new Vector();
        re_vec.add("mdn");
        re_vec.add("min");
        re_vec.add("clientid");
        re_vec.add("clientid_yn");
        re_vec.add("imsi");
        re_vec.add("charge");
        re_vec.add("service_mng_num");
        re_vec.add("SERVICEID");
        return re_vec;
    }

    /**
     * Maps a key, compared case-insensitively, to its field, and a null or unrecognised key yields
     * null. "clientid_yn" is derived through getClientIDYN rather than stored, and "Result" is the
     * int resultCode turned into text, so a code of 0 gives "0".
     */
    public String getValue(String key) {
        if(key == null) {
            return null;
        }
        if(key.equalsIgnoreCase("Result")){
            return String.valueOf(resultCode);
        }
        if(key.equalsIgnoreCase("min")) {
            return min;
        }
        if(key.equalsIgnoreCase("mdn")) {
            return mdn;
        }
        if(key.equalsIgnoreCase("clientid")) {
            return clientID;
        }
        if(key.equalsIgnoreCase("clientid_yn")) {
            return getClientIDYN();
        }
        if(key.equalsIgnoreCase("imsi")) {
            return imsi;
        }
        if(key.equalsIgnoreCase("charge")) {
            return charge;
        }
        if(key.equalsIgnoreCase("service_mng_num")) {
            return svcMngNum;
        }
        // The SERVICEID key returns the subscribed service codes joined by commas, not the
        // serviceID field; when serviceCD is null or empty the lookup falls through to null. For
        // example, {"A1","B2"} gives "A1,B2".
        if(key.equalsIgnoreCase("SERVICEID")) {
            if(serviceCD != null && serviceCD.length > 0 ) {
                return getServiceCDs();
            }
        }
        return null;
    }
    
    /**
     * HTML코드를 넘긴다.
     * 
     * @return String
     */
    public String getHtml() {
        return mHtml;
    }

    /**
     * 인증 결과값을 만들어서 넘긴다.  
     * 
     * @return String
     */
    public String authorizeResult() {
        // Builds the authorization reply page: the result input always, plus service_mng_num only
        // when resultCode is 0. Values are appended as they are, so a null svcMngNum shows as the
        // text null here, whereas mappingResult writes a space for null.
        StringBuffer result = new StringBuffer("<html>\n");
        result.append("<head>\n");
        result.append("<meta http-equiv=\"Conten-Type\" content=\"text/html\" charset=\"euc-kr\">\n");
        result.append("</head>\n");
        result.append("<body>\n");
        result.append("<form name=\"authorize_result\" method=\"post\">\n");
        result.append("Result <input type=\"text\" name=\"result\" value=\"");
        result.append(resultCode);
        result.append("\"> <br>\n");
        if(resultCode == 0) {
            result.append("service_mng_num <input type=\"text\" name=\"service_mng_num\" value=\"");
            result.append(svcMngNum);
            result.append("\"> <br>\n");
        }
        result.append("</form>\n");
        result.append("</body>\n");
        result.append("</html>");
        
        return result.toString();
    }

    /**
     * 서비스 가입 결과값을 만들어서 넘긴다.  
     * 
     * @return String
     */
    public String serviceResult() {
        // Builds the service reply page, adding service_id and create_date when resultCode is 0.
        // create_date is the first 8 characters of svcRegDT, so svcRegDT must hold at least 8
        // characters whenever resultCode is 0, for instance after a matching isRegisteredService
        // call.
        StringBuffer result = new StringBuffer("<html>\n");
        result.append("<head>\n");
        result.append("<meta http-equiv=\"Conten-Type\" content=\"text/html\" charset=\"euc-kr\">\n");
        result.append("</head>\n");
        result.append("<body>\n");
        result.append("<form name=\"serviceinfo_result\" method=\"post\">\n");
        result.append("Result <input type=\"text\" name=\"result\" value=\"");
        result.append(resultCode);
        result.append("\"> <br>\n");
        if(resultCode == 0) {
            result.append("service_id <input type=\"text\" name=\"service_id\" value=\"");
            result.append(serviceID);
            result.append("\"> <br>\n");
            result.append("create_date <input type=\"text\" name=\"create_date\" value=\"");
            result.append(svcRegDT.substring(0,8));
            result.append("\"> <br>\n");
        }
        result.append("</form>\n");
        result.append("</body>\n");
        result.append("</html>");
        
        return result.toString();
    }

    /**
     * 조회결과를 만들어서 넘긴다.  
     * 
     * @return String
     */
    public String mappingResult() {
        
        // Builds the clientid_mapping reply page. On resultCode 0 the six identity fields are
        // always written, with a null value written as a single space. The pauseYN,
        // pausereceiveYN, ppsYN and glrCD inputs appear only when their fields are non-null.
        StringBuffer result = new StringBuffer("<html>\n");
        result.append("<head>\n");
        result.append("<meta http-equiv=\"Conten-Type\" content=\"text/html\" charset=\"euc-kr\">\n");
        result.append("</head>\n");
        result.append("<body>\n");
        result.append("<form name=\"clientid_mapping\" method=\"post\">\n");
        result.append("Result <input type=\"text\" name=\"result\" value=\"");
        result.append(resultCode);
        result.append("\"> <br>\n");
        if(resultCode == 0) {
            result.append("service_mng_num <input type=\"text\" name=\"service_mng_num\" value=\"")
                   .append((svcMngNum != null) ? svcMngNum : " ")
                   .append("\"> <br>\n");
            result.append("charge <input type=\"text\" name=\"charge\" value=\"")
                   .append((charge != null) ? charge : " ")
                   .append("\"> <br>\n");
            result.append("mdn <input type=\"text\" name=\"mdn\" value=\"")
                   .append((mdn != null) ? mdn : " ")
                   .append("\"> <br>\n");
            result.append("min <input type=\"text\" name=\"min\" value=\"")
                   .append((min != null) ? min : " ")
                   .append("\"> <br>\n");
            result.append("imsi <input type=\"text\" name=\"imsi\" value=\"")
                   .append((imsi != null) ? imsi : " ")
                   .append("\"> <br>\n");
            result.append("clientid <input type=\"text\" name=\"clientid\" value=\"")
            .append((clientID != null) ? clientID : " ")
            .append("\"> <br>\n");
            // clientid_yn is computed inline after a trim, so a clientID made only of spaces
            // prints N here, while getClientIDYN, which does not trim, returns Y for it.
            result.append("clientid_yn <input type=\"text\" name=\"clientid_yn\" value=\"")
            .append(((clientID != null) && (!clientID.trim().equals(""))) ? "Y" : "N")
            .append("\"> <br>\n");
            if(pauseYN != null)  {
                result.append("pauseYN <input type=\"text\" name=\"pauseYN\" value=\"")
                      .append(pauseYN)
                      .append("\"> <br>\n");
            }
            if(pauseReceiveYN != null) {
                result.append("pausereceiveYN <input type=\"text\" name=\"pausereceiveYN\" value=\"")
                      .append(pauseReceiveYN)
                      .append("\"> <br>\n");
            }
            if(ppsYN != null) {
                result.append("ppsYN <input type=\"text\" name=\"ppsYN\" value=\"")
                      .append(ppsYN)
                      .append("\"> <br>\n");
            }
            if(glrCD != null) {
                result.append("glrCD <input type=\"text\" name=\"glrCD\" value=\"")
                      .append(glrCD)
                      .append("\"> <br>\n");
            }
        }
        result.append("</form>\n");
        result.append("</body>\n");
        result.append("</html>");
        return result.toString();
    }

    /**
    * Returns the charge.
    * @return String
    */
    public String getCharge() {
        return charge;
    }

    /**
     * Returns the clientID.
     * @return String
     */
    public String getClientID() {
        return clientID;
    }
    
    /**
     * Returns Y when clientID is non-null and non-empty, otherwise N; whitespace counts as content
     * here.
     */
    public String getClientIDYN() {
        return ( (clientID != null) && (!clientID.equals("")) ) ? "Y" : "N";
    }
    /**
     * Returns the deviceMngNum.
     * @return String
     */
    public String getDeviceMngNum() {
        return deviceMngNum;
    }

    /**
     * Returns the imsi.
     * @return String
     */
    public String getImsi() {
        return imsi;
    }

    /**
     * Returns the mdn.
     * @return String
     */
    public String getMdn() {
        return mdn;
    }

    /**
     * Returns the min.
     * @return String
     */
    public String getMin() {
        return min;
    }

    /**
     * Returns the serviceCD.
     * @return String[]
     */
    public String[] getServiceCD() {
        return serviceCD;
    }


    /*
     * String 형태의 가입서비스 내용 가져오기
     */
    public String getServiceCDs() {
        // Joins the codes by appending a comma after each one and then deleting the last
        // character. An empty array leaves nothing to delete and returns "", a null array returns
        // null, and a null element is written as the text null.
        if(serviceCD == null){
            return null;
        }
        StringBuffer svc = new StringBuffer();
        for(int i = 0; i < serviceCD.length; i++){
            svc.append(serviceCD[i]).append(",");
        }
        if(svc.length() > 0) {
            svc.delete(svc.length()-1, svc.length());
        }
        return svc.toString();
    }
    
    /**
     * Returns the svcMngNum.
     * @return String
     */
    public String getSvcMngNum() {
        return svcMngNum;
    }

    /**
     * Sets the charge.
     * @param charge The charge to set
     */
    public void setCharge(String charge) {
        this.charge = charge;
    }

    /**
     * Sets the clientID.
     * @param clientID The clientID to set
     */
    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    /**
     * Sets the deviceMngNum.
     * @param deviceMngNum The deviceMngNum to set
     */
    public void setDeviceMngNum(String deviceMngNum) {
        this.deviceMngNum = deviceMngNum;
    }

    /**
     * Sets the imsi.
     * @param imsi The imsi to set
     */
    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    /**
     * Sets the mdn.
     * @param mdn The mdn to set
     */
    public void setMdn(String mdn) {
        this.mdn = mdn;
    }

    /**
     * Sets the min.
     * @param min The min to set
     */
    public void setMin(String min) {
        this.min = min;
    }

    /**
     * Sets the serviceCD.
     * @param serviceCD The serviceCD to set
     */
    public void setServiceCD(String[] serviceCD) {
        this.serviceCD = serviceCD;
    }

    /**
     * Sets the svcMngNum.
     * @param svcMngNum The svcMngNum to set
     */
    public void setSvcMngNum(String svcMngNum) {
        this.svcMngNum = svcMngNum;
    }

    public String getPersonalID() {
        return personalID;
    }

    public String getServiceID() {
        return serviceID;
    }

    public String getSvcRegDT() {
        return svcRegDT;
    }

    public void setPersonalID(String personalID) {
        this.personalID = personalID;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    public void setSvcRegDT(String svcRegDT) {
        this.svcRegDT = svcRegDT;
    }

    public int getResultCode() {
        return resultCode;
    }

    /**
     * Only 0 counts as success in the three HTML builders; any other value makes them print the
     * result input alone.
     */
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String[] getServiceCDRegDT() {
        return serviceCDRegDT;
    }

    public void setServiceCDRegDT(String[] serviceCDRegDT) {
        this.serviceCDRegDT = serviceCDRegDT;
    }

    public String getChgPlusYN() {
        return chgPlusYN;
    }

    public void setChgPlusYN(String chgPlusYN) {
        this.chgPlusYN = chgPlusYN;
    }

    /**
     * Searches serviceCD in order for an exact, case-sensitive match of svcCD. On the first hit it
     * copies the matching serviceCDRegDT entry into svcRegDT and returns true, so serviceCDRegDT
     * must be at least as long as serviceCD. A null or empty serviceCD, or a miss, returns false
     * and leaves svcRegDT untouched.
     */
    public boolean isRegisteredService(String svcCD) {
        boolean result = false;
        if((serviceCD == null)||(serviceCD.length <= 0)) {
            return result;
        }
        for(int i = 0; i < serviceCD.length; i++) {
            if(serviceCD[i].equals(svcCD)) {
                result = true;
                // This side effect lets serviceResult print the registration date of the service
                // just checked as create_date.
                setSvcRegDT(serviceCDRegDT[i]);
                return result;
            }
        }
        return result;
    }

    public String getPauseReceiveYN() {
        return pauseReceiveYN;
    }

    public void setPauseReceiveYN(String pauseReceiveYN) {
        this.pauseReceiveYN = pauseReceiveYN;
    }

    public String getPauseYN() {
        return pauseYN;
    }

    public void setPauseYN(String pauseYN) {
        this.pauseYN = pauseYN;
    }

    public String getCustSvcTp() {
        return custSvcTp;
    }

    public void setCustSvcTp(String custSvcTp) {
        this.custSvcTp = custSvcTp;
    }

    public void setPpsYN(String ppsYN) {
        this.ppsYN = ppsYN;
    }

    public String getPpsYN() {
        return ppsYN;
    }

    public String getGlrCD() {
        return glrCD;
    }
    
    public void setGlrCD(String glrCD) {
        this.glrCD = glrCD;
    }

    public String getDataPerfectLimitYN() {
        return dataPerfectLimitYN;
    }

    public void setDataPerfectLimitYN(String dataPerfectLimitYN) {
        this.dataPerfectLimitYN = dataPerfectLimitYN;
    }

    /**
     * @return Returns the tingLimitYN.
     */
    public String getTingLimitYN() {
        return tingLimitYN;
    }
    /**
     * @param tingLimitYN The tingLimitYN to set.
     */
    public void setTingLimitYN(String tingLimitYN) {
        this.tingLimitYN = tingLimitYN;
    }

    /**
     * @return Returns the tingWirelessLimitYN.
     */
    public String getTingWirelessLimitYN() {
        return tingWirelessLimitYN;
    }
    /**
     * @param tingWirelessLimitYN The tingWirelessLimitYN to set.
     */
    public void setTingWirelessLimitYN(String tingWirelessLimitYN) {
        this.tingWirelessLimitYN = tingWirelessLimitYN;
    }

    /**
     * @return Returns the tingParentsEaseYN.
     */
    public String getTingParentsEaseYN() {
        return tingParentsEaseYN;
    }
    /**
     * @param tingParentsEaseYN The tingParentsEaseYN to set.
     */
    public void setTingParentsEaseYN(String tingParentsEaseYN) {
        this.tingParentsEaseYN = tingParentsEaseYN;
    }
}
