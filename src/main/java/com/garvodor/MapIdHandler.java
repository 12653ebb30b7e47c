/*
 * Collects target-to-URL pairs from mapID elements while SAX parses a document, storing them in
 * the owning XmlResourceMap's values.
 */
package com.garvodor;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class MapIdHandler
	extends DefaultHandler
{
	final XmlResourceMap owner;

	MapIdHandler( XmlResourceMap owner ) {
		this.owner = owner;
	}

	@Override
	public void startElement( String uri, String localName, String qName, Attributes attributes ) {
		// collect target to URL mappings
		if( qName.equals( "mapID" ) ) {
			String target = attributes.getValue( "target" );
			String url = attributes.getValue( "url" );
			// A mapID element missing either attribute is skipped.
			if( target != null && url != null )
				owner.values.put( target, url );
		}
	}
}
