/*
 * Holds a MIN and the MDNs returned for it; getMDNsize classifies the record so a caller can
 * choose how to search.
 */
package com.drabenia.uaprof.bean;

import java.io.Serializable;

/**
 *
 * IRM 번호에 대한 회신 정보 저장.
 *
 */
public class IrmInfo implements Serializable {
    private String  _min;
    private String[] _mdns;
    
    public IrmInfo() {
        _min = new String();
        _mdns = new String[2];
    }

    public IrmInfo(String min) {
        _min = min;
        _mdns = new String[2];
    }
    
    public String getMIN(){
       return _min;
    }
    
    public void setMIN(String min){
        _min = min;
    }
    
    public String[] getMDNs(){
        return _mdns;
     }
     
     public void setMDNs(String[] mdns){
         _mdns = mdns;
     }
     
     /**
      * Returns -1 unless the MIN is exactly 11 characters after trimming and starts with "I".
      * Returns 0 when the first MDN slot is null or blank. Otherwise returns the array length,
      * which is 2 for arrays made by either constructor.
      */
     public int getMDNsize(){
        if(_min == null || _min.trim().length() != 11 || !_min.startsWith("I" ) ){
         	return -1;
        }
        
        if(_mdns == null || _mdns[0] == null || _mdns[0].trim().length()<1){
         	return 0;
        }
        
        return _mdns.length;
     } 
}
