package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Moves the components one step to the front (towards index 0).
 */
class BringForwardAction
	extends MoveComponentAction
{
	BringForwardAction( FormDesignerPanel designer, FormComponent[] components ) {
		super( designer, components, "bring-forward", true, false );
		DesignerStrings.addMenuEntry( this, DesignerStrings.bringForwardBase );
	}
}
