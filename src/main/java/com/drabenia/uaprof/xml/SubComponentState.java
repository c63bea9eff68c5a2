/*
 * Handles the body of a third-level rdf:Description: child start tags go through DataStateFactory,
 * usually into PrfState, which returns here, and the closing Description resets the subcomponent
 * to a single space and goes back to ComponentState.
 */
package com.drabenia.uaprof.xml;

import org.xml.sax.Attributes;

/**
 * rdf:Description 3rd level
 */
public class SubComponentState implements State{
  private static SubComponentState state = null;
  private static String thisLocalName = null;
  protected SubComponentState() {}
  public static SubComponentState getInstance() {
    if ( state == null ) state = new SubComponentState();
    return state;
  }

  public void handleStartElement( String namespacePrefix, String localName, Attributes atts, ProfileParserHandler parser,  DeProfile profile  ) {
    parser.changeState(DataStateFactory.getState(namespacePrefix,localName,atts,profile));
  }

  public void handleEndElement( String namespacePrefix, String localName, ProfileParserHandler parser, DeProfile profile  ) {
    // The single space matches what ComponentState sets for component-level rows.
    profile.setSubComponent(" ");
    parser.changeState(ComponentState.getInstance());
  }

  public void handleCharacterData( String data, DeProfile profile )  {
  }
}
