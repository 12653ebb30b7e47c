package com.garvodor;

/**
 * Button of the property cell editor that lets the form property editor choose the value in its
 * own chooser (e.g. an I18n key); shows the editor's icon.
 */
class ChooserButton
	extends EllipsisButton
{
	final PropertyCellEditor owner;

	ChooserButton( PropertyCellEditor owner, int height ) {
		super( height );
		this.owner = owner;
		addActionListener( e -> chooseValue() );
	}

	private void chooseValue() {
		FormPropertyEditor editor = (FormPropertyEditor) owner.propertyEditor;

		// the chooser writes the value itself, so the cell editor is closed first
		owner.cancelCellEditing();
		editor.showChooser( owner.table );
		owner.table.requestFocusInWindow();
	}
}
