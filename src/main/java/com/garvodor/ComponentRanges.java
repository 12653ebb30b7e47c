package com.garvodor;

class ComponentRanges
{
	TextRange nameRange; // range of the method name
	TextRange bodyRange; // range of the method body
	TextRange extraRange; // optional extra range

	ComponentRanges( MethodSignature signature, FileCopier document ){
		nameRange = new TextRange( signature.startOffset, signature.methodName.length() );
		// endOffset is inclusive, so 10..19 gives length 10.
		bodyRange = new TextRange( signature.bodyStart, signature.endOffset-signature.bodyStart+1 );
		document.addMarker( nameRange );
		document.addMarker( bodyRange );

		// The parameter list; parenOffset 0 means none, and extraRange then stays null.
		if( signature.parenOffset != 0 ){
			extraRange = new TextRange( signature.parenOffset, signature.parametersEnd-signature.parenOffset+1 );
			document.addMarker( extraRange );
		}
	}
}
