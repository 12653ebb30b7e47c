/*
 * Edits the selected look-and-feel entry in a dialog and, on confirmation, replaces it with a new
 * entry holding the edited descriptor.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EditEntryAction
	extends AbstractAction
{
	final LookAndFeelListPanel owner;

	EditEntryAction(LookAndFeelListPanel panel )
	{
		super();
		owner = panel;
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		NamedValue2 entry = owner.lafList.getSelectedValue();

		// Non-descriptor values are treated as class-name strings and edited in simple mode via a
		// descriptor built from the entry's name.
		boolean simple = !(entry.value instanceof LafDescriptor);
		LookAndFeelPanel dialog = new LookAndFeelPanel( owner, owner, simple );
		dialog.setTitle( Messages3.getString( Messages3.LAF_EDIT_TITLE ) );
		if( entry.value instanceof LafDescriptor )
			dialog.setInfo( (LafDescriptor) entry.value );
		else {
			LafDescriptor info = new LafDescriptor();
			info.name = entry.name;
			info.className = (String) entry.value;
			dialog.setInfo( info );
		}

		if( dialog.showAndGetResult() != 0 )
			return;

		// The new entry is appended at the end of the list model, then selected and scrolled into
		// view.
		owner.listModel.removeElement( entry );
		LafDescriptor info = dialog.getInfo();
		entry = new NamedValue2( info.name, info );
		owner.listModel.addElement( entry );
		owner.lafList.setSelectedValue( entry, true );
	}
}
