/*
 * Serializable result holder returned by LimitSvc, carrying a result code, a message, XML text and
 * a list of name/value rows, plus fields for the service number and the restriction flags. The row
 * list is stored by reference and read by getValue and getNameList, so setResult must be called
 * before either of them.
 */
package com.drabenia.uaprof.user;

import com.drabenia.uaprof.bean.ErrInfo;

import java.io.Serializable;
import java.util.Vector;

public class LimitSvcInfo implements Serializable
{

    /**
     * Starts as CP_RES_ERROR, so an object whose code is never set reports an error.
     */
    private int    resultCode = ErrInfo.CP_RES_ERROR;
    private String svcMngNum;
    private String tingWirelessLimitYN;
    private String tingLimitYN;
    private String dataPerfectLimitYN;
    private String tingParentsEaseYN;
    private String                    mHtml          = null;    
    /**
     * Each element is a String array whose first cell is a name and whose second is a value; the
     * field is null until setResult.
     */
    private Vector                    mResultList    = null;
    /**
     * Default message that stays in place until setResultMessage replaces it.
     */
    private String                    mResultMessage = "알수 없는 오류입니다.";

    public void setHtml(String html) {
        mHtml       = html;
    }

    public void setResult(Vector vt) {
        mResultList = vt;
    }

    public int getResultCode() {
        return resultCode;
    }
    
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMessage(String pMessage) {
        mResultMessage = pMessage;
    }

    public String getResultMessage() {
        return mResultMessage;
    }

    public Vector getNameList() {
        Vector re_vec = new Vector ();
        // Returns the names in list order, duplicates included.
        for (int i = 0; i < mResultList.size(); i++) {
            String[] row = (String[])mResultList.elementAt(i);
            re_vec.addElement(row[0]);
        }
        return  re_vec;
    }

    public String getValue(String key) {
        String re_str = "";

        // Scans every row and keeps the last match, comparing the key against the trimmed name and
        // returning the trimmed value. With rows ["Result","0"] and ["TingLimitYN"," Y "],
        // getValue("TingLimitYN") returns "Y"; an absent key returns "".
        for (int i=0 ; i < mResultList.size() ; i++) {
            String[] chStr = (String[])mResultList.elementAt(i);
            if (key.equals(chStr[0].trim())) {
                re_str = chStr[1].trim(); 
            }   
        }
        return re_str;
    }

    public String getHtml() {
        return mHtml;
    }


	public String getDataPerfectLimitYN() {
		return dataPerfectLimitYN;
	}

	public void setDataPerfectLimitYN(String dataPerfectLimitYN) {
		this.dataPerfectLimitYN = dataPerfectLimitYN;
	}

	public String getTingLimitYN() {
		return tingLimitYN;
	}

	public void setTingLimitYN(String tingLimitYN) {
		this.tingLimitYN = tingLimitYN;
	}

	public String getTingParentsEaseYN() {
		return tingParentsEaseYN;
	}

	public void setTingParentsEaseYN(String tingParentsEaseYN) {
		this.tingParentsEaseYN = tingParentsEaseYN;
	}

	public String getTingWirelessLimitYN() {
		return tingWirelessLimitYN;
	}

	public void setTingWirelessLimitYN(String tingWirelessLimitYN) {
		this.tingWirelessLimitYN = tingWirelessLimitYN;
	}

	public String getSvcMngNum() {
		return svcMngNum;
	}

	public void setSvcMngNum(String svcMngNum) {
		this.svcMngNum = svcMngNum;
	}

}
