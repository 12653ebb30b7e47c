/*
 * Finds a code generator for a class name by asking each NameResolver in turn.
 */
package com.garvodor;

public class ComponentCodeRegistry
{
	private static NameResolver[] providers;

	static TextSource findDescriptor(String className) {
		ComponentCodeGen source = findProvider( className );
		return source != null ? source.getTextSource() : null;
	}

	static ComponentCodeGen findProvider( String className )
	{
		// Resolvers are created on first use and reused afterwards.
		if( providers == null )
			providers = ServiceLocator.createAll( NameResolver.class );

		// The first non-null result wins, so resolver order decides ties.
		for( NameResolver provider : providers ) {
			ComponentCodeGen source = provider.resolve( className );
			if( source != null )
				return source;
		}
		return null;
	}
}
