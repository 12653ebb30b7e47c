package com.garvodor;

/**
 * The Swing toolkit's ActionSupport (SwingPlatform.createInstance).
 */
class ActionSupportImpl
	implements ActionSupport
{
	static final ActionSupportImpl INSTANCE = new ActionSupportImpl();

	private ActionSupportImpl() {}
}
