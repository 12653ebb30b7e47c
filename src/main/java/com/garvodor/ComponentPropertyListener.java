/*
 * Passes an animation's callbacks for one component to an AnimatedLayoutManager. Completion fires
 * an ID_SEVENTH transition and decrements the manager's transition count, and each float step
 * fires ID_FOURTH with the value scaled down.
 */
package com.garvodor;

import java.awt.Component;

class ComponentPropertyListener
  implements FloatValueListener {

  final Component component;
  final AnimatedLayoutManager handler;

  ComponentPropertyListener(AnimatedLayoutManager handler, Component component) {
    super();
    this.handler = handler;
    this.component = component;
  }

  @Override
  public void setValue(AnimatedEffect motion) {
    handler.fireTransition(component, ScaledComponentEvent.ID_SEVENTH);
    handler.decrementTransitions();
  }

  @Override
  public void setFloatValue(AnimatedEffect motion, float value) {
    // The value is divided by ten, so a step value of 5 is passed on as 0.5.
    handler.fireTransitionWithValue(
      component, ScaledComponentEvent.ID_FOURTH, value / 10f);
  }
}
