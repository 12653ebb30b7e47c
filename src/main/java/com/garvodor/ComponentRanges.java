package com.garvodor;

class ComponentRanges
{
	TextRange nameRange; // range of the method name
	TextRange bodyRange; // range of the parameter list, with its parentheses
	TextRange extraRange; // optional range of the method body, with its braces

	ComponentRanges( MethodSignature signature, FileCopier document ){
		nameRange = new TextRange( signature.startOffset, signature.methodName.length() );
		bodyRange = new TextRange( signature.parenOffset, signature.parametersEnd-signature.parenOffset+1 );
		document.addMarker( nameRange );
		document.addMarker( bodyRange );

		// bodyStart 0 means no body was found, and extraRange then stays null.
		// endOffset is inclusive, so 10..19 gives length 10.
		if( signature.bodyStart != 0 ){
			extraRange = new TextRange( signature.bodyStart, signature.endOffset-signature.bodyStart+1 );
			document.addMarker( extraRange );
		}
	}
}
