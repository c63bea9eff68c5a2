/*
 * Follows the root start tag: the next start tag, expected to be the device rdf:Description,
 * enters DescriptionState, while a closing tag here, as for an empty root, returns to
 * InitialState.
 */
package com.drabenia.uaprof.xml;

import org.xml.sax.Attributes;

/**
 *  rdf:RDF tag 매칭 상태
 */
public class RDFStartState implements State {
  private static RDFStartState state = null;

  protected RDFStartState() {
  }

  public static RDFStartState getInstance() {
    if (state == null) state = new RDFStartState();
    return state;
  }

  public void handleStartElement(String namespacePrefix, String localName, Attributes atts, ProfileParserHandler parser, DeProfile profile) {
    parser.changeState(DescriptionState.getInstance());
  }

  public void handleEndElement(String namespacePrefix, String localName, ProfileParserHandler parser, DeProfile profile) {
    parser.changeState(InitialState.getInstance());
  }

  public void handleCharacterData(String data, DeProfile profile) {
  }

}
