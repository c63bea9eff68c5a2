/*
 * Contract for the parser states: start and end handlers receive the handler to switch state
 * through changeState, and all three receive the shared DeProfile.
 */
package com.drabenia.uaprof.xml;

import org.xml.sax.Attributes;

public interface State {
	void handleStartElement( String namespacePrefix, String localName, Attributes atts, ProfileParserHandler parser, DeProfile profile );
	void handleEndElement( String namespacePrefix, String localName, ProfileParserHandler parser, DeProfile profile );
	void handleCharacterData( String data, DeProfile profile );
}


/**
 *  The State interface.
 */
