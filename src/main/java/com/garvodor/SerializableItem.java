package com.garvodor;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * Base class of items that are written to and read from object streams.
 */
public abstract class SerializableItem
{
	/**
	 * Precedes every item's version byte; reading fails if it is missing.
	 */
	private final static byte STREAM_MARKER = 127;
	static final SerializableItem[] EMPTY_ARRAY = {};

	protected SerializableItem() { }

	/** Returns the name of this item. */
	public abstract String getName();

	/**
	 * Reads and checks the marker byte and the version.
	 *
	 * @param in The stream to read object details from.
	 * @param version The expected version number.
	 * @throws IOException if an error occurs during deserialization.
	 */
	protected SerializableItem( ObjectInputStream in, int version )
		throws IOException
	{
		// Sanity check.
		if( in.readByte() != STREAM_MARKER ) {
			throw new StreamCorruptedException();
		}
		if( in.readByte() != version ) {
			throw new StreamCorruptedException();
		}
	}

	/**
	 * Writes the marker byte and the version that are checked on deserialization.
	 *
	 * @param out The stream to write object details to.
	 * @param version The version number for subclass' interpretation.
	 * @throws IOException if an error occurs during serialization.
	 */
	protected void writeHeader( ObjectOutputStream out, int version )
		throws IOException
	{
		out.writeByte( STREAM_MARKER );
		out.writeByte( version );
	}

	/**
	 * Subclass' implementation of writing its data members.
	 *
	 * @param out The stream to write object details to.
	 * @throws IOException if an error occurs during serialization.
	 */
	protected abstract void writeData( ObjectOutputStream out )
		throws IOException;
}
