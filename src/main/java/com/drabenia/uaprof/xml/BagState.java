/*
 * Handles the inside of an rdf:Bag: each child start tag is classified by DataStateFactory,
 * usually into LiState, which comes back here when its item closes.
 */
package com.drabenia.uaprof.xml;

import org.xml.sax.Attributes;

/**
 * rdf:Bag tag 이후, 정상적인 프로파일타입으로 진입하기 위한 상태
 */
public class BagState implements State {
  private static BagState state = null;

  protected BagState() {
  }

  public static BagState getInstance() {
    if (state == null) state = new BagState();
    return state;
  }

  public void handleStartElement(String namespacePrefix, String localName, Attributes atts, ProfileParserHandler parser, DeProfile profile) {
    parser.changeState(DataStateFactory.getState(namespacePrefix, localName, atts, profile));
  }

  public void handleEndElement(String namespacePrefix, String localName, ProfileParserHandler parser, DeProfile profile) {
    // Reached when the Bag itself closes, so control goes back to the enclosing property element.
    parser.changeState(PrfState.getInstance());
  }

  public void handleCharacterData(String data, DeProfile profile) {
  }
}
