package com.garvodor;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 * An element of the information that the update check gets from the server
 * (a small XML document): name, attributes, text and child elements.
 * A response whose root element is "error" is invalid.
 */
public class ModelNode
{
	private static final String ERROR_ELEMENT = "error"; //NON-NLS

	private final String name;
	private final Map<String, String> attributes = new LinkedHashMap<>();
	private final List<ModelNode> children = new ArrayList<>();
	private final StringBuilder text = new StringBuilder();

	public ModelNode( String name ) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getAttribute( String key ) {
		return attributes.get( key );
	}

	public void setAttribute( String key, String value ) {
		attributes.put( key, value );
	}

	public String getText() {
		return text.toString().trim();
	}

	public void appendText( String s ) {
		text.append( s );
	}

	public List<ModelNode> getChildren() {
		return Collections.unmodifiableList( children );
	}

	public void addChild( ModelNode child ) {
		children.add( child );
	}

	/**
	 * Whether the server answered with an error instead of information.
	 */
	public boolean isInvalid() {
		return ERROR_ELEMENT.equals( name );
	}

	/**
	 * Writes the element and its children as XML text (to store it).
	 */
	public String toXml() {
		StringBuilder buf = new StringBuilder();
		appendXml( buf );
		return buf.toString();
	}

	private void appendXml( StringBuilder buf ) {
		buf.append( '<' ).append( name );
		for( Map.Entry<String, String> e : attributes.entrySet() )
			buf.append( ' ' ).append( e.getKey() ).append( "=\"" ).append( StringUtil.escapeXml( e.getValue() ) ).append( '"' );
		buf.append( '>' );
		buf.append( StringUtil.escapeXml( text.toString() ) );
		for( ModelNode child : children )
			child.appendXml( buf );
		buf.append( "</" ).append( name ).append( '>' );
	}

	/**
	 * Parses XML text (as written by {@link #toXml()} or sent by the server).
	 */
	public static ModelNode parse( String xml ) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// do not resolve external entities
		factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
		factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );

		PropertyXmlHandler handler = new PropertyXmlHandler();
		factory.newSAXParser().parse( new InputSource( new ByteArrayInputStream( xml.getBytes( StandardCharsets.UTF_8 ) ) ), handler );
		return handler.getCurrentSection();
	}
}
