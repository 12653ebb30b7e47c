package com.garvodor;

import java.math.BigInteger;

/**
 * A signature scheme over a group: set up for producing or checking, then produces a pair of
 * values for a digest, or checks a pair against one.
 */
public interface ClassDataHandler
{
	/**
	 * Sets up the scheme: true for producing (with the private key), false for checking.
	 */
	void notifyChange( boolean large, Marker3 model );

	/**
	 * Produces the pair of values for the given digest.
	 */
	BigInteger[] parseFrames( byte[] keyData );

	/**
	 * Checks the pair of values against the given digest.
	 */
	boolean matchFrames( byte[] keyData, BigInteger extraRand, BigInteger commonSecret );
}
