package com.garvodor;

import com.garvodor.model.FormContainer;

import net.miginfocom.layout.LC;

/**
 * Whether the layout honors the components' visual padding (MigLayout LC novisualpadding when off);
 * set when turned off.
 */
class VisualPaddingProperty
	extends MigContainerConstraintsProperty<Boolean>
{
	VisualPaddingProperty() {
		super( "visualPadding", "Visual Padding", boolean.class, null, null, null ); //NON-NLS
	}

	@Override
	protected boolean hasValue( LC lc, FormContainer container ) {
		return !lc.isVisualPadding();
	}

	@Override
	protected Boolean readValue( LC lc, FormContainer container ) {
		return lc.isVisualPadding();
	}

	@Override
	protected void writeValue( LC lc, Boolean value ) {
		// null restores the default (on)
		lc.setVisualPadding( (value != null) ? value : true );
	}
}
