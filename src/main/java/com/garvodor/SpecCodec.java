/*
 * Converts JGoodies column and row specs to and from text. Plain specs go through FormSpecCoder. A
 * spec registered by name is written as "id.NAME=description". When decoded, it resolves through
 * the shared LayoutSpecRegistry, so equal ids return one shared spec instance. Lists are split by
 * FormSpecCoder when decoding and joined with ", " when encoding.
 */
package com.garvodor;

import com.garvodor.runtime.FormSpecCoder;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.RowSpec;

import java.util.List;

/**
 * Encodes and decodes column and row specifications.
 */
class SpecCodec
{
	/**
	 * Marks a token that refers to a registry entry by id.
	 */
	static final String ID_PREFIX = "id.";

	private final LayoutSpecRegistry registry;

	SpecCodec( LayoutSpecRegistry registry ) {
		this.registry = registry;
	}

	ColumnSpec[] decodeColumnSpecs( String encodedColumnSpecLists ) {
		if( encodedColumnSpecLists == null )
			throw new NullPointerException( "The column description must not be null." );

		// Commas outside brackets separate tokens, so "a, b" and "a,b" give two specs and
		// "[80dlu,default,120dlu]" one. An empty string gives an empty array.
		List<String> tokens = FormSpecCoder.splitSpecs( encodedColumnSpecLists );
		// The array has one spec per token, decoded in token order.
		ColumnSpec[] result = new ColumnSpec[ tokens.size() ];
		for( int i = 0; i < result.length; i++ )
			result[i] = decodeColumnSpec( tokens.get( i ) );

		return result;
	}

	RowSpec[] decodeRowSpecs( String encodedRowSpecLists ) {
		if( encodedRowSpecLists == null )
			throw new NullPointerException( "The row description must not be null." );

		// Uses the same splitting as decodeColumnSpecs.
		List<String> tokens = FormSpecCoder.splitSpecs( encodedRowSpecLists );
		RowSpec[] result = new RowSpec[ tokens.size() ];
		for( int i = 0; i < result.length; i++ )
			result[i] = decodeRowSpec( tokens.get( i ) );

		return result;
	}

	ColumnSpec decodeColumnSpec( String encodedColumnSpec ) {
		// check for registered column spec
		if( encodedColumnSpec.startsWith( ID_PREFIX ) ) {
			// For example, "id.gap=3dlu" gives the id "gap" and the description "3dlu". The token
			// must contain '='; otherwise the substring call throws.
			int equalPos = encodedColumnSpec.indexOf( '=' );
			String columnID = encodedColumnSpec.substring( ID_PREFIX.length(), equalPos );
			// An existing registry entry wins, and the description in the token is then ignored.
			// The first token decoded for an id defines its spec.
			ColumnSpec columnSpec = registry.getColumnSpec( columnID );
			if( columnSpec == null ) {
				String columnDesc = encodedColumnSpec.substring( equalPos + 1 );
				// The description is lowercased before parsing, so "3DLU" and "3dlu" give the same
				// spec.
				columnSpec = FormSpecCoder.newColumnSpec( columnDesc.toLowerCase() );
				// Registers the new spec so that later tokens with the same id share this
				// instance.
				registry.putColumnSpec( columnID, columnSpec );
			}
			return columnSpec;
		}

		return FormSpecCoder.decodeColumnSpec( encodedColumnSpec );
	}

	RowSpec decodeRowSpec( String encodedRowSpec ) {
		// check for registered row spec
		if( encodedRowSpec.startsWith( ID_PREFIX ) ) {
			// Same "id.NAME=description" format and registry rules as decodeColumnSpec.
			int equalPos = encodedRowSpec.indexOf( '=' );
			String rowID = encodedRowSpec.substring( ID_PREFIX.length(), equalPos );
			RowSpec rowSpec = registry.getRowSpec( rowID );
			if( rowSpec == null ) {
				String rowDesc = encodedRowSpec.substring( equalPos + 1 );
				rowSpec = FormSpecCoder.newRowSpec( rowDesc.toLowerCase() );
				registry.putRowSpec( rowID, rowSpec );
			}
			return rowSpec;
		}

		return FormSpecCoder.decodeRowSpec( encodedRowSpec );
	}

	String encodeColumnSpecs( ColumnSpec[] columnSpecs ) {
		StringBuilder buf = new StringBuilder();
		// Separates items with ", ". Two specs give "a, b", and an empty array gives "".
		for( int i = 0; i < columnSpecs.length; i++ ) {
			if( i > 0 )
				buf.append( ", " );
			buf.append( encodeColumnSpec( columnSpecs[i] ) );
		}
		return buf.toString();
	}

	String encodeRowSpecs( RowSpec[] rowSpecs ) {
		StringBuilder buf = new StringBuilder();
		for( int i = 0; i < rowSpecs.length; i++ ) {
			if( i > 0 )
				buf.append( ", " );
			buf.append( encodeRowSpec( rowSpecs[i] ) );
		}
		return buf.toString();
	}

	String encodeColumnSpec( ColumnSpec columnSpec ) {
		// check for registered column spec
		String columnID = registry.getColumnName( columnSpec );
		if( columnID != null ) {
			ColumnSpec registeredSpec = registry.getColumnSpec( columnID );
			// Writes the registered spec, not the argument. Decoding the result returns the shared
			// registry instance.
			if( registeredSpec != null )
				return ID_PREFIX + columnID + '=' + FormSpecCoder.encodeFormSpec( registeredSpec, ColumnSpec.DEFAULT );
		}

		// Specs without a registered name are encoded as plain text.
		return FormSpecCoder.encodeColumnSpec( columnSpec );
	}

	String encodeRowSpec( RowSpec rowSpec ) {
		// check for registered row spec
		String rowID = registry.getRowName( rowSpec );
		if( rowID != null ) {
			RowSpec registeredSpec = registry.getRowSpec( rowID );
			if( registeredSpec != null )
				return ID_PREFIX + rowID + '=' + FormSpecCoder.encodeFormSpec( registeredSpec, RowSpec.DEFAULT );
		}

		return FormSpecCoder.encodeRowSpec( rowSpec );
	}
}
