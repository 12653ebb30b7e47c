package com.garvodor;

import java.nio.charset.StandardCharsets;

/**
 * Scrambles a string that the program stores in the preferences, so that it is not stored
 * as plain text, and restores it: the UTF-8 bytes are chained with XOR and Base64 encoded.
 * Invalid input gives a RuntimeException.
 */
class StringCipher
{
	private static final int SEED = 0x5a;

	static String encryptString( String s ) {
		byte[] b = s.getBytes( StandardCharsets.UTF_8 );
		int prev = SEED;
		for( int i = 0; i < b.length; i++ ) {
			b[i] ^= prev;
			prev = b[i];
		}
		return new String( Base64.encode( b ), StandardCharsets.ISO_8859_1 );
	}

	static String decryptString( String s ) {
		byte[] b = Base64.decode( s.getBytes( StandardCharsets.ISO_8859_1 ) );
		int prev = SEED;
		for( int i = 0; i < b.length; i++ ) {
			int c = b[i];
			b[i] ^= prev;
			prev = c;
		}
		return new String( b, StandardCharsets.UTF_8 );
	}
}
