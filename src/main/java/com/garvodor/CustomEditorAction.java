package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditor;

/**
 * The ellipsis button of an AlternateValueField: shows the custom editor of the field's
 * property editor in a dialog; Cancel restores the previous value.
 */
class CustomEditorAction
	implements ActionListener
{
	final AlternateValueField field;
	/** The value model of the field's FormPropertyEditor; null for other property editors. */
	final ComponentContext valueModel;

	CustomEditorAction( AlternateValueField field, ComponentContext valueModel ) {
		this.field = field;
		this.valueModel = valueModel;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		BaseEditor valueEditor = field.valueEditor;
		if( valueEditor == null )
			return;

		PropertyEditor editor = valueEditor.editor;
		Object oldValue = editor.getValue();
		String title = (valueModel != null && valueModel.getPropertyName() != null)
			? valueModel.getPropertyName()
			: field.propertyName;

		if( MessageDialog.showOkCancel( field, title, editor.getCustomEditor() ) )
			field.setValue( editor.getValue() );
		else
			field.setValue( oldValue );
	}
}
