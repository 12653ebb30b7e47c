/*
 * Parses an XML stream with SAX when constructed and collects string values into a map through a
 * MapIdHandler given this instance. Callers then read the whole map or single values.
 */
package com.garvodor;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Reads an XML stream into a map of string values.
 */
public class XmlResourceMap {

    /**
     * Filled by the handler during parsing; the initial capacity is 50.
     */
    final Map<String,String> values = new HashMap<>( 50 );

    public XmlResourceMap( InputStream in )
        throws IOException, ParserConfigurationException, SAXException
    {
        SAXParser  parser = SAXParserFactory.newInstance( ).newSAXParser( ) ;
        XMLReader reader = parser.getXMLReader( )                          ;

        // do not resolve external entities
        reader.setFeature( "http://xml.org/sax/features/external-general-entities", false )   ;
        reader.setFeature( "http://xml.org/sax/features/external-parameter-entities", false ) ;

        reader.setContentHandler                                                 (
            new MapIdHandler( this )
        )                                                                       ;

        // Parsing runs synchronously, so the map is complete when the constructor returns, and a
        // parse error leaves it as a SAXException.
        reader.parse                                                             (
            new InputSource( new BufferedInputStream( in ) )
        )                                                                       ;
    }

    public Map<String,String> getValues( ) { return values            ; }
    /**
     * Returns null for a name that was not in the parsed data.
     */
    public String getValue( String nam ) { return values.get( nam ); }
}
