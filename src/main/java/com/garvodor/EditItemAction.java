package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Edits the selected item of a list editor panel.
 */
class EditItemAction
	extends AbstractAction
{
	final ListEditorPanel<?,?> listPanel;

	EditItemAction( ListEditorPanel<?,?> listPanel ) {
		this.listPanel = listPanel;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		listPanel.editItem();
	}
}
