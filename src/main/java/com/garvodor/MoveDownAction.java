/*
 * Move component action set up with the "move-down" key and the move-down menu texts.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

class MoveDownAction
	extends MoveComponentAction
{
	MoveDownAction(FormDesignerPanel designer, FormComponent[] comps) {
		super(designer, comps, "move-down", false, false);
		DesignerStrings.addMenuEntry(this, DesignerStrings.moveDownBase);
	}
}
