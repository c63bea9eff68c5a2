/*
 * Holds a named group of Attribute objects in a Vector, in insertion order, alongside a counter
 * mCount that addAttribute and setAttribute keep equal to the element count. Name lookups scan the
 * list and return the first Attribute whose name matches, or null when none does.
 */
package com.drabenia.uaprof.cp;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class SubComponent implements Serializable {
  private String    mName       = new String();
  private Vector    mAttribute  = null;
  private int       mCount      = 0;

  public SubComponent() {
    mAttribute  = new Vector();
  }
  
  public SubComponent(String pName) {
    mName       = pName;
    mAttribute  = new Vector();
  }
  
  public Enumeration getAttrList() {
    return mAttribute.elements();
  }

  public Attribute getAttribute(String pAttribute) {
    Enumeration list = getAttrList();

    while (list.hasMoreElements()) {
      Attribute attr = (Attribute)list.nextElement();
      if (attr.getName().equals(pAttribute))
        return attr;
    }

    return null;
  }
  
  /**
   * Returns getValue() of the first Attribute with a matching name, or null when none matches; a
   * null pAttribute never matches because equals(null) is false.
   */
  public Enumeration getAttributeValue(String pAttribute) {
    Enumeration list = getAttrList();

    while (list.hasMoreElements()) {
      Attribute attr = (Attribute)list.nextElement();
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

  public String[] getAttrNameList() {
    // The array is sized from mCount rather than from the vector, so it depends on mCount matching
    // the element count; names come out in insertion order.
    String[] result = new String[mCount];
    int cnt = 0;
    
    Enumeration list = getAttrList();
    while (list.hasMoreElements()) {
      Attribute attr = (Attribute)list.nextElement();
      result[cnt++] = attr.getName();
    }
    
    return result;
  }
  
  public void setName(String pName) {
    mName       = pName;
  }

  public void setAttribute(Vector pAttr) {
    // Keeps the caller's Vector itself, not a copy, so elements the caller adds to it afterwards
    // are not counted in mCount.
    mAttribute  = pAttr;
    mCount      = pAttr.size();
  }

  public void addAttribute(Attribute pAttr) {
    mAttribute.add(pAttr);
    mCount++;
  }
}
