package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormSelectable;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.SwingUtilities;

/**
 * Mouse listener that performs the action for the current selection
 * on a left double click, or edits the text of the selected component.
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
		// Without an enabled action, the text of a single selected component is edited in place.
		FormSelectable[] selection = owner.getSelectedSelectables();
		Action action = owner.getToolkitSupport().createSelectionAction( selection );
		if( action != null && action.isEnabled() ) {
			action.actionPerformed( new ActionEvent( owner, ActionEvent.ACTION_PERFORMED, null ) );
			return true;
		}
		return selection.length == 1 && selection[0] instanceof FormComponent
			&& InplaceTextField.start( owner, (FormComponent) selection[0], canvas );
	}
}
