/*
 * Sits between the top-level device rdf:Description and its children: any child start tag enters
 * ComponentState, and the closing top-level Description, which the parser handler routes here,
 * returns to InitialState.
 */
package com.drabenia.uaprof.xml;

import org.xml.sax.Attributes;

/**
 * rdf:Description 1st level
 */
public class DescriptionState implements State {
  private static DescriptionState state = null;

  protected DescriptionState() {}

  public static DescriptionState getInstance() {
    if ( state == null ) state = new DescriptionState();
    return state;
  }

  public void handleStartElement( String namespacePrefix, String localName, Attributes atts, ProfileParserHandler parser, DeProfile profile ) {
      // Any child tag name is accepted as a component.
      parser.changeState(ComponentState.getInstance());
  }

  public void handleEndElement( String namespacePrefix, String localName, ProfileParserHandler parser, DeProfile profile ) {
      parser.changeState(InitialState.getInstance());
  }

  public void handleCharacterData( String data, DeProfile profile ) {
  }

}
