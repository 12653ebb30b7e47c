/*
 * Listens to an error log table: a left double-click on a row opens that row's record dialog, a
 * popup trigger selects the row under the pointer and shows a menu built from the owner's
 * copyAllAction, clearAction and recordPropertiesAction, and each finished selection change
 * selects the source components and refreshes the action states.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TableMouseListener
	extends MouseAdapter
	implements ListSelectionListener
{
	final ErrorLogDialog owner;

	TableMouseListener( ErrorLogDialog owner ) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked( MouseEvent e ) {
		if( !(SwingUtilities.isLeftMouseButton( e ) && e.getClickCount() == 2) )
			return;

		// rowAtPoint gives -1 for a click below the last row, and such a click is ignored.
		int selectedRow = owner.table.rowAtPoint( e.getPoint() );
		if( selectedRow >= 0 )
			owner.showRecordDialog( selectedRow );
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		// The popup trigger is checked on both press and release because platforms differ in which
		// event carries it.
		showPopupIfTriggered( e );
	}

	@Override
	public void mouseReleased( MouseEvent e ) {
		showPopupIfTriggered( e );
	}

	private void showPopupIfTriggered( MouseEvent e ) {
		if( !e.isPopupTrigger() )
			return;

		// right pointer pressed; row is selected, so popup menu
		// can consider and act on this row
		if( e.getSource() instanceof JTable ) {
			int row = owner.table.rowAtPoint( e.getPoint() );
			if( row >= 0 )
				owner.table.setRowSelectionInterval( row, row );
		}

		ActionGroup actions = new ActionGroup();
			actions.addActions( new Action[] { owner.copyAllAction, owner.clearAction } );
			actions.addActionGroup( owner.recordPropertiesAction );

		FormGlobals.getContext().getViewHost().createPopupMenu( actions ).show( (Component) e.getSource(), e.getX(), e.getY() );
	}

	@Override
	public void valueChanged( ListSelectionEvent e ) {
		// Intermediate events during a selection drag are skipped, so the updates run once per
		// finished change.
		if( e.getValueIsAdjusting() )
			return;

		owner.selectSourceComponents();
		owner.updateActionStates();
	}

}
