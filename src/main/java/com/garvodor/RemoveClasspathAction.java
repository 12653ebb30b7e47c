/*
 * Removes every selected classpath entry from the panel's list and then reselects the entry
 * nearest the old lead position.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RemoveClasspathAction
	extends AbstractAction
{
	final ClasspathPanel panel;

	RemoveClasspathAction( ClasspathPanel panel ) {
		super();
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int leadIndex = panel.classpathList.getLeadSelectionIndex();
		int[] selIndices = panel.classpathList.getSelectedIndices();
		// Going from the highest index down keeps the remaining indices valid while entries are
		// removed.
		for( int i = selIndices.length - 1; i >= 0; i-- )
			panel.listModel.remove( selIndices[i] );

		// Clamping to the new last index covers the case where the lead entry was at the end.
		int newSelIndex = Math.min( leadIndex, panel.listModel.size() - 1 );
		panel.classpathList.setSelectedIndex( newSelIndex );

	}
}
