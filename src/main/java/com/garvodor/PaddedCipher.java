package com.garvodor;

/**
 * PKCS#1 v1.5 block padding over a raw block transformation: a block is
 * 0x00 (dropped by the number conversion), block type, padding, 0x00, data.
 * Encoding pads with block type 1 (0xFF bytes); decoding accepts block types 1 and 2.
 */
class PaddedCipher
	implements ChangeListener2
{
	/** Block type byte, at least 8 padding bytes and the 0x00 separator. */
	private static final int HEADER_LENGTH = 10;

	private final ChangeListener2 engine;
	private boolean forEncryption;

	PaddedCipher( ChangeListener2 engine ) {
		this.engine = engine;
	}

	@Override
	public void notifyChange( boolean forEncryption, FormNotification key ) {
		engine.notifyChange( forEncryption, key );
		this.forEncryption = forEncryption;
	}

	/** The input block size. */
	@Override
	public int getMajorVersion() {
		int size = engine.getMajorVersion();
		return forEncryption ? size - HEADER_LENGTH : size;
	}

	/** The output block size. */
	@Override
	public int getMinorVersion() {
		int size = engine.getMinorVersion();
		return forEncryption ? size : size - HEADER_LENGTH;
	}

	@Override
	public byte[] transform( byte[] input, int inOffset, int inLength ) throws CompressionException {
		return forEncryption
			? encodeBlock( input, inOffset, inLength )
			: decodeBlock( input, inOffset, inLength );
	}

	private byte[] encodeBlock( byte[] input, int inOffset, int inLength ) throws CompressionException {
		if( inLength > getMajorVersion() )
			throw new IllegalArgumentException( "input data too large" );

		byte[] block = new byte[engine.getMajorVersion()];
		block[0] = 0x01;
		int dataStart = block.length - inLength;
		for( int i = 1; i < dataStart - 1; i++ )
			block[i] = (byte) 0xff;
		block[dataStart - 1] = 0x00;
		System.arraycopy( input, inOffset, block, dataStart, inLength );
		return engine.transform( block, 0, block.length );
	}

	private byte[] decodeBlock( byte[] input, int inOffset, int inLength ) throws CompressionException {
		byte[] block = engine.transform( input, inOffset, inLength );
		if( block.length < getMinorVersion() )
			throw new IllegalArgumentException( "block truncated" );

		byte type = block[0];
		if( type != 1 && type != 2 )
			throw new IllegalArgumentException( "unknown block type" );

		// padding up to the 0x00 separator: 0xFF bytes for type 1, non-zero bytes for type 2
		int start;
		for( start = 1; start < block.length; start++ ) {
			byte pad = block[start];
			if( pad == 0 )
				break;
			if( type == 1 && pad != (byte) 0xff )
				throw new IllegalArgumentException( "block padding incorrect" );
		}
		start++;
		if( start > block.length || start < HEADER_LENGTH )
			throw new IllegalArgumentException( "no data in block" );

		byte[] result = new byte[block.length - start];
		System.arraycopy( block, start, result, 0, result.length );
		return result;
	}
}
