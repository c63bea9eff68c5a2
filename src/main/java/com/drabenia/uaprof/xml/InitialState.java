/*
 * Waits for the document's first element: any start tag moves to RDFStartState without checking
 * its name, and end tags are ignored, so the closing root tag after the device Description leaves
 * the parser here.
 */
package com.drabenia.uaprof.xml;

import org.xml.sax.Attributes;

/**
 *  rdf:RDF tag 시작하기 전 상태
 */
public class InitialState implements State {
  private static InitialState state = null;

  protected InitialState() {}

  public static InitialState getInstance() {
    if ( state == null ) state = new InitialState();
    return state;
  }

  public void handleStartElement( String namespacePrefix, String localName, Attributes atts, ProfileParserHandler parser, DeProfile profile ) {
    parser.changeState(RDFStartState.getInstance());
  }

  public void handleEndElement( String namespacePrefix, String localName, ProfileParserHandler parser, DeProfile profile ) {
  }

  public void handleCharacterData( String data, DeProfile profile ) {
  }

}
