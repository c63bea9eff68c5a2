/*
 * Holds a named list of Attribute objects with a running count. Lookups by name scan the list and
 * return the first match, or null when none matches.
 */
package com.drabenia.uaprof.ucinfo;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * 결과 데이터를 SubComponent 에 저장하여 return 한다.
 *
 */
public class SubComponent implements Serializable {

  private String mName = new String();
  private Vector mAttribute = null;

  /**
   * Must equal the list's size: addAttribute and setAttribute keep the two in step, and
   * getAttrNameList sizes its array from this count.
   */
  private int mCount = 0;

  public SubComponent() {
    mAttribute = new Vector();
  }

  public SubComponent(String pName) {
    this.mName = pName;
    mAttribute = new Vector();
  }

  public Enumeration getAttrList() { // Attribute 목록을 Enumeration으로 리턴
    return mAttribute.elements();
  }

  public Attribute getAttribute(String pAttribute) { // 요청한 이름의 attribute 만 추려 내어 리턴
    Enumeration list = getAttrList();
    Attribute attr = null;
    while (list.hasMoreElements()) {
      attr = (Attribute) list.nextElement();
      if (attr.getName().equals(pAttribute))
        return attr;
    }
    return null;
  }

  /**
   * Returns the matching attribute's own value enumeration, or null when no name matches.
   */
  public Enumeration getAttributeValue(String pAttribute) {
	Enumeration list = getAttrList();
	Attribute attr = null;
	while (list.hasMoreElements()) {
	  attr = (Attribute) list.nextElement();
	  if (attr.getName().equals(pAttribute))
		return attr.getValue();
	}
	return null;
  }
  
  public int count() {
    return mCount;
  }

  public String getName() {
    return mName;
  }

  public String[] getAttrNameList() { //외부에서 Component안에있는 attribute name 을 읽어 갈
    String[] result = new String[mCount]; //때 사용하는 method
    int cnt = 0;
    Attribute attr = null;
    Enumeration list = getAttrList();
    while (list.hasMoreElements()) {
      attr = (Attribute) list.nextElement();
      result[cnt++] = attr.getName();
    }
    return result;
  }

  public void setName(String pName) {
    mName = pName;
  }

  /**
   * Replaces the list outright; the count is taken from its size at this moment.
   */
  public void setAttribute(Vector pAttr) {
    mAttribute = pAttr;
    mCount = pAttr.size();
  }

  public void addAttribute(Attribute pAttr) {
    mAttribute.add(pAttr);
    mCount++;
  }

}
