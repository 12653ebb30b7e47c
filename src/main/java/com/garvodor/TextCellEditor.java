/*
 * Lets a property cell be edited in a spinner whose model is fetched from the owner's property
 * editor each time a value is set, and reports a null spinner value as the default marker.
 */
package com.garvodor;

import java.awt.EventQueue;

import javax.swing.DefaultCellEditor;
import javax.swing.SwingConstants;

/**
 * Cell editor delegate that edits values with a spinner.
 */
class TextCellEditor extends PropertyCellEditor.Delegate {
	final FormSpinner editor;
	final PropertyCellEditor owner;

	TextCellEditor( PropertyCellEditor owner ) {
		// Delegate is an inner class, so the qualified super call binds this delegate to owner as
		// its enclosing instance.
		owner.super();
		this.owner = owner;

		editor = new FormatSpinnerEditor( this, owner );
		editor.setBorder( null );
		editor.addPropertyChangeListener( "editor", e -> editor.setTextAlignment( SwingConstants.LEFT ) );

		if( VersionUtil.IS_MAC_OS_X )
			editor.putClientProperty( "JComponent.sizeVariant", "mini" );
	}

	@Override
	public void setValue( Object value ) {
		editor.setModel( ((FormPropertyEditor)owner.propertyEditor).getSpinnerModel() );

		editor.getTextField().selectAll();

		// restore the caret position after pending events have been processed
		EventQueue.invokeLater( () -> {
			int caretPosition = editor.getTextField().getCaretPosition();

			// The caret is read one event later and restored a further event later;
			// setCaretPosition throws IllegalArgumentException when the position is outside the
			// current text, and that case is swallowed.
			EventQueue.invokeLater( () -> {
				try {
					editor.getTextField().setCaretPosition( caretPosition );
				} catch( IllegalArgumentException ex ) {
					// intentionally ignored
				}
			} );
		} );

	}

	@Override
	public Object getCellEditorValue() {
		Object value = editor.getValue();
		return (value != null) ? value : FormPropertyEditor.DEFAULT_VALUE;
	}
}
