package com.garvodor;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.SwingUtilities;

/**
 * The ellipsis button of a property table cell whose property editor has a custom editor:
 * shows the custom editor in a dialog and, on OK, sets the edited value to the property.
 */
class CustomizerButton
	extends EllipsisButton
{
	final PropertyCellEditor owner;

	CustomizerButton( PropertyCellEditor owner, int height ) {
		super( height );
		this.owner = owner;
		setToolTipText( "Edit in dialog" );
		addActionListener( e -> editValue() );
	}

	private void editValue() {
		PropertyTableNode node = owner.propertyNode;
		java.beans.PropertyEditor editor = owner.propertyEditor;
		Object oldValue = editor.getValue();

		owner.cancelCellEditing();
		// the custom editor's fields hand their text to the editor when they lose the focus, which
		// comes only after the dialog has closed: OK (or Enter) tells the field with the focus now
		if( MessageDialog.showOkCancelWithListener( owner.table, node.getDisplayName(), editor.getCustomEditor(), ( dialog, option ) -> {
			Component field = SwingUtilities.getWindowAncestor( dialog ).getMostRecentFocusOwner();
			if( option == 0 && field != null ) {
				for( FocusListener l : field.getFocusListeners() )
					l.focusLost( new FocusEvent( field, FocusEvent.FOCUS_LOST ) );
			}
			return true;
		} ) ) {
			Object newValue = editor.getValue();
			if( newValue != oldValue )
				node.setValue( newValue );
		} else
			editor.setValue( oldValue );
		owner.table.requestFocusInWindow();
	}
}
