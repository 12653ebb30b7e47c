package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.SwingUtilities;

/**
 * Mouse listener that performs the action for the current selection
 * on a left double click.
 */
class DoubleClickActionListener
	extends ClickableAdapter
{
	private final FormDesignerPanel owner;

	DoubleClickActionListener(FormDesignerPanel owner, DesignCanvas canvas) {
		super( canvas );
		this.owner = owner;
	}

	@Override
	public boolean isFinished() {
		return false;
	}

	@Override
	public void mouseClicked( MouseEvent e  ) {
		// The event is consumed only when an enabled action actually ran, so other listeners still
		// see unhandled double clicks.
		if( e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton( e ) && fireDoubleClickAction() )
			e.consume();
	}

	private boolean fireDoubleClickAction() {
		// A null or disabled action means the double click does nothing.
		Action action = owner.getToolkitSupport().createSelectionAction( owner.getSelectedSelectables() );
		if( action != null && action.isEnabled() ) {
			action.actionPerformed( new ActionEvent( owner, ActionEvent.ACTION_PERFORMED, null ) );
			return true;
		}
		return false;
	}
}
