/*
 * Looks up a device's UA profile through the LDAP-backed UAProfileDAO by a subscriber key and
 * returns it as a ProfileInfo. The overloads prepare their input and all end in
 * getUAProfile(String,int,boolean): one checks CP credentials, one maps a key-type word to a
 * CpRequest parameter code, and others default rdfOnly to false. The core method checks the key's
 * format and fetches the RDF text. It then returns that text raw, pulls a result code out of an
 * error document, or parses it with ProfileMain into the component, subcomponent and attribute
 * objects built by setProfileInfo. Any Exception inside its try block becomes an error code plus
 * an XML message in the returned ProfileInfo.
 */
package com.drabenia.uaprof.cp;

import com.drabenia.uaprof.bean.CpRequest;
import com.drabenia.uaprof.bean.ErrInfo;
import com.drabenia.uaprof.bean.IrmInfo;
import com.drabenia.uaprof.dao.DAOFactory;
import com.drabenia.uaprof.dao.IrmDAO;
import com.drabenia.uaprof.dao.UAProfileDAO;
import com.drabenia.uaprof.error.CPAuthenticationException;
import com.drabenia.uaprof.error.CPNotAuthorizedException;
import com.drabenia.uaprof.error.DataSourceErrorException;
import com.drabenia.uaprof.error.InvalidParameterException;
import com.drabenia.uaprof.error.MINNotExistException;
import com.drabenia.uaprof.error.UAPSException;
import com.drabenia.uaprof.error.UnknownException;
import com.drabenia.uaprof.ldap.ConnectionPoolMgr;
import com.drabenia.uaprof.ldap.LDAPConfig;
import com.drabenia.uaprof.util.Logger;
import com.drabenia.uaprof.util.PatternMatcher;
import com.drabenia.uaprof.xml.DeProfile;
import com.drabenia.uaprof.xml.ProfileMain;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

import netscape.ldap.LDAPException;

public class SearchDevice {


    /**
     * Created once in the constructor and shared by every lookup made through this instance.
     */
    UAProfileDAO uapdao;
    
    public SearchDevice() {
        // Called before the DAO factory is used; the returned instance is not kept.
        ConnectionPoolMgr.getInstance();
        DAOFactory factory = DAOFactory.getDAOFactory(DAOFactory.LDAP);
        uapdao = factory.getUAProfileDAO();
    }
    
    public void setTimeout( int pTime ) {
    
    }
    
    
    public ProfileInfo getUAProfile(String pCpid, String pCpPwd, String pReqParam, String pSorParam ) {
        return getUAProfile(pCpid,pCpPwd,pReqParam,pSorParam, false);
    }

    /**
     * When LDAPConfig.isCP rejects the credentials, no lookup is made. The result then carries
     * only CPAuthenticationException's code and XML message, and the default result message is
     * left in place.
     */
    public ProfileInfo getUAProfile(String pCpid, String pCpPwd, String pReqParam, String pSorParam, boolean rdfOnly) {
        if ( !LDAPConfig.isCP(pCpid, pCpPwd) ) {
            ProfileInfo proinfo = new ProfileInfo();
            UAPSException e = new CPAuthenticationException();
            proinfo.setResult(e.getErrorCode());
            proinfo.setRDF(e.getXmlMessage(CpRequest.SEARCH_UAPROFILE));
            return proinfo;
        }
        return getUAProfile(pReqParam,pSorParam,rdfOnly);
    }

    
    /**
     * 입력받은 검색 키 종류를 파라미터 타입으로 변환하여
     * 재호출 한다.
     * 
     * @param key_value
     * @param key_type
     * @return ProfileInfo
     */
    public ProfileInfo getUAProfile( String key_value, String key_type ) {
        return getUAProfile(key_value,key_type, false);
    }
    
    public ProfileInfo getUAProfile( String key_value, String key_type, boolean rdfOnly ) {
    	// The type word is matched case-insensitively against MDN, MIN, CID, IMSI and URI. Any
    	// other word returns null rather than an error ProfileInfo, and a null key_type throws
    	// NullPointerException here without being caught.
    	if( "MDN".equals(key_type.toUpperCase())){
        	return getUAProfile(key_value, CpRequest.PARAM_MDN,rdfOnly);
        
        }else if( "MIN".equals(key_type.toUpperCase())){
        	return getUAProfile(key_value, CpRequest.PARAM_MIN,rdfOnly);
        	
        }else if( "CID".equals(key_type.toUpperCase())){
        	return getUAProfile(key_value, CpRequest.PARAM_CLIENT_ID,rdfOnly);
        
        }else if( "IMSI".equals(key_type.toUpperCase())){
        	return getUAProfile(key_value, CpRequest.PARAM_IMSI,rdfOnly);
        }else if( "URI".equals(key_type.toUpperCase())){
        	return getUAProfile(key_value, CpRequest.PARAM_URI,rdfOnly);
        	
        }else{
        	return null;
        }
    }
    
    
    
    
    /**
     * Device의 UAProfile 정보를 검색 
     * @param pReqParam
     * @param pType
     * @return ProfileInfo
     */
    public ProfileInfo getUAProfile(String pReqParam, int pType ) {
        return getUAProfile(pReqParam,pType,false);
    }
    
    /**
     * Device의 UAProfile 정보를 검색 
     * @param pReqParam
     * @param pType
     * @return ProfileInfo
     */
    public ProfileInfo getUAProfile(String pReqParam, int pType, boolean rdfOnly ) {
        // Starts out holding ErrInfo.CP_RES_ERROR and the default message. The catch blocks set
        // only the result and the RDF, so error results keep that default message.
        ProfileInfo proinfo = new ProfileInfo();
                
	    ProfileMain pm = new ProfileMain();
	    DeProfile  profile;
	    
	    // 리턴값 파싱용 변수.
	    int tStart=-1, 
		tFinish=-1;
	    String s_Str=null, 
		to_code=null, 
		to_msg=null;	    
        
        StringTokenizer st;
        
        try {
		    String rdf = null;
		    // Every key type except URI is checked by PatternMatcher before the DAO is called. Any
		    // other code, including PARAM_SVCMNGNUM and PARAM_USER_ID, throws
		    // InvalidParameterException.
		    switch ( pType ) {
		    case CpRequest.PARAM_CLIENT_ID:
		        if ( !PatternMatcher.isClientID ( pReqParam ) )  throw new InvalidParameterException();
		        rdf = uapdao.getUAProfile(pReqParam,CpRequest.PARAM_CLIENT_ID);
		        break;
		    case CpRequest.PARAM_IMSI:
		        if ( !PatternMatcher.isImsi( pReqParam ) ) throw new InvalidParameterException();
		        rdf = uapdao.getUAProfile(pReqParam,CpRequest.PARAM_IMSI);
		        break;
		    case CpRequest.PARAM_MIN:
		        // isIRM decides whether the value is an IRM number or a plain MIN. Any other
		        // answer is treated as an invalid parameter.
		        int tp = PatternMatcher.isIRM( pReqParam );
		        if ( tp == CpRequest.PARAM_IRM ) {
		            DAOFactory factory = DAOFactory.getDAOFactory(DAOFactory.LDAP);
		            IrmDAO irm = factory.getIrmDAO();
		            IrmInfo info = irm.getIrmInfo(pReqParam);
		            Logger.debug ( "SearchDevice.getUAProfile()","IRM번호입니다.["+ pReqParam);
		            // With one MDN, the profile is looked up by that MDN. With two, both are
		            // joined with a comma and sent as PARAM_IRM, so MDNs "A" and "B" are sent as
		            // "A,B". A size of -1 or 0 throws MINNotExistException.
		            switch ( info.getMDNsize() ) {
		            case 1:
		                rdf = uapdao.getUAProfile(info.getMDNs()[0],CpRequest.PARAM_MDN);
		                break;
		            case 2:
		                rdf = uapdao.getUAProfile(info.getMDNs()[0]+","+info.getMDNs()[1], CpRequest.PARAM_IRM);
		            	break;
		            default:
		                throw new MINNotExistException();
		            }
		        } else if ( tp == CpRequest.PARAM_MIN ) rdf = uapdao.getUAProfile(pReqParam,CpRequest.PARAM_MIN);
		        else throw new InvalidParameterException();
		        break;
		    case CpRequest.PARAM_MDN:
		        if ( !PatternMatcher.isMdn( pReqParam ) ) throw new InvalidParameterException();
		        rdf = uapdao.getUAProfile(pReqParam,CpRequest.PARAM_MDN);
		        break;
		    case CpRequest.PARAM_URI:
		        rdf = uapdao.getUAProfile(pReqParam,CpRequest.PARAM_URI);
		        break;
		    default:
		        throw new InvalidParameterException();
		    }
		    // An empty or blank answer from the DAO is reported as CPNotAuthorizedException.
		    if ( rdf == null || rdf.trim().equals("")) throw new CPNotAuthorizedException();
		    
		    // rdfOnly skips XML parsing entirely. The returned object has result 0 and the raw
		    // RDF, but no components, model or URI.
		    if ( rdfOnly ) {
		        proinfo = new ProfileInfo();
	            proinfo.setResult(0x00);
	            proinfo.setResultMessage("성공");
	            proinfo.setRDF ( rdf );
	            Logger.info ( "SearchDevice.getUAProfile()",proinfo.getResult(),"[NO XML Parsing] "+ CpRequest.getParameterName(pType)+"=" + pReqParam +",rdfOnly="+rdfOnly);
	            return proinfo;
	        }
		    
		    profile = pm.getProfile (new StringReader(rdf));
            // When the parser gives no profile or an empty component, the RDF is treated as an
            // error document and searched for a result code.
            if(profile==null || profile.component.equals("")){
	            to_code = to_msg = "";
				s_Str = "";
				tFinish = -1; 
				// Splitting on "<" leaves one tag's text per token. In a token containing Code=
				// and a closing quote followed by ">", the code begins six characters after
				// "Code=", which skips the opening quote, and the message is the text after ">".
				// For example, Result Code="401">Denied gives "401" and "Denied". If several
				// tokens match, the last one wins.
				st = new StringTokenizer( rdf, "<" );
				
				while(st.hasMoreTokens()) {
				    s_Str = st.nextToken();
				    
				    if((tStart = s_Str.indexOf("Code=") ) > -1){
				        if((tFinish = s_Str.indexOf("\">")) > -1){	
				            to_code=s_Str.substring(tStart+6,tFinish);
				            to_msg=s_Str.substring(tFinish+2);
				            Logger.debug("SearchDevice.getUAProfile()","RESUT CODE : " + to_code );
				            Logger.debug("SearchDevice.getUAProfile()","RESUT MSG : " + to_msg );
				        }
				    }
				}
		    
				// If no token matched, to_code is still "" and parseInt throws
				// NumberFormatException. The generic catch then turns this into CP_RES_ERROR.
				proinfo.setResult(Integer.parseInt(to_code));
				proinfo.setResultMessage(to_msg);
				proinfo.setRDF ( rdf );
				Logger.info ( "SearchDevice.getUAProfile()",proinfo.getResult(),"[SEARCH FAIL] "+ CpRequest.getParameterName(pType)+"=" + pReqParam +",rdfOnly="+rdfOnly);
	            return proinfo;
            } else {
                // setProfileInfo returns a new ProfileInfo, so the result, message, URI and RDF
                // must be set after it. The URI is recorded only for URI lookups.
                ArrayList re_value = profile.getProfileArrayList();
                proinfo = setProfileInfo ( re_value );
                proinfo.setResult(0x00);
                proinfo.setResultMessage("성공");
                if ( pType == CpRequest.PARAM_URI ) proinfo.setURI(pReqParam);
                proinfo.setRDF ( rdf );
                Logger.debug("SearchDevice.getUAProfile()","Error Code : ["+proinfo.getResult()+"]");
                Logger.debug("SearchDevice.getUAProfile()","Error Msg : ["+proinfo.getResultMessage()+"]");
            }
        } catch(UAPSException e)	{
        	proinfo.setResult(e.getErrorCode());
            proinfo.setRDF(e.getXmlMessage(CpRequest.SEARCH_UAPROFILE));
        } catch(LDAPException e) {
        	Logger.error( "SearchDevice.getUAProfile()", ErrInfo.DB_CONNECT_ERROR, "LDAP ERROR CODE="+ e.getLDAPResultCode() );
            proinfo.setResult(ErrInfo.DB_CONNECT_ERROR);
            proinfo.setRDF(new DataSourceErrorException().getXmlMessage(CpRequest.SEARCH_UAPROFILE));            
        } catch(Exception e) {
        	Logger.error( "SearchDevice.getUAProfile()", ErrInfo.CP_RES_ERROR, "Exception Message = " + e.getMessage() );
			
            proinfo.setResult(ErrInfo.CP_RES_ERROR);
            proinfo.setRDF(new UnknownException().getXmlMessage(CpRequest.SEARCH_UAPROFILE));
        }
        // Reached by the parsed-success path and by every catch. The rdfOnly and search-fail paths
        // return earlier after logging on their own.
        Logger.info ( "SearchDevice.getUAProfile()",proinfo.getResult(),"[RESULT] "+ CpRequest.getParameterName(pType)+"=" + pReqParam +",rdfOnly="+rdfOnly);
        return proinfo;
    }
    
    /**
     * Each row is a String[] holding at least five elements: component name, subcomponent name,
     * attribute name, value and RDF ID at indexes 0 to 4. Components and subcomponents are added
     * in the order of their first row.
     */
    private ProfileInfo setProfileInfo ( ArrayList al ) {
        ProfileInfo result = new ProfileInfo();
        String [] av;

        Component component    = null;
        SubComponent subcomponent        = null;
        Attribute attribute      = null;
        
        for( int i = 0; i < al.size(); i ++ ) {
            av = (String[])al.get(i);
            // Taken from the first row whose ID is not null; later rows leave it alone.
            if ( result.getRdfID() == null ) {
                result.setRdfID(av[4]);
            }
            
            // Taken from the first row named "Model" after trimming. An empty value leaves room
            // for a later Model row to replace it.
            if( (result.getModel() == null || result.getModel().equals("")) && av[2].trim().equals("Model") ) {
            	result.setModel( av[3] );
            }

            // A blank subcomponent name puts the attribute directly under the component named in
            // av[0]. Otherwise the row goes to a SubComponent found by av[1] alone, so rows that
            // name the same subcomponent under different components share one SubComponent.
            if( av[1].trim().equals("") ) {
                component = result.getComponent(av[0]);
                if  ( component == null ) {
                    component = new Component(av[0]);
                    attribute = new Attribute(av[2]);
                    attribute.setComponentName(av[0]);
                    // Stored trimmed here, so a blank name is kept as "". The subcomponent branch
                    // stores av[1] as given.
                    attribute.setSubComponentName(av[1].trim());
                    attribute.addValue(av[3]);
                    component.addAttribute(attribute);
                    result.addComponent(component);
                } else {
                    attribute = component.getAttribute(av[2]);
                    if ( attribute == null ) {
                        attribute = new Attribute(av[2]);
                        attribute.setComponentName(av[0]);
                        attribute.setSubComponentName(av[1].trim());
                        attribute.addValue(av[3]);
                        component.addAttribute(attribute);
                    } else {
                        // Repeated rows for one attribute collect into a single multi-valued
                        // Attribute. For example, two Keyboard rows under the same component give
                        // one Keyboard attribute with two values, in row order.
                        attribute.addValue(av[3]);
                    }
                }
            } else {
                subcomponent = result.getSubComponent(av[1]);
                if ( subcomponent == null ) {
                    subcomponent = new SubComponent(av[1]);
                    attribute = new Attribute(av[2]);
                    attribute.setComponentName(av[0]);
                    attribute.setSubComponentName(av[1]);
                    attribute.addValue(av[3]);
                    subcomponent.addAttribute(attribute);
                    result.addSubComponent(subcomponent);
                } else {
                    // Attribute names are unique only within one SubComponent; the same name under
                    // a different subcomponent creates a separate Attribute.
                    attribute = subcomponent.getAttribute(av[2]);
                    if ( attribute == null ) {
                        attribute = new Attribute(av[2]);
                        attribute.setComponentName(av[0]);
                        attribute.setSubComponentName(av[1]);
                        attribute.addValue(av[3]);
                        subcomponent.addAttribute(attribute);
                    } else {
                        attribute.addValue(av[3]);
                    }
                }
            }
        }
        return result;
    }
    
}
