/*
 * Edits a property value as text in an EditorTextPane and uses the wrapped PropertyEditor to
 * convert in both directions. The pane calls validate with the typed text, which goes to
 * applyText; a failing setAsText becomes a Status carrying its message. After each value change,
 * updateIcon shows the editor's overlay icon and tooltip when the editor is a FormPropertyEditor.
 */
package com.garvodor;

import java.beans.PropertyEditor;

import javax.swing.Icon;
import javax.swing.JComponent;

class TextFieldEditor
    extends BaseEditor
    implements ValueValidator
{
	private final EditorTextPane textField = new EditorTextPane();
	private Icon icon;
	final AlternateValueField outer;

	TextFieldEditor( AlternateValueField outer, PropertyEditor editor ) {
		super( outer, editor );
		this.outer = outer;
		textField.setValidator( this );
		textField.addFocusListener( this );
	}

	JComponent getComponent() {
		return textField;
	}

	boolean isEnabled() {
		// Enabled maps to editability, so the field stays enabled when this returns false.
		return textField.isEditable();
	}

	void setEnabled( boolean enabled ) {
		textField.setEditable(enabled);
	}

	Object getValue() {
		return editor.getValue();
	}

	void setValue( Object value ) {
		setEditorValue( value );

		textField.setText( editor.getAsText() );
		updateIcon();
	}

	public ValidationResult applyText( String text ) {
		try {
			editor.setAsText( text );
			updateIcon();
			return null;
		} catch( Exception ex ) {
			// null means the text was accepted; any exception from setAsText is reported, not
			// thrown.
			return new Status( ex.getMessage(), ex );
		}
	}

	private void updateIcon() {
		Icon newIcon = null;
		String newToolTipText = null;
		if( editor instanceof FormPropertyEditor )
			newIcon = ((FormPropertyEditor)editor).getOverlayIcon();

		if( editor instanceof FormPropertyEditor )
			newToolTipText = ((FormPropertyEditor)editor).getToolTipText();

		// Icons are compared by reference, so the decoration is rebuilt only when a different
		// instance comes back.
		if( newIcon != icon ) {
			icon = newIcon;
			if( newIcon != null )
				textField.setDecoration( null, newIcon, null, null, false );
			else
				textField.clearDecoration();
		}

		// The tooltip is set on every call, and a null value clears it.
		textField.setToolTipText( newToolTipText );
	}

	public ValidationResult validate( Object value ) {
		return applyText( (String) value );
	}
}
