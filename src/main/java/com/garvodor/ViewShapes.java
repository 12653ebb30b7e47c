package com.garvodor;

import java.awt.Shape;

/**
 * Gives the shapes the design view paints its components with.
 */
interface ViewShapes
{
	Shape getShape( ComponentNode component );

	/** Tool tip text for a padding, e.g. "Related gap". */
	static String describePadding( PaddingType padding ) {
		if( padding == null )
			return "Default gap";
		String name = padding.name();
		return name.charAt( 0 ) + name.substring( 1 ).toLowerCase() + " gap";
	}
}
