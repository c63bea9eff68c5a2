/*
 * Absorbs an rdf:type element: nested start tags and its text are ignored, so no row is recorded,
 * and its end tag hands control back to ComponentState.
 */
package com.drabenia.uaprof.xml;

import org.xml.sax.Attributes;

/**
 * rdf:type
 */
public class TypeState implements State {
  private static TypeState state = null;
  private static String thisLocalName = null;
  protected TypeState() {}

  public static TypeState getInstance(String localName) {
    thisLocalName = localName;
    if ( state == null ) state = new TypeState();
    return state;
  }

  public void handleStartElement( String namespacePrefix, String localName, Attributes atts, ProfileParserHandler parser, DeProfile profile  ) {
  }

  public void handleEndElement( String namespacePrefix, String localName, ProfileParserHandler parser, DeProfile profile ) {
    // Returns to ComponentState whichever state chose TypeState, including SubComponentState.
    parser.changeState(ComponentState.getInstance());
  }

  public void handleCharacterData( String data, DeProfile profile ) {
  }
}


/**
 * uaprof tag별 state 정의
 * 각 state는 tag를 달리하고 handleStartElement(),handleEndElement(),handleCharacterData() 메소드를 호출할 때,
 * 각 tag별 기능 구현
 */
