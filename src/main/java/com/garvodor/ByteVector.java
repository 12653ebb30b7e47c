/*
 * Growable byte buffer that appends values in big-endian order, high byte first. length counts the
 * bytes written so far, and buffer may be larger. Each write checks for room, grows through
 * ensureCapacity, fills from a local copy of the position, stores the position back and returns
 * this so calls can be chained. writeUTF writes a two-byte length and then the characters, handing
 * off to writeUtf8Tail once it meets a character that needs more than one byte.
 */
package com.garvodor;

public class ByteVector
{
	byte[] buffer;
	int length;

	public ByteVector()
	{
		buffer = new byte[64];
	}

	public ByteVector(int initialCapacity)
	{
		buffer = new byte[initialCapacity];
	}

	/**
	 * Wraps the given array without copying and treats all of it as already written, so later
	 * writes append after its last byte.
	 */
	ByteVector(byte[] newBuffer)
	{
		buffer = newBuffer;
		length = newBuffer.length;
	}

	public ByteVector writeByte(int value) {
		int currentLength = length;
		if (currentLength + 1 > buffer.length) {
			ensureCapacity(1);
		}
		buffer[currentLength++] = (byte) value;
		length = currentLength;
		return this;
	}

	final ByteVector writeByte2(int byte1, int byte2) {
		int currentLength = length;
		if (currentLength + 2 > buffer.length) {
			ensureCapacity(2);
		}
		byte[] data = buffer;
		data[currentLength++] = (byte) byte1;
		data[currentLength++] = (byte) byte2;
		length = currentLength;
		return this;
	}

	public ByteVector writeShort(int value) {
		int currentLength = length;
		if (currentLength + 2 > buffer.length) {
			ensureCapacity(2);
		}
		byte[] data = buffer;
		// Example: 0x1234 is stored as 0x12 then 0x34, and any bits above the low 16 are dropped.
		data[currentLength++] = (byte) (value >>> 8);
		data[currentLength++] = (byte) value;
		length = currentLength;
		return this;
	}

	final ByteVector writeByteShort(int byteValue, int shortValue) {
		int currentLength = length;
		if (currentLength + 3 > buffer.length) {
			ensureCapacity(3);
		}
		byte[] data = buffer;
		data[currentLength++] = (byte) byteValue;
		data[currentLength++] = (byte) (shortValue >>> 8);
		data[currentLength++] = (byte) shortValue;
		length = currentLength;
		return this;
	}

	final ByteVector writeBytesShort(int byte1, int byte2, int shortValue) {
		int currentLength = length;
		if (currentLength + 4 > buffer.length) {
			ensureCapacity(4);
		}
		byte[] data = buffer;
		data[currentLength++] = (byte) byte1;
		data[currentLength++] = (byte) byte2;
		data[currentLength++] = (byte) (shortValue >>> 8);
		data[currentLength++] = (byte) shortValue;
		length = currentLength;
		return this;
	}

	public ByteVector writeInt(int value) {
		int currentLength = length;
		if (currentLength + 4 > buffer.length) {
			ensureCapacity(4);
		}
		byte[] data = buffer;
		data[currentLength++] = (byte) (value >>> 24);
		data[currentLength++] = (byte) (value >>> 16);
		data[currentLength++] = (byte) (value >>> 8);
		data[currentLength++] = (byte) value;
		length = currentLength;
		return this;
	}

	final ByteVector writeByteShorts(int byteValue, int shortValue1,	int shortValue2) {
		int currentLength = length;
		if (currentLength + 5 > buffer.length) {
			ensureCapacity(5);
		}
		byte[] data = buffer;
		data[currentLength++] = (byte) byteValue;
		data[currentLength++] = (byte) (shortValue1 >>> 8);
		data[currentLength++] = (byte) shortValue1;
		data[currentLength++] = (byte) (shortValue2 >>> 8);
		data[currentLength++] = (byte) shortValue2;
		length = currentLength;
		return this;
	}

	public ByteVector writeLong(long value) {
		int currentLength = length;
		if (currentLength + 8 > buffer.length) {
			ensureCapacity(8);
		}
		byte[] data = buffer;
		// Split into two ints so each half can use int shifts; 0x0102030405060708L comes out as
		// bytes 01 through 08.
		int high = (int) (value >>> 32);
		int low = (int) value;
		data[currentLength++] = (byte) (high >>> 24);
		data[currentLength++] = (byte) (high >>> 16);
		data[currentLength++] = (byte) (high >>> 8);
		data[currentLength++] = (byte) high;
		data[currentLength++] = (byte) (low >>> 24);
		data[currentLength++] = (byte) (low >>> 16);
		data[currentLength++] = (byte) (low >>> 8);
		data[currentLength++] = (byte) low;
		length = currentLength;
		return this;
	}

	public ByteVector writeUTF(String value) {
		// The char count is only a first guess at the byte length. It holds as long as every
		// character is in 1..127, each of which takes one byte.
		int encodedLength = value.length();
		if (encodedLength > 65535) {
			throw new IllegalArgumentException("UTF8 string too large");
		}

		int currentLength = length;
		if (currentLength + 2 + encodedLength > buffer.length) {
			ensureCapacity(2 + encodedLength);
		}
		byte[] data = buffer;

		data[currentLength++] = (byte) (encodedLength >>> 8);
		data[currentLength++] = (byte) encodedLength;
		for (int i = 0; i < encodedLength; ++i) {
			char ch = value.charAt(i);
			// Character 0 and anything above 127 need more than one byte. length is saved here so
			// writeUtf8Tail can locate the header two bytes before the characters already written.
			if (ch < 1 || ch > 127) {
				length = currentLength;
				return writeUtf8Tail(value, i, 65535);
			} else {
				data[currentLength++] = (byte) ch;
			}
		}
		length = currentLength;
		return this;
	}

	final ByteVector writeUtf8Tail(String value, int startIndex, int maxByteLength) {
		int stringLength = value.length();
		// Starts at startIndex because every character before it was written as a single byte.
		int byteCount = startIndex;

		for (int i = startIndex; i < stringLength; ++i) {
			char ch = value.charAt(i);
			if (ch >= 1 && ch <= 127) {
				++byteCount;
			} else if (ch <= 2047) {
				byteCount += 2;
			} else {
				byteCount += 3;
			}
		}

		if (byteCount > maxByteLength) {
			throw new IllegalArgumentException("UTF8 string too large");
		}

		// The header sits just before the startIndex bytes already written and is overwritten with
		// the full byte count. Example: writeUTF("aé") into an empty vector leaves length 3 and
		// startIndex 1, so headerPosition is 0 and byteCount is 3.
		int headerPosition = length - startIndex - 2;
		if (headerPosition >= 0) {
			buffer[headerPosition] = (byte) (byteCount >>> 8);
			buffer[headerPosition + 1] = (byte) byteCount;
		}

		if (length + byteCount - startIndex > buffer.length) {
			ensureCapacity(byteCount - startIndex);
		}

		int currentLength = length;
		for (int i = startIndex; i < stringLength; ++i) {
			char ch = value.charAt(i);
			if (ch >= 1 && ch <= 127) {
				buffer[currentLength++] = (byte) ch;
			} else if (ch <= 2047) {
				// Example: é (233) becomes 0xC3 0xA9, with the top bits in 110xxxxx and the low
				// six bits in 10xxxxxx.
				buffer[currentLength++] = (byte) (192 | ch >> 6 & 31);
				buffer[currentLength++] = (byte) (128 | ch & 63);
			} else {
				buffer[currentLength++] = (byte) (224 | ch >> 12 & 15);
				buffer[currentLength++] = (byte) (128 | ch >> 6 & 63);
				buffer[currentLength++] = (byte) (128 | ch & 63);
			}
		}

		length = currentLength;
		return this;
	}

	public ByteVector writeBytes(byte[] data, int offset, int len) {
		if (length + len > buffer.length) {
			ensureCapacity(len);
		}
		// With null data nothing is copied, but length still advances by len, leaving those bytes
		// as they already are in the buffer.
		if(data != null) {
			System.arraycopy(data, offset, buffer, length, len);
		}
		length += len;
		return this;
	}

	private void ensureCapacity(int minCapacity) {
		// The new size is the larger of double the old size and what is required, so a large write
		// still fits. Example: size 64, length 62, need 4 gives 128; a size-0 buffer grows to
		// exactly length plus minCapacity.
		int doubledLength = 2 * buffer.length;
		int requiredLength = length + minCapacity;

		byte[] newBuffer = new byte[(doubledLength > requiredLength) ? doubledLength : requiredLength];
		System.arraycopy(buffer, 0, newBuffer, 0, length);
		buffer = newBuffer;
	}
}
