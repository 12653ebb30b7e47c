/*
 * Holds one element of a parsed XML tree: a name fixed at construction, attributes kept in the
 * order they were first set, optional text, and child elements appended in order and read back
 * through an iterator.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An element of a parsed XML document: name, attributes, text and child elements.
 */
public class ParsedEntry
{
	private final String name;
	/**
	 * Insertion order is kept, so toString writes attributes in the order first set; setting an
	 * existing name again replaces its value but keeps its place.
	 */
	private final Map<String, String> attributes = new LinkedHashMap<>();
	private final List<ParsedEntry> children = new ArrayList<>();
	private String text;

	public ParsedEntry( String name ) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getAttribute( String name ) {
		return attributes.get( name );
	}

	public void setAttribute( String name, String value ) {
		attributes.put( name, value );
	}

	/**
	 * Sets the attribute only if the element does not have it.
	 */
	public void setDefaultAttribute( String name, String value ) {
		// For example, after setAttribute("x", "1"), a call setDefaultAttribute("x", "2") leaves
		// "1".
		attributes.putIfAbsent( name, value );
	}

	public String getText() {
		return text;
	}

	public void setText( String text ) {
		this.text = text;
	}

	public void addChild( ParsedEntry child ) {
		children.add( child );
	}

	public Iterator<ParsedEntry> getChildren() {
		return children.iterator();
	}

	@Override
	public String toString() {
		// Only the opening tag is written, with text and children left out, e.g. <item id="3">.
		StringBuilder buf = new StringBuilder( "<" ).append( name );
		for( Map.Entry<String, String> e : attributes.entrySet() )
			buf.append( ' ' ).append( e.getKey() ).append( "=\"" ).append( e.getValue() ).append( '"' );
		return buf.append( '>' ).toString();
	}
}
