package com.garvodor;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * Stored folder with a name, items and times.
 */
public class StoredFolder
{
	SerializableItem[] items;
	final String name;
	long createdTime;
	long modifiedTime;

	StoredFolder( SerializableItem[] items2, String name2, long createdTime2, long modifiedTime2 ) {
		this.items = items2;
		this.name = name2;
		this.createdTime = createdTime2;
		this.modifiedTime = modifiedTime2;
	}

	public String getName() {
		return name;
	}

	public SerializableItem[] getItems() {
		return items;
	}

	/**
	 * The folder; its name is the absolute path.
	 */
	public File getDirectory() {
		return new File( name );
	}


	/*
	 * Serialization
	 */

	private static final byte MAGIC = (byte) 129;
	private static final byte VERSION = (byte) 1;

	/**
	 * Reads in exactly the order writeTo writes: magic, version, count, items, name, created time,
	 * modified time.
	 */
	StoredFolder( ObjectInputStream ois, IndexItemLoader formLoader ) 
		throws IOException, ClassNotFoundException
	{
		// check magic number
		if( ois.readByte() != MAGIC )
			throw new StreamCorruptedException();

		// check version
		if( ois.readByte() != VERSION )
			throw new StreamCorruptedException();

		// read items
		int count = ois.readInt();
		// count comes from the stream. A negative value throws NegativeArraySizeException.
		items = new SerializableItem[count];
		for( int i = 0; i < count; i++ )
			items[i] = formLoader.loadStream( ois );

		// read name
		name = (String) ois.readObject();

		// read times
		createdTime = ois.readLong();
		modifiedTime = ois.readLong();
	}

	final void writeTo( ObjectOutputStream oos ) throws IOException {
		// write magic number
		oos.writeByte( MAGIC );

		// write version
		oos.writeByte( VERSION );

		// write items
		oos.writeInt( items.length );
		for( SerializableItem item : items )
			item.writeData( oos );

		// write name
		oos.writeObject( name );

		// write times
		oos.writeLong( createdTime );
		oos.writeLong( modifiedTime );
	}
}
