/*
 * Handles the inside of an rdf:Seq: before classifying each child it sets the profile's seq flag
 * so item values are numbered, and when the Seq closes it clears the flag, which resets the
 * counter, and returns to PrfState.
 */
package com.drabenia.uaprof.xml;

import org.xml.sax.Attributes;

/**
 * rdf:seq
 */
public class SeqState implements State {
    private static SeqState state = null;
    protected SeqState() {}
    public static SeqState getInstance() {
        if ( state == null ) state = new SeqState();
        return state;
    }
    public void handleStartElement( String namespacePrefix, String localName, Attributes atts, ProfileParserHandler parser, DeProfile profile ) {
        profile.setSeqFlag(true);
        parser.changeState(DataStateFactory.getState(namespacePrefix, localName,atts, profile));
    }
    public void handleEndElement( String namespacePrefix, String localName, ProfileParserHandler parser, DeProfile profile ) {
        profile.setSeqFlag(false);
        parser.changeState(PrfState.getInstance());
    }
    public void handleCharacterData( String data, DeProfile profile ) {
    }
}
