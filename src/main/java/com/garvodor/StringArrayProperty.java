/*
 * Edits a String[] property, either a plain array or a localized FormMessageArray, as text, in a
 * line-per-item custom editor, or as Java source: getAsText joins items with ", ", setAsText
 * splits on commas, and getJavaInitializationString emits a String[] initializer.
 */
package com.garvodor;

import com.garvodor.model.FormMessage;
import com.garvodor.model.FormMessageArray;

import java.awt.Component;

/**
 * Property editor for String[] values, plain or localized (FormMessageArray). The custom
 * editor edits one item per line.
 */
public class StringArrayProperty
	extends FormPropertyEditorSupport
{
	/**
	 * The items, or null if the value is no plain string array.
	 */
	public String[] getStringArray() {
		Object value = getValue();
		return (value instanceof String[]) ? (String[]) value : null;
	}

	@Override
	public String getAsText() {
		Object value = getValue();
		if( value instanceof String[] )
			return StringUtil.joinWith( (String[]) value, ", " );
		if( value instanceof FormMessageArray )
			return ((FormMessageArray) value).getKey();
		return getNullText();
	}

	@Override
	public void setAsText( String text ) {
		// If parseText accepts the trimmed text nothing more is done; otherwise items are split on
		// commas and trimmed, e.g. "a, b ,c" gives {"a", "b", "c"}.
		if( parseText( text.trim() ) )
			return;
		String[] items = StringUtil.tokenize( text, "," );
		for( int i = 0; i < items.length; i++ )
			items[i] = items[i].trim();
		setValue( items );
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return new StringArrayEditor( this );
	}

	@Override
	public String getJavaInitializationString() {
		Object value = getValue();
		if( value == null )
			return "null"; //NON-NLS

		StringBuilder buf = new StringBuilder( "new String[] {" ); //NON-NLS
		// Each item starts a new tab-indented line, commas after all but the last; e.g. {"a", "b"}
		// yields the lines new String[] {, then "a" with a comma, then "b", then a closing brace.
		if( value instanceof String[] ) {
			String[] items = (String[]) value;
			for( int i = 0; i < items.length; i++ )
				buf.append( (i > 0) ? ",\n\t" : "\n\t" ).append( IdentifierUtil.quote( items[i] ) );
		} else if( value instanceof FormMessageArray ) {
			FormMessageArray messages = (FormMessageArray) value;
			// Localized items become code from ValueUtils.getStringCode for the form model and
			// element, laid out one per line like plain items.
			ComponentContext context = getComponentContext();
			for( int i = 0; i < messages.getLength(); i++ ) {
				FormMessage message = messages.getMessage( i );
				buf.append( (i > 0) ? ",\n\t" : "\n\t" )
					.append( ValueUtils.getStringCode( message, context.getFormModel(), context.getFormElement() ) );
			}
		}
		buf.append( "\n}" );
		return buf.toString();
	}
}
