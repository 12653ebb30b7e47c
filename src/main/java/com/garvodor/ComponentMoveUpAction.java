/*
 * Menu action that sets up a MoveComponentAction for the designer and component array under the
 * name "move-up" with flags true and false, then registers its menu entry from
 * DesignerStrings.moveUpBase.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

class ComponentMoveUpAction
	extends MoveComponentAction
{
	ComponentMoveUpAction( FormDesignerPanel formDesigner, FormComponent[] model ) {
		super( formDesigner, model, "move-up", true, false );

		DesignerStrings.addMenuEntry( this, DesignerStrings.moveUpBase );
	}
}
