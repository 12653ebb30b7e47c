package com.garvodor;

/**
 * Property editor for <code>java.lang.Class</code> values: the text is the class name,
 * looked up in the class loader of the edited form.
 */
public class ClassEditor
	extends FormPropertyEditorSupport
{
	public ClassEditor() {
	}

	@Override
	public String getAsText() {
		Object value = getValue();
		return (value instanceof Class) ? ((Class<?>) value).getName() : getNullText();
	}

	@Override
	public void setAsText( String text ) {
		text = text.trim();
		if( parseText( text ) )
			return;

		ClassLoader loader = getComponentContext().getFormModel().getClassLoader();
		try {
			setValue( Class.forName( text, false, loader ) );
		} catch( ClassNotFoundException | LinkageError ex ) {
			throw new IllegalArgumentException( ex.getMessage(), ex );
		}
	}

	@Override
	public String getJavaInitializationString() {
		Object value = getValue();
		return (value instanceof Class)
			? ((Class<?>) value).getName().replace( '$', '.' ) + ".class" //NON-NLS
			: "null"; //NON-NLS
	}
}
