package com.garvodor;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Gives the preferences DTD from memory, so that parsing a preferences file never
 * fetches it from the network.
 */
class DtdEntityResolver
	implements EntityResolver
{
	@Override
	public InputSource resolveEntity( String publicId, String systemId ) throws SAXException {
		if( !PreferencesTransfer.DTD_URL.equals( systemId ) )
			throw new SAXException( "Invalid system identifier: " + systemId );

		InputSource is = new InputSource( new StringReader( PreferencesTransfer.DTD_TEXT ) );
		is.setSystemId( PreferencesTransfer.DTD_URL );
		return is;
	}
}
