package com.garvodor;

import java.awt.event.ActionEvent;
import java.util.Locale;

import javax.swing.AbstractAction;

/**
 * Removes the selected key from the form's resource bundles (all locales) and from the table.
 */
class RemoveKeyAction
	extends AbstractAction
{
	final KeyChooserDialog host;

	RemoveKeyAction( KeyChooserDialog host ) {
		super();
		this.host = host;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		int row = host.matchTable.getSelectedRow();
		if( row < 0 )
			return;

		String key = (String) host.tableModel.getValueAt( row, 0 );
		for( Locale locale : host.keys.getLocales() ) {
			LocalizedStrings strings = host.keys.getBundle( null, locale );
			if( strings != null )
				host.keys.setBundleValue( strings, key, null );
		}
		host.tableModel.removeKey( key );
	}
}
