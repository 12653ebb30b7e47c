package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * A disabled action that, when invoked, copies all records of its owner dialog to the clipboard.
 */
class ActionStub
	extends SharedAction
{
	final ErrorLogDialog owner;

	ActionStub(ErrorLogDialog owner) {
		this.owner = owner;

		DesignerStrings.addMenuEntry(this, DesignerStrings.copyLogBase);
		setEnabled(false);
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		owner.copyToClipboard(null);
	}
}
