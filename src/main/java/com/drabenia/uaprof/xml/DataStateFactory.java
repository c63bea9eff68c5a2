/*
 * Picks the next state from a start tag: rdf names map to structural states, and any other prefix
 * is a property whose name is stored before entering PrfState.
 */
package com.drabenia.uaprof.xml;

import org.xml.sax.Attributes;

/**
 *  State를 결정하기 위한 factory 클래스
 */
public class DataStateFactory {
  protected DataStateFactory() {}
  public static State getState( String namespacePrefix, String localName,Attributes atts, DeProfile profile  ) {
    if (namespacePrefix.equals("rdf")) {
      if (localName.equals("type")) {
        return TypeState.getInstance(localName);
      } else if (localName.equals("Bag")) {
        return BagState.getInstance();
      } else if (localName.equals("Seq")) {
        return SeqState.getInstance();
      } else if (localName.equals("li")) {
        // An li with attributes records a row at once from its first attribute value; non-blank
        // text inside it adds another row when it closes.
        if (atts.getLength() > 0) {
          profile.setAttrValue(atts.getValue(0));
          profile.addProfile();
        }
        return LiState.getInstance();
      } else if (localName.equals("Description")) {
        return SubComponentState.getInstance();
      } else {
        return InitialState.getInstance();
      }
    } else {
      profile.setAttrName(localName);
      return PrfState.getInstance();
    }
	}
}
