/*
 * Looks up mobile customer records in an LDAP directory and reports their identifiers,
 * added-service codes and subscription state. The four queries (mapping, single service, several
 * services, authorization) each come in two forms. One takes an IrmInfo and turns one number into
 * an MDN lookup, or two numbers into a comma-joined IRM lookup. The other takes an identifier
 * string plus a CpRequest type: it builds a filter with setFilter, borrows a Connection from
 * ConnectionPool, searches one level under the customer base, reads only the first matching entry
 * and closes the connection in a finally block. Directory failures are logged and mapped to the
 * package's own exceptions, and getServiceInfos first checks the requested codes against the
 * service-code catalog through isExistAddedSvcCD.
 */
package com.drabenia.uaprof.dao;

import com.drabenia.uaprof.bean.CpRequest;
import com.drabenia.uaprof.bean.ErrInfo;
import com.drabenia.uaprof.bean.IrmInfo;
import com.drabenia.uaprof.error.AllConnectionUsedException;
import com.drabenia.uaprof.error.CPNotAuthorizedException;
import com.drabenia.uaprof.error.ClientIDNotExistException;
import com.drabenia.uaprof.error.ConnectionPoolNotCreatedException;
import com.drabenia.uaprof.error.DataSourceErrorException;
import com.drabenia.uaprof.error.IMSINotExistException;
import com.drabenia.uaprof.error.MDNNotExistException;
import com.drabenia.uaprof.error.MINNotExistException;
import com.drabenia.uaprof.error.ServiceCodeNotExistException;
import com.drabenia.uaprof.error.ServiceNotRegisteredException;
import com.drabenia.uaprof.error.UnknownException;
import com.drabenia.uaprof.ldap.Connection;
import com.drabenia.uaprof.ldap.ConnectionPool;
import com.drabenia.uaprof.ldap.ConnectionPoolMgr;
import com.drabenia.uaprof.user.UserInfo;
import com.drabenia.uaprof.util.Logger;

import java.util.HashSet;
import java.util.StringTokenizer;
import java.util.Vector;

import netscape.ldap.LDAPAttribute;
import netscape.ldap.LDAPConnection;
import netscape.ldap.LDAPEntry;
import netscape.ldap.LDAPException;
import netscape.ldap.LDAPReferralException;
import netscape.ldap.LDAPSearchResults;
import netscape.ldap.LDAPUrl;

public class LdapCustomerDAO implements CustomerDAO {
    /**
     * Customer entries are searched one level directly below this DN (SCOPE_ONE), never deeper.
     */
    private static final String BASE_DN = "ou=cust,dc=skt,dc=com";
    /**
     * Root of the added-service code catalog: getServiceInfo addresses a single code entry
     * directly beneath it, and isExistAddedSvcCD searches its whole subtree.
     */
    private static final String SERVICE_CODE_DN = "ou=addedsvc,ou=code,dc=skt,dc=com";

	/**
	 * getMappingInfo reads these attributes back by array index (0 = service number through 11 =
	 * GLR code), so reordering or inserting entries here changes which UserInfo field each value
	 * lands in.
	 */
	private static final String MAPPING_ATTR[] = {
        "skt-mobile-svc-num",
        "skt-mobile-id-num",
        "skt-client-id-cust",
        "skt-imsi",
        "skt-svc-mng-num",
        "skt-charge-cd",
        "skt-added-svc-cd",
        "skt-device-mng-num",
        "skt-pause-yn",
        "skt-pause-receive-yn",
        "skt-cust-svc-tp",
        "skt-glr-cd"
    };
	
	long start, end;
	
	/**
	 * Calls ConnectionPoolMgr.getInstance() only for its effect; the returned instance is not
	 * kept.
	 */
	public LdapCustomerDAO() {
		ConnectionPoolMgr.getInstance();
	}
	/**
		단말인식번호로 회원이동정보를 조회한다.
		조회한 항목이 모두 없으면 결과코드 52를 set한 후 CPNotAuthorizedException을 던진다.
		@param 	IrmInfo  irm 웹서버에서 받은 단말인식번호, PCODE
		@return 	UserInfo 회원정보 객체
		@exception 서버문제시 DataSourceErrorException
	*/
	public UserInfo getMappingInfo(IrmInfo irm) throws Exception {
        // One number becomes an MDN lookup. Two numbers are joined as "first,second" and looked up
        // as IRM, e.g. numbers 0101 and 0102 give "0101,0102". Zero or more than two numbers raise
        // MINNotExistException.
        switch (irm.getMDNsize()) {
            case 1:
                return getMappingInfo(irm.getMDNs()[0], CpRequest.PARAM_MDN);

            case 2 :
                return getMappingInfo(new StringBuffer().append(irm.getMDNs()[0]).append(",").append(
                		                                       irm.getMDNs()[1]).toString(), CpRequest.PARAM_IRM);
 				                                               
            default:
                throw new MINNotExistException();
        }
    }
    
    /**
     * Has the same contract as the IrmInfo overload's Javadoc, but takes the identifier and its
     * CpRequest type directly. Besides the plain attributes, it derives two Y/N flags from the
     * service codes.
     */
    public UserInfo getMappingInfo(String user, int type) throws Exception {

        // setFilter returns null only for a type it does not handle, and that case is reported as
        // MDNNotExistException whatever the type was.
        String filter = setFilter(user, type);
        if( filter ==  null ) {
            throw new MDNNotExistException();
        }

        UserInfo custInfo = new UserInfo();
        Connection conn = null;
        try 
        {
          conn = ConnectionPool.getInstance().getConnection();
          // The object-class test is prepended to the type-specific filter, and only the
          // attributes named in MAPPING_ATTR are fetched.
          LDAPSearchResults res =  conn.search(BASE_DN, // DN
                                                      LDAPConnection.SCOPE_ONE, // one level
                                                      new StringBuffer("&(objectclass=sktcust)").append(filter).toString(),
                                                      MAPPING_ATTR,          //specific attribute
                                                      false
                                                      );
          // No matching entry is reported with an exception specific to the identifier type. IRM
          // maps to the MIN exception and a service management number maps to the MDN exception.
          if(res == null || !res.hasMoreElements() ) {
            switch (type) {
                case CpRequest.PARAM_MDN: 			throw new MDNNotExistException();
                case CpRequest.PARAM_MIN: 			throw new MINNotExistException();
                case CpRequest.PARAM_IMSI: 			throw new IMSINotExistException();
                case CpRequest.PARAM_IRM: 		throw new MINNotExistException();
                case CpRequest.PARAM_CLIENT_ID: 	throw new ClientIDNotExistException();
                case CpRequest.PARAM_SVCMNGNUM: 	throw new MDNNotExistException();
                default:                            throw new UnknownException();
            }
          }
					
	        // Only the first matching entry is used; any further matches are ignored.
	        LDAPEntry findEntry = res.next();
					
	        LDAPAttribute attrMDN       = findEntry.getAttribute(MAPPING_ATTR[0]);
	        LDAPAttribute attrMIN       = findEntry.getAttribute(MAPPING_ATTR[1]);
	        LDAPAttribute attrCID       = findEntry.getAttribute(MAPPING_ATTR[2]);
	        LDAPAttribute attrIMSI      = findEntry.getAttribute(MAPPING_ATTR[3]);
		      LDAPAttribute attrSvcMngNum = findEntry.getAttribute(MAPPING_ATTR[4]);
					LDAPAttribute attrCharge 		= findEntry.getAttribute(MAPPING_ATTR[5]);
					LDAPAttribute attrAdded     = findEntry.getAttribute(MAPPING_ATTR[6]);
					LDAPAttribute attrDevMngNum = findEntry.getAttribute(MAPPING_ATTR[7]);
		      LDAPAttribute attrPauseYN       = findEntry.getAttribute(MAPPING_ATTR[8]);
		      LDAPAttribute attrPauseReceiveYN       = findEntry.getAttribute(MAPPING_ATTR[9]);
		      LDAPAttribute attrCustSvcTp       = findEntry.getAttribute(MAPPING_ATTR[10]);
		      LDAPAttribute attrGlrCD = findEntry.getAttribute(MAPPING_ATTR[11]);
					
	        // Set userinfo
        custInfo.setResultCode(0);
    	// Single-valued fields keep only the first value of their attribute, or null when the
    	// entry lacks it. The service codes (skt-added-svc-cd) keep the full value array.
    	custInfo.setDeviceMngNum( (attrDevMngNum != null) ? attrDevMngNum.getStringValueArray()[0] : null);
    	custInfo.setMdn( (attrMDN != null) ? attrMDN.getStringValueArray()[0] : null);
    	custInfo.setMin( (attrMIN != null) ? attrMIN.getStringValueArray()[0] : null);
    	custInfo.setClientID( (attrCID != null) ? attrCID.getStringValueArray()[0] : null) ;
    	custInfo.setImsi( (attrIMSI != null) ? attrIMSI.getStringValueArray()[0] : null);
    	custInfo.setSvcMngNum( (attrSvcMngNum != null) ? attrSvcMngNum.getStringValueArray()[0] : null);
    	custInfo.setCharge( (attrCharge != null) ? attrCharge.getStringValueArray()[0] : null);
    	custInfo.setServiceCD( (attrAdded != null) ? attrAdded.getStringValueArray() : null);
    	custInfo.setPauseYN( (attrPauseYN != null) ? attrPauseYN.getStringValueArray()[0] : null);
    	custInfo.setPauseReceiveYN( (attrPauseReceiveYN != null) ? attrPauseReceiveYN.getStringValueArray()[0] : null);
    	custInfo.setCustSvcTp( (attrCustSvcTp != null) ? attrCustSvcTp.getStringValueArray()[0] : null);
    	custInfo.setGlrCD( ( (attrGlrCD != null) ? attrGlrCD.getStringValueArray()[0] : null) );
    	
    	// Both flags default to "N" and become "Y" when a matching code appears anywhere in the
    	// service-code list. For example, codes {" na00001147 ", "X"} set only the wireless-limit
    	// flag.
    	String tingWirelessLimitYN = "N";
    	String tingParentsEaseYN = "N";
    	if(custInfo.getServiceCD() != null){
	    	for(int i = 0; i < custInfo.getServiceCD().length; i++){
	    		// strTrim turns null or the text "null" into "", which never matches. Codes are
	    		// trimmed and compared without regard to case.
	    		if("NA00001147".equalsIgnoreCase(strTrim(custInfo.getServiceCD()[i])))
	    			tingWirelessLimitYN = "Y";
	    		else if("NA00002125".equalsIgnoreCase(strTrim(custInfo.getServiceCD()[i])))
	    			tingParentsEaseYN = "Y";
	    	}
	    }
    	
    	custInfo.setTingWirelessLimitYN(tingWirelessLimitYN);
    	custInfo.setTingParentsEaseYN(tingParentsEaseYN);
    	      
      // 조회된 항목이 하나도 없으면 결과코드 52
      if((custInfo.getMdn() == null && custInfo.getMin() == null && 
      	  custInfo.getClientID() == null && custInfo.getImsi() == null && 
      	  custInfo.getCharge() == null && custInfo.getServiceCD() == null && 
      	  custInfo.getSvcMngNum() == null && custInfo.getPauseYN() == null && 
      	  custInfo.getPauseReceiveYN() == null && custInfo.getCustSvcTp() == null &&
      	  custInfo.getGlrCD() ==null)) {
      	  // The device management number is not part of this all-null test, and neither are the
      	  // two flags. An entry that carries only a device management number is therefore still
      	  // rejected with result code 52.
      	  custInfo.setResultCode(ErrInfo.CP_RES_NOT_AUTHORIZE);
      	  throw new CPNotAuthorizedException();
      }
          
      }
      catch(LDAPReferralException e) {
        // A referral is not followed: each referral URL is logged and the call fails as a
        // data-source error.
        LDAPUrl[]  refUrls = e.getURLs();
        for ( int i = 0; i < refUrls.length; i++ ){
            Logger.error("LdapCustomerDAO.getMappingInfo()", ErrInfo.CP_RES_ERROR, refUrls[i].getUrl());
        }
          throw new DataSourceErrorException();                
      }    
      catch(LDAPException e) {
      	// Pool conditions are recognised by an exception message equal to the decimal text of the
      	// matching ErrInfo constant. Any other LDAPException is logged with its message and
      	// becomes DataSourceErrorException.
      	if ( e.getMessage() != null && (e.getMessage().equals(String.valueOf(ErrInfo.ALL_CONNECTION_USED)))) {
          Logger.error("LdapCustomerDAO.getMappingInfo()", ErrInfo.ALL_CONNECTION_USED, " 모든 Connection이 사용중입니다.");
          throw new AllConnectionUsedException();      			
      	}
      	else if ( e.getMessage() != null && (e.getMessage().equals(String.valueOf(ErrInfo.CONNECTIONPOOL_IS_NOT_CREATED)))) {
          Logger.error("LdapCustomerDAO.getMappingInfo()", ErrInfo.CONNECTIONPOOL_IS_NOT_CREATED, " ConnectionPool이 생성되지 않았습니다.");
          throw new ConnectionPoolNotCreatedException();      			
      	}  
      	else {
          Logger.error("LdapCustomerDAO.getMappingInfo()",
                      ErrInfo.DB_CONNECT_ERROR,
                      new StringBuffer().append("Mapping정보조회시 에러입니다.[").append(e.getMessage()).toString());
          throw new DataSourceErrorException();      	  		      		
      	}
      }  
     finally {
         // Runs on success and on every exception path, so the borrowed connection is closed
         // exactly once per call.
         if(conn!=null)
            conn.close();
      } 
      
    // Reached only when an entry was found and at least one checked attribute was present, with
    // result code 0.
    return custInfo; 
    }
 

	/**
	 * Wraps the string form in the same way as getMappingInfo(IrmInfo): one number means MDN, two
	 * means comma-joined IRM, and any other count raises MINNotExistException.
	 */
	public UserInfo getServiceInfo(IrmInfo irm, String svcCD) throws Exception {
        switch (irm.getMDNsize()) {
            case 1:
                return getServiceInfo(irm.getMDNs()[0], CpRequest.PARAM_MDN, svcCD);

            case 2 :
                return getServiceInfo(new StringBuffer().append(irm.getMDNs()[0]).append(",").append(irm.getMDNs()[1]).toString(),
                                                  CpRequest.PARAM_IRM, svcCD
                                                  );
            default:
                throw new MINNotExistException();
        }
    }
		/**
			식별자로 정액제 서비스 가입 여부를 조회한다.
			@param 	String  user 	식별자
			@param 	int	type 	식별자 유형(MDN|MIN|IMSI|ClientID)
			@param  String  svcCD 	조회 할 서비스 코드
			@return 	UserInfo 회원정보 객체
			@exception 서버문제시 DataSourceErrorException
		*/
		public UserInfo getServiceInfo(String user, int type, String svcCD) throws Exception {
   			// The service code is checked before a filter is built or a connection is taken, so a
   			// blank code costs no directory access.
   			if (svcCD == null || svcCD.trim().equals("")) 
				   throw new ServiceCodeNotExistException();

				String filter = setFilter(user, type);
				if( filter ==  null ) {
		            throw new MDNNotExistException();
		        }
		
   			Connection conn = null;
				LDAPSearchResults res = null;
				try {                                 
					// The connection obtained here stays open after a successful first search and
					// is reused for the customer search below. Only the catch blocks close it on
					// failure.
					conn = ConnectionPool.getInstance().getConnection();
					// 서비스 코드 엔트리가 존재하는지 확인한다
					res =  conn.search(new StringBuffer().append("skt-added-svc-cd=").append(escapeDnValue(svcCD)).append(",").append(SERVICE_CODE_DN).toString(),
		                LDAPConnection.SCOPE_BASE, // base only
		                "(objectclass=*)",
		                new String[] {"skt-added-tot"},          			//specific attribute
		                false
		            );  
		      }
				catch(LDAPException e) {
                    if(conn!=null) 
                        conn.close();
        			  
				    // A missing catalog entry (NO_SUCH_OBJECT) means the code is unknown; any
				    // other directory error becomes DataSourceErrorException.
				    int resultCode = e.getLDAPResultCode();
					if (resultCode == LDAPException.NO_SUCH_OBJECT)
		               throw new ServiceCodeNotExistException();
						else throw new DataSourceErrorException();
				}
				catch(Exception e) {
                    if(conn!=null) 
                        conn.close();
					// Any non-LDAP exception from getting the connection or running the first
					// search is reported as UnknownException.
					throw new UnknownException();
				} 
				
                                // The requested code is stored on the result before the customer
                                // search, so it is present even on the first-entry path.
                                UserInfo custInfo = new UserInfo();
			    custInfo.setServiceID(svcCD); 				
				try {
				       long startTime = System.currentTimeMillis();
					// Unlike getMappingInfo, this search uses the type filter alone, with no
					// object-class clause, and fetches only the two service attributes.
					res =  conn.search(BASE_DN, // DN
		                LDAPConnection.SCOPE_ONE, // one level
		                filter,  
		                new String[] {"skt-added-svc-cd", "skt-added-tot"},    
		                false
		                );
                                        Logger.debug("LdapCustomerDAO.getServiceInfo()", "Service Search:"+(System.currentTimeMillis() - startTime));

					if(res != null && res.hasMoreElements() ) {

		            LDAPEntry findEntry = res.next();
					LDAPAttribute attrAdded = findEntry.getAttribute("skt-added-svc-cd");
					LDAPAttribute attrAddedTot = findEntry.getAttribute("skt-added-tot");
				   
					// Both the codes and their registration records must be present, otherwise
					// ServiceNotRegisteredException is thrown; the finally block still closes the
					// connection.
					if(attrAdded == null || attrAddedTot == null) {	
						   throw new ServiceNotRegisteredException();
						   				   
					}				
			   
                                // Stores every service code on the entry, not only svcCD.
                                custInfo.setServiceCD(attrAdded.getStringValueArray());                    
				custInfo.setServiceCDRegDT(attrAddedTot.getStringValueArray());   
                if(custInfo.getServiceCDRegDT()!=null)
				   for(int i=0; i < custInfo.getServiceCDRegDT().length; i++) {
					      // Each registration value must hold at least four '$'-separated tokens.
					      // The fourth replaces element i of the array returned by
					      // getServiceCDRegDT, so "a$b$c$d$e" becomes "d".
					      StringTokenizer st = new StringTokenizer(custInfo.getServiceCDRegDT()[i] , "$");					
						  // 앞의 세 토큰은 건너뛴다
						  st.nextToken();
						  st.nextToken();
						  st.nextToken();
						  custInfo.getServiceCDRegDT()[i] = st.nextToken(); //부가서비스 가입일시
					   }	
					}
                                  else { 
                                    // This switch has no PARAM_SVCMNGNUM case, so an unmatched
                                    // service-management-number lookup reaches UnknownException.
                                    switch (type) {
                                        case CpRequest.PARAM_MDN:       throw new MDNNotExistException();
                                        case CpRequest.PARAM_MIN:       throw new MINNotExistException();
                                        case CpRequest.PARAM_IMSI:      throw new IMSINotExistException();
                                        case CpRequest.PARAM_IRM:    throw new MINNotExistException();
                                        case CpRequest.PARAM_CLIENT_ID:  throw new ClientIDNotExistException();
                                        default:                 throw new UnknownException();
                                    }
                                  }                      
                                                  
		      }
                     catch(LDAPReferralException e) {
		        // Referrals are logged URL by URL and not followed.
		        LDAPUrl[]  refUrls = e.getURLs();
		        for ( int i = 0; i < refUrls.length; i++ ){
		            Logger.error("LdapCustomerDAO.getServiceInfo()", ErrInfo.DB_CONNECT_ERROR, refUrls[i].getUrl());
		        }
				  throw new DataSourceErrorException();                
			 }    
    		catch(LDAPException e) {
                      	// As in getMappingInfo, pool conditions are identified by the exception
                      	// message text equal to the ErrInfo code.
                      	if ( e.getMessage() != null && (e.getMessage().equals(String.valueOf(ErrInfo.ALL_CONNECTION_USED)))) {
                           Logger.error("LdapCustomerDAO.getServiceInfo()", ErrInfo.ALL_CONNECTION_USED, " 모든 Connection이 사용중입니다.");
                           throw new AllConnectionUsedException();      			
      	                }
      	                else if ( e.getMessage() != null && (e.getMessage().equals(String.valueOf(ErrInfo.CONNECTIONPOOL_IS_NOT_CREATED)))) {
                           Logger.error("LdapCustomerDAO.getServiceInfo()", ErrInfo.CONNECTIONPOOL_IS_NOT_CREATED, " ConnectionPool이 생성되지 않았습니다.");
                           throw new ConnectionPoolNotCreatedException();      			
      	                }
      	                else {
                          Logger.error("LdapCustomerDAO.getServiceInfo()",
                                     ErrInfo.DB_CONNECT_ERROR,
                                     new StringBuffer().append("정액제 부가서비스 가입여부조회시 에러입니다.[").append(e.getMessage()).toString());
                          throw new DataSourceErrorException();               
      	                }

			      
  			  }
		finally {
                        // Closes the connection kept open since the first search, whichever way
                        // the second search ends.
                        if(conn!=null)
			    conn.close();
			}			    
	return custInfo;
        }

	/**
	 * Uses the same one-or-two-number dispatch as the other IrmInfo overloads.
	 */
	public Vector getServiceInfos(IrmInfo irm, Vector vSvcCDs)
	        throws Exception {
        switch (irm.getMDNsize()) {
            case 1:
                return getServiceInfos(irm.getMDNs()[0], CpRequest.PARAM_MDN, vSvcCDs);

            case 2 :
                return getServiceInfos(new StringBuffer().append(irm.getMDNs()[0]).append(",").append(
                                                  irm.getMDNs()[1]).toString(), CpRequest.PARAM_IRM, vSvcCDs);
            default:
                throw new MINNotExistException();
        }
	}
        
        /**
        	부가서비스 코드가 존재하는지 체크한다.
			@param Vector svcCD 	서비스 코드 (복수개 가능)
			@return 	HashSet rs   존재하는 서비스 코드
			@exception ServiceCodeNotExistException, DataSourceErrorException 유효하지 않는 서비스코드, 서버 문제시
		*/
	public HashSet isExistAddedSvcCD(Vector svcCD) throws Exception {
		StringBuffer sb = new StringBuffer();
		HashSet rs = new HashSet();

		// A null or empty list is rejected before any filter is built or a connection is taken.
		if( svcCD == null || svcCD.size()==0) {
            throw new ServiceCodeNotExistException();
        }

		// Builds an OR filter with one term per code, escaped. For example, codes A and B give
		// "(|(skt-added-svc-cd=A)(skt-added-svc-cd=B))". Every element must be a String or the
		// cast fails.
		sb.append("(|");
		for( int i=0; i<svcCD.size(); i++ ) {
			sb.append("(skt-added-svc-cd=");
			sb.append(escapeFilterValue((String) svcCD.get(i)));
			sb.append(")");
		}
		sb.append(")");

       
    Connection     conn = null;
		LDAPSearchResults res = null;
        try {
		conn = ConnectionPool.getInstance().getConnection();
		
 			// The search covers the whole subtree under the catalog root, so code entries at any
 			// depth are matched.
 			res =  conn.search(SERVICE_CODE_DN, // DN
               LDAPConnection.SCOPE_SUB, // subtree
 	            sb.toString(),
               new String[] {"skt-added-svc-cd"},
               false);

		// A ServiceNotRegisteredException thrown inside this try is caught by the catch blocks
		// below and leaves as one of their exceptions.
		if(res == null)
			throw new ServiceNotRegisteredException();

		String svcs[] = null;
		LDAPEntry findEntry = null;
                
                    // The values of every matching entry are collected into one set, so duplicates
                    // collapse. If no code matches, the set is simply empty and no exception is
                    // raised.
                    while(res.hasMoreElements()) {
			findEntry = res.next();

						LDAPAttribute attrAdded = findEntry.getAttribute("skt-added-svc-cd");		
						                
				if(attrAdded == null) 
					throw new ServiceNotRegisteredException();
						svcs = attrAdded.getStringValueArray();
			for(int i=0; i< svcs.length; i++)
				rs.add(svcs[i]);            				
            				
		        }            				

	// Returning from inside the try still runs the finally block, which closes the connection.
	return rs;
        }
		catch(LDAPException e) {
        	if(conn!=null) 
                    conn.close();
			// NO_SUCH_OBJECT here means the catalog root itself was not found; other LDAP errors
			// become DataSourceErrorException.
			int resultCode = e.getLDAPResultCode();
			if (resultCode == LDAPException.NO_SUCH_OBJECT)
            	throw new ServiceCodeNotExistException();
			else throw new DataSourceErrorException();
		}
		// 그 밖의 예외는 모두 UnknownException으로 처리한다
		catch(Exception e) {
        	if(conn!=null) 
                    conn.close();
			throw new UnknownException();
		}
            finally {
                 if(conn!=null)
                    conn.close();
            }
	}
/**
        정액제 부가서비스 가입여부를 조회한다.
	@param String user 	식별자
	@param int type 	식별자 유형
	@param Vector vSvcCDs 	조회할 서비스 코드
	@return 	Vector vResult   서비스 코드별 결과(T: 가입, F: 미가입, N: 존재하지 않는 서비스 코드)
	@exception ServiceCodeNotExistException, DataSourceErrorException 유효하지 않는 서비스코드, 서버 문제시
        */
	public Vector getServiceInfos(String user, int type, Vector vSvcCDs) throws Exception {

        // An empty request is rejected before the catalog check, so no directory access happens.
        if( vSvcCDs == null || vSvcCDs.size()==0) {
            throw new ServiceCodeNotExistException();
        }

        // 유효성 체크
        HashSet isAddedSvcCds = new HashSet();
        // The set of codes that exist in the catalog is fetched first, on its own connection, and
        // later decides between "F" and "N".
        isAddedSvcCds = isExistAddedSvcCD(vSvcCDs);
        
        // Filter설정
        String filter = setFilter(user, type);
        // An unsupported identifier type is reported as MDNNotExistException, after the catalog
        // lookup has already run.
        if( filter ==  null ) {
            throw new MDNNotExistException();
        }
       
    	HashSet setAddedSvcCds = new HashSet();
    	Connection     conn     = null;
	    LDAPSearchResults res      = null;
        try {                                 
            
            // This second connection is separate from the one isExistAddedSvcCD used, and it is
            // closed by the finally block below.
            conn = ConnectionPool.getInstance().getConnection();
            
            long startTime = System.currentTimeMillis();  
                          
            String strzAttrs[] = { "skt-added-svc-cd" };
                        
            res =  conn.search(BASE_DN, // DN
                                                    LDAPConnection.SCOPE_ONE, // one level
                                                    filter,  
                                                    strzAttrs,    
                                                    false
                                                    );

            // Elapsed Time 계산
            Logger.debug("LdapCustomerDAO.getServiceInfos()", "Services Search:"+(System.currentTimeMillis() - startTime));
            // If no customer entry matches, setAddedSvcCds stays empty. The method then returns
            // only "F" or "N" values rather than raising a not-found exception.
            if(res != null && res.hasMoreElements()) {
                LDAPEntry findEntry = res.next();
                LDAPAttribute svcCdAttr = findEntry.getAttribute("skt-added-svc-cd");
                		
                // An entry without any service code returns early, with each requested code marked
                // "F" if it exists in the catalog and "N" otherwise.
                if(svcCdAttr == null) {
                	Vector vResult = new Vector();

               		int size = vSvcCDs.size();
               		for (int i = 0; i < size; i++) {
                         	if(isAddedSvcCds.contains( (String) vSvcCDs.get(i) )) {
                         		vResult.add("F");		//서비스에 가입되어 있지 않습니다.
                         	}else{
                         		vResult.add("N");		//존재하지 않는 서비스 코드입니다.
                         	}
    		            }

                	return vResult;
                }
                // Collects all codes on the entry into a set, so the membership tests below are
                // exact, case-sensitive string matches.
                int nLength = svcCdAttr.getStringValueArray().length;
                
                for(int i=0; i< nLength; i++) {
		            String strSvcCd = svcCdAttr.getStringValueArray()[i];
		            setAddedSvcCds.add(strSvcCd);
		        }
            }
                      
         } 
         catch(LDAPReferralException e) {
            LDAPUrl[]  refUrls = e.getURLs();
            for ( int i = 0; i < refUrls.length; i++ ){
                Logger.error("LdapCustomerDAO.getServiceInfo()", ErrInfo.DB_CONNECT_ERROR, refUrls[i].getUrl());
            }
            throw new DataSourceErrorException();                
           }    
        catch(LDAPException e) {
        	if ( e.getMessage() != null && (e.getMessage().equals(String.valueOf(ErrInfo.ALL_CONNECTION_USED)))) {
                Logger.error("LdapCustomerDAO.getServiceInfo()", ErrInfo.ALL_CONNECTION_USED, " 모든 Connection이 사용중입니다.");
                throw new AllConnectionUsedException();      			
      	}
      	else if ( e.getMessage() != null && (e.getMessage().equals(String.valueOf(ErrInfo.CONNECTIONPOOL_IS_NOT_CREATED)))) {
                Logger.error("LdapCustomerDAO.getServiceInfo()", ErrInfo.CONNECTIONPOOL_IS_NOT_CREATED, " ConnectionPool이 생성되지 않았습니다.");
                throw new ConnectionPoolNotCreatedException();      			
      	}
      	else {
                Logger.error("LdapCustomerDAO.getServiceInfo()",
                          ErrInfo.DB_CONNECT_ERROR,
                          new StringBuffer().append("정액제 부가서비스 가입여부조회시 에러입니다.[").append(e.getMessage()).toString());
                throw new DataSourceErrorException();               
      	}
        }                   
        finally {
            if(conn!=null)
                conn.close();
        }
    
	    // The result has one entry per requested code, in request order. For example, request [A,
	    // B, C], where the customer has A and the catalog holds A and B, gives [T, F, N].
	    Vector vResult = new Vector();

        int size = vSvcCDs.size();
        for (int i = 0; i < size; i++) {
            String strQueryCd = (String) vSvcCDs.get(i);
            // Subscription is tested first, so a code the customer holds is "T" even when the
            // catalog lookup did not return it.
            if(setAddedSvcCds.contains( strQueryCd )) {
           		vResult.add("T");		//서비스에 가입되어있습니다.
            }else if(isAddedSvcCds.contains( strQueryCd )) {
                vResult.add("F");		//서비스에 가입되어 있지 않습니다.
            }else {
                vResult.add("N");		//존재하지 않는 서비스 코드입니다.
            }
        }
        
    	return vResult;
	}

	/**
		단말인식번호로 AccessControl을 위한 사용자 정보를 조회한다.
		@param 	IrmInfo  irm 	웹서버에서 받은 단말인식번호
		@exception 사용자정보가 없을경우 MDNNotExistException 등, 서버문제시 DataSourceErrorException
	*/
	public UserInfo getAuthorize(IrmInfo irm) throws Exception {
	      // Uses the same one-or-two-number dispatch as the other IrmInfo overloads.
	      switch (irm.getMDNsize()) {
	          case 1:
	              return getAuthorize(irm.getMDNs()[0], CpRequest.PARAM_MDN);
	          case 2 :
	              return getAuthorize(new StringBuffer().append(irm.getMDNs()[0]).append(",").append(
	                                                irm.getMDNs()[1]).toString(), CpRequest.PARAM_IRM);
	          default:
	              throw new MINNotExistException();
	      }
    }
    
	/**
	 * Fetches only the service management number and skt-cust-id-enc of the first matching entry;
	 * the result code is not set here.
	 */
	public UserInfo getAuthorize(String user, int type) throws Exception {

        Connection     conn     = null;
        UserInfo       custInfo = new UserInfo();
	    LDAPSearchResults res      = null;
	
        try {
             conn = ConnectionPool.getInstance().getConnection();
            // The filter from setFilter is passed straight to the search.
            res =  conn.search(BASE_DN, // DN
                                                    LDAPConnection.SCOPE_ONE, // one level
                                                    setFilter(user, type),
                                                    new String[] {"skt-svc-mng-num", "skt-cust-id-enc"},    //specific attribute
                                                    false
                                                    );
                                                    
            // This switch has no PARAM_SVCMNGNUM case, so an unmatched service-management-number
            // lookup raises UnknownException.
            if(res == null || !res.hasMoreElements() ) {
            	switch (type) {
                   case CpRequest.PARAM_MDN: 		throw new MDNNotExistException();
                   case CpRequest.PARAM_MIN: 		throw new MINNotExistException();
                   case CpRequest.PARAM_IMSI: 		throw new IMSINotExistException();
                   case CpRequest.PARAM_IRM: 	throw new MINNotExistException();
                   case CpRequest.PARAM_CLIENT_ID: 	throw new ClientIDNotExistException();	           
                   default: throw new UnknownException();
                }
            }
				 	         
            LDAPEntry findEntry = res.next();

            LDAPAttribute attrSvcMngNum = findEntry.getAttribute("skt-svc-mng-num");
            LDAPAttribute attrPersonalID = findEntry.getAttribute("skt-cust-id-enc");    

            // A missing attribute leaves the field null instead of failing, and both values are
            // written to the debug log.
            custInfo.setSvcMngNum((attrSvcMngNum != null) ? attrSvcMngNum.getStringValueArray()[0] : null);
            Logger.debug("LdapCustomerDAO.getAuthorize()", custInfo.getSvcMngNum());
            custInfo.setPersonalID((attrPersonalID != null) ? attrPersonalID.getStringValueArray()[0] : null);  
            Logger.debug("LdapCustomerDAO.getAuthorize()", custInfo.getPersonalID());                       
         } 
         catch(LDAPReferralException e) {
            LDAPUrl[]  refUrls = e.getURLs();
            for ( int i = 0; i < refUrls.length; i++ ){
                Logger.error("LdapCustomerDAO.getAuthorize()", ErrInfo.DB_CONNECT_ERROR, refUrls[i].getUrl());
            }
            throw new DataSourceErrorException();                
           }    
        catch(LDAPException e) {
        	if ( e.getMessage() != null && (e.getMessage().equals(String.valueOf(ErrInfo.ALL_CONNECTION_USED)))) {
                Logger.error("LdapCustomerDAO.getAuthorize()", ErrInfo.ALL_CONNECTION_USED, " 모든 Connection이 사용중입니다.");
                throw new AllConnectionUsedException();      			
      	}
      	else if ( e.getMessage() != null && (e.getMessage().equals(String.valueOf(ErrInfo.CONNECTIONPOOL_IS_NOT_CREATED)))) {
                Logger.error("LdapCustomerDAO.getAuthorize()", ErrInfo.CONNECTIONPOOL_IS_NOT_CREATED, " ConnectionPool이 생성되지 않았습니다.");
                throw new ConnectionPoolNotCreatedException();      			
      	}
      	else {
                Logger.error("LdapCustomerDAO.getAuthorize()",
                          ErrInfo.DB_CONNECT_ERROR,
                          new StringBuffer().append("명의자 인증 조회시 에러입니다.[").append(e.getMessage()).toString());
                throw new DataSourceErrorException();               
      	}
        }                   
        finally {
            if(conn!=null)
                conn.close();
        }
       return custInfo;    	                             	 	                                                 	 	
    }
    

 // Making Filter String for LDAP Search ==========================================================================
    private String setFilter(String user, int type) {
        // Builds one filter per identifier type, escaping each user value. For example, MIN "123"
        // gives "(skt-mobile-id-num=123)". An MDN matches either the service number or the child
        // service number.
        StringBuffer filter = new StringBuffer();
    	  
        switch (type) {
        case CpRequest.PARAM_MDN:
            filter.append("(||(skt-mobile-svc-num=");
            filter.append(escapeFilterValue(user)).append(")");
            filter.append("(skt-child-mobile-svc-num=");
            filter.append(escapeFilterValue(user)).append("))");
            break;
        case CpRequest.PARAM_MIN:
            filter.append("(skt-mobile-id-num=");
            filter.append(escapeFilterValue(user)).append(")");
            break;
        case CpRequest.PARAM_IMSI:
            filter.append("(skt-imsi=");
            filter.append(escapeFilterValue(user)).append(")");
            break;
        case CpRequest.PARAM_IRM:
            filter.append("(||(skt-mobile-svc-num=");
            // The IRM value must contain a comma, which the IrmInfo overloads always supply.
            // "0101,0102" is split into "0101" and "0102", and either one may match the service
            // number.
            filter.append(escapeFilterValue(user.substring(0, user.indexOf(",")))).append(")");
            filter.append("(skt-mobile-svc-num=");
            filter.append(escapeFilterValue(user.substring(user.indexOf(",") + 1))).append("))");
            break;
	      case CpRequest.PARAM_CLIENT_ID:
            filter.append("(skt-client-id-cust=");
            filter.append(escapeFilterValue(user)).append(")");
            break;
	      case CpRequest.PARAM_SVCMNGNUM:
            filter.append("(skt-svc-mng-num=");
            filter.append(escapeFilterValue(user)).append(")");
            break;	            	            
	      // Returning null is the only way callers learn the type is unsupported.
	      default: return null;
        }
        return filter.toString();	 	      
    }

    // LDAP 검색 필터 값의 특수문자를 이스케이프한다
    private static String escapeFilterValue(String value) {
        // A null value returns null, which StringBuffer.append then writes as the text "null".
        if (value == null)
            return null;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
            // Escapes the characters that have special meaning in a search filter as a backslash
            // plus two hex digits, so "a*b" becomes "a\2ab". The value then matches literally
            // instead of as a wildcard or a nested term.
            case '\\': sb.append("\\5c"); break;
            case '*':  sb.append("\\2a"); break;
            case '(':  sb.append("\\28"); break;
            case ')':  sb.append("\\29"); break;
            case '\0': sb.append("\\00"); break;
            default:   sb.append(c);
            }
        }
        return sb.toString();
    }

    // DN 속성값의 특수문자를 이스케이프한다
    private static String escapeDnValue(String value) {
        // The value must not be null. Its only caller has already rejected a null or blank code.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Each listed special character gets a backslash prefix, so "A,B" becomes "A\,B" and
            // stays one RDN value.
            if (",+\"\\<>;=".indexOf(c) >= 0)
                sb.append('\\');
            sb.append(c);
        }
        return sb.toString();
    }
    
 	/**
 	 * Treats null and the literal text "null" alike as "", and trims everything else.
 	 */
 	public String strTrim(String parameter) {
		if(parameter == null || parameter.equals("null"))
			return "";
		else
			return parameter.trim();
		
	}
}
