/*
 * Handles one rdf:li item: its non-blank text becomes the current value and is recorded as a row,
 * and on closing it returns to SeqState or BagState according to the profile's seq flag.
 */
package com.drabenia.uaprof.xml;

import org.xml.sax.Attributes;

/**
 * rdf:li
 */
public class LiState implements State {
  private static LiState state = null;

  protected LiState() {
  }

  public static LiState getInstance() {
    if (state == null) state = new LiState();
    return state;
  }

  public void handleStartElement(String namespacePrefix, String localName, Attributes atts, ProfileParserHandler parser, DeProfile profile) {
    // A child element inside an item is classified like any other start tag.
    parser.changeState(DataStateFactory.getState(namespacePrefix, localName, atts,profile));
  }

  public void handleEndElement(String namespacePrefix, String localName, ProfileParserHandler parser, DeProfile profile) {
    if (profile.getSeqFlag()) {
      parser.changeState(SeqState.getInstance());
    } else {
      parser.changeState(BagState.getInstance());
    }
  }

  public void handleCharacterData(String data, DeProfile profile) {
    profile.setAttrValue(data);
    profile.addProfile();
  }
}
