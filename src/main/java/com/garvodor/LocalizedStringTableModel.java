package com.garvodor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.TreeSet;

import javax.swing.table.AbstractTableModel;

/**
 * The keys (column 0) and values (column 1) of the form's resource bundle in one locale, sorted
 * by key. Rows are the rows that pass the filter (view rows); model rows index all keys.
 */
class LocalizedStringTableModel
	extends AbstractTableModel
{
	private final FormI18nManager i18nManager;
	private final Locale locale;
	private final ArrayList<String> keys = new ArrayList<>();
	private final ArrayList<Integer> viewRows = new ArrayList<>();

	private String searchString;
	private boolean searchKeys = true;
	private boolean searchValues = true;
	private boolean caseSensitive;
	private String keyPrefix;

	LocalizedStringTableModel( FormI18nManager i18nManager, Locale locale ) {
		this.i18nManager = i18nManager;
		this.locale = locale;

		TreeSet<String> allKeys = new TreeSet<>();
		addKeys( allKeys, i18nManager.getBundle( null, locale ) );
		addKeys( allKeys, i18nManager.getFallbackBundle( null, locale ) );
		keys.addAll( allKeys );
		updateViewRows();
	}

	private static void addKeys( TreeSet<String> allKeys, LocalizedStrings ls ) {
		if( ls == null )
			return;
		for( Iterator<String> it = ls.keys(); it.hasNext(); )
			allKeys.add( it.next() );
	}

	private String valueOf( String key ) {
		return i18nManager.getBundle( null, locale ).lookup( key, true );
	}

	/**
	 * Adds a key (already added to the bundle) and keeps the current filter.
	 */
	void addKey( String key ) {
		if( keys.contains( key ) )
			return;
		int index = 0;
		while( index < keys.size() && keys.get( index ).compareTo( key ) < 0 )
			index++;
		keys.add( index, key );
		updateViewRows();
	}

	/**
	 * Removes a key (already removed from the bundles) and keeps the current filter.
	 */
	void removeKey( String key ) {
		if( keys.remove( key ) )
			updateViewRows();
	}

	/**
	 * Shows only the keys that start with keyPrefix (if not null) and, if searchString is not
	 * null, whose key or value (as chosen) contains a match of it (? any character, * any string).
	 */
	void applyFilter( String searchString, boolean searchKeys, boolean searchValues, boolean caseSensitive, String keyPrefix ) {
		this.searchString = searchString;
		this.searchKeys = searchKeys;
		this.searchValues = searchValues;
		this.caseSensitive = caseSensitive;
		this.keyPrefix = keyPrefix;
		updateViewRows();
	}

	private void updateViewRows() {
		viewRows.clear();
		// '?' and '*' are wildcards, as the search field's label tells
		WildcardStringMatcher search = (searchString != null) ? new WildcardStringMatcher( "*" + searchString + "*", !caseSensitive, false ) : null;
		for( int i = 0; i < keys.size(); i++ ) {
			String key = keys.get( i );
			if( keyPrefix != null && !key.startsWith( keyPrefix ) )
				continue;
			if( search != null && !(searchKeys && contains( key, search )) &&
				!(searchValues && contains( valueOf( key ), search )) )
				continue;
			viewRows.add( i );
		}
		fireTableDataChanged();
	}

	private boolean contains( String text, WildcardStringMatcher search ) {
		if( text == null )
			return false;
		return search.hasFeature( text );
	}

	/** Returns the view row of the key, or -1 if it is not shown. */
	int rowForKey( String key ) {
		int modelRow = keys.indexOf( key );
		return (modelRow >= 0) ? toViewRow( modelRow ) : -1;
	}

	int toModelRow( int viewRow ) {
		return viewRows.get( viewRow );
	}

	/** Returns the view row of the model row, or -1 if it is filtered out. */
	int toViewRow( int modelRow ) {
		return viewRows.indexOf( modelRow );
	}

	@Override
	public int getRowCount() {
		return viewRows.size();
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public String getColumnName( int columnIndex ) {
		// "Key" and "Value"
		return LocalizationStrings.getString( (columnIndex == 0) ? 1792 : 1793 );
	}

	@Override
	public Object getValueAt( int rowIndex, int columnIndex ) {
		String key = keys.get( viewRows.get( rowIndex ) );
		return (columnIndex == 0) ? key : valueOf( key );
	}
}
