package com.garvodor;

/**
 * A required child element is missing in an imported form file; the message is the element's
 * tag name.
 */
class MissingElementException
	extends RuntimeException
{
	MissingElementException( String tagName ) {
		super( tagName );
	}
}
