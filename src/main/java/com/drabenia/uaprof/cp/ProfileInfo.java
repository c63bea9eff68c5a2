package com.drabenia.uaprof.cp;

import com.drabenia.uaprof.bean.ErrInfo;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A search result holding the raw RDF text, the parsed Components and SubComponents, a result code
 * and a message.
 */
public class ProfileInfo implements Serializable
{
    private String mURI;
    private String mModel;
    private Vector mComponents;
    private Vector mSubComponents;
    private String mRDF;
    private int mResult;
    private String mResultMessage;
    private int mCompCount;
    private int mSubCompCount;
    private int mAttrCount;
    private String mRdfID;

    public ProfileInfo() {
    	mURI               = new String();
    	mModel             = new String();
    	mComponents        = null;
    	mSubComponents    = null;
    	mRDF               = new String();
    	// Starts as CP_RES_ERROR with an unknown-error message. An instance returned without being
    	// filled in therefore reports failure.
    	mResult            = ErrInfo.CP_RES_ERROR;
    	mResultMessage     = "알수 없는 오류입니다.";

    	mCompCount        = 0;
    	mSubCompCount    = 0;
    	mAttrCount = 0;
    	mComponents       = new Vector();
    	mSubComponents    = new Vector();
    }

    /** 프로파일 전체를 RDF 로 내놓는다. */
    public String toRDF()
    {
        return mRDF;
    }

    /** Component 들을 Enumeration 으로 넘겨준다. */
    public Enumeration getCompList()
    {
        return mComponents.elements();
    }

    /** Component 들의 이름을 알려준다. */
    public String[] getCompNameList()
    {
        // Sized from mCompCount and filled from the vector. setComponent and addComponent keep the
        // two in step.
        String[] result = new String[mCompCount];
        Component comp;
        int cnt = 0;

        for(Enumeration list=getCompList(); list.hasMoreElements(); cnt++) {
            comp = (Component)list.nextElement();
            result[cnt] = comp.getName();
        }

        return result;
    }

    /** SubComponent 들을 Enumeration 으로 넘겨준다. */
    public Enumeration getSubCompList()
    {
        return mSubComponents.elements();
    }

    /** SubComponent 들의 이름을 알려준다. */
    public String[] getSubCompNameList()
    {
        String[] result = new String[mSubCompCount];
        SubComponent subComp;
        int cnt = 0;

        for(Enumeration list=getSubCompList(); list.hasMoreElements(); cnt++) {
            subComp = (SubComponent)list.nextElement();
            result[cnt] = subComp.getName();
        }

        return result;
    }

    /** Attribute 들의 모든 값을 Enumeration 형태로 넘겨준다. */
    public Enumeration getAttrList()
    {
        // Component attributes come first, then SubComponent attributes. The vector is new, but
        // the Attribute objects in it are shared with this profile.
        Vector rst = new Vector();

        // Component에 대해 
        for(int i=0; i<mCompCount; ++i) {
            Component comp = (Component)mComponents.get(i);
            Enumeration tmp = comp.getAttrList();
            while(tmp.hasMoreElements()) {
            	Attribute attr =(Attribute)tmp.nextElement();
                rst.add(attr);
            }
        }

        // SubComponent에 대해
        for(int i=0; i<mSubCompCount; ++i) {
            SubComponent subComp = (SubComponent)mSubComponents.get(i);
            Enumeration tmp = subComp.getAttrList();
            while(tmp.hasMoreElements()) {
            	Attribute attr =(Attribute)tmp.nextElement();
                rst.add(attr);
            }
        }

        return rst.elements();
    }

    /** 특정 Component 에 속해 있는 특정 Attribute 값들을 알고 싶을 때 사용한다. */
    public Enumeration getAttributeValue(String pCompName, String pAttrName)
    {
        // Component에 대해 
        for(int i=0; i<mCompCount; ++i) {
            Component comp = (Component)mComponents.get(i);
            // Components are searched before SubComponents, so a SubComponent with the same name
            // as a Component is never reached. Returns null when no name matches or the match
            // lacks the attribute.
            if( comp.getName().equals(pCompName) ) {
                return comp.getAttributeValue(pAttrName);
            }
        }

        // SubComponent에 대해
        for(int i=0; i<mSubCompCount; ++i) {
            SubComponent subComp = (SubComponent)mSubComponents.get(i);
            if( subComp.getName().equals(pCompName) ) {
                return subComp.getAttributeValue(pAttrName);
            }
        }

        return null;
    }

    /** 특정 Component 에 속해 있는 특정 Attribute 값들을 넘겨준다. */
    public Enumeration getAttribute(String pCompName, String pAttrName)
    {
        // Returns the attribute's values, not the Attribute object.
        return getAttributeValue(pCompName, pAttrName);
    }

    /** Component 에 대한 레퍼런스를 얻는다. */
    public Component getComponent(String pComponent)
    {
        // Component에 대해 
        for(int i=0; i<mCompCount; ++i) {
            Component comp = (Component)mComponents.get(i);
            if( comp.getName().equals(pComponent) ) {
                return comp;
            }
        }
        return null;
    }

    /** SubComponent 에 대한 레퍼런스를 얻는다. */
    public SubComponent getSubComponent(String pSubComponent)
    {
        // SubComponent에 대해 
        for(int i=0; i<mSubCompCount; ++i) {
            SubComponent subComp = (SubComponent)mSubComponents.get(i);
            if( subComp.getName().equals(pSubComponent) ) {
                return subComp;
            }
        }
        return null;
    }

    /** 전체 Component 숫자를 알려준다. */
    public int getCompSize()
    {
        return mCompCount;
    }

    /** 전체 SubComponent 숫자를 알려준다. */
    public int getSubCompSize()
    {
        return mSubCompCount;
    }

    /** 전체 Attribute 숫자를 알려준다. */
    public int getAttrSize()
    {
    	// The total is computed once and cached. Groups or attributes added later are not counted.
    	// A total of 0 is not cached, so an empty profile is recounted on every call.
    	if ( mAttrCount > 0 ) return mAttrCount;

        int rst = 0;
        // Component에 대해 개수를 알아낸다.
        for(int i=0; i<mCompCount; ++i) {
            Component comp = (Component)mComponents.get(i);
            rst += comp.count();
        }

        // SubComponent에 대해 개수를 알아낸다.
        for(int i=0; i<mSubCompCount; ++i) {
            SubComponent subComp = (SubComponent)mSubComponents.get(i);
            rst += subComp.count();
        }

        mAttrCount = rst;

        return rst;
    }

    /** URI 를 알려준다. */
    public String getURI()
    {
        return mURI;
    }

    /** 모델명을 알려준다. */
    public String getModel()
    {
        return mModel;
    }

    /** 검색 결과를 알려준다. */
    public int getResult()
    {
        return mResult;
    }

    /** 검색 결과 메시지를 알려준다. */
    public String getResultMessage()
    {
        return mResultMessage;
    }

    /** 프로파일 RDF 파일의 ID */
    public String getRdfID() {
    	return mRdfID;
    }

    /** URI 를 입력한다. */
    public void setURI(String pURI)
    {
        mURI = pURI;
    }

    /** 모델명을 입력한다. */
    public void setModel(String pModel)
    {
        mModel = pModel;
    }

    /** 프로파일 전체를 RDF 형태로 입력 시킨다. */
    public void setRDF(String pRDF)
    {
        mRDF = pRDF;
    }

    /** 검색 결과를 입력한다. */
    public void setResult(int pResult)
    {
        mResult = pResult;
    }

    /** 검색 결과 메시지를 입력한다.   */
    public void setResultMessage(String pMessage)
    {
        mResultMessage = pMessage;
    }

    /** RDF ID 를 입력한다. */
    public void setRdfID(String pRdfID)
    {
        mRdfID = pRdfID;
    }

    /** Component 목록들을 입력한다. */
    public void setComponent(Vector pComp)
    {
        // Keeps the caller's vector by reference and takes its size now. A null pComp throws
        // NullPointerException.
        mComponents = pComp;
        mCompCount = pComp.size();
    }

    /** SubComponent 목록들을 입력한다. */
    public void setSubComponent(Vector pSubComp)
    {
        mSubComponents = pSubComp;
        mSubCompCount = pSubComp.size();
    }

    public void addComponent(Component pComp)
    {
        mComponents.add(pComp);
        mCompCount++;
    }

    public void addSubComponent(SubComponent pSubComp)
    {
        mSubComponents.add(pSubComp);
        mSubCompCount++;
    }
}
