/*
 * Adds a new look-and-feel entry to the owner's list: it opens an edit panel and returns if the
 * panel's result is nonzero. Otherwise it appends the entered descriptor under its name and
 * selects it.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AddItemAction
	extends AbstractAction
{
	final LookAndFeelListPanel owner;
	
	AddItemAction( LookAndFeelListPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed( @SuppressWarnings("unused") ActionEvent e ) {
		LookAndFeelPanel editPanel = new LookAndFeelPanel( owner, owner, false );
		editPanel.setTitle( Messages3.getString( Messages3.LAF_ADD_TITLE ) );

		if( editPanel.showAndGetResult() != 0 )
			return;

		LafDescriptor info = editPanel.getInfo();
		NamedValue2 item = new NamedValue2( info.name, info );

		owner.listModel.addElement( item );
		owner.lafList.clearSelection();
		// The true flag scrolls the list so the new item is visible.
		owner.lafList.setSelectedValue( item, true );
	}
}
