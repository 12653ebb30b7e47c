package com.garvodor;

import javax.swing.BorderFactory;

/**
 * Modifier panel for the modifiers of a variable (field), with a title.
 */
class ModifiersPanel
	extends ModifierPanel
{
	ModifiersPanel() {
		super( TYPE_FIELD, FIELD_MODIFIERS );
	}

	void setTitle( String title ) {
		setBorder( (title != null) ? BorderFactory.createTitledBorder( title ) : null );
	}
}
