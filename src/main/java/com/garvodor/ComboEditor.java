/*
 * Supplies the combo box's text editor: a borderless EditorTextField of 9 columns with the
 * hint-text focus listener installed, created for an owning FormComboBox.
 */
package com.garvodor;

import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * The editor component for {@link FormComboBox}.
 */
class ComboEditor
	extends BasicComboBoxEditor.UIResource
{
	final FormComboBox owner;

	ComboEditor( FormComboBox owner ) {
		this.owner = owner;
	}

	@Override
	protected JTextField createEditorComponent() {
		JTextField editor = new EditorTextField( this, "", 9 );
		HintTextField.installFocusListener( editor );
		editor.setBorder( null );
		return editor;
	}
}
