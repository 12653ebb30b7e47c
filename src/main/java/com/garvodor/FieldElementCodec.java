/*
 * Raises an unsigned byte block to the key's exponent modulo its modulus and returns a fixed-width
 * result. notifyChange must run first, since it stores the key and the flag every other method
 * reads. EdgeConstraints keys take a two-modulus path instead of one modPow.
 */
package com.garvodor;

import java.math.BigInteger;

/**
 * Modular exponentiation on byte blocks; uses the Chinese remainder
 * theorem when the key is an {@link EdgeConstraints}.
 */
public class FieldElementCodec
	implements ChangeListener2
{
	private FormEventPair curve;
	private boolean highBitFirst;

	@Override
	public void notifyChange( boolean initial, FormNotification source ) {
		curve = (FormEventPair) source;
		highBitFirst = initial;
	}

	@Override
	public int getMajorVersion() {
		// Example: a 1024-bit modulus is 128 bytes, giving 127 with the flag set and 128 without;
		// getMinorVersion gives the reverse.
		int nextIndex = curve.getFirst().bitLength();
		if( highBitFirst )
			return (nextIndex + 7) / 8 - 1;
		else
			return (nextIndex + 7) / 8;
	}

	@Override
	public int getMinorVersion() {
		int nextIndex = curve.getFirst().bitLength();
		if( highBitFirst )
			return (nextIndex + 7) / 8;
		else
			return (nextIndex + 7) / 8 - 1;
	}

	@Override
	public byte[] transform( byte[] array, int size, int nextIndex ) {
		// size is the block's offset and nextIndex its length. A block one byte longer than the
		// major size passes only if its first byte's top bit is clear.
		if( nextIndex > getMajorVersion() + 1 )
			throw new MessageException();
		if( nextIndex == getMajorVersion() + 1 && (array[size] & 0x80) != 0 )
			throw new MessageException();
		byte[] buffer;
		if( size == 0 && nextIndex == array.length ) {
			buffer = array;
		} else {
			buffer = new byte[nextIndex];
			System.arraycopy( array, size, buffer, 0, nextIndex );
		}
		// Signum 1 reads the bytes as non-negative even when the top bit is set.
		BigInteger a0 = new BigInteger( 1, buffer );
		byte[] result;
		if( curve instanceof EdgeConstraints ) {
			EdgeConstraints pair = (EdgeConstraints) curve;
			BigInteger m0 = pair.getLeft();
			BigInteger m1 = pair.getBottom();
			BigInteger m2 = pair.getRight();
			BigInteger m3 = pair.getBaseline();
			BigInteger m4 = pair.getTrailing();
			BigInteger mxy = a0.remainder( m0 ).modPow( m2, m0 );
			BigInteger mbs = a0.remainder( m1 ).modPow( m3, m1 );
			// This combines ((mxy − mbs)·m4 mod m0)·m1 + mbs, and mod keeps the difference
			// non-negative.
			result = mxy.subtract( mbs ).multiply( m4 ).mod( m0 )
				.multiply( m1 ).add( mbs ).toByteArray();
		} else {
			result = a0.modPow( curve.getSecond(),
				curve.getFirst() ).toByteArray();
		}
		if( highBitFirst ) {
			// toByteArray can prepend a zero sign byte. With the flag set, that byte is dropped
			// only beyond the minor length, and shorter results are left-padded to it.
			if( result[0] == 0 && result.length > getMinorVersion() ) {
				byte[] temp = new byte[result.length - 1];
				System.arraycopy( result, 1, temp, 0, temp.length );
				return temp;
			} else if( result.length < getMinorVersion() ) {
				byte[] temp = new byte[getMinorVersion()];
				System.arraycopy( result, 0, temp, temp.length - result.length,
					result.length );
				return temp;
			}
		} else {
			if( result[0] == 0 ) {
				byte[] temp = new byte[result.length - 1];
				System.arraycopy( result, 1, temp, 0, temp.length );
				return temp;
			}
		}
		return result;
	}
}
