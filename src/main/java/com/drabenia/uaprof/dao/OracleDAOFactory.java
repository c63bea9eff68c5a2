/*
 * Implements each DAOFactory accessor shown by returning null, so every DAO requested through this
 * factory is null and callers must check before use.
 */
package com.drabenia.uaprof.dao;

/**
 * <b>OracleDAOFactory 설명</b>
 * DAOFactory 상속
 */
public class OracleDAOFactory extends DAOFactory
{
	public UAProfileDAO getUAProfileDAO()
	{
		return null;
	}
	public CustomerDAO getCustomerDAO()
	{
		return null;
	}
	public IrmDAO getIrmDAO()
	{
		return null;
	}
	
	public ChgPlusDAO getChgPlusDAO() {
		return null;
	}
	public UafmapDAO getUafmapDAO() {
		return null;
	}
	public CustProfileSDAO getCustProfileSDAO() {
		return null;
	}
	public LimitSvcDAO getLimitSvcDAO() {
		return null;
	}
}
