package com.garvodor;

/**
 * A category of classes in the class chooser: the classes of a class cache that the
 * category accepts, found by the name matcher.
 * Subclasses resolve the flags of a class (once per class) and decide whether it matches.
 */
abstract class ClassInfoBase
{
	final int flags;
	final int options;
	final String name;
	final FeatureProvider featureProvider;
	final String primaryName;
	final String secondaryName;

	ClassInfoBase( int flags, int options, String name, FeatureProvider featureProvider,
		String primaryName, String secondaryName )
	{
		this.flags = flags;
		this.options = options;
		this.name = name;
		this.featureProvider = featureProvider;
		this.primaryName = primaryName;
		this.secondaryName = secondaryName;
	}

	/** Resolves the flags of the given class (cls.flags), using the cache for its superclasses. */
	protected abstract void resolveFlags( ClassCache classCache, SerializedClassInfo cls );

	/** Whether the given class, with resolved flags, belongs to this category. */
	protected abstract boolean matches( SerializedClassInfo cls );
}
