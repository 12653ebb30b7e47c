/*
 * Holds the name, superclass, interfaces and access flags of one class. It is filled either by
 * parsing class bytes through a ClassFileReader or by reading an object stream written by
 * writeData. The stream holds a version-1 header followed by className, superName, interfaceNames
 * and modifiers, and the reading constructor must keep that same order.
 */
package com.garvodor;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

//---- class SerializedClassInfo ------------------------------------------------

class SerializedClassInfo extends SerializableItem
{
	/**
	 * A shared zero-length array for callers that need an empty result.
	 */
	static final SerializedClassInfo[] EMPTY=new SerializedClassInfo[0];

	final String className;
	final String name;
	final String superName;
	final String[] interfaceNames;
	final int modifiers;
	/**
	 * flags is never written to the stream, so a deserialized instance starts with 0.
	 */
	int flags;

	SerializedClassInfo(InputStream in,ClassFileReader reader)
		throws IOException
	{
		// The reader must parse the input before any of its getters are called.
		reader.read(in);
		className=reader.getClassName();
		superName=reader.getSuperclassName();
		interfaceNames=reader.getInterfaceNames();
		modifiers=reader.getAccessFlags();
		name=simpleName(className);
	}

	private static String simpleName(String className)
	{
		// Takes the text after the last '$', else after the last '.'. For example,
		// "a.b.Outer$Inner" gives "Inner", "a.b.C" gives "C", and a name with neither is returned
		// whole.
		int dollar=className.lastIndexOf('$');
		return className.substring(dollar<0 ? className.lastIndexOf('.')+1 : dollar+1);
	}

	@Override
	public String getName()
	{
		// Returns the full class name, not the simple name.
		return(className);
	}

	//---- serialization ----------------------------------------------------

	SerializedClassInfo(ObjectInputStream in)
		throws IOException, ClassNotFoundException
	{
		super(in,1);
		className=(String)in.readObject();
		superName=(String)in.readObject();
		interfaceNames=(String[])in.readObject();
		modifiers=in.readInt();
		name=simpleName(className);
	}

	@Override
	protected void writeData(ObjectOutputStream s)
		throws IOException
	{
		super.writeHeader(s,1);

		s.writeObject(className);
		s.writeObject(superName);
		s.writeObject(interfaceNames);
		s.writeInt(modifiers);
	}
}
