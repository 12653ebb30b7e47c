/*
 * Action that, when performed, hides the designer's error log and then focuses the designer's
 * selected component.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class ApplyAction
	extends SharedAction
{
	final DesignWorkspace designer;

	ApplyAction( DesignWorkspace designer ) {
		this.designer = designer;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		designer.hideErrorLog();

		designer.focusSelectedComponent();
	}
}
