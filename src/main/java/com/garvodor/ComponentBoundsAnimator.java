/*
 * Relays one component's animation to the owning layout manager: each progress value becomes a
 * transition event, and on completion the final bounds are applied, a transition event is fired
 * and the owner's decrementTransitions is called.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Rectangle;

class ComponentBoundsAnimator
	implements FloatValueListener
{
	final Component component;
	final Rectangle bounds;
	final AnimatedLayoutManager owner;

	ComponentBoundsAnimator(AnimatedLayoutManager layoutOwner, Component ccomponent, Rectangle cbounds) {
		this.owner = layoutOwner;
		this.component = ccomponent;
		this.bounds = cbounds;
	}

	@Override
	public void setValue( AnimatedEffect animator ) {
		// animation finished: apply final bounds
		component.setBounds(bounds);

		owner.fireTransition( component, ScaledComponentEvent.ID_SEVENTH );
		owner.decrementTransitions();
	}

	@Override
	public void setFloatValue( AnimatedEffect discarded, float v ) {
		// The value is divided by 10 before relaying, so a value of 5.0 arrives as 0.5.
		owner.fireTransitionWithValue( component, ScaledComponentEvent.ID_THIRD, v/10 );
	}
}
