/*
 * Sends every add overload into the first empty slot of a three-slot split container, ignoring any
 * index or constraints.
 */
package com.garvodor;

import com.garvodor.annotations.BeanInfo;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * Container that places added components into its first, middle and last slot.
 */
@BeanInfo(isContainer=true)
public class FormContainer2
	extends SplitContainer
{
	public FormContainer2() {
		super(false,true);
	}

	@Override
	public Component add(Component comp) {
		addToSlot(comp);
		return comp;
	}

	@Override
	public Component add(Component comp, int index) {
		// The index is ignored, so position comes only from the order of adds.
		addToSlot(comp);
		return comp;
	}

	@Override
	public void add(Component comp, Object constraints) {
		addToSlot(comp);
	}

	@Override
	public void add(Component comp, Object constraints, int index) {
		addToSlot(comp);
	}

	/**
	 * Slots fill first, then middle, then last, and a fourth add throws IllegalStateException.
	 * Each component must be a JComponent or the cast throws ClassCastException.
	 */
	private void addToSlot(Component comp) {
		if (getFirstComponent() == null)
			setFirstComponent((JComponent)comp);
		else if (getMiddleComponent() == null)
			setMiddleComponent((JComponent)comp);
		else if (getLastComponent() == null)
			setLastComponent((JComponent)comp);
		else
			throw new IllegalStateException();
	}
}
