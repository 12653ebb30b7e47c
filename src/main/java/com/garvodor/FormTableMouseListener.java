package com.garvodor;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.SwingUtilities;

class FormTableMouseListener
	extends MouseAdapter
	implements MouseMotionListener
{
	final FocusHost table;

	FormTableMouseListener( FocusHost table ) {
		this.table = table;
	}

	/**
	 * Only left-button releases toggle groups.
	 */
	@Override
	public void mouseReleased( MouseEvent e ) {
		// ignore events not caused by left mouse button
		if( !SwingUtilities.isLeftMouseButton( e ) )
			return;

		Point pt = e.getPoint();
		int column = table.columnAtPoint( pt );
		int row = table.rowAtPoint( pt );
		// A release outside any cell is ignored.
		if( column < 0 || row < 0 )
			return;
		// An editable column-1 cell of a group row is left to its editor. Editing stops before the
		// group is toggled, so a pending edit is committed before the rows change.
		DesignTableModel model = (DesignTableModel) table.getModel();

		// expand/collapse row if a group row is clicked (but not on an editable cell in column 1)
		if( model.isGroupRow( row ) &&
			!(column == DesignTableModel.COLUMN_VALUE && model.isCellEditable( row, column )) )
		{
			// stop current editing
			table.commitEdit();

			// expand/collapse group
			model.setRowExpanded( row, !model.isRowExpanded( row ) );
		}
	}

	@Override
	public void mouseExited( MouseEvent e ) {
		// Exit also updates the rollover, passing a point that may lie outside the table.
		table.updateRollover( e.getPoint() );
	}

	@Override
	public void mouseMoved( MouseEvent e ) {
		table.updateRollover( e.getPoint() );
	}


	@Override
	public void mouseDragged( MouseEvent e ) {
		// ignored
	}
}
