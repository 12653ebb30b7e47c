package com.garvodor;

/**
 * An {@link AbstractVisitor} that generates annotations in the form of byte arrays.
 */
final class AnnotationWriter
	extends AbstractVisitor
{
	/** Where the constants used in this annotation are stored. */
	private final SymbolTable symbolTable;

	/** Whether values are written together with their names. */
	private final boolean useNamedValues;

	/**
	 * The annotation values in bytecode form. This byte vector only contains the values themselves,
	 * i.e. the number of values must be written first, followed by the values themselves in this
	 * byte vector.
	 */
	private final ByteVector out;

	/**
	 * The offset in {@link #out} where the number of values of this annotation is written,
	 * or -1 if it is not written.
	 */
	private final int countOffset;

	/** The number of values in this annotation. */
	private int valueCount;

	/** The annotation created before this one in the list, or null. */
	private final AnnotationWriter next;

	/** The annotation created after this one in the list, initially null. */
	private AnnotationWriter previous;

	// -----------------------------------------------------------------------------------------------
	// Static factories
	// -----------------------------------------------------------------------------------------------

	/**
	 * Creates a new {@link AnnotationWriter} using named values.
	 *
	 * @param symbolTable where the constants used in the AnnotationWriter must be stored.
	 * @param descriptor the annotation descriptor.
	 * @param next where the annotation must be added (the created AnnotationWriter is already added).
	 * @return the new {@link AnnotationWriter}.
	 */
	static AnnotationWriter createAnnotation( SymbolTable symbolTable, String descriptor,
		final AnnotationWriter next )
	{
		// Layout: a 2-byte type_index, then a 2-byte zero placeholder that visitEnd overwrites
		// with the value count. With a length of 4, countOffset becomes 4-2 = 2.
		final ByteVector annotation = new ByteVector();
		// Write type_index and reserve space for num_element_value_pairs.
		annotation.writeShort( symbolTable.addUtf8( descriptor ) ).writeShort( 0 );
		return new AnnotationWriter( symbolTable, true, annotation, next );
	}

	/**
	 * Creates a new {@link AnnotationWriter} for a type annotation using named values.
	 *
	 * @param symbolTable where the constants used in the AnnotationWriter must be stored.
	 * @param typeRef the target type and info.
	 * @param typePath the type path.
	 * @param descriptor the annotation descriptor.
	 * @param next where the annotation must be added (the created AnnotationWriter is already added).
	 * @return the new {@link AnnotationWriter}.
	 */
	static AnnotationWriter createTypeAnnotation(
		final SymbolTable symbolTable, final int typeRef, final CompactPath typePath,
		final String descriptor, final AnnotationWriter next )
	{
		// The target header comes before type_index, so countOffset is taken from the final length
		// and still points at the trailing placeholder.
		final ByteVector typeAnnotation = new ByteVector();
		// Write target_type, target_info, and target_path.
		ValueCode.apply( typeRef, typeAnnotation );
		CompactPath.writeTo( typePath, typeAnnotation );
		// Write type_index and reserve space for num_element_value_pairs.
		typeAnnotation.writeShort( symbolTable.addUtf8( descriptor ) ).writeShort( 0 );
		return new AnnotationWriter( symbolTable, true, typeAnnotation, next );
	}

	// -----------------------------------------------------------------------------------------------
	// Constructor
	// -----------------------------------------------------------------------------------------------

	/**
	 * Constructs a new {@link AnnotationWriter}.
	 *
	 * @param symbolTable where the constants used in this AnnotationWriter must be stored.
	 * @param useNamedValues whether values are written together with their names.
	 * @param out where the annotations must be written. The content of this byte vector must be
	 *     prefixed with 2 bytes reserved for num_element_value_pairs, before being added to the
	 *     existing annotations.
	 * @param next where the annotation must be added (the created AnnotationWriter is already added).
	 */
	AnnotationWriter( final SymbolTable symbolTable, final boolean useNamedValues,
		final ByteVector out, final AnnotationWriter next )
	{
		super( 589824 );
		this.symbolTable = symbolTable;
		this.useNamedValues = useNamedValues;
		this.out = out;
		// The last two bytes of out at construction are the count slot, e.g. length 4 gives offset
		// 2. An empty out has no slot, and -1 skips the patch.
		this.countOffset = out.length == 0 ? -1 : out.length - 2; // -1 means don't write valueCount
		this.next = next;
		// Lists are built newest-first through next; previous lets put write them back in visit
		// order.
		if( next != null )
			next.previous = this;
	}

	// -----------------------------------------------------------------------------------------------
	// Implementation of the AbstractVisitor abstract class
	// -----------------------------------------------------------------------------------------------

	@Override
	public void visitValue( final String name, final Object value )
	{
		// Every visit adds exactly one element to this writer's count, whether a named pair or an
		// array element.
		valueCount++;
		// Array elements (useNamedValues false) are written without a name index.
		if( useNamedValues )
			out.writeShort( symbolTable.addUtf8( name ) );
		if( value instanceof String ) {
			out.writeByteShort( 's', symbolTable.addUtf8( (String) value ) );
		} else if( value instanceof Byte ) {
			// Byte, Boolean, Character and Short are all stored as int constants, so only the tag
			// byte tells them apart; booleans are stored as 1 or 0.
			out.writeByteShort( 'B', symbolTable.addIntConstant( ((Byte) value).byteValue() ).kind );
		} else if( value instanceof Boolean ) {
			int v = ((Boolean) value).booleanValue() ? 1 : 0;
			out.writeByteShort( 'Z', symbolTable.addIntConstant( v ).kind );
		} else if( value instanceof Character ) {
			out.writeByteShort( 'C', symbolTable.addIntConstant( ((Character) value).charValue() ).kind );
		} else if( value instanceof Short ) {
			out.writeByteShort( 'S', symbolTable.addIntConstant( ((Short) value).shortValue() ).kind );
		} else if( value instanceof MethodHandleInfo ) {
			out.writeByteShort( 'c', symbolTable.addUtf8( ((MethodHandleInfo)value).getDescriptor() ) );
		} else if( value instanceof byte[] ) {
			byte[] typeValue = (byte[]) value;
			// Primitive arrays are written inline: '[' with a 2-byte length, then one tagged entry
			// per element. For example, int[]{1, 2} gives '[', 2, then 'I' twice, each with its
			// constant.
			out.writeByteShort( '[', typeValue.length );
			for( byte b : typeValue )
				out.writeByteShort( 'B', symbolTable.addIntConstant( b ).kind );
		} else if( value instanceof boolean[] ) {
			boolean[] typeValue = (boolean[]) value;
			out.writeByteShort( '[', typeValue.length );
			for( boolean b : typeValue ) {
				int v = b ? 1 : 0;
				out.writeByteShort( 'Z', symbolTable.addIntConstant( v ).kind );
			}
		} else if( value instanceof short[] ) {
			short[] typeValue = (short[]) value;
			out.writeByteShort( '[', typeValue.length );
			for( short i : typeValue )
				out.writeByteShort( 'S', symbolTable.addIntConstant( i ).kind );
		} else if( value instanceof char[] ) {
			char[] typeValue = (char[]) value;
			out.writeByteShort( '[', typeValue.length );
			for( char i : typeValue )
				out.writeByteShort( 'C', symbolTable.addIntConstant( i ).kind );
		} else if( value instanceof int[] ) {
			int[] typeValue = (int[]) value;
			out.writeByteShort( '[', typeValue.length );
			for( int i : typeValue )
				out.writeByteShort( 'I', symbolTable.addIntConstant( i ).kind );
		} else if( value instanceof long[] ) {
			long[] typeValue = (long[]) value;
			out.writeByteShort( '[', typeValue.length );
			for( long i : typeValue )
				out.writeByteShort( 'J', symbolTable.addLongConstant( i ).kind );
		} else if( value instanceof float[] ) {
			float[] typeValue = (float[]) value;
			out.writeByteShort( '[', typeValue.length );
			for( float i : typeValue )
				out.writeByteShort( 'F', symbolTable.addFloatConstant( i ).kind );
		} else if( value instanceof double[] ) {
			double[] typeValue = (double[]) value;
			out.writeByteShort( '[', typeValue.length );
			for( double i : typeValue )
				out.writeByteShort( 'D', symbolTable.addDoubleConstant( i ).kind );
		} else {
			// Remaining values take their tag from the symbol's category as an index into
			// ".s.IFJDCS", e.g. category 3 gives 'I'. The category must be in the range 0 to 8.
			SymbolEntry symbol = symbolTable.addValue( value );
			out.writeByteShort( ".s.IFJDCS".charAt( symbol.category ), symbol.kind );
		}
	}

	@Override
	public void visitTriple( final String name, final String descriptor, final String value )
	{
		valueCount++;
		if( useNamedValues )
			out.writeShort( symbolTable.addUtf8( name ) );
		// Written as an 'e' element: the tag, then the descriptor and the value as two UTF8
		// constants.
		out.writeByteShort( 'e', symbolTable.addUtf8( descriptor ) ).writeShort( symbolTable.addUtf8( value ) );
	}

	@Override
	public AbstractVisitor visitChildNode( final String name, final String descriptor )
	{
		valueCount++;
		if( useNamedValues )
			out.writeShort( symbolTable.addUtf8( name ) );
		// Write tag and type_index, and reserve 2 bytes for num_element_value_pairs.
		out.writeByteShort( '@', symbolTable.addUtf8( descriptor ) ).writeShort( 0 );
		// The nested writer appends to the same out and takes the 2 bytes just reserved as its
		// count slot, so its visitEnd must run to fill them. It belongs to no list, hence next is
		// null.
		return new AnnotationWriter( symbolTable, true, out, null );
	}

	@Override
	public AbstractVisitor visitArray( final String name )
	{
		valueCount++;
		if( useNamedValues ) {
			out.writeShort( symbolTable.addUtf8( name ) );
		}
		// Write tag, and reserve 2 bytes for num_values.
		out.writeByteShort( '[', 0 );
		// Array elements go into the same out without names; the child's visitEnd fills the count
		// reserved after the '[' tag.
		return new AnnotationWriter( symbolTable, false, out, null );
	}

	@Override
	public void visitEnd()
	{
		// Writes the count big-endian into the reserved slot, e.g. 300 values give bytes 1 and 44.
		// Repeated calls simply write the same value again.
		if( countOffset != -1 ) {
			byte[] data = out.buffer;
			data[countOffset] = (byte) (valueCount >>> 8);
			data[countOffset + 1] = (byte) valueCount;
		}
	}

	// -----------------------------------------------------------------------------------------------
	// Utility methods
	// -----------------------------------------------------------------------------------------------

	/**
	 * Returns the size of this annotation list, adding the given attribute name
	 * to the symbol table if it is not null.
	 */
	int computeSize( final String annotationDescriptor )
	{
		// Adding the attribute name here puts it into the symbol table during sizing; null skips
		// that step.
		if( annotationDescriptor != null ) {
			symbolTable.addUtf8( annotationDescriptor );
		}
		// 8 = attribute_name_index (2) + attribute_length (4) + num_annotations (2), followed by
		// the bytes of every annotation in the list.
		int size = 8;
		AnnotationWriter annotationWriter = this;
		while( annotationWriter != null ) {
			size += annotationWriter.out.length;
			annotationWriter = annotationWriter.next;
		}
		return size;
	}

	/**
	 * Computes the size of the annotation writers.
	 *
	 * @param visibleAnnotations the visible runtime annotations to be written, or null.
	 * @param invisibleAnnotations the invisible runtime annotations to be written, or null.
	 * @param visibleTypeAnnotations the visible runtime type annotations to be written, or null.
	 * @param invisibleTypeAnnotations the invisible runtime type annotations to be written, or null.
	 * @return the size of the annotation writers.
	 */
	static int computeAnnotationsSize( final AnnotationWriter visibleAnnotations,
		final AnnotationWriter invisibleAnnotations, final AnnotationWriter visibleTypeAnnotations,
		final AnnotationWriter invisibleTypeAnnotations )
	{
		// Each non-null list contributes one attribute; null lists add nothing.
		int size = 0;
		if( visibleAnnotations != null ) {
			size += visibleAnnotations.computeSize( "RuntimeVisibleAnnotations" );
		}
		if( invisibleAnnotations != null ) {
			size += invisibleAnnotations.computeSize( "RuntimeInvisibleAnnotations" );
		}
		if( visibleTypeAnnotations != null ) {
			size += visibleTypeAnnotations.computeSize( "RuntimeVisibleTypeAnnotations" );
		}
		if( invisibleTypeAnnotations != null ) {
			size += invisibleTypeAnnotations.computeSize( "RuntimeInvisibleTypeAnnotations" );
		}
		return size;
	}

	/**
	 * Puts the annotations of this annotation writer list into the given byte vector.
	 *
	 * @param annotationsName the constant pool index of the name of the attribute to be created.
	 * @param output where the attribute must be put.
	 */
	void put( final int annotationsName, final ByteVector output )
	{
		int anncount = 0;
		// Starts at 2 for num_annotations, because attribute_length excludes its own 6-byte name
		// and length header.
		int size = 2;
		// After the loop, last is the oldest annotation, which is where the reverse walk through
		// previous begins.
		AnnotationWriter last = null;
		AnnotationWriter annotationWriter = this;
		while( annotationWriter != null ) {
			// Patches each annotation's value count before its bytes are copied below.
			annotationWriter.visitEnd();
			anncount++;
			size += annotationWriter.out.length;
			last = annotationWriter;
			annotationWriter = annotationWriter.next;
		}
		// Writes the same 8-byte header that computeSize counts.
		output.writeShort( annotationsName );
		output.writeInt( size );
		output.writeShort( anncount );
		// Write the annotations, by traversing the list in reverse order.
		for( annotationWriter = last; annotationWriter != null; annotationWriter = annotationWriter.previous ) {
			output.writeBytes( annotationWriter.out.buffer, 0, annotationWriter.out.length );
		}
	}

	/**
	 * Puts the given annotation lists into the given byte vector.
	 *
	 * @param symbolTable where the constants used in the AnnotationWriters are stored.
	 * @param visibleAnnotations the visible runtime annotations to be put, or {@literal null}.
	 * @param invisibleAnnotations the invisible runtime annotations to be put, or {@literal null}.
	 * @param visibleTypeAnnotations the visible runtime type annotations to be put, or {@literal null}.
	 * @param invisibleTypeAnnotations the invisible runtime type annotations to be put, or {@literal
	 *     null}.
	 * @param output where the annotations must be put.
	 */
	static void putAnnotations( final SymbolTable symbolTable, final AnnotationWriter visibleAnnotations,
		final AnnotationWriter invisibleAnnotations, final AnnotationWriter visibleTypeAnnotations,
		final AnnotationWriter invisibleTypeAnnotations, final ByteVector output )
	{
		if( visibleAnnotations != null ) {
			visibleAnnotations.put( symbolTable.addUtf8( "RuntimeVisibleAnnotations" ), output );
		}
		if( invisibleAnnotations != null ) {
			invisibleAnnotations.put( symbolTable.addUtf8( "RuntimeInvisibleAnnotations" ), output );
		}
		if( visibleTypeAnnotations != null ) {
			visibleTypeAnnotations.put( symbolTable.addUtf8( "RuntimeVisibleTypeAnnotations" ), output );
		}
		if( invisibleTypeAnnotations != null ) {
			invisibleTypeAnnotations.put( symbolTable.addUtf8( "RuntimeInvisibleTypeAnnotations" ), output );
		}
	}

	/**
	 * Returns the size of a parameter annotations attribute containing the given annotations.
	 *
	 * @param annotationsName the name of the attribute.
	 * @param annotationWriters the parameters and their annotations.
	 * @param annotableParameterCount the number of entries in annotationWriters.
	 * @return the size of the attribute.
	 */
	static int computeParameterSize( final String annotationsName,
		final AnnotationWriter[] annotationWriters, final int annotableParameterCount )
	{
		// 7 = attribute_name_index (2) + attribute_length (4) + num_parameters (1).
		int size = 7 + 2 * annotableParameterCount;
		// Each parameter adds 2 bytes for its num_annotations, and computeSize minus 8 drops the
		// attribute header it includes. For example, two parameters, one with a single 6-byte
		// annotation: 7 + 4 + 6 = 17.
		for( int i = 0; i < annotableParameterCount; ++i ) {
			AnnotationWriter annotationWriter = annotationWriters[i];
			size += annotationWriter == null ? 0 : annotationWriter.computeSize( annotationsName ) - 8;
		}
		return size;
	}

	/**
	 * Puts the given parameter annotation lists into the given byte vector.
	 *
	 * @param parameterCountOrIndex the constant pool index of the attribute name.
	 * @param annotationWriters the parameters and their annotations.
	 * @param annotableParameterCount the number of entries in annotationWriters.
	 * @param output where the parameter annotations must be put.
	 */
	static void putParameterAnnotations( final int parameterCountOrIndex,
		final AnnotationWriter[] annotationWriters, final int annotableParameterCount,
		final ByteVector output )
	{
		int attributeLength = 1 + 2 * annotableParameterCount; // (resp.) for parameter_count and num_annotation.
		for( int i = 0; i < annotableParameterCount; ++i ) {
			AnnotationWriter annotationWriter = annotationWriters[i];
			// Gives the same total as computeParameterSize; passing null avoids adding a name to
			// the symbol table.
			attributeLength += annotationWriter == null ? 0 : annotationWriter.computeSize( null ) - 8;
		}
		output.writeShort( parameterCountOrIndex );
		output.writeInt( attributeLength );
		// num_parameters is a single byte, so the count must not exceed 255.
		output.writeByte( annotableParameterCount );
		for( int i = 0; i < annotableParameterCount; ++i ) {
			AnnotationWriter annotationWriter = annotationWriters[i];
			AnnotationWriter last = null;
			// A null entry writes a count of 0 and no annotations.
			int annotationCount = 0;
			while( annotationWriter != null ) {
				// Patches each value count before the bytes are written.
				annotationWriter.visitEnd();
				annotationCount++;
				last = annotationWriter;
				annotationWriter = annotationWriter.next;
			}
			output.writeShort( annotationCount );
			// Write the annotations in reverse order.
			annotationWriter = last;
			while( annotationWriter != null ) {
				output.writeBytes( annotationWriter.out.buffer, 0, annotationWriter.out.length );
				annotationWriter = annotationWriter.previous;
			}
		}
	}
}
