/*
 * SAX handler that flattens an XML reply into two maps keyed by dotted element paths, one for
 * element text and one for attributes, which GetSite reads after parsing. startDocument creates
 * fresh maps, and startElement adds a path segment and records attributes. characters stores the
 * text seen so far, and endElement removes the segment again. Both maps are null until a parse has
 * started.
 */
package com.drabenia.uaprof.icas;

import com.drabenia.uaprof.util.Cryptograph;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class ResultHandler extends DefaultHandler {
	private HashMap attributes = null;
	private HashMap elements = null;
	/**
	 * Holds the current dotted path, e.g. "Root.SiteInfo.est.Name".
	 */
	private StringBuffer currentElement = new StringBuffer();
	// 한 element의 문자 데이터는 characters()에 여러 번 나뉘어 올 수 있다.
	private StringBuffer text = new StringBuffer();
	private CommonUtil cu = null;
	
	public ResultHandler(CommonUtil cu) {
		this.cu = cu;
	}
	
	private ResultHandler() {};
	
	public HashMap getAttributes() {
		return attributes;
	}
	
	public HashMap getElements() {
		return elements;
	}
	
    public void startDocument() throws SAXException {
		attributes = new HashMap();
		elements = new HashMap();
		currentElement = new StringBuffer();
    }
    
    /**
     * The attributes parameter hides the field, so this.attributes is the result map. A Site
     * element with a Code attribute takes that value in place of "Site": <Site Code="est"> under
     * Root.SiteInfo gives Root.SiteInfo.est, which keeps the data of separate sites apart.
     */
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		text = new StringBuffer();
		if(currentElement != null && currentElement.length() > 0) 
		    	currentElement.append(new StringBuffer(".").append(qName).toString());
    		else currentElement.append(qName);

    		cu.print("ResultHandler.startElement()", "qName=" + qName, 3);
    		cu.print("ResultHandler.startElement()", 
    			"currentElement=" + currentElement, 3);

		if(attributes != null ) {
		
			String attrQName = new String();
			for(int i = 0; i < attributes.getLength(); i++)	{
				attrQName = attributes.getQName(i);
				
				// A Site element's Code value replaces its name in the element path
				if(qName.equals("Site") && attrQName.equals("Code")) {
					currentElement.delete(
					currentElement.toString().lastIndexOf(".") + 1, currentElement.length());
					currentElement.append(attributes.getValue(i));
					cu.print("ResultHandler.startElement()", "currentElement=" + currentElement, 3);
				} else {	
					// Other attributes go under the element path plus their own name, e.g.
					// Root.Result plus Code gives Root.Result.Code.
					this.attributes
						.put(new StringBuffer(currentElement.toString()).append(".").append(attrQName).toString(),
							attributes.getValue(i));
					cu.print("ResultHandler.startElement()", currentElement.toString() + "=" 
							+ attributes.getValue(i), 3);
			}	
		}
		}
    }
    
    /**
     * Each chunk is added to text and the whole run is stored again, so the map ends up with the
     * element's full text. text is reset at every start and end tag, so whitespace after a child's
     * end tag is stored under the parent path and replaces earlier parent text. Paths with EBCNum
     * past index 0 are stored decrypted and logged masked.
     */
    public void characters(char[] ch, int start, int length) throws SAXException {
    	String str = text.append(ch, start, length).toString();
    	boolean isSecret = currentElement.toString().indexOf("EBCNum") > 0;
    	if(isSecret) {
    		elements.put(currentElement.toString(), 
    			Cryptograph.decryptPassword(str));
    	}
    	else elements.put(currentElement.toString(), str);
    	cu.print("ResultHandler.characters()", currentElement.toString() + "=" +
    		(isSecret ? "****" : (String)elements.get(currentElement.toString())), 3);
    	
    }
    
    public void endElement(String uri, String localName, String qName) throws SAXException {
    		text = new StringBuffer();
    		// Drops the last segment; at the root there is no dot, so the root name stays in
    		// place.
    		int pos = currentElement.toString().lastIndexOf(".");
    		if(pos >= 0) currentElement.delete(pos, currentElement.length());
    }
    
    /**
     * DefaultHandler ignores recoverable errors, while fatalError throws and ends the parse.
     */
    public void error(SAXParseException e) throws SAXException {
    	super.error(e);
    }
    
    public void fatalError(SAXParseException e) throws SAXException {
    	super.fatalError(e);
    }
	
}
