package com.garvodor;

import com.garvodor.model.FormContainer;

import net.miginfocom.layout.LC;

/**
 * How invisible components are laid out (MigLayout LC hidemode 0-3); set when not 0.
 */
class HideModeProperty
	extends MigContainerConstraintsProperty<Integer>
{
	HideModeProperty() {
		super( "hideMode", "Hide Mode", null, null, ConstraintConverter.hideModeOptions, null ); //NON-NLS
	}

	@Override
	protected boolean hasValue( LC lc, FormContainer container ) {
		return lc.getHideMode() != 0;
	}

	@Override
	protected Integer readValue( LC lc, FormContainer container ) {
		return lc.getHideMode();
	}

	@Override
	protected void writeValue( LC lc, Integer value ) {
		// null restores the default: invisible components keep their size
		lc.setHideMode( (value != null) ? value : 0 );
	}
}
