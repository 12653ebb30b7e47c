package com.garvodor;

import java.util.prefs.BackingStoreException;
import java.util.prefs.InvalidPreferencesFormatException;
import java.util.prefs.Preferences;

import org.jdom.Element;

/**
 * Reads and writes a preferences tree as XML elements:
 * {@code <map><entry key="k" value="v"/></map>} for the keys of a node and
 * {@code <node name="n">...</node>} for each child node.
 */
class PreferencesXml
{
	private static final String MAP = "map"; //NON-NLS
	private static final String ENTRY = "entry"; //NON-NLS
	private static final String NODE = "node"; //NON-NLS
	private static final String KEY = "key"; //NON-NLS
	private static final String VALUE = "value"; //NON-NLS
	private static final String NAME = "name"; //NON-NLS

	/**
	 * Adds the keys and child nodes of the preferences to the element.
	 */
	static void exportPreferences( Preferences prefs, Element element )
		throws BackingStoreException
	{
		String[] keys = prefs.keys();
		if( keys.length > 0 ) {
			Element map = new Element( MAP );
			for( String key : keys ) {
				String value = prefs.get( key, null );
				if( value == null )
					continue;
				map.addContent( new Element( ENTRY ).setAttribute( KEY, key ).setAttribute( VALUE, value ) );
			}
			element.addContent( map );
		}

		for( String childName : prefs.childrenNames() ) {
			Element node = new Element( NODE ).setAttribute( NAME, childName );
			exportPreferences( prefs.node( childName ), node );
			element.addContent( node );
		}
	}

	/**
	 * Puts the keys and child nodes of the element into the preferences.
	 */
	static void importPreferences( Element element, Preferences prefs )
		throws InvalidPreferencesFormatException
	{
		for( Object o : element.getChildren() ) {
			Element child = (Element) o;
			if( MAP.equals( child.getName() ) ) {
				for( Object e : child.getChildren( ENTRY ) ) {
					Element entry = (Element) e;
					String key = entry.getAttributeValue( KEY );
					String value = entry.getAttributeValue( VALUE );
					if( key == null || value == null )
						throw new InvalidPreferencesFormatException( "entry without key or value" ); //NON-NLS
					prefs.put( key, value );
				}
			} else if( NODE.equals( child.getName() ) ) {
				String name = child.getAttributeValue( NAME );
				if( name == null || name.isEmpty() || name.indexOf( '/' ) >= 0 )
					throw new InvalidPreferencesFormatException( "invalid node name: " + name ); //NON-NLS
				importPreferences( child, prefs.node( name ) );
			}
		}
	}
}
