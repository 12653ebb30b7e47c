package com.garvodor;

/**
 * Static access to some component properties of a designer.
 */
public class ComponentPropertyUtil {
	/**
	 * Reads through the designer's component cache; the designer must be non-null.
	 */
	public static String generateName( FormDesignerPanel designer, String className ) {
		return designer.getComponentCache().generateName( className );
	}

	public static void checkName( FormDesignerPanel designer, String name, boolean allowThisName ) {
		designer.getComponentCache().checkName( name, allowThisName );
	}
}
