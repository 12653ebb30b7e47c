package com.garvodor;

/**
 * Static access to some component properties of a designer.
 */
public class ComponentPropertyUtil {
	/**
	 * Reads through the designer's component cache; the designer must be non-null.
	 */
	public static String getProperty( FormDesignerPanel designer, String propertyName ) {
		return designer.getComponentCache().generateName( propertyName );
	}

	public static void setProperty( FormDesignerPanel designer, String propertyName, boolean isUndoable ) {
		designer.getComponentCache().checkName( propertyName, isUndoable );
	}
}
