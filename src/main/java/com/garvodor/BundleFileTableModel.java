/*
 * Builds a Swing table over the locale variants of one message bundle. Column 0 holds a message
 * key and each further column holds one locale's value for that key. The constructor gets the
 * locales and bundles from LocaleBundleManager, sorts the bundle wrappers, links each one to its
 * nearest parent locale, and collects both the union of all keys and the keys the form uses.
 * visibleKeys switches between those two key sets and feeds every row lookup. dispose hands this
 * model back to the manager's release.
 */
package com.garvodor;

import com.garvodor.model.FormModel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

class BundleFileTableModel
	extends LocaleTableModel
{
	/**
	 * Sorted by LocaleBundle's own ordering; table column n (n ≥ 1) maps to localeEntries[n-1].
	 */
	private final LocaleBundle[] localeEntries;
	/**
	 * Union of the keys of every bundle, with duplicates removed by the HashSet.
	 */
	private final String[] allKeys;
	/**
	 * The current row source: either the allKeys array itself or a sorted copy of usedKeys.
	 */
	private String[] visibleKeys;
	private final HashSet<String> usedKeys;

	BundleFileTableModel( SourceFile baseFile, FormModel formModel ) {
		SourceFile directory = baseFile.getParent();
		String baseName = StringUtil.removeExtension( baseFile.getName() );
		LocaleBundleManager tableSource = LocaleBundleManager.getInstance();

		// get locales and bundles
		Locale[] locales = tableSource.getLocales( directory, baseName );
		// Each bundle is requested with this model as owner, the same object that dispose passes
		// to release.
		localeEntries = new LocaleBundle[locales.length];
		for( int i= 0; i < locales.length; i++ ) {
			localeEntries[i] = new LocaleBundle( locales[i], 
					tableSource.getBundle( directory, baseName, locales[i], this ) );
		}

		// sort
		Arrays.sort( localeEntries );
		// Parents are looked up among these entries only, so every entry must exist before
		// linking.
		linkParentLocales();

		// collect keys
		HashSet<String> keySet = new HashSet<>();
		for( Locale locale : locales ) {
			// keys() yields untyped elements that are cast to String, so a non-String key throws
			// ClassCastException.
			Iterator<?> it = tableSource.getBundle( directory, baseName, locale, this ).keys();
			while( it.hasNext() )
				keySet.add( (String) it.next() );
		}
		allKeys = keySet.toArray( new String[keySet.size()] );
		// All keys are sorted case-insensitively. Used keys are sorted case-sensitively in
		// setUsedKeysOnly.
		Arrays.sort( allKeys, String.CASE_INSENSITIVE_ORDER );
		// Shares the allKeys array, so the table starts out showing every key.
		visibleKeys = allKeys;

		// collect used keys
		KeyBinding[] usedBindings = ValueUtils.collectMessages( formModel.getRoot(), true );
		// Message keys referenced in the form model; a key used by several bindings is stored
		// once.
		usedKeys = new HashSet<>( usedBindings.length );
		for( KeyBinding kb : usedBindings )
			usedKeys.add( kb.message.getKey() );
	}

	void dispose() {
		LocaleBundleManager.getInstance().release( this );
	}

	/**
	 * For each entry, trims its locale step by step with ValueUtils.trimLocale until a trimmed
	 * locale matches another entry. The loop stops when trimLocale returns null, and the parent
	 * then stays null.
	 */
	private void linkParentLocales() {
		// put locale objects into map
		HashMap<Locale, LocaleBundle> localeMap = new HashMap<>();
		for( LocaleBundle entry : localeEntries )
			localeMap.put( entry.getLocale(), entry );

		// find nearest parent locale
		for( LocaleBundle entry : localeEntries ) {
			// Cleared first so that an entry with no ancestor among the loaded locales keeps no
			// earlier link.
			entry.parent = null;
			Locale locale = entry.getLocale();
			while( (locale=ValueUtils.trimLocale( locale )) != null ) {
				Object parent = localeMap.get( locale );
				if( parent != null ) {
					entry.parent = (LocaleBundle) parent;
					break;
				}
			}
		}
	}

	@Override
    void setUsedKeysOnly( boolean z ) {
		// Used keys are sorted in natural String order, so with two keys "apple" and "Zebra",
		// "Zebra" comes first, unlike in allKeys.
		if( z ) {
			visibleKeys = usedKeys.toArray( new String[usedKeys.size()] );
			Arrays.sort( visibleKeys );
		}
		else
			visibleKeys = allKeys;

		// Row count and order can both change here, so the whole table is reported as changed.
		fireTableDataChanged();
	}

	@Override
    int addLocale( Locale l1, Locale l2 ) {
		// The locale set is fixed by the bundles found at construction, so adding or removing a
		// locale throws.
		throw new IllegalStateException();
	}

	@Override
    int removeLocale( Locale locale ) {
		throw new IllegalStateException();
	}

	@Override
    Locale[] getLocales() {
		Locale[] locales = new Locale[localeEntries.length];
		for( int i=0; i < localeEntries.length; i++ )
			locales[i] = localeEntries[i].getLocale();
		return locales;
		
	}

	@Override
    Locale getLocaleAt( int column ) {
		// Column 0 is the key column, so locale columns are shifted by one; passing 0 indexes -1
		// and throws.
		return localeEntries[column-1].getLocale();
	}

	//---- interface TableModel -----------------------------------------------

	@Override
	public int getColumnCount() {
		return 1 + localeEntries.length;
	}
	
	@Override
	public int getRowCount() {
		return visibleKeys.length;
	}

	@Override
	public String getColumnName( int columnIndex ) {
		return (columnIndex == 0) 
				? LocalizationStrings.getString( 0 )
				: localeEntries[columnIndex - 1].name;
	}

	@Override
	public Object getValueAt( int rowIndex, int columnIndex ) {
		if (columnIndex == 0)
			return visibleKeys[rowIndex];
		return localeEntries[columnIndex - 1].lookup(visibleKeys[rowIndex]);
	}

	/**
	 * Ignores the key column, and writes an override only when the new value differs from what
	 * getValueAt currently shows. aValue must be a String.
	 */
	@Override
	public void setValueAt( Object aValue, int rowIndex, int columnIndex ) {
		if (columnIndex == 0)
			return;
		
		// only modify if value changed
		if (StringUtil.safeEquals( getValueAt( rowIndex, columnIndex ), aValue ))
			return;
		
		localeEntries[columnIndex - 1].putOverride(visibleKeys[rowIndex], (String) aValue);
		this.fireTableRowsUpdated(rowIndex, rowIndex);
	}

	@Override
	public boolean isCellEditable( int rowIndex, int columnIndex ) {
		// JTable never starts an edit, so setValueAt is reached only through direct calls.
		return false;
	}

	@Override
    boolean isKeyUsed( int row ) {
		return usedKeys.contains(visibleKeys[row]);
	}
	
	@Override
    Locale getLocaleAt( int rowIndex, int columnIndex ) {
		if( columnIndex == 0 )
			return null;
		// The key column has no locale; for other columns the entry resolves which locale supplies
		// the key's value.
		return localeEntries[columnIndex-1].findLocale( visibleKeys[rowIndex] );
	}
	

	@Override
    void refreshLocales() {
	}
	
}
