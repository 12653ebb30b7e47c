/*
 * Action that empties the error log dialog's records through the dialog's clear method; it is
 * created disabled.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Removes all records from the error log.
 */
class ClearLogAction
	extends SharedAction
{
	final ErrorLogDialog owner;

	ClearLogAction( ErrorLogDialog owner ) {
		this.owner = owner;

		DesignerStrings.addMenuEntry( this, DesignerStrings.clearLogBase );
		setEnabled( false );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		owner.clear();
	}
}
