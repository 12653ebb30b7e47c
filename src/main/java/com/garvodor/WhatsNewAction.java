package com.garvodor;

/**
 * Help action that shows what's new.
 */
public class WhatsNewAction
	extends ShowHelpAction
{

public WhatsNewAction() {

	// The WHATS_NEW preference key is handed to the ShowHelpAction constructor.
	super(PreferenceKeys.WHATS_NEW);

	MenuStrings.configureAction(this,
		MenuStrings.WHATS_NEW);
}

}
