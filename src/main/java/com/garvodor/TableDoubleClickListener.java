/*
 * On a double press while a table row is selected, shows that row's first two model columns, both
 * cast to String, in a message dialog with a single close button.
 */
package com.garvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TableDoubleClickListener
	extends MouseAdapter
{
	final InfoPanel owner;
	final AboutAction aboutAction;

	TableDoubleClickListener( InfoPanel owner, AboutAction aboutAction ) {
		this.owner = owner;
		this.aboutAction = aboutAction;
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		int row = owner.systemTable.getSelectedRow();
		if( row < 0 || e.getClickCount() != 2 )
			return;

		String value = (String) owner.systemTable.getModel().getValueAt( row, 0 );
		String description = (String) owner.systemTable.getModel().getValueAt( row, 1 );
		MessageDialog.showDialog(
			owner.systemTable, value, description,
			0, new String[] { MessageDialog.CLOSE }, 0, 0 );
	}
}
