package com.garvodor;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A serializable entry identified by a slash-separated path.
 */
public class ComponentDescriptor
	extends SerializableItem
{
	/**
	 * Shared zero-length array for callers that have no entries.
	 */
	final static ComponentDescriptor[] EMPTY = {};

	final String path;
	final String name;

	ComponentDescriptor(String path) {
		this.path = path;
		this.name = extractBaseName(path);
	}

	private static String extractBaseName(String path) {
		// With no '/' the index is -1, so the whole path is the name: "a/b/C" gives "C", "C" gives
		// "C", and "a/" gives "".
		int index = path.lastIndexOf('/');
		return path.substring(index + 1);
	}

	/**
	 * Returns the full path.
	 *
	 * @return Path (and name) of the component.
	 */
	@Override
	public String getName() {
		// Returns the full path, not the simple name.
		return path;
	}

	/**
	 * Gets the simple name (the part after the last '/').
	 *
	 * @return Simple name.
	 */
	public String getSimpleName() {
		return name;
	}

	/**
	 * Creates a new entry and deserializes the data with the given stream.
	 *
	 * @param in Object input stream.
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	ComponentDescriptor(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Version 1 must match writeHeader(out, 1), and the path is read in the same order
		// writeData writes it.
		super(in, 1);

		// read contents of this entry
		path = (String)in.readObject();

		this.name = extractBaseName(path);
	}

	/**
	 * Writes this object to the given stream.
	 *
	 * @param out Object output stream.
	 * @throws IOException
	 */
	@Override
	protected void writeData(ObjectOutputStream out)
		throws IOException
	{
		// write header
		super.writeHeader(out, 1);

		// write contents of this entry
		out.writeObject(path);
	}
}
