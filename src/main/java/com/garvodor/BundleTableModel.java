/*
 * Backs a table whose first column lists message keys and whose other columns each show one
 * locale's strings. Cell edits and locale additions or removals are held in memory until
 * refreshLocales writes them to the bundle model. The constructor takes the sorted locale columns,
 * the union of keys from every locale bundle, and the set of keys that form components use. Each
 * change to the column array is followed by updateLocaleParents, which links every column to the
 * nearest column it falls back to. Table column c maps to localeEntries[c-1], because column 0
 * holds the keys.
 */
package com.garvodor;

import com.garvodor.model.FormMessageArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

@SuppressWarnings("serial")
class BundleTableModel
	extends LocaleTableModel
{
	private final FormI18nManager bundleModel;
	/**
	 * Kept sorted by LocaleBundle's own ordering, because addLocale finds its insertion point with
	 * a binary search.
	 */
	private LocaleBundle[] localeEntries;
	private final String[] allKeys;
	/**
	 * Either allKeys itself or the sorted component keys; row indices index into this array.
	 */
	private String[] visibleKeys;
	private final HashSet<String> componentKeys;
	private final String keyPrefix;
	/**
	 * When non-null, it replaces keyPrefix at the start of displayed keys; the stored keys are
	 * unchanged.
	 */
	private String displayPrefix;
	/**
	 * Parallel to addedLocaleParents: index i of that list holds the locale that addedLocales[i]
	 * was copied from, or null.
	 */
	private ArrayList<Locale> addedLocales;
	private ArrayList<Locale> addedLocaleParents;
	private ArrayList<Locale> removedLocales;

	BundleTableModel( FormI18nManager bundleModel ) {
		this.bundleModel = bundleModel;
		this.keyPrefix = bundleModel.getKeyPrefix();

		Locale[] localeArray = bundleModel.getLocales();
		localeEntries = new LocaleBundle[localeArray.length];
		for( int i = 0; i < localeArray.length; i++ )
			localeEntries[i] = new LocaleBundle( localeArray[i], bundleModel.getBundle( null, localeArray[i] ) );
		Arrays.sort( localeEntries );
		updateLocaleParents();

		HashSet<Object> allKeySet = new HashSet<>();
		for( Locale locale : localeArray ) {
			Iterator<?> keys = bundleModel.getBundle( null, locale ).keys();
			while( keys.hasNext() )
				allKeySet.add( keys.next() );
		}
		allKeys = allKeySet.toArray( new String[allKeySet.size()] );
		// Rows are ordered case-insensitively, and this order is also used when all keys
		// are shown.
		Arrays.sort( allKeys, String.CASE_INSENSITIVE_ORDER );
		visibleKeys = allKeys;

		KeyBinding[] formMessages = ValueUtils.collectMessages( bundleModel.getModel().getRoot(), true );
		componentKeys = new HashSet<>( formMessages.length );
		for( KeyBinding formMessage : formMessages ) {
			if( formMessage.message instanceof FormMessageArray ) {
				FormMessageArray fma = (FormMessageArray) formMessage.message;
				int len = fma.getLength();
				for( int i = 0; i < len; i++ )
					componentKeys.add( fma.buildKey( i ) );
			} else
				componentKeys.add( formMessage.message.getKey() );
		}
	}

	/**
	 * For each column, it trims the locale step by step with ValueUtils.trimLocale until it
	 * reaches a locale that has a column, or until it gets null. Parents are references into the
	 * current array, so this must run again after every insert or removal.
	 */
	private void updateLocaleParents() {
		HashMap<Locale, LocaleBundle> localeMap = new HashMap<>();
		for( LocaleBundle localeEntry : localeEntries )
			localeMap.put( localeEntry.getLocale(), localeEntry );

		for( LocaleBundle localeEntry : localeEntries ) {
			// Cleared first so that a column whose parent was removed does not keep the stale
			// reference.
			localeEntry.parent = null;

			for( Locale locale = localeEntry.getLocale();;) {
				locale = ValueUtils.trimLocale( locale );
				if( locale == null )
					break;

				LocaleBundle parentEntry = localeMap.get( locale );
				if( parentEntry != null ) {
					localeEntry.parent = parentEntry;
					break;
				}
			}
		}
	}

	@Override
	void setUsedKeysOnly( boolean usedOnly ) {
		if( usedOnly ) {
			// When true, only keys that components use are shown.
			visibleKeys = componentKeys.toArray( new String[componentKeys.size()] );
			// Sorted by natural, case-sensitive order, unlike allKeys, so the same key can move
			// between the two views.
			Arrays.sort( visibleKeys );
		} else
			visibleKeys = allKeys;

		fireTableDataChanged();
	}

	void setDisplayPrefix( String prefix ) {
		displayPrefix = prefix;
		fireTableDataChanged();
	}

	@Override
	int addLocale( Locale locale, Locale copyLocale ) {
		// Adding back a locale whose removal is still pending cancels that removal.
		if( removedLocales != null )
			removedLocales.remove( locale );
		if( addedLocales == null ) {
			addedLocales = new ArrayList<>();
			addedLocaleParents = new ArrayList<>();
		}
		addedLocales.add( locale );
		addedLocaleParents.add( copyLocale );

		LocalizedStrings bundle = null;
		// The bundle stays null while the bundle model lacks the locale, unless copyLocale
		// supplies one below.
		if( bundleModel.hasLocale( locale ) )
			bundle = bundleModel.getBundle( null, locale );
		LocaleBundle newEntry = new LocaleBundle( locale, bundle );
		int newIndex = Arrays.binarySearch( localeEntries, newEntry );
		// A miss returns -(insertion point)-1, so a result of -3 means the entry is inserted at
		// index 2.
		if( newIndex < 0 )
			newIndex = -newIndex - 1;

		// copy bundle and overrides from copyLocale
		if( copyLocale != null ) {
			for( LocaleBundle copyLocaleEntry : localeEntries ) {
				if( copyLocale.equals( copyLocaleEntry.getLocale() ) ) {
					newEntry.bundle = copyLocaleEntry.bundle;
					if( copyLocaleEntry.overrides != null )
						newEntry.overrides = new HashMap<>( copyLocaleEntry.overrides );
					break;
				}
			}
		}

		ArrayList<LocaleBundle> list = new ArrayList<>( Arrays.asList( localeEntries ) );
		list.add( newIndex, newEntry );
		localeEntries = list.toArray( new LocaleBundle[list.size()] );
		updateLocaleParents();

		return newIndex + 1; // add one for key column
	}

	@Override
	int removeLocale( Locale locale ) {
		// A locale that was added and not yet refreshed is only dropped from the pending
		// additions; any other locale is queued for removal from the bundle model.
		boolean added = false;
		if( addedLocales != null ) {
			int i = addedLocales.indexOf( locale );
			if( i >= 0 ) {
				addedLocales.remove( i );
				addedLocaleParents.remove( i );
				added = true;
			}
		}
		if( !added ) {
			if( removedLocales == null )
				removedLocales = new ArrayList<>();
			removedLocales.add( locale );
		}

		int index = indexOfLocale( locale );
		if( index < 0 )
			return -1;

		ArrayList<LocaleBundle> list = new ArrayList<>( Arrays.asList( localeEntries ) );
		list.remove( index );
		localeEntries = list.toArray( new LocaleBundle[list.size()] );
		updateLocaleParents();

		return index + 1; // add one for key column
	}

	private int indexOfLocale( Locale locale ) {
		for( int i = 0; i < localeEntries.length; i++ ) {
			if( locale.equals( localeEntries[i].getLocale() ) )
				return i;
		}
		return -1;
	}

	@Override
	Locale[] getLocales() {
		Locale[] locales = new Locale[localeEntries.length];
		for( int i = 0; i < localeEntries.length; i++ )
			locales[i] = localeEntries[i].getLocale();
		return locales;
	}

	@Override
	Locale getLocaleAt( int columnIndex ) {
		// Column 1 maps to entry 0, because column 0 is the key column.
		return localeEntries[columnIndex - 1].getLocale();
	}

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
		if( columnIndex == 0 )
			return LocalizationStrings.getString( 0 );
		else
			return localeEntries[columnIndex - 1].name;
	}

	@Override
	public Object getValueAt( int rowIndex, int columnIndex ) {
		if( columnIndex == 0 ) {
			String key = visibleKeys[rowIndex];

			// For example, with keyPrefix "a." and displayPrefix "b.", the key "a.x" is shown as
			// "b.x".
			if( displayPrefix == null )
				return key;

			// replace key prefix
			if( keyPrefix == null || !key.startsWith( keyPrefix ) )
				return key;
			else
				return displayPrefix + key.substring( keyPrefix.length() );
		} else
			return localeEntries[columnIndex - 1].lookup( visibleKeys[rowIndex] );
	}

	@Override
	public void setValueAt( Object aValue, int rowIndex, int columnIndex ) {
		if( columnIndex == 0 )
			return; // cannot change the key

		// do nothing if value has not changed
		if( StringUtil.safeEquals( getValueAt( rowIndex, columnIndex ), aValue ) )
			return;

		// The edit is stored only as an override on the column; the bundle model does not see it
		// until refreshLocales runs.
		localeEntries[columnIndex - 1].putOverride( visibleKeys[rowIndex], (String) aValue );
		fireTableRowsUpdated( rowIndex, rowIndex );
	}

	@Override
	public boolean isCellEditable( int rowIndex, int columnIndex ) {
		return columnIndex != 0; // editable for all columns except key column
	}

	@Override
	boolean isKeyUsed( int rowIndex ) {
		return componentKeys.contains( visibleKeys[rowIndex] );
	}

	@Override
	Locale getLocaleAt( int rowIndex, int columnIndex ) {
		if( columnIndex == 0 )
			return null;

		return localeEntries[columnIndex - 1].findLocale( visibleKeys[rowIndex] );
	}

	@Override
	void refreshLocales() {
		// add locales to bundle model
		if( addedLocales != null ) {
			// Each pending locale is created in the bundle model only if it is missing. The copy
			// locale passed along decides its initial content.
			for( int i = 0; i < addedLocales.size(); i++ ) {
				Locale locale = addedLocales.get( i );
				Locale copyLocale = addedLocaleParents.get( i );
				if( !bundleModel.hasLocale( locale ) )
					bundleModel.addNewLocale( locale, copyLocale, true );
				// the column shows the new locale's own bundle, no longer the one copied from
				localeEntries[indexOfLocale( locale )].bundle = bundleModel.getBundle( null, locale );
			}
			// addedLocaleParents is left as is, because addLocale() recreates both lists when
			// addedLocales is null.
			addedLocales = null;
		}

		// remove locales from bundle model
		if( removedLocales != null ) {
			// Locales are removed only after all additions are applied, so a locale that was added
			// and removed again since the last refresh ends up absent.
			for( Locale locale : removedLocales ) {
				if( bundleModel.hasLocale( locale ) )
					bundleModel.removeLocale( locale, true );
			}
			removedLocales = null;
		}

		// process overrides
		for( LocaleBundle localeEntry : localeEntries ) {
			// Overrides for a locale that the bundle model still lacks are kept. They are applied
			// on a later refresh, once the locale exists.
			if( localeEntry.overrides != null ) {
				Locale locale = localeEntry.getLocale();
				if( bundleModel.hasLocale( locale ) ) {
					LocalizedStrings bundle = bundleModel.getBundle( null, locale );
					for( Map.Entry<String, String> entry : localeEntry.overrides.entrySet() ) {
						String key = entry.getKey();
						String value = entry.getValue();
						bundleModel.setBundleValue( bundle, key, value );
					}
					// Cleared only after all of the column's values are written, so edits are
					// never applied twice.
					localeEntry.overrides = null;
				}
			}
		}
	}
}
