package com.drabenia.uaprof.ucinfo;

import com.drabenia.uaprof.bean.ErrInfo;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/***********************************************************************
 * 기능/역할 : 전체 프로파일의 정보를 관리한다.(PP => CO)
 * 		   CP 명세에 없는 확장된 Data를 가져오거나...
 *		     조회명세 DB_Acess Key, Request URI....
 *
 **********************************************************************/
public class ProfileInfo implements Serializable{

	private String mURI              = new String();
	private String mModel            = new String();
	private Vector mComponents       = null;
	private Vector mSubComponents    = null;
	private String mRDF              = new String();
	/**
	 * Stays at CP_RES_ERROR with the default message until setResult is called.
	 */
	private int    mResult           = ErrInfo.CP_RES_ERROR;
	private String mResultMessage    = "알수 없는 오류입니다.";
	private int    mCompCount        = 0;
	private int    mSubCompCount     = 0;
	private int    mAttrCount        = 0;
	
	/**
	 * 컴포넌트,서브컴포넌트 생성자
	 */
    public ProfileInfo() {
        mComponents    = new Vector();
        mSubComponents = new Vector();
    }

    /**
	 * @return Fullset을 RDF형태로 return합니다.
	 */
	public String toRDF() {
		return mRDF;
	}

    /**
	 * @return	Component Enumeration
	 */
	public Enumeration getCompList() {
		return mComponents.elements();
	}
	
    /**
	 * @return	Component Name List를 String Array형태로 return
	 */
	public String[] getCompNameList() {
		String[] result  = new String[mCompCount];
		int cnt          = 0;
        Enumeration list = getCompList();
        while ( list.hasMoreElements() ) {
			Component comp = (Component)list.nextElement();
			result[cnt++]  = comp.getName();
        }
        return result;
	}
	
	/**
	 * @return	SubComponent Enumeration
	 */
	public Enumeration getSubCompList() {
		return mSubComponents.elements();
	}

	/**
	 * @return	SubComponent Name List를 String Array형태로 return
	 */
	public String[] getSubCompNameList() {
		String[] result  = new String[mSubCompCount];
		int cnt          = 0;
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
		
		// Attributes of components come first, then those of subcomponents; the enumeration is a
		// copy taken at this call.
		for(int i = 0; i < mCompCount; i++ ) {
			Component comp = (Component)mComponents.get(i);
			Enumeration tmp = comp.getAttrList();
			while ( tmp.hasMoreElements() ) {
				Attribute attr = (Attribute)tmp.nextElement();
				rst.add( attr );
			}
		} //for
        for(int i= 0; i < mSubCompCount; i++ ) {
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
		// Components are searched before subcomponents, so a component hides a subcomponent with
		// the same name.
		for(int i = 0; i < mCompCount; i++ ) {
			Component comp = (Component)mComponents.get(i);
			if ( (comp.getName()).equals(pCompName) ) {
				// Returns null when the named component lacks the attribute; subcomponents are not
				// searched then.
				return comp.getAttributeValue(pAttrName);
			}
		}
        for(int i= 0; i < mSubCompCount; i++ ) {
			SubComponent subComp = (SubComponent)mSubComponents.get(i);
			if ( (subComp.getName()).equals(pCompName) ) {
				return subComp.getAttributeValue(pAttrName);
			}
		}
		return null;
	}	
	
	/**
	 * @param Component Name
	 * @param Attribute Name
	 * @return Attribute 값(Enumeration)을 return
	 */	
	public Enumeration getAttribute( String pCompName, String pAttrName) {
		return getAttributeValue( pCompName, pAttrName);
	}	
	
	/**
	 * @param Component Name
	 * @return Component 정보를 Return
	 */	
	public Component getComponent( String pComponent ) {
		for(int i = 0; i < mCompCount; i++ ) {
			Component comp      = (Component)mComponents.get(i);
			// Returns the first component with a matching name; a null name in the list throws
			// here.
			if ( (comp.getName()).equals(pComponent) ) {		
				return comp;
			}
		}
		return null;
	}
	
	/**
	 * @param SubComponent Name
	 * @return SubComponent 정보를 Return
	 */	
	public SubComponent getSubComponent(String pSubComponent) {
		for(int i = 0; i < mSubCompCount; i++ ) {
			SubComponent subComp      = (SubComponent)mSubComponents.get(i);
			if ( (subComp.getName()).equals(pSubComponent) ) {
				return subComp;
			}
		}
		return null;
	}	
	
	/**
	 * @return Component 개수를 return 합니다
	 */
	public int getCompSize() {
		return mCompCount;
	}

    /**
	 * @return SubComponent 개수를 return 합니다
	 */
	public int getSubCompSize() {
		return mSubCompCount;
	}

    /**
	 * @return Attribute 개수를 return 합니다
	 */
	public int getAttrSize() {
		// The total is cached once it is above zero, so later additions are not counted; a total
		// of 0 is computed again on each call.
		if(mAttrCount >0) return mAttrCount;
		else {
		    int rst = 0;
			for(int i = 0; i < mCompCount; i++ ) {
				Component comp = (Component)mComponents.get(i);
				rst += comp.count();
			}
            for(int i= 0; i < mSubCompCount; i++ ) {
				SubComponent subComp = (SubComponent)mSubComponents.get(i);
				rst += subComp.count();
			}
			mAttrCount = rst;
				return rst;
		}
	}
	
	/**
	 * @return Request URI 정보를 Return합니다.
	 */
	public String getURI() {
		return mURI;
	}

	/**
	 * @return 단말 모델명을 Return합니다.
	 */
	public String getModel() {
		return mModel;
	}

	/**
	 * @return CP 조회결과를 Return합니다.
	 */
	public int getResult() {
		return mResult;
	}

	/**
	 * @return CP 조회시 발생한 오류메세지를 Return합니다.
	 */
	public String getResultMessage() {
		return mResultMessage;
	}

    /**
	 * @param Request URI(pURI)
	 */
	public void setURI(String pURI) {
		this.mURI = pURI;
	}

    /**
	 * @param 단말명(pModel)
	 */
	public void setModel(String pModel) {
		this.mModel = pModel;
	}

    /**
	 * @param RDF(pRDF)
	 */
	public void setRDF(String pRDF) {
		this.mRDF = pRDF;
	}

    /**
	 * @param CP 조회결과코드(pResult)
	 */
	public void setResult(int pResult) {
		this.mResult = pResult;
	}

    /**
	 * @param 조회결과 메세지(pMessage)
	 */
	public void setResultMessage(String pMessage) {
		this.mResultMessage = pMessage;
	}
    
    /**
	 * @param Vector형태의 Component 리스트(pComp)
	 */
	public void setComponent(Vector pComp) {
		// Keeps the caller's Vector and its size at this moment; later changes by the caller are
		// not counted.
		mComponents = pComp;
	    mCompCount = pComp.size();
	}
	
    /**
	 * @param Vector형태의 SubComponent 리스트(pSubComp)
	 */
	public void setSubComponent(Vector pSubComp) {
		mSubComponents   = pSubComp;
		mSubCompCount     = pSubComp.size();
	}
	
    /**
	 * @param pComp
	 */
	 public void addComponent(Component pComp) {
		// Each add must also raise the count, because all loops here are bounded by the counts.
		mComponents.add(pComp);
		mCompCount++;
	}
	
    /**
	 * @param pSubComp
	 */
	 public void addSubComponent(SubComponent pSubComp) {
		mSubComponents.add(pSubComp);
		mSubCompCount++;
	}
}
//End of Class.
