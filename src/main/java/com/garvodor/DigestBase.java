package com.garvodor;

/**
 * Base class of message digests that work on 32-bit big-endian words and
 * 64-byte blocks (e.g. SHA-1): buffers the input bytes into words and does
 * the padding; the subclass processes the words and blocks.
 */
public abstract class DigestBase
	implements ByteChecksum
{
	private final byte[] wordBytes = new byte[4];
	private int wordBytesCount;
	private long byteCount;

	protected DigestBase() {
	}

	/**
	 * Copy constructor: continues with the state of the given digest.
	 */
	protected DigestBase( DigestBase t ) {
		System.arraycopy( t.wordBytes, 0, wordBytes, 0, wordBytes.length );
		wordBytesCount = t.wordBytesCount;
		byteCount = t.byteCount;
	}

	/** Length of the digest in bytes. */
	public abstract int getDigestLength();

	/**
	 * Writes the digest to out at outOff and resets the digest.
	 * @return the number of bytes written
	 */
	public abstract int doFinal( byte[] out, int outOff );

	/** Processes one word (4 bytes at inOff). */
	protected abstract void processWord( byte[] in, int inOff );

	/** Puts the message length (in bits) into the last block. */
	protected abstract void processLength( long bitLength );

	/** Processes the current block. */
	protected abstract void processBlock();

	@Override
	public void update( byte in ) {
		wordBytes[wordBytesCount++] = in;
		if( wordBytesCount == wordBytes.length ) {
			processWord( wordBytes, 0 );
			wordBytesCount = 0;
		}
		byteCount++;
	}

	public void update( byte[] in, int inOff, int len ) {
		// fill the current word
		while( wordBytesCount != 0 && len > 0 ) {
			update( in[inOff++] );
			len--;
		}

		// whole words
		while( len >= wordBytes.length ) {
			processWord( in, inOff );
			inOff += wordBytes.length;
			len -= wordBytes.length;
			byteCount += wordBytes.length;
		}

		// rest
		while( len > 0 ) {
			update( in[inOff++] );
			len--;
		}
	}

	@Override
	public void updateRange( byte[] buffer, int offset, int length ) {
		update( buffer, offset, length );
	}

	/**
	 * Appends the padding (0x80, zeros, message length) and processes the last block.
	 */
	protected void padMessage() {
		long bitLength = byteCount << 3;

		update( (byte) 0x80 );
		while( wordBytesCount != 0 )
			update( (byte) 0 );

		processLength( bitLength );
		processBlock();
	}

	@Override
	public void reset() {
		byteCount = 0;
		wordBytesCount = 0;
		for( int i = 0; i < wordBytes.length; i++ )
			wordBytes[i] = 0;
	}

	@Override
	public int getValue() {
		return getDigestLength();
	}

	@Override
	public int checksumOf( byte[] buffer, int offset ) {
		return doFinal( buffer, offset );
	}
}
