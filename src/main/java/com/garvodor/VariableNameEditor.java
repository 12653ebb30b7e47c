package com.garvodor;

/**
 * Editor of the variable name of a component: a Java identifier; empty text goes back to the
 * default (the component name).
 */
public class VariableNameEditor
	extends StringPropertyEditor
{
	@Override
	protected void onTextChanged( String text ) {
		if( !IdentifierUtil.isValidIdentifier( text ) )
			throw new IllegalArgumentException( MessageCatalog.formatString( MessageCatalog.IDENTIFIER_INVALID, text ) );
	}
}
