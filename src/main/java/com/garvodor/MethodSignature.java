package com.garvodor;

/**
 * A method found by the FormParser in a Java source: its name, parameter types and where
 * its name, parameter list and body lie (offsets into the text, and lines).
 */
class MethodSignature
{
	String methodName;
	/** Parameter types as written in the source. */
	String[] parameters;

	/** Line and offset of the method name. */
	int startLine;
	int startOffset;
	/** Offsets of '(' and ')' of the parameter list. */
	int parenOffset;
	int parametersEnd;
	/** Offset of the body's '{'; 0 if the body was not found. */
	int bodyStart;
	/** Line of the body's '}'; 0 if not found. */
	int bodyEnd;
	/** Offset of the body's '}'. */
	int endOffset;
}
