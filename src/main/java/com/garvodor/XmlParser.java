package com.garvodor;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Parse an InputStream efficiently with the dumb standard SAX parser.
 */
public class XmlParser
{
	/**
	 * Parses a document.
	 * Throws SAX exceptions if file is not valid.
	 * The given stream is not closed by this method.
	 */
	public static PaletteModel parse( InputStream in )
		throws IOException, ParserConfigurationException, SAXException
	{
		// Default factory settings are used: not validating and not namespace aware.
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// do not resolve external entities
		factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
		// Together with the line above, external general and parameter entities are not loaded.
		factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
		SAXParser parser = factory.newSAXParser();
		XMLReader xmlReader = parser.getXMLReader();
		ParsedDocumentHandler handler = new ParsedDocumentHandler();
		xmlReader.setContentHandler( handler );

		// Wrapped in a buffer so the parser reads the stream in blocks.
		xmlReader.parse( new InputSource( new BufferedInputStream( in ) ) );

		return handler.getPalette();
	}
}
