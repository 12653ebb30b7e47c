/*
 * Renders each item with the checklist renderer first, then replaces the raw string with its
 * display name from the enclosing editor's templates. When no display name exists, the superclass
 * text stays.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JList;

class StringListCellRenderer
	extends CheckListCellRenderer<String>
{
	final NewKeyAction enclosingEditor;

	StringListCellRenderer( NewKeyAction editor, FormComboBox fcb ) {
		super( fcb );
		this.enclosingEditor = editor;
	}

	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value, int index,
			boolean isSelected, boolean cellHasFocus )
	{
		super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );

		// The value is cast to String, so the list must hold only strings.
		String text = enclosingEditor.editor.templates.getDisplayName( (String) value );
		if( text != null )
			setText( text );

		return this;
	}
}
