package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Removes the selected items of a list editor panel or of the classpath list.
 */
class RemoveItemAction
	extends AbstractAction
{
	private final ListEditorPanel<?,?> listPanel;
	private final ClasspathPanel classpathPanel;

	RemoveItemAction( ListEditorPanel<?,?> listPanel ) {
		this.listPanel = listPanel;
		this.classpathPanel = null;
	}

	RemoveItemAction( ClasspathPanel classpathPanel ) {
		this.listPanel = null;
		this.classpathPanel = classpathPanel;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		if( listPanel != null ) {
			listPanel.removeItems();
			return;
		}

		// remove from the highest index down, so the remaining indices stay valid
		int[] indices = classpathPanel.classpathList.getSelectedIndices();
		if( indices.length == 0 )
			return;
		for( int i = indices.length - 1; i >= 0; i-- )
			classpathPanel.listModel.remove( indices[i] );

		// select the entry now at the first removed position (or the new last one)
		int size = classpathPanel.listModel.size();
		if( size > 0 )
			classpathPanel.classpathList.setSelectedIndex( Math.min( indices[0], size - 1 ) );
	}
}
