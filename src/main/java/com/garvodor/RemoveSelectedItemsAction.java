/*
 * Asks an OK/Cancel question and, only if it is confirmed, resets each template selected in the
 * owner dialog's sorted list, visiting the selected indices from last to first.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RemoveSelectedItemsAction extends AbstractAction {
	final CodeTemplatesDialog owner;

	RemoveSelectedItemsAction(CodeTemplatesDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(!MessageDialog.showOkCancelQuestion(owner, null, Labels.getString(Labels.RESET_CONFIRM)))
			return;

		SortedListModel listModel = (SortedListModel)owner.templateList.getModel();
		int[] selected = owner.templateList.getSelectedIndices();
		for(int i=selected.length-1; i>=0; i--)
			owner.resetTemplate((String) listModel.get(selected[i]));
	}
}
