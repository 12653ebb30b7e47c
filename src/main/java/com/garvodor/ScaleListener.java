/*
 * Forwards animation callbacks to the owner as scale changes for one component. Each float value
 * is divided by ten, so 15 becomes 1.5, while the plain setValue callback resets the scale.
 */
package com.garvodor;

import java.awt.Component;

class ScaleListener
	implements FloatValueListener
{
	final ScaleOwner owner;
	final Component component;

	ScaleListener(ScaleOwner owner, Component component) {
		this.owner = owner;
		this.component = component;
	}

	// implementing FloatValueListener
	@Override
	public void setValue( AnimatedEffect effect) {
		owner.resetScale(component);
	}

	// implementing FloatValueListener
	@Override
	public void setFloatValue(AnimatedEffect effect, float value) {
		owner.setScale(component, value/10.f);
	}
}
