package com.drabenia.uaprof.ucinfo;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/***********************************************************************
 * Profile을 구성하는 Component 정보입니다.
 * For example, HardwareInfo, BrowserUA, NDDSInfo 단위 컴포넌트입니다.
 *
 **********************************************************************/
public class Component implements Serializable{

	private String mName      = new String();
	private Vector mAttribute = null;
	private int    mCount     = 0;


	/**
	 * Component 기본 Vector 생성
	 */
	public Component() {
		// The list keeps insertion order, and lookups return the first attribute whose name
		// matches.
		mAttribute = new Vector();
	}

	/**
	 * @param Component Name 설정
	 * Attribute 기본 Vector 생성
	 */
	public Component(String pName) {
		this.mName  = pName;
		mAttribute = new Vector();
	}

	/**
	 * @return 자신의 attribute List pointer return합니다.
	 */
	public Enumeration getAttrList() {
		// A null name in this list would throw in getAttribute and getAttributeValue, because
		// equals is called on the name.
		return mAttribute.elements();
	}
	
	/**
	 * @param pAttribute Attribute Name
	 * @return Attribute 정보를 Return
	 */
	public Attribute getAttribute(String pAttribute) {
		Enumeration list = getAttrList();
		
		while ( list.hasMoreElements() ) {
			Attribute attr = (Attribute)list.nextElement();
			
			// A null pAttribute never matches and gives null; when names repeat, the first one
			// wins.
			if ( (attr.getName()).equals(pAttribute) ) {
				return attr;
			} //if
			
		} //while
		return null;		
	}

	/**
	 * @param pAttribute String형의 Attribute 값 List를 return
	 * @return 해당 Attribute 값 List를 return
	 * @return Attribute 값만을 가진 Vector에 대한 Enumeration
	 */	
	public Enumeration getAttributeValue(String pAttribute) {
		Enumeration list = getAttrList();
		
		while( list.hasMoreElements() ) {
			Attribute attr =(Attribute)list.nextElement();
			
			// Returns null when no attribute has this name, which is different from an attribute
			// with no values.
			if ( (attr.getName()).equals(pAttribute) ) {
				return attr.getValue();
			}
		}
		return null;
	}
	
	/**
	 * @return Attribute 개수를 return 합니다.
	 */
	public int count() {
		// Counts the attributes added through setAttribute and addAttribute.
		return mCount;
	}

	/**
	 * @return Component Name을 return 합니다.
	 */
	public String getName() {
		return mName;
	}

	/**
	 * @return Attribute Name List String Array를 return
	 */
	public String[] getAttrNameList() {
		// The array size comes from mCount, so it must agree with the list length; if the list
		// holds more, the index runs past the end.
		String[] result = new String[mCount];
		int cnt         = 0;
		Enumeration list = getAttrList();
		while ( list.hasMoreElements() ) {
			Attribute attr = (Attribute)list.nextElement();
			result[cnt++] = attr.getName();
		}
		return result;
	}

	/**
	 * @param Component Name을 설정합니다.
	 */
	public void setName(String pName) {
		mName = pName;
	}

	/**
	 * @param Attribute Vector 정보 등록
	 */
	public void setAttribute(Vector pAttr) {
		// Keeps the caller's Vector; a null argument throws at size().
		mAttribute = pAttr;
		mCount = pAttr.size();
	}
	
	/**
	 * @param Attribute 등록
	 */
	public void addAttribute(Attribute pAttr) {
		mAttribute.add(pAttr);
		mCount++;
	}
}
//End of Class.
