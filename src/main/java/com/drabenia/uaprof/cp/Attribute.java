/*
 * A named attribute of a device profile that can hold several string values, tagged with the names
 * of the component and subcomponent it came from. Values go into a Vector through addValue or
 * setValue, and getValue walks them with its own cursor. Two counts exist: count() reports the
 * vector's size, while the enumeration stops at the separately kept mCount.
 */
package com.drabenia.uaprof.cp;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

public class Attribute implements Serializable
{
    private String mName;
    private Vector mValue;
    private String mComponent;
    private String mSubComponent;
    /**
     * Kept in step with mValue only by setValue and addValue. Changing the vector any other way
     * leaves the enumeration's bound out of date.
     */
    private int mCount;
    public Attribute() {
        mName            = new String();
        mValue            = null;
        mComponent        = new String();
        mSubComponent     = new String();
        
        mCount = 0;
        
        mValue = new Vector();
    }
    
    public Attribute(String pName) {
        mName            = pName;
        mValue            = null;
        mComponent        = new String();
        mSubComponent     = new String();
        
        mCount = 0;
        
        mValue            = new Vector();
    }
    
    
    public String getName() {
        return mName;
    }
    
    /**
     * Each call returns a new cursor starting at index 0. nextElement reads under this Attribute's
     * lock and throws NoSuchElementException once the cursor reaches mCount.
     */
    public Enumeration getValue() 
    {
        return new Enumeration()
        {
         int count = 0;         
         public boolean hasMoreElements() { 
             if (count < mCount) return true;
             else return false;
         }
         public Object nextElement()         
         {
            synchronized(Attribute.this)
            {
                if (count < mCount) return mValue.get(count++);
            }
            throw new NoSuchElementException("Vector Enumeration"); 
         }

        };
    }        
    
    public String getComponentName() {
        return mComponent;
    }

    public String getSubComponentName() {
        return mSubComponent;
    }
    
    public int count() {
        return mValue.size();
    }
    
    public void setName(String pName) {
        mName = pName;
    }
    
    /**
     * pValue must not be null. The vector is stored without copying, and mCount takes its size at
     * this moment.
     */
    public void setValue(Vector pValue) {
        mValue = pValue;
        mCount = pValue.size();
    }
    public void addValue(String pValue) { 
        mValue.add(pValue);
        mCount++;
    }
    
    public void setComponentName(String pCompName) {
        mComponent = pCompName;
    }
    
    public void setSubComponentName(String pSubCompName) {
        mSubComponent = pSubCompName;
    }
    
}
