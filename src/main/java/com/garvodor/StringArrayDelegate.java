package com.garvodor;

import javax.swing.DefaultCellEditor;

/**
 * Cell editor delegate for String[] values chosen from tags (a tag editor).
 */
class StringArrayDelegate
	extends PropertyCellEditor.Delegate
{
	final TagTextPane editor = new TagTextPane();
	final PropertyCellEditor owner;

	StringArrayDelegate( PropertyCellEditor owner ) {
		// EditorDelegate is an inner class of DefaultCellEditor, so the editor is the enclosing
		// instance.
		owner.super();
		this.owner = owner;

		editor.setBorder( new LabelBorder( 0, 2, 0, 0 ) );
	}

	@Override
	public void setValue( Object value ) {
		editor.setTagValues( (String[]) value );
	}

	/** The tag values; null if there are none. */
	@Override
	public Object getCellEditorValue() {
		return editor.readTagValues( true );
	}
}
