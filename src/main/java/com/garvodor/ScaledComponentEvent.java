/*
 * AWTEvent whose target component and float scale are fixed at construction and exposed only
 * through getters.
 */
package com.garvodor;

import java.awt.AWTEvent;
import java.awt.Component;

/**
 * Event carrying a component and a scale factor.
 */
public class ScaledComponentEvent
	extends AWTEvent
{
	/**
	 * The IDs form two runs, 100 to 104 and 110 to 111; the constructor passes any id on
	 * unchecked.
	 */
	public static final int ID_FIRST = 100;

	public static final int ID_SECOND = 101;
	public static final int ID_THIRD = 102;
	public static final int ID_FOURTH = 103;
	public static final int ID_FIFTH = 104;

	public static final int ID_SIXTH = 110;
	public static final int ID_SEVENTH = 111;

	private Component component;
	private float scale;

	public ScaledComponentEvent( Component source, Component component, int id, float scale ) {
		super( source, id );
		this.component = component;
		this.scale = scale;
	}

	public Component getComponent() {
		return component;
	}

	public float getScale() {
		return scale;
	}
}
