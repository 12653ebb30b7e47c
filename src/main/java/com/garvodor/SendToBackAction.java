package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Moves the components to the back (the end of the container), keeping their order.
 */
class SendToBackAction
	extends MoveComponentAction
{
	SendToBackAction( FormDesignerPanel designer, FormComponent[] components ) {
		super( designer, components, "send-to-back", false, true );
		DesignerStrings.addMenuEntry( this, DesignerStrings.sendToBackBase );
	}
}
