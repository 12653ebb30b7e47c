package com.garvodor;

/**
 * Help action that shows what's new.
 */
public class WhatsNewAction
	extends HelpAction2
{

public WhatsNewAction() {

	// The WHATS_NEW preference key is handed to the HelpAction2 constructor.
	super(PreferenceKeys.WHATS_NEW);

	MenuStrings.addMenuItems(this,
		10496);
}

}
