package com.garvodor;

import javax.swing.JPopupMenu;

/**
 * A titled separator in a menu: the title between two lines (see TitledSeparatorUI).
 */
class MenuLabelItem
	extends JPopupMenu.Separator
{
	private final String title;

	MenuLabelItem( String title ) {
		this.title = title;
		updateUI();
	}

	String getTitle() {
		return title;
	}

	@Override
	public void updateUI() {
		// called by the super constructor before the title is set
		if( title != null )
			setUI( new TitledSeparatorUI() );
		else
			super.updateUI();
	}
}
