/*
 * Holds one ChgPlus lookup and renders it as XML text: the search key and its type, a Y/N flag, a
 * service management number, the subscriber's UserInfo and a preformatted rdf string.
 * getMChgPlusResult puts the output together. With no subscriber it joins an error document and a
 * bare profile. Otherwise it joins the rdf (on success) or an error document with the subscriber
 * profile from getCustInfo. The subscriber and rdf are set only through their setters, after
 * construction.
 */
package com.drabenia.uaprof.ucinfo;

import com.drabenia.uaprof.bean.ErrInfo;

public class UserChgPlusInfo{

    // 실제검색할 키값(MDN 또는 MIN)
    private String search_key;

    private int searchType;

    // MChgPlusYN(MDN 또는 MIN ) 에대한 결과값
    private String chgPlusYN;

    // 서비스 관리번호
    private String skt_svc_mng_num;

    /**
     * Null until setCust is called; getMChgPlusResult treats null as a non-member, while
     * getCustInfo needs it set.
     */
    private UserInfo cust;
    
    private String rdf;
    
    /**
     * Constructor
     */
    public UserChgPlusInfo(String searchKey, int sType,String yn, String svcnum) {
        super();
        this.search_key = searchKey;
        this.searchType = sType;
        this.chgPlusYN = yn;
        this.skt_svc_mng_num = svcnum;
    }

    public String getSkt_svc_mng_num() {
        return skt_svc_mng_num;
    }

    public void setSkt_svc_mng_num(String skt_svc_mng_num) {
        this.skt_svc_mng_num = skt_svc_mng_num;
    }
   
    public String getRdf() {
        return rdf;
    }

    public void setRdf(String rdf) {
        this.rdf = rdf;
    }

    public UserInfo getCust() {
        return cust;
    }

    public void setCust(UserInfo cust) {
        this.cust = cust;
    }
    
    
    /**
     * Reads cust, so it must be set; the flag passed is this object's chgPlusYN, not a value from
     * the subscriber.
     */
    public String getCustInfo(){
        return toXML(cust.getResultCode(), cust.getSvcMngNum(), cust.getCharge(), 
                cust.getMdn(), cust.getMin(), cust.getImsi(), cust.getServiceCDs(), cust.getClientID(), chgPlusYN);
    }
    

    /**
     * MChgPlus Result 데이터를 XML형태의 String으로 변환한다.
     *
     * @param code
     * @param svcMngNum
     * @param chargeCode
     * @param mdn
     * @param min
     * @param imsi
     * @param serviceID
     * @param clientID
     * @param chgPlusYN 
     * @return java.lang.String
     */
    public String toXML(int code, String svcMngNum, String chargeCode, String mdn,
            String min, String imsi, String serviceID, String clientID, String chgPlusYN) {
        StringBuffer result = new StringBuffer();
        result.append("<?xml version=\"1.0\" encoding=\"euc-kr\"?>\n");
        result.append("<!DOCTYPE UserProfile[\n");
        result.append("<!ELEMENT UserProfile (Result,MDN?,MIN?,IMSI?,ClientID?,SvcMngNum?,CHARGE?,chgPlusYN?)>\n");
        result.append("<!ELEMENT Result (#PCDATA)>\n");
        result.append("<!ATTLIST Result\n");
        result.append(" Code CDATA #REQUIRED\n");
        result.append(">\n");
        result.append("<!ELEMENT MDN (#PCDATA)>\n");
        result.append("<!ELEMENT MIN (#PCDATA)>\n");
        result.append("<!ELEMENT IMSI (#PCDATA)>\n");
        result.append("<!ELEMENT SvcMngNum (#PCDATA)>\n");
        result.append("<!ELEMENT CHARGE (#PCDATA)>\n");
        result.append("<!ELEMENT ClientID (#PCDATA)>\n");
        result.append("<!ELEMENT SERVICEID (#PCDATA)>\n");
        result.append("<!ATTLIST ClientID\n");
        result.append(" ClientYN (Yes|No) \"Yes\"\n");
        result.append(">\n");
        result.append("<!ELEMENT ChgPlusYN (#PCDATA)>\n");
        result.append("]>\n");

        result.append("<UserProfile>\n");
        result.append(" <Result Code=\"");
        result.append(code);
        result.append("\"> ");
        result.append(ErrInfo.getMessage(code));
        result.append("</Result>\n");
        // SearchKey is written for every code, and a null key becomes a single space.
        result.append(" <SearchKey>").append((search_key != null) ? search_key : " ").append(
                "</SearchKey>\n");
              
        // The detailed fields appear only for code 0, and each null value becomes a single space.
        if (code == 0) {
           
            result.append(" <SvcMngNum>").append((svcMngNum != null) ? svcMngNum : " ").append(
                    "</SvcMngNum>\n");
            result.append(" <CHARGE>").append((chargeCode != null) ? chargeCode : " ").append(
                    "</CHARGE>\n");
            result.append(" <MDN>").append((mdn != null) ? mdn : " ").append(
                "</MDN>\n");
            result.append(" <MIN>").append((min != null) ? min : " ").append(
            "</MIN>\n");
            result.append(" <IMSI>").append((imsi != null) ?  imsi : " ").append(
              "</IMSI>\n");
            // ClientYN is "Y" only when the client ID has non-blank text; a value of " " gives "N"
            // while the element body still holds " ".
            result.append(" <ClientID ClientYN=\"").append((clientID != null && !clientID.trim().equals("")) ? "Y" : "N").append("\">").append(
                    (clientID != null) ? clientID : " ").append("</ClientID>\n");
            result.append(" <SERVICEID>").append((serviceID != null) ? serviceID : " ").append("</SERVICEID>\n");
            // Only a value that is exactly "Y" after trimming gives "Y"; "y", "N" and null all
            // give "N".
            result.append(" <ChgPlus ChgPlusYN=\"").append((chgPlusYN != null && chgPlusYN.trim().equals("Y")) ? "Y" : "N").append("\"/>\n");
            
        }
        result.append("</UserProfile>");

        return result.toString();
    }

    /**
     * 조회결과 에러시 XML 메시지를 생성한다. 검색 도중 exception 발생시 에러메시지를 출력하기 위해 사용된다.(errcode를 parameter로)
     * 모든 정보에 대한 결과는 하나의 error_code를 가지도록 한다.(UserInfo에 대응함.)
     *
     * @param errCode
     *            int = 검색 실패시에 발생하는 error 진단코드
     * @return java.lang.String = 에러 메시지를 XML 형식으로 가지고 있는 string 메시지
     */
    public String getErrorXmlMessage(int errCode) {
        // Produces a minimal document with root UAProfile holding just the Result element, whose
        // text comes from ErrInfo.getMessage.
        String tag = "UAProfile";
        String errorMsg = ErrInfo.getMessage(errCode);

        StringBuffer result = new StringBuffer();

        result.append("<?xml version=\"1.0\" encoding=\"euc-kr\"?>\n");
        //DOCTYPE document [ Element ]* ATTLIST Name Attribute_type
        result.append("<!DOCTYPE ").append(tag).append("[\n");
        result.append("<!ELEMENT ").append(tag).append(" (Result)>\n");
        result.append("<!ELEMENT Result (#PCDATA)>\n");
        result.append("<!ATTLIST Result\n");
        result.append("    Code CDATA #REQUIRED\n");
        result.append(">\n");
        result.append("]>\n");
        result.append("<").append(tag).append(">\n");

        result.append("    <Result Code=\"").append(errCode).append("\"> ").append(errorMsg)
                .append(" </Result>\n");

        result.append("</").append(tag).append(">\n");

        return result.toString();
    }

    /**
     * @return Returns the search key.
     */
    public String getSearch_key() {
        return search_key;
    }

    /**
     * @param search_key
     *            The search key to set.
     */
    public void setSearch_key(String search_key) {
        this.search_key = search_key;
    }

    /**
     * @return Returns the chgPlusYN.
     */
    public String getChgPlusYN() {
        return chgPlusYN;
    }

    /**
     * @param chgPlusYN
     *            The chgPlusYN to set.
     */
    public void setChgPlusYN(String chgPlusYN) {
        this.chgPlusYN = chgPlusYN;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }
    
    public String getMChgPlusResult(){
        StringBuffer sb = new StringBuffer();
        
        // With no subscriber, both documents use MOBILE_RES_NOT_SKT_MEMBER. The null field
        // arguments matter only if that code is 0, since toXML writes those fields only then.
        if(cust==null){
            sb.append(this.getErrorXmlMessage(ErrInfo.MOBILE_RES_NOT_SKT_MEMBER));
            sb.append("\n");
            sb.append(this.toXML(ErrInfo.MOBILE_RES_NOT_SKT_MEMBER, null, null, null, null, null, null, null, null));
        }else{
            // On success the rdf text takes the place of the error document; if setRdf was never
            // called, the buffer gets the text "null".
            if(cust.getResultCode()==0){
                sb.append(this.getRdf());
            }else{
                sb.append(this.getErrorXmlMessage(cust.getResultCode()));
            }
            // In both branches a single newline separates the two documents.
            sb.append("\n");
            sb.append(this.getCustInfo());
        }
        return sb.toString();
    }

    public UserChgPlusInfo() {
    }

}
