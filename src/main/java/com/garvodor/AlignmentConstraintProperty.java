/*
 * Edits the horizontal or vertical alignment of MigLayout layout constraints (LC). The constructor
 * fixes the dimension tag, and the inherited read and write hooks route each value to alignX or
 * alignY by that tag.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Alignment property.
 *
 */
class AlignmentConstraintProperty
	extends MigLayoutConstraintProperty
{
	AlignmentConstraintProperty( FormDesignerPanel designer,
								 FormComponent[] components,
								 String text,
								 Object[] statics, String[] tags,
								 boolean defaultIsNoConstraint, boolean xAdd ) {
		// xAdd selects the dimension tag: true gives "h" (alignX), false gives "v" (alignY); the
		// same tag is later passed back as dim.
		super( designer, components, text,
				(xAdd) ? "h" : "v", statics, tags, null, defaultIsNoConstraint );
	}

	protected net.miginfocom.layout.UnitValue getAlignment( net.miginfocom.layout.LC lc, String dim ) {
		return dim == "h" ? lc.getAlignX() : lc.getAlignY();
	}

	protected void setAlignment( net.miginfocom.layout.LC lc, String dim, net.miginfocom.layout.UnitValue align ) {
		if( dim == "h" )
			lc.setAlignX( align );
		else
			lc.setAlignY( align );
	}

	@Override
	protected void writeValue( net.miginfocom.layout.LC lc, String dim, Object value ) {
		// The value must be a UnitValue or null; any other type fails with a ClassCastException.
		setAlignment( lc, dim, (net.miginfocom.layout.UnitValue) value );
	}

	@Override
	protected Object readValue( net.miginfocom.layout.LC lc, String dim ) {
		return getAlignment( lc, dim );
	}
}
