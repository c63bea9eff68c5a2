/*
 * Abstract factory for data-access objects: getDAOFactory maps a backend code to a concrete
 * factory, and that factory supplies all seven DAO kinds through the abstract getters.
 */
package com.drabenia.uaprof.dao;

public abstract class DAOFactory {
  public static DAOFactory getDAOFactory(int whitchFactory) {

    switch (whitchFactory) {
      case LDAP:
        return new LdapDAOFactory();
      case ORACLE:
        return new OracleDAOFactory();
      // Any code other than LDAP (1) or ORACLE (2), for example 3, yields null, so callers must
      // check the result before calling a getter.
      default:
        return null;
    }
  }

  public abstract CustomerDAO getCustomerDAO();
  public abstract UAProfileDAO getUAProfileDAO();
  public abstract IrmDAO getIrmDAO();
  public abstract ChgPlusDAO getChgPlusDAO();
  public abstract CustProfileSDAO getCustProfileSDAO();
  public abstract UafmapDAO getUafmapDAO();
  public abstract LimitSvcDAO getLimitSvcDAO();
  
  public static final int LDAP    = 1;
  public static final int ORACLE  = 2;
}
