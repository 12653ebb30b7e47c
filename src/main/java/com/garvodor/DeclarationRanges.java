/*
 * Computes the text ranges of a class descriptor's name, extends keyword, superclass name, type
 * parameters and constructor names, registering each range as a marker on the document. Ranges
 * that do not apply stay null.
 */
package com.garvodor;

import java.util.ArrayList;

/**
 * Holds text ranges of the parts of a class declaration.
 */
class DeclarationRanges {
	TextRange	classNameRange;
	TextRange	extendsRange;
	TextRange	superNameRange;
	TextRange	typeParamsRange;
	TextRange[] constructorRanges;

	DeclarationRanges( ClassDescriptor descriptor, FileCopier document ) {
		// class name
		classNameRange = new TextRange( descriptor.flags, descriptor.className.length() );
		document.addMarker( classNameRange );

		// extends and super class name
		if( descriptor.sourceFile != null ) {
			// Built only when sourceFile is set. The extends range starts at startLine and spans
			// "extends"; the superclass range starts at endLine and spans sourceFile's length.
			extendsRange = new TextRange( descriptor.startLine, "extends".length() );
			superNameRange = new TextRange( descriptor.endLine, descriptor.sourceFile.length() );
			document.addMarker( extendsRange );
			document.addMarker( superNameRange );

			// type parameters
			if( descriptor.startOffset != 0 ) {
				// A startOffset of 0 means there are no type parameters. Otherwise the length is
				// endOffset minus startOffset, so offsets 40 and 43 give 3.
				typeParamsRange = new TextRange( descriptor.startOffset, descriptor.endOffset - descriptor.startOffset );
				document.addMarker( typeParamsRange );
			}
		}

		// constructor names
		ArrayList<TextRange> constructorRanges2 = new ArrayList<>();
		int methodsCount = descriptor.methods.size();
		for( int i = 0; i < methodsCount; i++ ) {
			MethodSignature method = descriptor.methods.get( i );
			// A method whose name equals className is treated as a constructor; its range covers
			// the name starting at startOffset.
			if( descriptor.className.equals( method.methodName ) )
				constructorRanges2.add( new TextRange( method.startOffset, method.methodName.length() ) );
		}
		constructorRanges = constructorRanges2.toArray( new TextRange[constructorRanges2.size()] );
		for( TextRange r : constructorRanges )
			document.addMarker( r );
	}
}
