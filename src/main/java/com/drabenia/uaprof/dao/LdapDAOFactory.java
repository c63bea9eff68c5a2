/*
 * Supplies the LDAP-backed DAO implementations; each getter constructs a new DAO on every call,
 * and the factory keeps no instances of its own.
 */
package com.drabenia.uaprof.dao;

public class LdapDAOFactory extends DAOFactory {

  public CustomerDAO getCustomerDAO() {
    return new LdapCustomerDAO();
  }

  public UAProfileDAO getUAProfileDAO() {
    return new LdapUAProfileDAO();
  }

  public IrmDAO getIrmDAO() {
    return new LdapIrmDAO();
  }
  
  public ChgPlusDAO getChgPlusDAO() {
	    return new LdapChgPlusDAO();
	  }

  public UafmapDAO getUafmapDAO() {
    return new LdapUafmapDAO();
  }
  
  public CustProfileSDAO getCustProfileSDAO() {
   return new LdapCustProfileSDAO();
  }

  public LimitSvcDAO getLimitSvcDAO() {
    return new LdapLimitSvcDAO();
  }
}
