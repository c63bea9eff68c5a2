package com.drabenia.uaprof.ucinfo;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/***********************************************************************
 * Spec Profile을 구성하는 Attrbiute 정보입니다.
 * For example, HardwareInfo Component Class 아래에
 * Atribute Class 존재함(DeviceID, DeviceMan...)
 *
 ***********************************************************************/
public class Attribute implements Serializable{

	/**
	 * Name defaults to an empty string, so getName() is non-null unless null is set.
	 */
	private String mName       = new String();
	private Vector mValue      = null;
	private String mComponent  = new String ();
	private String mSubComponent  = new String ();
	private int    mCount      = 0;


	/**
	 * mValue의 초기값 생성
	 */
	public Attribute() {
		mValue = new Vector();
	}

	/**
	 * @param Attribute 명을 설정합니다.
	 * mValue의 초기값 생성
	 */
	public Attribute(String pName) {
		this.mName = pName;;
		mValue     = new Vector();
	}

	/**
	 * @return Attribute 명을 리턴합니다.
	 */
	public String getName() {
		return mName;
	}

	/**
	 * @return Attribute 값만을 가진 Vector에 대한 Enumeration
	 */	
	public Enumeration getValue() {
		
		// The enumeration reads mCount on each call, so values added after it is created are still
		// returned.
		return (
			new Enumeration() {
				int count = 0;
				
				public boolean hasMoreElements(){
					if( count < mCount ) {
						return true;
					} else {
						return false;
					}
				}

				public Object nextElement(){
					// Locks the enclosing Attribute while the index is checked and advanced.
					synchronized (Attribute.this){
						if( count < mCount ){
							return mValue.get(count++);
						}
					}
					// Reached once count reaches mCount, as the Enumeration contract requires.
					throw new NoSuchElementException("Vector Enumeration");
				}
			}
		);
	}

	/**
	 * @return Attribute가 속한 Component명을 리턴합니다.
	 */	
	public String getComponentName() {
		return mComponent;
	}

	/**
	 * @return Attribute가 속한 SubComponent명을 리턴합니다.
	 */	
	public String getSubComponentName() {
		return mSubComponent;
	}	
	
	/**
	 * @return Value 개수를 return 합니다.
	 */
	public int count() {
		// Counts the Vector itself, while getValue() is bounded by mCount.
		return mValue.size();
	}

	/**
	 * @param Attribute 명을 설정합니다.
	 */
	public void setName(String pName) {
		this.mName = pName;
	}

	/**
	 * @param Vector형태의 Attribute Value를 설정합니다.
	 */
	public void setValue(Vector pValue) {
		// Keeps the caller's Vector, so values the caller adds later are not counted in mCount; a
		// null argument throws at size().
		mValue = pValue;
		mCount = pValue.size();
	}
	
	/**
	 * @param String형태의 Attribute Value를 설정합니다.
	 */
	public void addValue(String pValue) {
		// Each add must also raise mCount, or getValue() would not return the new value.
		mValue.add(pValue);
		mCount++;
	}

	/**
	 * @param mComponent (Component Name)
	 */	
	public void setComponentName (String pCompName) {
		mComponent = pCompName;
	}

	/**
	 * @param mSubComponent SubComponent Name)
	 */	
	public void setSubComponentName (String pSubCompName) {
		mSubComponent = pSubCompName;
	}	
}
//End of Class.
