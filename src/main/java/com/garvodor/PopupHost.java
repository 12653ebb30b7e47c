package com.garvodor;

import javax.swing.JPopupMenu;

/**
 * Shows popup menus of the designed form inside the design area, at design area coordinates.
 */
interface PopupHost
{
	void showPopup( JPopupMenu popup, int x, int y );

	void hidePopup( JPopupMenu popup );

	boolean containsPopup( JPopupMenu popup );

	/** Moves a shown popup and brings it to the front. */
	void movePopup( JPopupMenu popup, int x, int y );

	/** Moves a shown popup where it is. */
	void updatePopupPosition( JPopupMenu popup, int x, int y );
}
