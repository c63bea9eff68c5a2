/*
 * Declares one lookup returning the IrmInfo for an irmSn string.
 */
package com.drabenia.uaprof.dao;

import com.drabenia.uaprof.bean.IrmInfo;

public interface IrmDAO {
  public IrmInfo getIrmInfo(String irmSn) throws Exception; 
}
