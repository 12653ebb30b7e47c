/*
 * Pulls a class's names, access flags and a set of derived marker bits straight from class-file
 * bytes. Each read call resets the per-class state and buffers the stream lazily through
 * ensureBuffered. It then indexes the constant pool by byte offset and walks interfaces, fields,
 * methods and class attributes only as far as it needs to find a no-argument constructor and, for
 * nested classes, the InnerClasses entry. After read closes the stream, getClassName,
 * getSuperclassName and getInterfaceNames decode names from the retained buffer and offsets, so
 * they belong between one read and the next. Counters add up across reads for printStatistics.
 */
package com.garvodor;

import com.garvodor.annotations.DesignCreate;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * Reads .class files to determine some informations
 * (flags, interfaces, inner/anonymous class)
 * about a class without loading it.
 */
class ClassFileReader
{
	static final int MASK_PUBLIC            = 0x00000001;
	static final int MASK_ACCESS_EXTRA      = 0x00007600;
	static final int MASK_CONSTRUCTOR_EXTRA = 0x00000000;
	/**
	 * Any bit that a candidate constructor's access flags share with this mask makes
	 * checkDefaultConstructor reject it.
	 */
	static final int MASK_NESTED_FLAGS      = 0x00001488;

	/**
	 * Compared byte for byte against Utf8 constant-pool entries of equal length; a match stores
	 * that entry's pool index in initNameIndex, initDescIndex, innerClassesIndex, annotationsIndex
	 * or designCreateIndex.
	 */
	private static final byte[] INIT_NAME = "<init>".getBytes();
	private static final byte[] INIT_DESC = "()V".getBytes();
	private static final byte[] INNER_CLASSES_NAME = "InnerClasses".getBytes();
	private static final byte[] RUNTIME_VISIBLE_ANNOTATIONS_NAME =
		"RuntimeVisibleAnnotations".getBytes();
	/**
	 * Field-descriptor form of the DesignCreate type name: a class a.b.C becomes the bytes of
	 * La/b/C;.
	 */
	private static final byte[] DESIGN_CREATE_DESC =
		('L' + DesignCreate.class.getName().replace('.', '/') + ';').getBytes();

	private InputStream in;

	/**
	 * Holds the class file from byte 0; only the first bufferEnd bytes are valid, and available is
	 * the total size the stream reported.
	 */
	private byte[] buffer;
	private int available;
	private int bufferEnd;

	/**
	 * Read cursor into the class file; skip moves it without loading bytes, so it can run ahead of
	 * bufferEnd until the next read method buffers up to it.
	 */
	private int position;

	/**
	 * Byte offset of the super_class index; the interfaces count and indexes follow it, which is
	 * what the name getters rely on.
	 */
	private int superclassPos;
	private int accessFlags;

	private int constantPoolCount;
	/**
	 * Indexed by pool index, each slot holds the offset just after the entry's tag byte; the
	 * second slot of a long or double is 0.
	 */
	private int[] constantPoolOffsets; // absolute positions

	/**
	 * These six pool indexes stay -1 until the constant pool scan finds them; later checks use >=
	 * 0 to mean present.
	 */
	private int thisClassIndex;
	private int initNameIndex;
	private int initDescIndex;
	private int innerClassesIndex;
	private int annotationsIndex;
	private int designCreateIndex;

	private char[] charBuffer;

	/**
	 * Statistics add up over every read call and are never reset by read.
	 */
	private int classCount;
	private int sumClassSize;
	private int maxClassSize;
	private int classCounter;
	private int nestedClassCount;
	private int nonStaticNestedCount;
	private int interfaceCount;
	private int annotationCount;
	private int enumCount;

	private int readOps;
	private int readBytes;

	/**
	 * When set, read overwrites the retained arrays with filler before parsing, so leftovers from
	 * the previous class do not stay visible.
	 */
	boolean reuseBuffers;

	/**
	 * Checks whether the specified name denotes an anonymous class.
	 * This method expects a name in binary name format.
	 */
	static boolean isAnonymousClassName( String binaryName )
	{
		// Example: Foo$1 gives len 4, ends in a digit, its last $ is at 3 and charAt(4) is a
		// digit, so true; Foo$Bar1 fails because B follows the $. The name must be non-empty.
		int len = binaryName.length() - 1;

		// quick check at last character
		if( !Character.isDigit( binaryName.charAt( len ) ) )
			return false;

		// check if name contains '$'
		int pos = binaryName.lastIndexOf( '$' );
		// A $ as the last character leaves nothing to test.
		if( pos < 0 || pos >= len )
			return false;

		// check if character after last '$' is a digit
		return Character.isDigit( binaryName.charAt( pos + 1 ) );
	}

	void read( InputStream in )
		throws IOException
	{
		this.in = in;

		// clear
		bufferEnd = 0;
		// Every per-class field is reset so that no index or offset from an earlier class carries
		// over into this one.
		position = 0;
		superclassPos = -1;
		accessFlags = 0;
		constantPoolCount = 0;
		thisClassIndex = -1;
		initNameIndex = -1;
		initDescIndex = -1;
		innerClassesIndex = -1;
		annotationsIndex = -1;
		designCreateIndex = -1;
		if( reuseBuffers ) {
			if( buffer != null )
				Arrays.fill( buffer, (byte) 0xee );
			if( constantPoolOffsets != null )
				Arrays.fill( constantPoolOffsets, 1, constantPoolOffsets.length, -1 );
			if( charBuffer != null )
				Arrays.fill( charBuffer, (char) 0 );
		}

		classCount++;

		try {
			// get stream size, resize buffer
			available = in.available();
			// The stream's available() count serves as the class size for buffer sizing, bounds
			// checks and statistics.
			sumClassSize += available;
			if( maxClassSize < available )
				maxClassSize = available;
			// The buffer only grows, with at least 10240 bytes of slack and a floor of 32768, so
			// most later classes reuse it.
			if( buffer == null || buffer.length < available )
				buffer = new byte[Math.max( available + 10240, 32768 )];

			if( readInt() != 0xcafebabe )
				throw new IOException(); // must start with magic 0xcafebabe

			// Skips the minor and major version shorts that follow the magic number.
			skip( 4 );

			// read constant pool
			readConstantPool();

			// read acess
			accessFlags = readUnsignedShort();
			thisClassIndex = readUnsignedShort();
			// position now points at super_class; its offset is kept so names can be decoded after
			// the stream is closed.
			superclassPos = position;

			// check if class
			boolean isClass = (accessFlags & (0x2000|0x4000|0x0200)) == 0;

			// check if nested class
			boolean isNestedClass = isNestedClass( thisClassIndex );

			// Stays 0 unless a no-argument constructor is found for a plain class.
			int flags = 0;

			// statistics
			if( (accessFlags & 0x2000) != 0 )
				annotationCount++;
			else if( (accessFlags & 0x4000) != 0 )
				enumCount++;
			else if( (accessFlags & 0x0200) != 0 )
				interfaceCount++;
			else if( isNestedClass )
				nestedClassCount++;
			else
				classCounter++;

			// if not annotation, enum, or interface, read default constructor;
			// for nested classes read inner classes information
			if( (isClass && initNameIndex >= 0 && initDescIndex >= 0) ||
				(isNestedClass && innerClassesIndex >= 0) )
			{
				// Advances past super_class; interfaces and fields must still be walked because
				// methods and class attributes have no fixed offset.
				skip( 2 ); // this class - check before
				skipInterfaces();
				skipFields();

				// Nested interfaces, enums and annotations also get here; their methods are only
				// skipped to reach the InnerClasses attribute.
				if( isClass ) {
					// read default constructor
					flags = readDefaultConstructorFlags( isNestedClass );
				} else
					skipMethods();

				// read and use inner class flags
				if( isNestedClass ) {
					// A non-negative result is the flags of this class's own InnerClasses entry,
					// which replace the outer flags so STATIC, PRIVATE and PROTECTED reflect the
					// nested declaration.
					int f = readInnerClassFlags();
					if( f >= 0 )
						accessFlags = f;
				}
			}
			// The constructor bits sit above the 16-bit access range, so OR-ing them keeps the
			// original flags intact.
			accessFlags |= flags;

			// mark class
			if( isClass )
				accessFlags |= 0x00020000;
			else if( (accessFlags & 0x2000) != 0 )
				accessFlags &= ~0x0200; // annotations are also interfaces (clear flag)

			// mark instantiable class
			if( (accessFlags & 0x0001) == 0x0001 && // must be public
				(accessFlags & MASK_ACCESS_EXTRA) == 0 && // no interface, abstract, synthetic, annotation or enum
				(!isNestedClass || (accessFlags & Modifier.STATIC) != 0) && // non-static nested classes do not have a default constructor
				(flags & 0x00200000) != 0 ) // public default constructor
				accessFlags |= 0x00010000;

			// handle nested classes
			if( isNestedClass ) {
				// mark static and non-static nested classes
				accessFlags |= ((accessFlags & Modifier.STATIC) != 0) ? 0x00040000 : 0x00080000;

				// count non-static nested classes
				if( (accessFlags & Modifier.STATIC) == 0 )
					nonStaticNestedCount++;
			}

			// mark class that references the DesignCreate annotation
			if( isClass && annotationsIndex >= 0 && designCreateIndex >= 0 )
				accessFlags |= 0x01000000;
		} finally {
			// Runs even when parsing throws, so the stream is closed on every path and not kept
			// after read.
			in.close();
			this.in = null;
		}
	}

	String getClassName()
		throws IOException
	{
		// Interned so equal class names resolve to one canonical String.
		return readClassName( thisClassIndex ).intern();
	}

	String getSuperclassName()
		throws IOException
	{
		// super_class is 0 for java.lang.Object, which yields null.
		int superclassIndex = readShortAt( superclassPos );
		return (superclassIndex != 0)
			? readClassName( superclassIndex ).intern()
			: null;
	}

	String[] getInterfaceNames()
		throws IOException
	{
		// The interfaces count sits right after the super_class short.
		int pos = superclassPos + 2;
		int interfaceCount = readShortAt( pos );
		// No interfaces gives null, not an empty array.
		if( interfaceCount == 0 )
			return null;

		pos += 2;
		String[] interfaceNames = new String[interfaceCount];
		for( int i = 0; i < interfaceCount; i++,pos+=2 ) {
			interfaceNames[i] = readClassName( readShortAt( pos ) ).intern();
		}

		return interfaceNames;
	}

	int getAccessFlags() {
		return accessFlags;
	}

	//---- private --------------------------------------------------

	private void readConstantPool()
		throws IOException
	{
		// read number of constant pool entries
		constantPoolCount = readUnsignedShort();

		// resize constantPoolOffsets array
		if( constantPoolOffsets == null || constantPoolOffsets.length < constantPoolCount )
			constantPoolOffsets = new int[Math.max(constantPoolCount + 100, 500)];

		// read entries (entry 0 is unused)
		for( int i = 1; i < constantPoolCount; i++ )
			i += readConstantPoolEntry( i );
	}

	private int readConstantPoolEntry( int idx )
		throws IOException
	{
		// The stored offset points past the tag, so readShortAt on it gives a Utf8 length or a
		// Class entry's name index.
		constantPoolOffsets[idx] = position + 1; // offset after tag byte

		switch( readUnsignedByte() ) {
			case 1: { // CONSTANT_Utf8
				int len = readUnsignedShort();
				skip( len );
				// check if this entry is one of the names of interest
				if( len == INIT_NAME.length ) {
					if( matchesAt( INIT_NAME, position - len ) )
						initNameIndex = idx;
				} else if( len == INIT_DESC.length ) {
					if( matchesAt( INIT_DESC, position - len ) )
						initDescIndex = idx;
				} else if( len == INNER_CLASSES_NAME.length ) {
					if( matchesAt( INNER_CLASSES_NAME, position - len ) )
						innerClassesIndex = idx;
				} else if( len == RUNTIME_VISIBLE_ANNOTATIONS_NAME.length ) {
					if( matchesAt( RUNTIME_VISIBLE_ANNOTATIONS_NAME, position - len ) )
						annotationsIndex = idx;
				} else if( len == DESIGN_CREATE_DESC.length ) {
					if( matchesAt( DESIGN_CREATE_DESC, position - len ) )
						designCreateIndex = idx;
				}
				return 0;
			}

			case 3: // CONSTANT_Integer
			case 4: // CONSTANT_Float
				skip( 4 );
				return 0;

			case 5: // CONSTANT_Long
			case 6: // CONSTANT_Double
				skip( 8 );
				// Long and double take two pool slots; marking the second 0 and returning 1 makes
				// the loop in readConstantPool step over it.
				constantPoolOffsets[idx+1] = 0; // clear next entry
				return 1;

			case 7:  // CONSTANT_Class
			case 8:  // CONSTANT_String
			case 16: // CONSTANT_MethodType
				skip( 2 );
				return 0;

			case 9:  // CONSTANT_Fieldref
			case 10: // CONSTANT_Methodref
			case 11: // CONSTANT_InterfaceMethodref
			case 12: // CONSTANT_NameAndType
			case 18: // CONSTANT_InvokeDynamic
				skip( 4 );
				return 0;

			case 15: // CONSTANT_MethodHandle
				skip( 3 );
				return 0;

			default:
				// Any tag not listed above stops parsing with an IOException, since its size is
				// unknown here.
				throw new IOException();
		}
	}

	private boolean matchesAt( byte[] sequence, int pos )
		throws IOException
	{
		// Loads the bytes being compared, since skip moved position without buffering them.
		ensureBuffered( pos + sequence.length );
		for( int i = 0; i < sequence.length; i++ )
			if( sequence[i] != buffer[pos + i] )
				return false;
		return true;
	}

	private void skipInterfaces()
		throws IOException
	{
		int count = readUnsignedShort();
		// Each interface entry is a 2-byte pool index.
		skip( count*2 );
	}

	private void skipFields()
		throws IOException
	{
		int count = readUnsignedShort();

		for( int i = 0; i < count; i++ )
			skipField();
	}

	private void skipField()
		throws IOException
	{
		// Skips the access flags, name index and descriptor index, 2 bytes each.
		skip( 6 );

		skipAttributes();
	}

	private int readDefaultConstructorFlags( boolean isNestedClass )
		throws IOException
	{
		int flags = 0;

		int count = readUnsignedShort();
		for( int i = 0; i < count; i++ ) {
			// Once a constructor has matched, the remaining methods are only skipped.
			if( flags == 0 ) {
				flags = checkDefaultConstructor( isNestedClass );
				// A top-level class needs nothing after the methods, so it returns at the first
				// match and leaves the rest unread; a nested class goes on to reach its
				// attributes.
				if( !isNestedClass && flags != 0 )
					return flags;
			} else
				skipMethod();
		}

		return flags;
	}

	private int checkDefaultConstructor( boolean isNestedClass )
		throws IOException
	{
		int accessFlags = readUnsignedShort();
		int nameIndex = readUnsignedShort();
		int descIndex = readUnsignedShort();

		// Only a method named <init> with descriptor ()V and allowed flags counts as the
		// no-argument constructor.
		if( nameIndex != initNameIndex ||
			descIndex != initDescIndex ||
			(accessFlags & MASK_CONSTRUCTOR_EXTRA) != 0 ||
			(accessFlags & MASK_NESTED_FLAGS) != 0 )
		{
			skipAttributes();
			return 0;
		}

		// Skipping the matched constructor's attributes keeps position aligned for the next
		// method, which only a nested class goes on to need.
		if( isNestedClass )
			skipAttributes();

		// 0x00100000 marks a found constructor, and one more bit records public, protected or
		// private; for example, ACC_PUBLIC 0x0001 yields 0x00300000.
		return 0x00100000 |
			((accessFlags & Modifier.PUBLIC) != 0 ? 0x00200000 : 0) |
			((accessFlags & Modifier.PROTECTED) != 0 ? 0x00400000 : 0) |
			((accessFlags & Modifier.PRIVATE) != 0 ? 0x00800000 : 0);
	}

	private void skipMethods()
		throws IOException
	{
		int count = readUnsignedShort();

		for( int i = 0; i < count; i++ )
			skipMethod();
	}

	private void skipMethod()
		throws IOException
	{
		skip( 6 );

		skipAttributes();
	}

	private void skipAttributes()
		throws IOException
	{
		int count = readUnsignedShort();

		for( int i = 0; i < count; i++ )
			skipAttribute();
	}

	private void skipAttribute()
		throws IOException
	{
		// An attribute header is a 2-byte name index and a 4-byte length, followed by that many
		// bytes.
		skip( 2 );
		int len = readInt();
		skip( len );
	}

	private int readInnerClassFlags()
		throws IOException
	{
		int count = readUnsignedShort();

		for( int i = 0; i < count; i++ ) {
			// read attribute name index and length
			int attrNameIdx = readUnsignedShort();
			int attrLen = readInt();

			// Other attributes are skipped by their length; if no InnerClasses attribute appears,
			// the result is -1.
			if( attrNameIdx == innerClassesIndex )
				return findInnerClassEntry();
			else
				skip( attrLen );
		}

		return -1;
	}

	private int findInnerClassEntry()
		throws IOException
	{
		int count = readUnsignedShort();

		for( int i = 0; i < count; i++ ) {
			int innerInfoIdx = readUnsignedShort();
			// Each entry is 8 bytes: the inner class index, then the outer class and name indexes
			// skipped here, then the inner access flags.
			skip( 4 );
			int accessFlags = readUnsignedShort();
			if( innerInfoIdx == thisClassIndex )
				return accessFlags;
		}
		return -1;
	}

	private int readUnsignedByte()
		throws IOException
	{
		ensureBuffered( position + 1 );
		// Masking turns Java's signed byte into 0..255.
		return buffer[position++] & 0xff;
	}

	private int readUnsignedShort()
		throws IOException
	{
		ensureBuffered( position + 2 );

		// Big-endian: the bytes 0x01 0x02 give 258.
		int i = (buffer[position] & 0xff) << 8 |
				 buffer[position + 1] & 0xff;

		position += 2;
		return i;
	}

	private int readInt()
		throws IOException
	{
		ensureBuffered( position + 4 );

		int i = (buffer[position] & 0xff) << 24 |
				((buffer[position + 1] & 0xff) << 16) |
				((buffer[position + 2] & 0xff) << 8) |
				 buffer[position + 3] & 0xff;

		position += 4;
		return i;
	}

	private int readShortAt( int pos )
		throws IOException
	{
		// Reads without moving position, so the name getters can revisit earlier offsets.
		ensureBuffered( pos + 2 );

		// read short at given position without changing current position
		return (buffer[pos] & 0xff) << 8 |
				buffer[pos + 1] & 0xff;
	}

	private String readUtf8( int pos, boolean classNameMode )
		throws IOException
	{
		int len = readShortAt( pos );
		if( charBuffer == null || charBuffer.length < len )
			charBuffer = new char[Math.max( len + 32, 128 )];

		int p = pos + 2;
		int end = p + len;
		int c, c2, c3;
		int i = 0;
		while( p < end ) {
			c = buffer[p++] & 0xff;
			// In class-name mode slashes become dots, so java/lang/Object reads as
			// java.lang.Object.
			if( c < 128 )
				charBuffer[i++] = (char) ((classNameMode && c == '/') ? '.' : c);
			else if( (c & 0xe0) == 0xc0 ) {
				c2 = buffer[p++];
				charBuffer[i++] = (char) ((c & 0x1f) << 6 | (c2 & 0x3f) );
			} else {
				// Any other lead byte is taken as the three-byte form, which combines 4, 6 and 6
				// bits.
				c2 = buffer[p++];
				c3 = buffer[p++];
				charBuffer[i++] = (char) ((c & 0xf) << 12 | (c2 & 0x3f) << 6 | (c3 & 0x3f) );
			}
		}

		// The String copies charBuffer, so reusing the buffer later leaves it unchanged.
		return new String( charBuffer, 0, i );
	}

	private String readClassName( int classIndex )
		throws IOException
	{
		// The Class entry's name index leads to its Utf8 entry.
		int utf8Index = readShortAt( constantPoolOffsets[classIndex] );
		return readUtf8( constantPoolOffsets[utf8Index], true );
	}

	private boolean isNestedClass( int pos )
		throws IOException
	{
		// nested class names contain '$'; pos is a pool index, as in readClassName
		int classIndex = readShortAt( constantPoolOffsets[pos] );
		// pos is reused as the byte offset of the Utf8 entry's length field.
		pos = constantPoolOffsets[classIndex];
		int len = readShortAt( pos );
		pos += 2;
		// Scans raw bytes, since '$' is a single byte in modified UTF-8 and needs no decoding.
		for( int i = 0; i < len; i++ )
			if( buffer[pos++] == '$' )
				return true;
		return false;
	}

	private void skip( int n ) {
		// Only moves the cursor; bytes are loaded later, when a read method needs them.
		position += n;
	}

	private void ensureBuffered( int pos )
		throws IOException
	{
		// pos is an exclusive end. Otherwise the buffer is filled to the next 4K boundary past
		// pos, capped at available: pos 5000 with available 6000 reads up to 6000, and with
		// available 9000 up to 8192.
		if( pos < bufferEnd )
			return;

		// check if position is beyond stream size
		if( pos > available )
			throw new IOException();

		// read stream to buffer up to the next 4K boundary
		int len = Math.min( (pos & ~0xfff) + 4096, available ) - bufferEnd;
		// InputStream.read may return fewer bytes than asked, so it loops until len is covered.
		while( len > 0 ) {
			int n = in.read( buffer, bufferEnd, len );
			// A negative count means the stream ended before reaching the size it reported.
			if( n < 0 )
				throw new EOFException();
			bufferEnd += n;
			len -= n;
			readOps++;
			readBytes += n;
		}
	}

	//---- test/debug -----------------------------------------------

	int getConstantPoolCount() {
		return constantPoolCount;
	}

	/**
	 * Returns the live array, which the next read overwrites.
	 */
	int[] getConstantPoolOffsets() {
		return constantPoolOffsets;
	}

	void printStatistics() {
		System.out.println( "---- ClassFileReader statistics ----------------------" );
		System.out.println( "ClassCount       " + classCount );
		System.out.println( "SumClassSize     " + sumClassSize );
		System.out.println( "MaxClassSize     " + maxClassSize );
		// The guard avoids dividing by zero before any read.
		System.out.println( "AverageClassSize " + (classCount > 0 ? (sumClassSize / classCount) : 0) );
		System.out.println( "Classes          " + classCounter );
		System.out.println( "NestedClasses    " + nestedClassCount );
		System.out.println( "NonStaticNestedC " + nonStaticNestedCount );
		System.out.println( "Interfaces       " + interfaceCount );
		System.out.println( "Annotations      " + annotationCount );
		System.out.println( "Enums            " + enumCount );
		System.out.println( "ReadOps          " + readOps );
		System.out.println( "ReadBytes        " + readBytes );
	}
}
