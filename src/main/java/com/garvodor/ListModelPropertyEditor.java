/*
 * Edits ListModel values: getListModel returns the value only when it is a ListModel, and each
 * display method returns null otherwise, while code generation returns "null". getAsText shows up
 * to five entries, and getToolTipText lists every entry as HTML. getJavaInitializationString emits
 * an anonymous AbstractListModel subclass that holds the entries in a String array, and getImports
 * names AbstractListModel only when a model exists.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;

/**
 * A property editor for javax.swing.ListModel values.
 * It displays the first entries as text and all entries in the tool tip text.
 */
public class ListModelPropertyEditor
	extends FormPropertyEditorSupport
{
	final ListModel<?> getListModel() {
		Object value = getValue();
		return (value instanceof ListModel) ? (ListModel<?>)value : null;
	}

	@Override
	public String getAsText() {
		ListModel<?> listModel = getListModel();
		if( listModel == null )
			return null;

		StringBuilder buf = new StringBuilder();
		int size = listModel.getSize();
		// At most five entries are shown: a model holding a to g gives "a, b, c, d, e, ... (7
		// values)", and an empty model gives an empty string.
		int count = Math.min( size, 5 );
		for( int i = 0; i < count; i++ ) {
			if( i > 0 )
				buf.append( ", " );
			buf.append( listModel.getElementAt( i ) );
		}

		if( size > count )
			buf.append( ", ... (" ).append( size ).append( " values)" );

		return buf.toString();
	}

	@Override
	public String getToolTipText() {
		ListModel<?> listModel = getListModel();
		if( listModel == null )
			return null;

		StringBuilder buf = new StringBuilder();
		buf.append( "<html>" );
		int size = listModel.getSize();
		for( int i = 0; i < size; i++ ) {
			if( i > 0 )
				buf.append( "<br>" );
			// Entries are XML-escaped because the tooltip is HTML; a null entry becomes "null"
			// through String.valueOf.
			buf.append( StringUtil.escapeXml( String.valueOf( listModel.getElementAt( i ) ) ) );
		}
		buf.append( "</html>" );
		return buf.toString();
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return new ListModelEditor( this );
	}

	@Override
	public boolean isNullable() {
		return false;
	}

	@Override
	public String getJavaInitializationString() {
		ListModel<?> listModel = getListModel();
		if( listModel == null )
			return "null"; //NON-NLS

		// The root's auxiliary property decides whether field access is prefixed with this, with
		// the generator settings' value passed as the default.
		boolean thiz = getComponentContext().getFormModel().getRoot().getAuxiliaryPropertyBoolean(
			"JavaCodeGenerator.memberVariableThis",
			JavaCodeGeneratorSettings.get( getComponentContext().getFormElement() ).isMemberVariableThis() );
		boolean isJava6 = FormCodeUtils.isVersion6OrLater( getComponentContext().getFormElement() );
		boolean isJava7 = FormCodeUtils.isVersion7OrLater( getComponentContext().getFormElement() );
		StringBuilder buf = new StringBuilder();
		buf.append( "new AbstractListModel" );
		if( isJava7 )
			buf.append( "<String>" );
		buf.append( "() {\n" );

		buf.append( "\tString[] values = {\n\t\t" );
		int size = listModel.getSize();
		for( int i = 0; i < size; i++ ) {
			if( i > 0 )
				buf.append( ",\n\t\t" );
			// Every entry must be a String, otherwise this cast throws ClassCastException.
			buf.append( IdentifierUtil.toLiteral( (String) listModel.getElementAt( i ) ) );
		}
		buf.append( "\n\t};\n" );

		if( isJava6 )
			buf.append( "\t@Override\n" );
		buf.append( "\tpublic int getSize() { return " ); //NON-NLS
		if( thiz )
			buf.append( "this." );
		buf.append( "values.length; }\n" ); //NON-NLS

		if( isJava6 )
			buf.append( "\t@Override\n" );
		// For two entries with version 7 or later, the result declares a two-element values array,
		// then getSize returning the array length and a String getElementAt returning values[i],
		// each marked @Override.
		buf.append( "\tpublic " ).append( isJava7 ? "String" : "Object" ).append( " getElementAt(int i) { return " );
		if( thiz )
			buf.append( "this." );
		buf.append( "values[i]; }\n" ); //NON-NLS

		buf.append( '}' );
		return buf.toString();
	}

	@Override
	public String[] getImports() {
		// An import is returned only when a model value exists.
		return (getListModel() != null)
			? new String[] {  AbstractListModel.class.getName() }
			: null;
	}
}
