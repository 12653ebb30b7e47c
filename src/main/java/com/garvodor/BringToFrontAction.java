package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Action to bring a <code>FormComponent</code> to the front.
 */
class BringToFrontAction
	extends MoveComponentAction
{
	BringToFrontAction(FormDesignerPanel designer, FormComponent[] components) {
		super(designer, components, "bring-to-front",
					true, true);
		// 10752 is passed to addMenuEntry as given.
		DesignerStrings.addMenuEntry(this, DesignerStrings.bringToFrontBase);
	}
}
