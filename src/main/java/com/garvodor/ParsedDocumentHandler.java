/*
 * SAX handler that builds a PaletteModel from palette XML. The first palette element creates the
 * model, each category element starts a new group that is added to it, and component, container,
 * window and nonvisual elements become PaletteItems inserted into the most recent group.
 * Categories read before the palette element, and items read before any category, are not
 * attached.
 */
package com.garvodor;

import javax.swing.Icon;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class ParsedDocumentHandler
	extends DefaultHandler
{
	private PaletteModel palette;
	private ComponentGroup currentGroup;

	PaletteModel getPalette() {
		return palette;
	}

	@Override
	public void startElement( String uri, String localName, String qName, Attributes attributes ) {
		String name = attributes.getValue( "name" );
		String descr = attributes.getValue( "description" );
		String sVersion = attributes.getValue( "version" );
		// A missing version defaults to 1; a non-numeric one makes parseInt throw out of the
		// handler.
		int version = (sVersion != null) ? Integer.parseInt( sVersion ) : 1;
		int type = -1;

		switch( qName ) {
			case "palette":
				if( palette == null ) {
					palette = new PaletteModel( name );
					palette.setRevision( version );
				}
				break;

			case "category": {
				String id = attributes.getValue( "id" );
				String hidden = attributes.getValue( "hidden" );
				currentGroup = new ComponentGroup( id, name, null, descr );
				if( Boolean.valueOf( hidden ) )
					currentGroup.setHidden( true );
				currentGroup.setLevel( version );
				if( palette != null )
					palette.addChild( currentGroup, -1 );
				break;
			}

			case "component": type = PaletteItem.TYPE_DEFAULT; break;
			case "container": type = PaletteItem.TYPE_CONTAINER; break;
			case "window": 	  type = PaletteItem.TYPE_WINDOW; break;
			case "nonvisual": type = PaletteItem.TYPE_OTHER; break;
		}

		if( type != -1 ) {
			String className = attributes.getValue( "class" );
			String icon = attributes.getValue( "icon" );

			// An item element without a class attribute is skipped.
			if( className == null )
				return;

			// default name is simple class name
			if( name == null ) {
				// Example: class javax.swing.JButton gives the name JButton, and a class with no
				// dot is used as is.
				int idx = className.lastIndexOf( '.' );
				name = (idx >= 0) ? className.substring( idx + 1 ) : className;
			}

			Icon i = null;
			// An icon ending in .gif is used as a full path; any other value is a base name under
			// the palette resource folder.
			if( icon != null )
				i = IconLoader.load( icon.endsWith( ".gif" ) ? icon : "com/garvodor/designer/resources/palette/"+icon+".gif" );

			PaletteItem item = new PaletteItem( name, i, descr, type, className );
			item.setFlags( version );
			if( currentGroup != null )
				currentGroup.insertChild( item, -1 );
		}
	}
}
