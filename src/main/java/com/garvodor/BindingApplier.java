package com.garvodor;

import java.util.ArrayList;

/**
 * Reports each given entry to the panel.
 */
public
class BindingApplier
{
	/**
	 * Reports in list order. An empty list reports nothing.
	 */
	static void applyBindings(ArrayList<ComponentBinding> bindings, FormDesignerPanel panel)
	{
		for(ComponentBinding bind : bindings)
			panel.logError(bind.getCompName(), bind.getMessage(), bind.detail);
	}
}
