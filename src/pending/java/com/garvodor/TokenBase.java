/*
 * Abstract token holding final kind, category, text, name, source and position fields, plus a hash
 * of the source that is computed on first request and then cached.
 */
package com.garvodor;

abstract class TokenBase
{
	static final int KIND_7 = 7;
	static final int KIND_9 = 9;
	static final int KIND_10 = 10;
	static final int KIND_11 = 11;
	static final int KIND_8 = 8;

	static final int KIND_3 = 3;
	static final int KIND_4 = 4;
	static final int KIND_5 = 5;
	static final int KIND_6 = 6;
	static final int KIND_12 = 12;

	static final int KIND_1 = 1;

	static final int KIND_15 = 15;
	static final int KIND_16 = 16;
	static final int KIND_17 = 17;
	static final int KIND_18 = 18;
	static final int KIND_19 = 19;
	static final int KIND_20 = 20;

	static final int FLAG_64 = 64;
	static final int FLAG_128 = 128;
	static final int FLAG_129 = 129;
	static final int FLAG_130 = 130;

	final int kind;
	final int category;
	final String text;

	final String name;
	final String source;
	final long position;

	int hashValue;

	TokenBase( int kind, int category, String text, String name, String source, long position ) {
		this.kind = kind;
		this.category = category;
		this.text = text;
		this.name = name;
		this.source = source;
		this.position = position;
	}

	// computed lazily from source
	int getHashValue() {
		// Zero means not yet computed, so a source whose hash is itself 0 is hashed again on every
		// call.
		if( hashValue == 0 )
			hashValue = StringHash.hash( source );
		return hashValue;
	}
}
