package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Show help.
 */
public class ShowHelpAction
	extends SharedAction
{
	private final String topic;

	/**
	 * Only this constructor registers menu items. The protected one sets a topic without them.
	 */
	public ShowHelpAction() {
		topic = null;

		MenuStrings.configureAction( this, MenuStrings.HELP_CONTENTS );
	}

	protected ShowHelpAction( String topic ) {
		this.topic = topic;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// with given property, reset the help instance to load help again
		if( System.getProperty( "jformdesigner.reloadhelp" ) != null ) {
			HelpWindowManager.setInstance( null );
		}

		// A null topic is passed through unchanged.
		MessageSink.getCurrent().showHelp( topic );
	}
}
