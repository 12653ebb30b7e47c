/*
 * Maps the MigLayout "flowY" container property onto the flowX flag of the layout constraints,
 * storing and reading its inverse.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;

/**
 * Flow Y direction property.
 *
 */
class FlowYProperty
	extends MigContainerConstraintsProperty
{
	FlowYProperty() {
		super( "flowY", "Flow Y", Boolean.TYPE, null, null, null );
	}

	protected Boolean getFlowY( net.miginfocom.layout.LC lc, FormContainer container ) {
		return Boolean.valueOf( !lc.isFlowX() );
	}

	protected void setFlowY( net.miginfocom.layout.LC lc, Boolean value ) {
		// A null value counts as false, which sets flowX back to true (horizontal flow).
		boolean flowY = (value != null)
			? value
			: false;
		lc.setFlowX( !flowY );
	}

	/**
	 * Only vertical flow counts as a set value, so the default horizontal flow is reported as no
	 * value.
	 */
	protected boolean isFlowYSet( net.miginfocom.layout.LC lc, FormContainer container ) {
		return !lc.isFlowX();
	}

	@Override
	protected boolean hasValue( Object target, Object ref ) {
		return isFlowYSet( (net.miginfocom.layout.LC) target, (FormContainer) ref );
	}

	@Override
	protected void writeValue( Object target, Object value ) {
		setFlowY( (net.miginfocom.layout.LC) target, (Boolean) value );
	}

	@Override
	protected Object readValue( Object target, Object ref ) {
		return getFlowY( (net.miginfocom.layout.LC) target, (FormContainer) ref );
	}
}
