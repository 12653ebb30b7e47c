/*
 * Extends DefaultTableModel with three per-column vectors (types, editable flags, column settings)
 * that syncColumnVectors keeps at the column count; each constructor and setColumnCount call it.
 * Padding entries are null, and getColumnClass, isColumnEditable and getColumnInfo read a null
 * entry or an index past the end as Object, editable and no settings. The copy constructor builds
 * new row vectors and new column vectors, so changing a copy's rows or column lists leaves the
 * source untouched.
 */
package com.garvodor.model;

import java.util.Objects;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * The value of a JTable's "model" property: a table model with data, column names and per
 * column type, editable flag and column settings ({@link SwingTableColumn}). A null type means
 * Object, a null editable flag means editable, a null column info means the JTable defaults.
 */
public class SwingTableModel
	extends DefaultTableModel
{
	/**
	 * Field initializers run only after the super constructor returns, so during that constructor
	 * these vectors are still null.
	 */
	private Vector<Class<?>> columnTypes = new Vector<>();
	private Vector<Boolean> columnEditables = new Vector<>();
	private Vector<SwingTableColumn> columnInfos = new Vector<>();

	public SwingTableModel() {
		syncColumnVectors();
	}

	@SuppressWarnings( { "unchecked", "rawtypes" } )
	public SwingTableModel( Vector data, Vector columnNames ) {
		super( data, columnNames );
		syncColumnVectors();
	}

	@SuppressWarnings( { "unchecked", "rawtypes" } )
	public SwingTableModel( Vector data, Vector columnNames, Vector columnTypes, Vector columnEditables ) {
		super( data, columnNames );
		// Copied so syncColumnVectors resizes this model's vectors and not the caller's; a shorter
		// vector is padded with null, a longer one is cut to the column count.
		this.columnTypes = new Vector<>( columnTypes );
		this.columnEditables = new Vector<>( columnEditables );
		syncColumnVectors();
	}

	@SuppressWarnings( { "unchecked", "rawtypes" } )
	public SwingTableModel( Vector data, Vector columnNames, Vector columnTypes, Vector columnEditables, Vector columnInfos ) {
		this( data, columnNames, columnTypes, columnEditables );
		// The delegated constructor has already synced with an empty infos vector; it is replaced
		// here, so it must be synced again.
		this.columnInfos = new Vector<>( columnInfos );
		syncColumnVectors();
	}

	/**
	 * Copies a table model (rows, column names, types, editables and column infos).
	 */
	@SuppressWarnings( { "unchecked", "rawtypes" } )
	public SwingTableModel( SwingTableModel model ) {
		// The implicit super constructor has built an empty model first; each row is copied into a
		// new Vector, so the copy's cells hold the same objects but its rows are separate lists.
		Vector data = new Vector( model.getRowCount() );
		for( Vector row : model.getDataVector() )
			data.add( new Vector( row ) );
		// A new names vector, so renaming a column in the copy does not rename it in the source.
		setDataVector( data, new Vector( model.getColumnNames() ) );
		columnTypes = new Vector<>( model.columnTypes );
		columnEditables = new Vector<>( model.columnEditables );
		columnInfos = new Vector<>( model.columnInfos );
		syncColumnVectors();
	}

	@SuppressWarnings( "unchecked" )
	public Vector<String> getColumnNames() {
		// Returns the live identifiers vector; its entries are whatever objects were given as
		// names and are not checked to be strings.
		return (Vector<String>) (Vector<?>) columnIdentifiers;
	}

	public Vector<Class<?>> getColumnTypes() {
		return columnTypes;
	}

	public Vector<Boolean> getColumnEditables() {
		return columnEditables;
	}

	public Vector<SwingTableColumn> getColumnInfos() {
		return columnInfos;
	}

	public SwingTableColumn getColumnInfo( int columnIndex ) {
		// An index at or past the end gives null rather than an exception.
		return (columnIndex < columnInfos.size()) ? columnInfos.get( columnIndex ) : null;
	}

	@Override
	public Class<?> getColumnClass( int columnIndex ) {
		Class<?> type = (columnIndex < columnTypes.size()) ? columnTypes.get( columnIndex ) : null;
		return (type != null) ? type : Object.class;
	}

	public boolean isColumnEditable( int columnIndex ) {
		Boolean editable = (columnIndex < columnEditables.size()) ? columnEditables.get( columnIndex ) : null;
		// With three columns and editables [false, null], column 0 is read-only and columns 1 and
		// 2 are editable.
		return editable == null || editable;
	}

	@Override
	public boolean isCellEditable( int rowIndex, int columnIndex ) {
		return isColumnEditable( columnIndex );
	}

	@Override
	public void setColumnCount( int columnCount ) {
		super.setColumnCount( columnCount );
		// After the super call the column count has changed; added columns get null (default)
		// entries and removed ones drop their entries.
		syncColumnVectors();
	}

	private void syncColumnVectors() {
		if( columnTypes == null )
			return; // called from the super constructor
		// The column count is the size of the column identifiers, so all three vectors line up
		// with the names.
		int count = getColumnCount();
		columnTypes.setSize( count );
		columnEditables.setSize( count );
		columnInfos.setSize( count );
	}

	@Override
	public boolean equals( Object obj ) {
		if( obj == this )
			return true;
		if( !(obj instanceof SwingTableModel) )
			return false;
		SwingTableModel other = (SwingTableModel) obj;
		return Objects.equals( getDataVector(), other.getDataVector() ) &&
			Objects.equals( columnIdentifiers, other.columnIdentifiers ) &&
			columnTypes.equals( other.columnTypes ) &&
			columnEditables.equals( other.columnEditables ) &&
			columnInfos.equals( other.columnInfos );
	}

	@Override
	public int hashCode() {
		// Uses only rows and names, a subset of what equals compares, so equal models still hash
		// alike; models that differ only in types, editables or infos share a hash.
		return Objects.hash( getDataVector(), columnIdentifiers );
	}
}
