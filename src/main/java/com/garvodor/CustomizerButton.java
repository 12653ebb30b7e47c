package com.garvodor;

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
		ComponentHandles2 node = owner.propertyNode;
		java.beans.PropertyEditor editor = owner.propertyEditor;
		Object oldValue = editor.getValue();

		owner.cancelCellEditing();
		if( MessageDialog.showOkCancel( owner.table, node.getDisplayName(), editor.getCustomEditor() ) ) {
			Object newValue = editor.getValue();
			if( newValue != oldValue )
				node.setValue( newValue );
		} else
			editor.setValue( oldValue );
		owner.table.requestFocusInWindow();
	}
}
