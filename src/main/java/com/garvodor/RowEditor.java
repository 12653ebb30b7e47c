package com.garvodor;

import java.awt.event.MouseEvent;

import javax.swing.Action;

/**
 * The hover handle on a MigLayout column (horizontal) or row header cell: its context menu and
 * double-click action are those of the grid's column or row.
 */
class RowEditor
	extends HoverHighlightCell
	implements MouseActionProvider
{
	RowEditor( boolean horizontal ) {
		super( horizontal );
	}

	@Override
	public ActionGroup getActionGroup( MouseEvent e ) {
		int index = getOwner().getIndex();
		return horizontal
			? getSettings().getColumnMenuActions( e, index )
			: getSettings().getRowMenuActions( e, index );
	}

	@Override
	public Action getAction( MouseEvent e ) {
		int index = getOwner().getIndex();
		return horizontal
			? getSettings().getColumnAction( e, index )
			: getSettings().getRowAction( e, index );
	}
}
