package com.garvodor;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Panel that shows the properties of the form information.
 */
public class PropertyPanel
	extends JPanel
{
	private NamedValue2[] entries;

	public PropertyPanel() {
		super( new MigLayout( "insets 0", "[pref:n][150:n,grow,fill]" ) );
	}

	public NamedValue2[] getEntries() {
		return entries;
	}

	public void setEntries( NamedValue2[] entries ) {
		this.entries = entries;
	}

	/**
	 * Rebuilds the panel with one read-only label/field row per header name. An info without names
	 * leaves the panel empty.
	 */
	public void showProperties( ManifestParser info ) {
		removeAll();

		String[] names = info.getNames();
		if( names.length == 0 )
			return;

		// Obtain Name-Value pairs.
		// If no target entry is present, one is derived from the value of the source entry.
		ArrayList pairs = new ArrayList( names.length + 1 );
		for( String name : names ) {
			String value = info.getHeader( name );

			// A target row is derived only when entries are set, this is the source entry and no
			// explicit target header exists. It is added just before the source row.
			if( entries != null
				&& name.equals( ManifestParser.HEADER_3 )
				&& !StringUtil.containsEqual( names, ManifestParser.HEADER_2 ) )
			{
				NamedValue2 nv2 = NamedValue2.findByValue( entries, value );
				if( nv2 != null )
					pairs.add( new NamedValue2( ManifestParser.HEADER_2, nv2.name ) );
			}

			pairs.add( new NamedValue2( name, value ) );
		}

		// Add name/value pairs to the property panel.
		for( Iterator iter = pairs.iterator(); iter.hasNext(); ) {
			NamedValue2 e = (NamedValue2) iter.next();

			JLabel labName = new JLabel( e.name + ":" );
			HintTextField value = new HintTextField( (String) e.value );

			value.setEditable( false );
			value.setFocusable( false );
			// Collapses any selection so the field shows the start of its text.
			value.select( 0, 0 );

			add( labName, "" );
			add( value, "wrap" );
		}
	}
}
