/*
 * Handles the body of a component: a depth-2 rdf:Description names the component, a depth-3 one
 * names a subcomponent and enters SubComponentState, and any other child goes through
 * DataStateFactory, usually to PrfState.
 */
package com.drabenia.uaprof.xml;

import org.xml.sax.Attributes;

/**
 * rdf:Description 2nd level ~ 3rd level
 * 2nd level 태그 : component / 3rd level 태그 : subcomponent
 */
public class ComponentState implements State{
  private static ComponentState state = null;
  protected ComponentState() {}
  public static ComponentState getInstance() {
    if ( state == null ) state = new ComponentState();
    return state;
  }

  public void handleStartElement( String namespacePrefix, String localName
                                  , Attributes atts, ProfileParserHandler parser, DeProfile profile ) {
    if (localName.equals("Description")) {
      // Depth 2 takes the component name from the first attribute and resets the subcomponent to a
      // single space, the value that rows outside a subcomponent carry; the state stays here.
      if(profile.getDescriptionDepth() == 2) {
        profile.setComponent(atts.getValue(0));
        profile.setSubComponent(" ");
      } else if (profile.getDescriptionDepth() == 3) {
        profile.setSubComponent(atts.getValue(0));
        parser.changeState(DataStateFactory.getState(namespacePrefix,localName,atts,profile));
      }
    } else {
      parser.changeState(DataStateFactory.getState(namespacePrefix,localName,atts,profile));
    }
  }

  public void handleEndElement( String namespacePrefix, String localName, ProfileParserHandler parser, DeProfile profile ) {
    // Only the closing component tag leaves for DescriptionState; a closing Description keeps this
    // state.
    if (localName.equals("component")) {
      parser.changeState(DescriptionState.getInstance());
    }
  }

  public void handleCharacterData( String data, DeProfile profile ) {
  }
}
