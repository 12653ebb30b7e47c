package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

/**
 * Aligns the x location of all components with the first component.
 */
class TabActionHandler
	extends AlignAction
{
	final NullLayoutSupport layoutSupport;

	public TabActionHandler(NullLayoutSupport layoutSupport,
							FormDesignerPanel designer, FormComponent[] comps)
	{
		super(layoutSupport, designer, comps);
		this.layoutSupport = layoutSupport;

		// Runs after super(), so the action is fully set up before it is registered.
		AlignActionStrings.addMenuEntry(this, AlignActionStrings.alignLeftBase);
	}

	@Override
	protected void perform(ActionEvent e, FormComponent[] comps) {
		// Requires at least one component. comps[0] keeps its place and every other component gets
		// its x.
		int x = getX(comps[0]);

		// set all components to same x location
		for (int i = 1; i < comps.length; i++)
			comps[i].getConstraints().setPropertyInt("x", x);
	}
}
