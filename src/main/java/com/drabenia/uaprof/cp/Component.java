package com.drabenia.uaprof.cp;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A named group of Attributes. mCount is kept in step with the vector only by setAttribute and
 * addAttribute.
 */
public class Component implements Serializable
{
    private String mName;
    private Vector mAttribute;
    private int mCount;

    public Component() {
    	mName = new String();
    	mAttribute            = null;

    	mCount = 0;

    	mAttribute = new Vector();
    }

    public Component(String pName) {
    	mName = pName;
    	mAttribute            = null;

    	mCount = 0;

    	mAttribute = new Vector();
    }

    /** Component 에 속해 있는 Attribute 들을 Enumeration 으로 넘겨준다. */
    public Enumeration getAttrList()
    {
        return mAttribute.elements();
    }

    /** Component 에 속해 있는 특정 Attribute 객체에 대한 레퍼런스를 넘겨준다. */
    public Attribute getAttribute(String pAttribute)
    {
        Enumeration list = getAttrList();
        Attribute attr;

        while(list.hasMoreElements()) {
            attr = (Attribute)list.nextElement();
            // The first attribute with an exactly matching, case-sensitive name wins. An attribute
            // whose name is null throws NullPointerException here.
            if( attr.getName().equals(pAttribute) ) return attr;
        }

        return null;
    }

    /** Component 에 속해 있는 특정 Attribute 의 값을 알고 싶을 때 사용한다. */
    public Enumeration getAttributeValue(String pAttribute)
    {
        Enumeration list = getAttrList();
        Attribute attr;

        while(list.hasMoreElements()) {
            attr = (Attribute)list.nextElement();
            // Returns null when no attribute matches, which is distinct from an empty enumeration
            // of values.
            if( attr.getName().equals(pAttribute) ) return attr.getValue();
        }

        return null;
    }

    /** Component 에 속해 있는 Attribute 의 개수를 넘겨준다. */
    public int count()
    {
        return mCount;
    }

    /** Component 이름을 알려준다. */
    public String getName() {
        return mName;
    }

    /** Component 에 속해 있는 Attribute 이름들을 알려준다. */
    public String[] getAttrNameList()
    {
        // The array is sized from mCount and filled from the vector, so the two must agree.
        String result[] = new String[mCount];
        Attribute attr;
        int cnt = 0;
        for(Enumeration list=getAttrList(); list.hasMoreElements(); cnt++) {
            attr = (Attribute)list.nextElement();
            result[cnt] = attr.getName();
        }
        return result;
    }

    /** Component 이름을 입력한다. */
    public void setName(String pName) {
        mName = pName;
    }

    /** Component 에 속해 있는 Attribute 를 입력한다. */
    public void setAttribute(Vector pAttr)
    {
        // Keeps the caller's vector by reference. Later direct changes to it do not update mCount.
        mAttribute = pAttr;
 	    mCount = pAttr.size();
    }

    /** Component 에 속해 있는 Attribute 를 입력한다. */
    public void addAttribute(Attribute pAttr)
    {
        mAttribute.add(pAttr);
        mCount++;
    }
}
