package com.garvodor;

import com.garvodor.model.FormObject;

import java.awt.Component;

import javax.swing.Icon;

/**
 * Editor of String properties that hold a resource bundle key (bean properties declared with
 * the runtime's key editor): edited as text, or chosen from the form's bundle with the key
 * chooser when the form is localized.
 */
public class I18nKeyPropertyEditor
	extends FormPropertyEditorSupport
{
	@Override
	public String getJavaInitializationString() {
		Object value = getValue();
		return (value instanceof String) ? IdentifierUtil.toStringLiteral( (String) value ) : "null"; //NON-NLS
	}

	@Override
	public String getAsText() {
		Object value = getValue();
		return (value instanceof String) ? (String) value : "";
	}

	@Override
	public void setAsText( String text ) {
		setValue( text.isEmpty() ? null : text );
	}

	@Override
	public boolean isSelectable() {
		// the key chooser is offered only with i18n enabled and a form object present
		ComponentContext property = getComponentContext();
		return property.getFormObject() != null && property.getDesigner() != null &&
			property.getDesigner().getI18nManager().isEnabled();
	}

	@Override
	public void showChooser( Component parent ) {
		ComponentContext property = getComponentContext();
		FormObject fob = property.getFormObject();
		String name = property.getPropertyName();
		Object value = fob.getProperty( name );
		String key = (value instanceof String) ? (String) value : null;

		KeyChooserDialog dialog = new KeyChooserDialog( parent, property.getDesigner() );
		dialog.selectKey( key );
		if( dialog.showAndGetResult() == 0 ) {
			String newKey = dialog.getSelectedKey();
			if( newKey != null && !newKey.equals( key ) )
				fob.setProperty( name, newKey );
		}
	}

	@Override
	public Icon getIcon() {
		return IconLoader.loadIcon( "com/garvodor/designer/resources/i18n_button.png" );
	}
}
