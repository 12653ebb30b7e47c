/*
 * Orders import names so that any name starting with "java" comes first and sorts the rest
 * lexicographically, e.g. "javax.swing" before "com.garvodor".
 */
package com.garvodor;

import java.util.Comparator;

class ImportComparator implements Comparator
{
	public int compareImports( String a, String b )
	{
		boolean aJava = a.startsWith( "java" ); //$NON-NLS-1$
		boolean bJava = b.startsWith( "java" ); //$NON-NLS-1$
		if( aJava && !bJava )
			return -1;
		else if( !aJava && bJava )
			return 1;

		return a.compareTo( b );
	}

	@Override
	public int compare( Object o1, Object o2 )
	{
		return compareImports( (String) o1, (String) o2 );
	}
}
