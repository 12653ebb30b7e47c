/*
 * Plain data holder for a piece of text with a kind, offset and length; its fields are
 * package-visible and it has no behaviour.
 */
package com.garvodor;

class TextSpan {
	int kind;
	int offset;
	int length;
	String text;
}
