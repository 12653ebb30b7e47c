package com.garvodor;

/**
 * Property editor for a (fully qualified) class name: each dot-separated part must be a Java
 * identifier. Nested classes may be written with '$'.
 */
public class ClassNameEditor
	extends StringPropertyEditor
{
	@Override
	protected void onTextChanged( String text ) {
		for( String part : text.split( "\\.", -1 ) ) {
			if( !IdentifierUtil.isValidIdentifier( part ) )
				throw new IllegalArgumentException( MessageCatalog.formatString( MessageCatalog.IDENTIFIER_INVALID, part ) );
		}
	}
}
