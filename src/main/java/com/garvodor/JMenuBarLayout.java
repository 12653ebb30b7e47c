package com.garvodor;

/**
 * Factory of the menu bar support; made anew by JMenuBarTypeHandler.getFactory().
 */
public class JMenuBarLayout
	implements ComponentFactory2
{
	private final ClassSupportChecker support;

	public JMenuBarLayout( ClassSupportChecker support ) {
		this.support = support;
	}

	@Override
	public ClassSupportChecker getSupport() {
		return support;
	}
}
