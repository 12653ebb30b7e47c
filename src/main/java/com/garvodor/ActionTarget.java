package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * The component (and its designer) that a binding action works on.
 */
class ActionTarget
{
	final FormDesignerPanel context;
	/** null if the action is not for a certain component */
	final FormComponent component;

	ActionTarget( FormDesignerPanel context, FormComponent component ) {
		this.context = context;
		this.component = component;
	}
}
