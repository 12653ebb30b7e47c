package com.garvodor;

import com.garvodor.model.FormContainer;

/**
 * Right-to-left property of the MigLayout layout constraints. Unset, the container's own
 * component orientation applies (shown if a container is given).
 */
class RightToLeftProperty
	extends MigContainerConstraintsProperty
{
	private final LayoutContainer container;

	RightToLeftProperty( LayoutContainer container ) {
		super( "rightToLeft", "Right-to-left", Boolean.class, null, null, null );
		this.container = container;
	}

	protected Boolean getRightToLeft( net.miginfocom.layout.LC lc, FormContainer fc ) {
		Boolean leftToRight = lc.getLeftToRight();
		if( leftToRight != null )
			return !leftToRight;
		// not set: the orientation of the container
		return (container != null) ? Boolean.valueOf( !container.isLeftToRight() ) : null;
	}

	protected void setRightToLeft( net.miginfocom.layout.LC lc, Boolean value ) {
		// A null value removes the setting, so the container's orientation applies again.
		lc.setLeftToRight( (value != null) ? Boolean.valueOf( !value ) : null );
	}

	@Override
	protected boolean hasValue( Object component, Object root ) {
		return ((net.miginfocom.layout.LC) component).getLeftToRight() != null;
	}

	@Override
	protected void writeValue( Object component, Object value ) {
		setRightToLeft( (net.miginfocom.layout.LC) component, (Boolean) value );
	}

	@Override
	protected Object readValue( Object component, Object root ) {
		return getRightToLeft( (net.miginfocom.layout.LC) component, (FormContainer) root );
	}
}
