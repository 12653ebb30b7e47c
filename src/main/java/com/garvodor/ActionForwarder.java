package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Forwards actions to the DesignWorkspace.
 */
class ActionForwarder
	extends ModelAwareComponent
{
	final DesignWorkspace owner;

	ActionForwarder( DesignWorkspace owner ) {
		this.owner = owner;
	}

	/**
	 * Every action event generates the Java code of the owner's selected form, whatever its source or command.
	 */
	@Override
	public void actionPerformed( ActionEvent e ) {
		owner.generateJavaForSelectedForm();
	}
}
