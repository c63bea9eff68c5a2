package com.drabenia.uaprof.ucinfo;

import com.drabenia.uaprof.bean.ErrInfo;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/***********************************************************************
 * 기능/역할 : 전체 프로파일의 정보를 관리한다.(CP => PP)
 * 		     CP 명세에 없는 확장된 Data를 가져오거나...
 *			 CP 결과코드, 조회명세 DB_Acess Key, Request URI....
 *
 ***********************************************************************/
public class CustProfileInfo implements Serializable{

	/**
	 * The HTML and the name/value rows are separate from the component tree and are set through
	 * setHtml and setResult(Vector).
	 */
	private String mHtml;
    private Vector mResultList = null;
    
    
	private String mURI              = new String();
	private String mModel            = new String();
	private Vector mComponents       = null;
	private Vector mSubComponents    = null;
	private String mRDF              = new String();
	/**
	 * Stays at CP_RES_ERROR with the default message until setResult(int) is called.
	 */
	private int    mResult           = ErrInfo.CP_RES_ERROR;
	private String mResultMessage    = "알수 없는 오류입니다.";
	private int    mCompCount        = 0;
	private int    mSubCompCount     = 0;	
	private int    mAttrCount        = 0;
	private String mRdfID = null;
	
	/**
	 * 컴포넌트,서브컴포넌트 생성자
	 */
	public CustProfileInfo() {
		mComponents    = new Vector();
		mSubComponents = new Vector();
	}
	
	public void setHtml( String pHtml )
	{
	   mHtml = pHtml;
	}
	
	/**
	 * This overload stores the name/value rows and is separate from setResult(int), which sets the
	 * result code.
	 */
	public void setResult( Vector pResultList )
	{
	   mResultList = pResultList;
	}
	
	public void setRdfID(String rdfID)
	{
		mRdfID = rdfID;
	}
	
	public String getRdfID()
	{
	    return mRdfID;
	}
	
	public Vector getNameList()
	{
	   Vector re_vec = new Vector();
	   
	   // Needs setResult(Vector) first, or the null list throws; each row is a String[] whose
	   // index 0 is the name.
	   for(int i=0; i<mResultList.size(); i++)
	   {
	   	String row[] = (String[])mResultList.elementAt(i);
	   	re_vec.addElement(row[0]);
	   }
	   
	   return re_vec;
	}
	
	public String getValue( String pKey )
	{
	   // Gives an empty string when no row matches.
	   String re_str = "";
	   String row[] = null;
	   for(int i=0; i<mResultList.size(); i++)
	   {
	    row = (String[])mResultList.elementAt(i);
	   	// Both sides are trimmed before comparing, and there is no break, so with repeated keys
	   	// the last matching row's value is returned.
	   	if(pKey.equals(row[0].trim()))
	   	{
	        re_str = row[1].trim();
	    }
	   }
	   
	   return re_str;
	}
	
	public String getHtml()
	{
	   return mHtml;
	}
	
	/**
	 * @return Fullset을 RDF형태로 return합니다.
	 */
	public String toRDF() {
		return mRDF;
	}

	/**
	 * @return  Components Enumeration
	 */
	public Enumeration getCompList() {
		return mComponents.elements();
	}

	/**
	 * @return Component Name List를 String Array형태로 return
	 */
	public String[] getCompNameList() {
		String[] result = new String[mCompCount];
		int cnt         = 0;
		Enumeration list = getCompList();
		while ( list.hasMoreElements() ) {
			Component comp = (Component)list.nextElement();
			result[cnt++] = comp.getName();
		}
		return result;
	}
	
	/**
	 * @return SubComponents Enumeration
	 */
	public Enumeration getSubCompList() {
		return mSubComponents.elements();
	}
	
	/**
	 * @return SubComponent Name List를 String Array형태로 return
	 */
	public String[] getSubCompNameList() {
		String[] result = new String[mSubCompCount];
		int cnt         = 0;
		Enumeration list = getSubCompList();
		while ( list.hasMoreElements() ) {
			SubComponent subComp = (SubComponent)list.nextElement();
			result[cnt++] = subComp.getName();
		}
		return result;
	}	

	/**
	 * @return Profile에 속한 Attribute List를 return
	 */	
	public Enumeration getAttrList() {
		Vector rst = new Vector();
		
		// Attributes of components come first, then those of subcomponents; the returned
		// enumeration is a copy taken at this call.
		for(int i = 0; i < mCompCount; i++ ) {
			Component comp = (Component)mComponents.get(i);
			Enumeration tmp = comp.getAttrList();
			while ( tmp.hasMoreElements() ) {
				Attribute attr = (Attribute)tmp.nextElement();
				rst.add( attr );
			}
		} //for
		
        for(int i = 0; i < mSubCompCount; i++ ) {
			SubComponent subComp = (SubComponent)mSubComponents.get(i);
			Enumeration tmp = subComp.getAttrList();
			while ( tmp.hasMoreElements() ) {
				Attribute attr = (Attribute)tmp.nextElement();
				rst.add( attr );
			}
		} //for
		
		return rst.elements();
	}
	  
	/**
	 * @param Component Name
	 * @param Attribute Name
	 * @return Attribute 값(Enumeration)을 return
	 */	
	public Enumeration getAttributeValue(String pCompName, String pAttrName) {
		// Components are searched before subcomponents, so a component with the same name hides
		// the subcomponent.
		for(int i = 0; i < mCompCount; i++ ) {
			Component comp = (Component)mComponents.get(i);
			if ( (comp.getName()).equals(pCompName) ) {
				// Returns null when the named owner has no such attribute; the subcomponents are
				// not searched then.
				return comp.getAttributeValue(pAttrName);
			} //if
		} //for
		
        for(int i= 0; i < mSubCompCount; i++ ) {
			SubComponent subComp = (SubComponent)mSubComponents.get(i);
			if ( (subComp.getName()).equals(pCompName) ) {
				return subComp.getAttributeValue(pAttrName);
			} //if
		} //for
		
		return null;
	}	
	
	/**
	 * @param Component Name
	 * @param Attribute Name
	 * @return Attribute 값(Enumeration)을 return
	 */	
	public Enumeration getAttribute(String pCompName, String pAttrName) {
		return getAttributeValue(pCompName, pAttrName);
	}	
	
	/**
	 * @param pComponent
	 * @return Component 정보를 Return
	 */	
	public Component getComponent(String pComponent) {
		for(int i = 0; i < mCompCount; i++ ) {
			Component comp  = (Component)mComponents.get(i);
			
			if ( (comp.getName()).equals(pComponent) ) {
				return comp;
			}
		}
		return null;
	}
	
	/**
	 * @param pSubComponent
	 * @return SubComponent 정보를 Return
	 */	
	public SubComponent getSubComponent(String pSubComponent) {
		for(int i = 0; i < mSubCompCount; i++ ) {
			SubComponent subComp  = (SubComponent)mSubComponents.get(i);
			
			if ( (subComp.getName()).equals(pSubComponent) ) {
				return subComp;
			}
		}
		return null;
	}	

    /**
	 * @return	Component 개수를 return 합니다	
	 */
	public int getCompSize() {
		return mCompCount;
	}
	
    /**
	 * @return	SubComponent 개수를 return 합니다
	 */
	public int getSubCompSize() {
		return mSubCompCount;
	}
	
    /**
	 * @return	Attribute 개수를 return 합니다
	 */
	public int getAttrSize() {
	   // The total is cached once it is above zero, so attributes added after the first nonzero
	   // result are not counted; a total of 0 is computed again on each call.
	   if(mAttrCount >0) return mAttrCount;
	   else
	   {
        int rst = 0;
		for(int i = 0; i < mCompCount; i++ ) {
			Component comp = (Component)mComponents.get(i);
			rst += comp.count();
		} //for
		
        for(int i = 0; i < mSubCompCount; i++ ) {
			SubComponent subComp = (SubComponent)mSubComponents.get(i);
			rst += subComp.count();
		} //for

        mAttrCount =rst;
		return rst;
	   }
	}

    /**
	 * @return	Request URI 정보를 Return합니다.
	 */
	public String getURI() {
		return mURI;
	}

	/**
	 * @return	단말모델명을 Return합니다.
	 */
	public String getModel() {
		return mModel;
	}

	/**
	 * @return	CP 조회결과를 Return합니다.
	 */
	public int getResult() {
		return mResult;
	}

	/**
	 * @return	CP 조회시 발생한 오류메세지를 Return합니다.
	 */
	public String getResultMessage() {
		return mResultMessage;
	}

    /**
	 * @param	pURI(Request URI)
	 */
	public void setURI(String pURI) {
		this.mURI = pURI;
	}

    /**
	 * @param	pModel(단말명)
	 */
	public void setModel(String pModel) {
		this.mModel = pModel;
	}

    /**
	 * @param	pRDF(Rdf)
	 */
	public void setRDF(String pRDF) {
		this.mRDF = pRDF;
	}

    /**
	 * @param	pResult(결과코드)
	 */
	public void setResult(int pResult) {
		this.mResult = pResult;
	}

    /**
	 * @param	pMessage(결과메세지)
	 */
	public void setResultMessage(String pMessage) {
		this.mResultMessage = pMessage;
	}

    /**
	 * @param	pComp(Vector형태의 Component 리스트)
	 */
	public void setComponent(Vector pComp) {
		// mCompCount is taken from the Vector now; changes the caller makes to it later are not
		// counted.
		mComponents = pComp;
	    mCompCount = pComp.size();
	}
	
    /**
	 * @param	pSubComp(Vector형태의 SubComponent 리스트)
	 */
	public void setSubComponent(Vector pSubComp) {
		mSubComponents = pSubComp;
		mSubCompCount  = pSubComp.size();
	}
	
    /**
	 * @param	pComp(Component 정보 등록)
	 */
	 public void addComponent(Component pComp) {
		// Each add must also raise the count, because the loops and arrays here are bounded by the
		// counts.
		mComponents.add(pComp);
		mCompCount++;
	}
	
    /**
	 * @param	pSubComp(SubComponent 정보 등록)
	 */
	public void addSubComponent(SubComponent pSubComp) {
		mSubComponents.add(pSubComp);
		mSubCompCount++;
	}
}
//End of Class.
