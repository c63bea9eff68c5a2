/*
 * Declares customer lookups that take either a user string with an id type or an IrmInfo. The
 * mapping, service, authorization and multi-service queries each come in both forms. A further
 * check takes a Vector of ids and returns a HashSet, and every method may throw Exception.
 */
package com.drabenia.uaprof.dao;

import com.drabenia.uaprof.bean.IrmInfo;
import com.drabenia.uaprof.user.UserInfo;

import java.util.HashSet;
import java.util.Vector;

public interface CustomerDAO {
  public UserInfo getMappingInfo(String user, int type) throws Exception;
  
  public UserInfo getMappingInfo(IrmInfo irmInfo) throws Exception;

  public UserInfo getServiceInfo(String user, int id_type, String addedServiceCd) throws Exception;

  public UserInfo getServiceInfo(IrmInfo irmInfo, String addedServiceCd) throws Exception;

  public UserInfo getAuthorize(String user, int type) throws Exception;

  public UserInfo getAuthorize(IrmInfo irmInfo) throws Exception;
  
  public Vector getServiceInfos(String user, int id_type, Vector addedServiceCds) throws Exception;

  public Vector getServiceInfos(IrmInfo irmInfo, Vector addedServiceCds) throws Exception;

  public HashSet isExistAddedSvcCD(Vector idList) throws Exception;
}
