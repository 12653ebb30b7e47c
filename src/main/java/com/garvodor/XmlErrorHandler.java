package com.garvodor;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Makes errors while parsing (also validation errors) fail the parse; warnings are ignored.
 */
class XmlErrorHandler
	implements ErrorHandler
{
	@Override
	public void warning( SAXParseException ex ) {
	}

	@Override
	public void error( SAXParseException ex ) throws SAXException {
		throw ex;
	}

	@Override
	public void fatalError( SAXParseException ex ) throws SAXException {
		throw ex;
	}
}
