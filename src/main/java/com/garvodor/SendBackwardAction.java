package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Send backward action.
 */
class SendBackwardAction
	extends MoveComponentAction
{
	/**
	 * Constructs an instance of SendBackwardAction.
	 *
	 * @param designer the designer panel
	 * @param selection the components to move
	 */
	SendBackwardAction( FormDesignerPanel designer, FormComponent[] selection ) {
		// The fourth argument is true only when the designer's UI toolkit reports no support.
		super( designer,
			selection,
			"send-backward",
			!designer.getUIToolkit().isReadOnly(), false );
		DesignerStrings.addMenuEntry( this, DesignerStrings.sendBackwardBase );
	}
}
