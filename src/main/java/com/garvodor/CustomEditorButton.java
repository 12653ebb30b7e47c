package com.garvodor;

import java.awt.event.ActionEvent;
import java.beans.PropertyEditor;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * Editor of an alternate value field for property editors with a custom editor: a button that
 * shows the value as text and opens the custom editor in a dialog.
 */
class CustomEditorButton
	extends BaseEditor
{
	private final JButton button = new JButton();

	CustomEditorButton( AlternateValueField context, PropertyEditor editor ) {
		super( context, editor );

		button.setHorizontalAlignment( SwingConstants.LEADING );
		button.addActionListener( this::editValue );
		button.addFocusListener( this );
	}

	@Override
	JComponent getComponent() {
		return button;
	}

	@Override
	Object getValue() {
		return editor.getValue();
	}

	@Override
	void setValue( Object value ) {
		setEditorValue( value );
		updateText();
	}

	private void updateText() {
		String text = editor.getAsText();
		button.setText( (text != null) ? text : "" );
	}

	/**
	 * Shows the custom editor; Cancel restores the previous value.
	 */
	private void editValue( ActionEvent e ) {
		Object oldValue = editor.getValue();
		if( !MessageDialog.showOkCancel( button, context.propertyName, editor.getCustomEditor() ) )
			setEditorValue( oldValue );
		updateText();
	}
}
