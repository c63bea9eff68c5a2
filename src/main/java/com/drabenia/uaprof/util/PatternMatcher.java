/*
 * Provides static checks that decide whether a string has the shape of an MDN, a MIN or IRM, a
 * ClientID, an IMSI or a service management number, using org.apache.regexp patterns compiled on
 * each call. isWhat tries the kinds in a fixed order to classify an unknown value, and isTrue
 * checks a value against one kind named by a CpRequest constant. Each check returns false, or -1,
 * for null input.
 */
package com.drabenia.uaprof.util;

import com.drabenia.uaprof.bean.CpRequest;

import org.apache.regexp.RE;

/**
 * 패턴 유효성에 대한 규격을 정의한다.
 * 
 * 10~11자리 MDN 이다. (010|011|016|017|018|019)[0-9]{7,8}
 * 10자리 MIN 이다. ((010|011|016|017|018|019)[0-9]{7})|((10|11|16|17|18|19)[0-9]{8})
 * 11자리 IRM 이다. I(((010|011|016|017|018|019)[0-9]{7})|((10|11|16|17|18|19)[0-9]{8}))
 * 16자리 ClientID 이다. [0-9A-Fa-f]{16} 
 * 
 */
public class PatternMatcher{

    public static final String REG_MDN = new String("^(010|011|016|017|018|019)[0-9]{7,8}$");
    
    /**
     * Has no anchors, but isMin and isIRM first require exactly 10 characters, and every
     * alternative is 10 digits long, so a match then spans the whole string.
     */
    public static final String REG_MIN = new String(
                                             "((010|011|016|017|018|019)[0-9]{7})|((10|11|16|17|18|19)[0-9]{8})");
    
    /**
     * Prefixes the same alternatives with I; it is used only for 11-character input that starts
     * with I.
     */
    public static final String REG_IRM = new String(
                                             "I(((010|011|016|017|018|019)[0-9]{7})|((10|11|16|17|18|19)[0-9]{8}))");
    
    public static final String REG_CLIENT_ID = new String("^[0-9A-Fa-f]{16}$");
    
    public static final String REG_IMSI = new String("^[0-9]{15}$");
    
    public static final String REG_SVCMNGNUM = new String("[0-9]{10}");

    /**
     * ClientID 형태인지 확인
     * @param clientID
     * @return
     */
    public static boolean isClientID(String clientID) {
        boolean result = false;

        if(clientID == null) {
            return result;
        }

        RE re = new RE(REG_CLIENT_ID);

        result = re.match(clientID);
        return result;
    }
    
    /**
     * MDN 형태인지 확인
     * @param mdn
     * @return
     */
    public static boolean isMdn(String mdn) {
        boolean result = false;

        // The length test rejects early; the anchored pattern alone would also demand 10 or 11
        // digits, for example 0101234567 passes with 7 digits after 010.
        if((mdn == null)
         ||((mdn.length() != 11) && (mdn.length() != 10))){
            return result;
        }

        RE re = new RE(REG_MDN);

        result = re.match(mdn);
        return result;
    }

    /**
     * MIN 형태인지 확인
     * @param min
     * @return
     */
    public static boolean isMin(String min) {
        boolean result = false;

        if(min == null) {
            return result;
        }
        if(min.length() < 10
         ||min.length() > 11){
            return result;
        }

        RE re = null;
        if(min.startsWith("I") && (min.length() == 11)) {
            re = new RE(REG_IRM);
        }else if(min.length() == 10) {
            re = new RE(REG_MIN);
        }else{
            return result;
        }

        result = re.match(min);
        return result;
    }

    /**
     * Irm 형태인지 확인 
     * - I로 시작하는 11자리는 IRM 번호로 본다. IRM이면 18, MIN이면 12, 아니면 -1을 반환한다.
     * @param min
     * @return int
     */
    public static int isIRM(String min) {
        boolean irm = false;
        RE re = null;
        if(min == null) {
            return -1;
        }
        if(min.length() < 10
         ||min.length() > 11){
            return -1;
        }

        if(min.startsWith("I") && (min.length() == 11)){
            re = new RE(REG_IRM);
            irm = true;
        }else if(min.length() == 10){
            re = new RE(REG_MIN);
        }else{
            return -1;
        }
        
        // Unlike isMin, this returns which kind matched rather than a boolean, which lets isWhat
        // pass the result straight through.
        return re.match(min) ? (irm) ? CpRequest.PARAM_IRM : CpRequest.PARAM_MIN : -1;
    }
    
    /**
     * MDN, MIN, ClientID 형태인지 확인
     * @param val
     * @return
     */
    public static int isWhat(String val){
        // Order matters here. MDN is tested first, so 0101234567, which also fits REG_MIN, is
        // classified as an MDN, and only values that fail both the MDN and MIN/IRM checks are
        // tried as a 16-hex-digit ClientID.
        if(isMdn(val)){
            return CpRequest.PARAM_MDN;
        }
        int tp = isIRM(val);
        if(tp != -1){
            return tp;
        }
        if(isClientID(val)){
            return CpRequest.PARAM_CLIENT_ID;
        }
        return -1;
    }

    public static boolean isTrue(String val, int tp){
        // Only these five kinds are handled; any other tp value returns false.
        switch(tp){
            case CpRequest.PARAM_MDN: {
                return isMdn(val);
            }
            case CpRequest.PARAM_MIN: {
                return isMin(val);
            }
            case CpRequest.PARAM_CLIENT_ID: {
                return isClientID(val);
            }
            case CpRequest.PARAM_IMSI: {
                return isImsi(val);
            }
            case CpRequest.PARAM_SVCMNGNUM: {
                return isSvcMngNum(val);
            }
            default: {
                break;
            }
        }
        return false;
    }
    
    public static boolean isImsi(String val){
        boolean result = false;
        if(val == null){
            return result;
        }
        // The pattern is anchored to exactly 15 digits, so no separate length check is needed.
        RE re = new RE(REG_IMSI);
        result = re.match(val);
        return result;
    }
    
    public static boolean isSvcMngNum(String svcmngnum){
        boolean result = false;
        if((svcmngnum == null)
         ||(svcmngnum.length() != 10)){
            return result;
        }
        // With the length fixed at 10 and a 10-digit pattern, a match means all ten characters are
        // digits.
        RE re = new RE(REG_SVCMNGNUM);
        result = re.match(svcmngnum);
        return result;
    }
}
