/*
 * Handles a property element whose name DataStateFactory has stored: non-blank text becomes a row,
 * a nested rdf:Bag or rdf:Seq is entered through DataStateFactory, and closing returns to
 * SubComponentState at description depth 3 or ComponentState otherwise.
 */
package com.drabenia.uaprof.xml;

import org.xml.sax.Attributes;

/**
 * 프로파일타입 내역 시작하는 tag
 */
public class PrfState implements State  {
  private static PrfState state = null;
  private static String thisLocalName = null;
  protected PrfState() {}

  public static PrfState getInstance() {
    if ( state == null ) state = new PrfState();
    return state;
  }

  public void handleStartElement( String namespacePrefix, String localName, Attributes atts, ProfileParserHandler parser, DeProfile profile ) {
    parser.changeState(DataStateFactory.getState(namespacePrefix,localName,atts,profile));
  }

  public void handleEndElement( String namespacePrefix, String localName, ProfileParserHandler parser, DeProfile profile ) {
    // Depth does not change for property tags, so depth 3 means the property sat inside a
    // subcomponent Description.
    if (profile.getDescriptionDepth() == 3) {
      parser.changeState(SubComponentState.getInstance());
    } else {
      parser.changeState(ComponentState.getInstance());
    }
  }

  public void handleCharacterData( String data, DeProfile profile ) {
    if (data != null && !data.trim().equals("")) {
      profile.setAttrValue(data);
      profile.addProfile();
    }
  }
}
