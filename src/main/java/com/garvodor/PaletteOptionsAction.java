package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * "Item Names" of the palette's popup menu: shows or hides the names of the palette items.
 */
class PaletteOptionsAction
	extends ToggleButtonAction
{
	final PalettePanel owner;

	PaletteOptionsAction( PalettePanel owner ) {
		this.owner = owner;

		DesignerStrings.addMenuEntry( this, DesignerStrings.itemNamesBase );
		setSelected( owner.isShowItemNames() );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		super.actionPerformed( e );
		owner.setShowItemNames( isSelected() );
	}
}
