/*
 * Pairs a byte array with a version number and defines equality over both, comparing the arrays
 * byte by byte.
 */
package com.garvodor;

public class ByteKey
{
	private byte[] data;
	private int version;

	public ByteKey(byte[] data, int version)
	{
		this.data = data;
		this.version = version;
	}

	public int getVersion()
	{
		return this.version;
	}

	public byte[] getData()
	{
		return this.data;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == null || !(obj instanceof ByteKey))
			return false;

		ByteKey otherKey = (ByteKey) obj;

		if (otherKey.version != this.version)
			return false;
		// The length check comes first so the loop below can use one bound for both arrays.
		if (otherKey.data.length != this.data.length)
			return false;
		for (int i = 0; i != otherKey.data.length; i++)
		{
			if (otherKey.data[i] != this.data[i])
				return false;
		}
		return true;
	}
}
