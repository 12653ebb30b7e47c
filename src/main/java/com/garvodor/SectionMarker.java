package com.garvodor;

/**
 * A named section of generated code in a source file (see FormParser): the lines of its begin
 * and end markers. An endOffset of 0 marks a section that is still open.
 */
class SectionMarker
{
	String name;
	int startOffset;
	int endOffset;
}
