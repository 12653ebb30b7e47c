package com.garvodor;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.RowSpec;

import java.util.HashMap;
import java.util.IdentityHashMap;

/**
 * Named (registered) column and row specifications: finds a spec by its id and the id of a
 * registered spec instance.
 */
class LayoutSpecRegistry
{
	private final HashMap<String, ColumnSpec> columnSpecs = new HashMap<>();
	private final IdentityHashMap<ColumnSpec, String> columnNames = new IdentityHashMap<>();
	private final HashMap<String, RowSpec> rowSpecs = new HashMap<>();
	private final IdentityHashMap<RowSpec, String> rowNames = new IdentityHashMap<>();

	ColumnSpec getColumnSpec( String id ) {
		return columnSpecs.get( id );
	}

	/** The id of a registered column spec instance; null if it is not registered. */
	String getColumnName( ColumnSpec spec ) {
		return columnNames.get( spec );
	}

	void putColumnSpec( String id, ColumnSpec spec ) {
		ColumnSpec old = columnSpecs.put( id, spec );
		if( old != null )
			columnNames.remove( old );
		columnNames.put( spec, id );
	}

	/** Removes the id if it still stands for the given spec. */
	void removeColumnSpec( String id, ColumnSpec spec ) {
		if( columnSpecs.get( id ) != spec )
			return;
		columnSpecs.remove( id );
		columnNames.remove( spec );
	}

	RowSpec getRowSpec( String id ) {
		return rowSpecs.get( id );
	}

	/** The id of a registered row spec instance; null if it is not registered. */
	String getRowName( RowSpec spec ) {
		return rowNames.get( spec );
	}

	void putRowSpec( String id, RowSpec spec ) {
		RowSpec old = rowSpecs.put( id, spec );
		if( old != null )
			rowNames.remove( old );
		rowNames.put( spec, id );
	}

	/** Removes the id if it still stands for the given spec. */
	void removeRowSpec( String id, RowSpec spec ) {
		if( rowSpecs.get( id ) != spec )
			return;
		rowSpecs.remove( id );
		rowNames.remove( spec );
	}
}
