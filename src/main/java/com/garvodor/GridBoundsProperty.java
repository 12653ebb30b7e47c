/*
 * Read-only grid-bounds property of a component. It reads a FormBounds stored under the
 * "gridBounds" client property of the component's constraints and formats it as styled x/y/w/h
 * pairs or as an HTML table. The generic readValue and writeValue hooks cast their arguments and
 * forward to the typed methods, and writes have no effect.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

class GridBoundsProperty
	extends ConstraintProperty
{
	GridBoundsProperty() {
		super( "gridBounds", "Grid Bounds", null, null, null, null );
	}

	@Override
	public boolean isReadOnly() {
		return true;
	}

	protected FormBounds getConstraintValue( net.miginfocom.layout.CC cc, FormComponent component ) {
		// The cc argument is not used. If the client property is absent, the result is null, and
		// both formatters then return null.
		return (FormBounds) component.getConstraints().getClientProperty( "gridBounds" );
	}

	protected void setConstraintValue( net.miginfocom.layout.CC cc, FormBounds o ) {
		// read-only property; nothing to set
	}

	/**
	 * Short keys w and h are used here, while the display text spells out width and height.
	 */
	protected TextBuilder toSpec( FormBounds v ) {
		return (v != null)
			? StringUtil.formatPairs( "x", v.x, "y", v.y, "w", v.width, "h", v.height )
			: null;
	}

	protected String toDisplayString( FormBounds v ) {
		return (v != null)
			? LookAndFeelUtils.toHtmlTableFromPairs( "x", v.x, "y", v.y, "width", v.width, "height", v.height )
			: null;
	}

	@Override
	protected String getDisplayText( Object v ) {
		return toDisplayString( (FormBounds) v );
	}

	@Override
	protected TextBuilder getStyledText( Object v ) {
		return toSpec( (FormBounds) v );
	}

	@Override
	protected void writeValue( Object cc, Object value ) {
		setConstraintValue( (net.miginfocom.layout.CC) cc, (FormBounds) value );
	}

	@Override
	protected Object readValue( Object cc, Object component ) {
		return getConstraintValue( (net.miginfocom.layout.CC) cc, (FormComponent) component );
	}
}
