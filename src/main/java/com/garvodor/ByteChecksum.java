package com.garvodor;

/**
 * Bytewise checksum.
 */
public interface ByteChecksum
{
	/**
	 * Returns the checksum value
	 *
	 * @return The checksum value
	 */
	public int getValue();

	/**
	 * Updates the checksum with a single byte
	 *
	 * @param value The update byte value
	 */
	public void update(byte value);

	/**
	 * Updates the checksum using a byte range
	 *
	 * @param buffer The byte buffer
	 * @param offset The first byte offset
	 * @param length The length of the buffer
	 */
	public void updateRange(byte[] buffer, int offset, int length);

	/**
	 * Computes the checksum of a subsequence of the byte array specified
	 *
	 * @param buffer The byte buffer
	 * @param offset The byte buffer region to be used
	 * @return The value of the computed checksum
	 */
	public int checksumOf(byte[] buffer, int offset);

	/**
	 * Resets this object to its initial state
	 */
	public void reset();
}
