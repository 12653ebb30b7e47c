package com.garvodor;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Toggles the check state of a SelectionList row when its check box is clicked.
 */
class ClickListener
	extends MouseAdapter
{
	private final SelectionList<?> list;

	ClickListener( SelectionList<?> list ) {
		this.list = list;
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		if( !SwingUtilities.isLeftMouseButton( e ) || !list.isEnabled() )
			return;

		int index = list.locationToIndex( e.getPoint() );
		if( index < 0 )
			return;
		Rectangle cell = list.getCellBounds( index, index );
		if( cell == null || !cell.contains( e.getPoint() ) )
			return;

		// the check box sits at the leading edge, behind the renderer's 4 pixel inset
		Icon checkIcon = UIManager.getIcon( "CheckBox.icon" ); //NON-NLS
		int checkWidth = 4 + ((checkIcon != null) ? checkIcon.getIconWidth() : 16);
		int x = list.getComponentOrientation().isLeftToRight()
			? e.getX() - cell.x
			: cell.x + cell.width - e.getX();
		if( x >= checkWidth )
			return;

		if( list.isIndexSelected( index ) )
			list.removeRange( index, index );
		else
			list.addRange( index, index );
	}
}
