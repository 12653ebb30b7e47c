/*
 * Shared singleton that recognizes JMenuBar and its subclasses and returns a new JMenuBarLayout,
 * built with itself, on every getFactory call.
 */
package com.garvodor;

import javax.swing.JMenuBar;

public class JMenuBarTypeHandler
	implements ClassSupportChecker
{
	public static final JMenuBarTypeHandler INSTANCE = new JMenuBarTypeHandler();

	private JMenuBarTypeHandler() {}

	@Override
	public boolean supports( Class<?> clazz ) {
		return JMenuBar.class.isAssignableFrom( clazz );
	}

	@Override
	public ComponentFactory2 getFactory() {
		return new JMenuBarLayout(this);
	}
}
