/*
 * Action that expands every row of its owner panel's tree.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Expand all action
 */
class ExpandAllAction
	extends SharedAction
{
	final ComponentTreePanel owner;

	ExpandAllAction( ComponentTreePanel owner ) {
		this.owner = owner;
		DesignerStrings.addMenuEntry( this, DesignerStrings.expandAllBase );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// getRowCount is read again on each pass, so rows revealed by an expansion are visited
		// too, and nested levels open in one loop.
		for( int i=0; i < owner.tree.getRowCount(); i++ )
			owner.tree.expandRow( i );
	}
}
