/*
 * Drives the state machine from SAX events. It maps namespace URIs back to prefixes, keeps the
 * rdf:Description depth and device code on the profile, and buffers element text. It delegates
 * each start tag, text and end tag to the current State, which picks its successor through
 * changeState.
 */
package com.drabenia.uaprof.xml;

import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX 기반 파서
 * - startElement(), endElement(), characters() 메소드를 통해 tag 단위로 데이터 처리
 */
public class ProfileParserHandler extends DefaultHandler{

  private State state = InitialState.getInstance();
  /**
   * Keyed by namespace URI; a URI bound to several prefixes keeps the last one announced.
   */
  public Hashtable prefixes = new Hashtable();
  /**
   * Text since the last start tag; each startElement resets it, so text before a child element is
   * discarded.
   */
  public StringBuffer sb;
  private DeProfile profile = new DeProfile();

  public DeProfile getProfile() {
    return profile;
  }

  // SAX 관련 메소드
  public void startPrefixMapping(String prefix, String namespaceURI) throws SAXException {
    prefixes.put(namespaceURI, prefix);
  }

  public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
    String prefix = (String) prefixes.get(namespaceURI);
    if (localName.equals("Description")) {
      profile.plusDescriptionDepth();
      // The first attribute of the outermost Description is taken as the device code.
      if (profile.getDescriptionDepth() == 1){
        profile.setDeviceCode(atts.getValue(0));
      }
    }
    state.handleStartElement(prefix, localName, atts, this, profile);
    sb=new StringBuffer();
  }

  public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
    String prefix = (String) prefixes.get(namespaceURI);
    if (localName.equals("Description")) {
      if (profile.getDescriptionDepth() == 1 ) {
        changeState(DescriptionState.getInstance());
      }
        profile.minusDescriptionDepth();
    }
    // Buffered text goes to the current state before the end handler, so the state that owns the
    // element records it.
    if (!sb.toString().trim().equals("")) {
      state.handleCharacterData(sb.toString(), profile);
      sb=new StringBuffer();
    }
    state.handleEndElement(prefix, localName, this, profile);
  }

  public void characters(char[] chars, int start, int length) throws SAXException {
    String str = new String(chars, start, length);
    if (!str.equals("\n"))  sb.append(str);
  }

  public void changeState(State state) {
    this.state = state;
  }

  public void error(SAXParseException e) throws SAXException {
    System.err.println(e.getMessage());
  }

  public void warning(SAXParseException e) throws SAXException {
    System.err.println(e.getMessage());
  }

  public void fatalError(SAXParseException e) throws SAXException {
    System.err.println(e.getMessage());
  }
}
