package com.drabenia.uaprof.ucinfo;

import com.drabenia.uaprof.bean.ErrInfo;

import java.io.Serializable;
import java.util.Vector;

/**
 *
 * SearchUafmapInfo class 의 조회결과를 저장하는 Bean 입니다.
 *
 */
public class UafmapInfo implements Serializable {

    /**
     * Stays CP_RES_ERROR until set, so an instance nobody fills in reports an error.
     */
    private int resultCode = ErrInfo.CP_RES_ERROR;

    private String deviceModel;

    //xml로 변환된 조회된 정보
    private String mXml = null;

    /**
     * Each row is a three-slot array, and the third slot holds a message.
     */
    private Vector mResultList = null; // request에 의한 결과를 가지고 있는 vector
    // 각요소는 string[] 로 key-value 의 정보를 가지고 있다.
    private int mResult = ErrInfo.CP_RES_ERROR; // 결과 code를 가지고 있다.

    private String mResultMessage = "알수 없는 오류입니다."; // 실패시의 에러 메시지를 가지고 있다.

    /**
     * Get result of search action. (Search result code)
     *
     * @return int
     */
    public int getResultCode() {
        return resultCode;
    }

    /**
     * Set the result of action.
     *
     * @param resultCode
     *            int
     */
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * requst에 해당하는 key name 을 가지고 있는 vector를 return 한다.
     *
     * @return java.util.Vector : requst에 해당하는 key name을 가지고 있는 vector.
     */
    public Vector getNameList() {
        // Each call builds a new one-element vector, so changing it does not affect this object.
        Vector re_vec = new Vector();
        re_vec.add("DevModel");

        return re_vec;
    }

    /**
     * request에 대응하는 value를 return한다.
     *
     * @param key
     *            java.lang.String : Result [결과코드] DevModel [모델명]
     * @return 해당 값, key가 null이면 null, 그 밖의 key는 "X"
     */
    public String getValue(String key) {
        // Key matching ignores case. "Result" is read from resultCode, not from mResult.
        if (key == null)
            return null;

        if (key.equalsIgnoreCase("Result"))
            return String.valueOf(resultCode);

        if (key.equalsIgnoreCase("DevModel"))
            return deviceModel;

        return "X";
    }

    public String getXml() {
        return mXml;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setResult(Vector pResultList) {
        this.mResultList = pResultList;
    }

    public void setXml(String pXml) {
        mXml = pXml;
    }

    /**
     * Sets mResult only. resultCode, which getResultCode and getValue report, is kept separately.
     */
    public void setResult(int pResult) {
        this.mResult = pResult;
    }

    public void setResultMessage(String pMessage) {
        mResultMessage = pMessage;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }
}
