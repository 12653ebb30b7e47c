package com.garvodor;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the XML answer of the update check into {@link ModelNode}s. The numbers listed in the
 * element named by hidden string 30 are collected separately.
 */
class PropertyXmlHandler
	extends DefaultHandler
{
	private final String longsElement = EncodedStrings.get( 30 );
	private final ArrayList<ModelNode> stack = new ArrayList<>();
	private final ArrayList<Long> longs = new ArrayList<>();
	private ModelNode root;

	@Override
	public void startElement( String uri, String localName, String qName, Attributes atts ) {
		ModelNode node = new ModelNode( qName );
		for( int i = 0; i < atts.getLength(); i++ )
			node.setAttribute( atts.getQName( i ), atts.getValue( i ) );
		if( stack.isEmpty() )
			root = node;
		else
			stack.get( stack.size() - 1 ).addChild( node );
		stack.add( node );
	}

	@Override
	public void endElement( String uri, String localName, String qName ) {
		ModelNode node = stack.remove( stack.size() - 1 );
		if( !longsElement.isEmpty() && longsElement.equals( qName ) ) {
			for( String s : StringUtil.tokenize( node.getText(), ", \t\r\n" ) ) {
				try {
					longs.add( Long.parseLong( s ) );
				} catch( NumberFormatException ex ) {
					// not a number
				}
			}
		}
	}

	@Override
	public void characters( char[] ch, int start, int length ) {
		if( !stack.isEmpty() )
			stack.get( stack.size() - 1 ).appendText( new String( ch, start, length ) );
	}

	/** The root element of the answer; null if none was read. */
	ModelNode getCurrentSection() {
		return root;
	}

	long[] getParsedLongs() {
		long[] result = new long[longs.size()];
		for( int i = 0; i < result.length; i++ )
			result[i] = longs.get( i );
		return result;
	}
}
