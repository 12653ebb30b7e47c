/*
 * Holds one property entry: key, setting, qualifier, optional flag, plus lists of class names and
 * parameters. It round-trips through a comma-separated string in which ';' separates list items
 * and a backslash escapes both separators. filterFor keeps the entries that apply to a class,
 * preferring class-specific entries over general ones with the same key. filterForAll keeps only
 * the entries that every given class gets.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.Arrays;

public class PropertyEntry {
	public final String key;
	public final String setting;
	public final String[] classNames;
	public final String qualifier;
	public final String[] parameters;
	public final boolean optional;

	public PropertyEntry( String key, String setting, String[] classNames, String qualifier,
						  String[] parameters, boolean optional ) {
		this.key = key;
		this.setting = setting;
		this.classNames = classNames;
		this.qualifier = qualifier;
		this.parameters = parameters;
		this.optional = optional;
	}

	public PropertyEntry( String s ) {
		// split at ',' but ignore escaped '\,'
		String[] fields = StringUtil.splitEscaped( s, ',', '\\' );

		// At least three fields are required, or the indexing throws. A null third field leaves
		// classNames null, which matches every class. Example: "text,x,a.B;a.C" gives two class
		// names, no qualifier, no parameters and optional false.
		key = fields[0];
		setting = fields[1];
		classNames = (fields[2] != null) ? StringUtil.splitEscaped( fields[2], ';', '\\' ) : null;
		qualifier = (fields.length > 3) ? fields[3] : null;
		parameters = (fields.length > 4 && fields[4] != null) ? StringUtil.splitEscaped( fields[4], ';', '\\' ) : null;
		// Boolean.valueOf yields true only for "true" in any letter case.
		optional = (fields.length > 5) ? Boolean.valueOf( fields[5] ) : false;
	}

	@Override
	public String toString() {
		String classNames2 = (classNames != null) ? StringUtil.joinEscaped( classNames, ';', '\\' ) : null;
		String parameters2 = (parameters != null) ? StringUtil.joinEscaped( parameters, ';', '\\' ) : null;
		return StringUtil.joinEscaped( new String[] { key, setting, classNames2, qualifier, parameters2,
													   Boolean.toString( optional ) }, ',', '\\' );
	}

	@Override
	public boolean equals( Object o ) {
		if( this == o )
			return true;
		if( !(o instanceof PropertyEntry) )
			return false;

		PropertyEntry that = (PropertyEntry) o;
		// Unlike sameEntry, equality here includes classNames.
		return StringUtil.safeEquals( this.key, that.key ) &&
			   StringUtil.safeEquals( this.setting, that.setting ) &&
			   Arrays.equals( this.classNames, that.classNames ) &&
			   StringUtil.safeEquals( this.qualifier, that.qualifier ) &&
			   Arrays.equals( this.parameters, that.parameters ) &&
			   this.optional == that.optional;
	}

	private boolean matches( Class<?> clazz ) {
		if( classNames == null )
			return true;

		// Walks the superclass chain, comparing exact class names; interfaces are never checked.
		do {
			String className = clazz.getName();
			for( String className2 : classNames ) {
				if( className2.equals( className ) )
					return true;
			}
			clazz = clazz.getSuperclass();
		} while( clazz != null );
		return false;
	}

	public static PropertyEntry[] filterFor( PropertyEntry[] array, Class<?> clazz ) {
		// if array is empty, then skip filtering
		if( array.length == 0 )
			return array;

		// filter
		ArrayList<PropertyEntry> list = new ArrayList<PropertyEntry>( array.length );
		for( PropertyEntry pe : array ) {
			if( pe.matches( clazz ) )
				list.add( pe );
		}

		// remove non-specific items if a specific item with the same key exists
		for( int i = list.size() - 1; i >= 0; i-- ) {
			// Example: for [k general, k specific], i=1 removes index 0 and moves i to 0, leaving
			// only the specific entry. Two general or two specific entries with the same key both
			// stay.
			PropertyEntry pe1 = list.get( i );
			for( int j = i - 1; j >= 0; j-- ) {
				PropertyEntry pe2 = list.get( j );
				if( pe1.key.equals( pe2.key ) ) {
					if( pe1.classNames == null && pe2.classNames != null ) {
						list.remove( i );
						break;
					} else if( pe1.classNames != null && pe2.classNames == null ) {
						list.remove( j );
						// Removing index j shifts pe1 down one slot, so i follows it.
						i--;
					}
				}
			}
		}

		return list.toArray( new PropertyEntry[list.size()] );
	}

	public static PropertyEntry[] filterForAll( PropertyEntry[] array, Class<?>[] clazzes ) {
		// if array is empty, then skip filtering
		if( array.length == 0 )
			return array;

		// clazzes must hold at least one class. An empty entry array is returned as the same
		// instance, untouched.
		PropertyEntry[] array2 = filterFor( array, clazzes[0] );
		if( clazzes.length == 1 || array2.length == 0 )
			return array2;

		// Each pass keeps only the entries of array2, in their order, that also appear in the next
		// class's result.
		for( int i = 1; i < clazzes.length; i++ )
			array2 = intersect( array2, filterFor( array, clazzes[i] ) );

		return array2;
	}

	private static PropertyEntry[] intersect( PropertyEntry[] array1, PropertyEntry[] array2 ) {
		// count
		int count = 0;
		// Two passes, one to size the result exactly and one to fill it, keep the order of array1.
		for( PropertyEntry pe : array1 ) {
			if( containsEntry( array2, pe ) )
				count++;
		}

		// create new array
		PropertyEntry[] array = new PropertyEntry[count];
		int j = 0;
		for( int i = 0; i < array1.length; i++ ) {
			if( containsEntry( array2, array1[i] ) )
				array[j++] = array1[i];
		}

		return array;
	}

	private static boolean containsEntry( PropertyEntry[] array, PropertyEntry entry ) {
		for( PropertyEntry e : array ) {
			if( sameEntry( e, entry ) )
				return true;
		}
		return false;
	}

	private static boolean sameEntry( PropertyEntry e1, PropertyEntry e2 ) {
		// classNames is ignored, so entries that different classes obtained through different
		// class lists still intersect.
		return StringUtil.safeEquals( e1.key, e2.key ) &&
			   StringUtil.safeEquals( e1.setting, e2.setting ) &&
			   StringUtil.safeEquals( e1.qualifier, e2.qualifier ) &&
			   Arrays.equals( e1.parameters, e2.parameters ) &&
			   (e1.optional == e2.optional);
	}
}
