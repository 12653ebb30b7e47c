package com.garvodor;

/**
 * Resolves and checks component class names for a {@link FormDesignerPanel}.
 */
public interface ComponentTypeResolver
{
	/**
	 * Resolves a class name into a class.
	 */
	Class<?> resolveClass( FormDesignerPanel panel, String name, String method );

	/**
	 * Checks whether a class name matches.
	 */
	boolean matchesName( FormDesignerPanel panel, String name, String method );

	/**
	 * Checks whether the specified class accepts the target.
	 */
	boolean acceptsTarget( FormDesignerPanel panel, String name, String method );

	/**
	 * Checks whether the specified class is supported.
	 */
	boolean isSupported( FormDesignerPanel panel, String name, String method );

	/**
	 * Checks whether a source class can be converted to a target class.
	 */
	boolean isConvertible( Class<?> from, Class<?> to, boolean isParameter );
}
