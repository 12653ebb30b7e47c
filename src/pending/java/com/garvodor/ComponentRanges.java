package com.garvodor;

class ComponentRanges
{
	TextRange nameRange; // range of the method name
	TextRange bodyRange; // range of the method body
	TextRange extraRange; // optional extra range

	ComponentRanges( MethodSignature signature, TextDocument2 document ){
		nameRange = new TextRange( signature.nameStart, signature.methodName.length() );
		// bodyEnd is inclusive, so 10..19 gives length 10.
		bodyRange = new TextRange( signature.bodyStart, signature.bodyEnd-signature.bodyStart+1 );
		document.add( nameRange );
		document.add( bodyRange );

		// extraStart 0 means no extra range; extraRange then stays null.
		if( signature.extraStart != 0 ){
			extraRange = new TextRange( signature.extraStart, signature.extraEnd-signature.extraStart+1 );
			document.add( extraRange );
		}
	}
}
