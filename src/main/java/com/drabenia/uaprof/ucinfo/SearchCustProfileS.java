/*
 * Looks up charge-plus records for a batch of subscriber identifiers through an LDAP-backed DAO.
 * The constructor first makes sure the connection pool manager singleton exists, then takes the
 * DAO from the LDAP factory. getChgPlusInfos requires the configured CP type to be "C", maps the
 * identifier kind to a request constant and picks the matching DAO call. A refused type, an
 * unknown kind or any exception ends in null.
 */
package com.drabenia.uaprof.ucinfo;

import com.drabenia.uaprof.bean.CpRequest;
import com.drabenia.uaprof.dao.CustProfileSDAO;
import com.drabenia.uaprof.dao.DAOFactory;
import com.drabenia.uaprof.error.CPNotAuthorizedException;
import com.drabenia.uaprof.ldap.ConnectionPoolMgr;
import com.drabenia.uaprof.ldap.LDAPConfig;
import com.drabenia.uaprof.util.Logger;

public class SearchCustProfileS
{
    private CustProfileSDAO custuasdao;
    
    public SearchCustProfileS()
    {
        // Called only for its side effect of creating the pool manager before the DAO is built.
        ConnectionPoolMgr.getInstance();
          
        DAOFactory factory = DAOFactory.getDAOFactory(DAOFactory.LDAP);
        custuasdao = factory.getCustProfileSDAO();
    }
    
    private UserChgPlusInfo user[]  = null;
    private int searchCnt    	    = 0;
    private String searchKeys[]		= null;
	private int searchType          = 0;

	//단말로부터 전달받은 구독자 식별자(MDN,MIN,CID,IMSI)
	public UserChgPlusInfo[] getChgPlusInfos(String[] pReqParam, String pSorParam )
	{
		this.searchKeys = pReqParam;
        this.searchCnt = searchKeys.length;
        String cpType =LDAPConfig.CP_TP_VALUE;
        
        // Placeholder array of nulls, one per key; each recognised branch replaces it with the
        // array the DAO returns.
        user = new UserChgPlusInfo[searchCnt];
		
		try{
		      if( !cpType.equals("C") )
		      {
		          // Caught by the handler below, so a non-"C" type returns null instead of
		          // propagating.
		          throw new CPNotAuthorizedException();
		      }
		      
		      // Matching is case-insensitive, so "mdn" also selects this branch. Only MDN uses
		      // getMChgPlusInfos; the other three kinds go through getMChgPlusInfosETC with their
		      // own constant.
		      if( "MDN".equals(pSorParam.toUpperCase()) )
			  {
		           searchType = CpRequest.PARAM_MDN;
		           user = custuasdao.getMChgPlusInfos(searchKeys, searchType);
			  } 
			  else if( "MIN".equals(pSorParam.toUpperCase()) )
			  {
			       searchType = CpRequest.PARAM_MIN;
			       user = custuasdao.getMChgPlusInfosETC(searchKeys, searchType);
			  }
			  else if( "CID".equals(pSorParam.toUpperCase()) )
			  {
			       searchType = CpRequest.PARAM_CLIENT_ID;
			       user = custuasdao.getMChgPlusInfosETC(searchKeys, searchType);
			  }
			  else if( "IMSI".equals(pSorParam.toUpperCase()) )
			  {
			       searchType = CpRequest.PARAM_IMSI;
			       user = custuasdao.getMChgPlusInfosETC(searchKeys, searchType);
			  }
			  else
			  {			
				  Logger.error("SearchCustProfileS.getChgPlusInfos()", "UAPROFILE_INVALID_PARAMETER");
			      return null;
			  }   
              Logger.debug("SearchCustProfileS.getChgPlusInfos()", "Search Total Count["+searchCnt+"]");
		}
		catch(Exception e)
		{
			// Catches the authorization exception and DAO failures alike, including a null
			// identifier kind.
			Logger.error("SearchCustProfileS.getChgPlusInfos()", "Execption ["+e.getMessage()+"]");
			return null;
		}
		
		return user;
	}
}
