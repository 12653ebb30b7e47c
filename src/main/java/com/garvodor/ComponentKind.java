package com.garvodor;

/** Describes a kind of component.
 */
public class ComponentKind
	implements ComponentFlags
{
	/** Kind for beans. */
	public static final ComponentKind JAVA_BEAN = new ComponentKind(65536, 0, null, null, "JavaBean");

	/** Kind for classes. */
	public static final ComponentKind CLASS_TYPE = new ComponentKind(131072, 0, null, null, "class");

	/**
	 * Flags bitmask.
	 */
	final int flags;

	/**
	 * Options bitmask.
	 */
	final int options;

	/**
	 * Primary class of the type.
	 */
	final String primaryName;

	/**
	 * Secondary class of the type.
	 */
	final String secondaryName;

	/**
	 * String describing the type of component.
	 */
	final String displayName;

	/** Construct a kind description instance.
	 *
	 * @param flags are the flags
	 * @param options are the options
	 * @param primaryName is the primary class, if any
	 * @param secondaryName is the secondary class, if any
	 * @param displayName is a description of the kind of component
	 */
	public ComponentKind(int flags, int options,
		String primaryName, String secondaryName, String displayName)
	{
		this.flags = flags;
		this.options = options;
		this.primaryName = primaryName;
		this.secondaryName = secondaryName;
		this.displayName = displayName;
	}

	/** Determine if this kind matches the given component; always true here.
	 *
	 * @param flags are the component's class-flags
	 * @param superClass is the component's superclass
	 * @param options are the component's options
	 * @return whether the given component matches this component-kind
	 */
	public boolean accepts(int flags, String superClass, int options)
	{
		return true;
	}
}
