package com.garvodor;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;

/**
 * Collects the form data into a message panel and shows it in a dialog.
 */
public class ReportUsageAction
	extends SharedAction
{
	public ReportUsageAction() {
		FormResources.addActions(this, FormResources.ACTION_GROUP_MISC);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		MessagePanel msgPanel = new MessagePanel();
		ReportManager.collectFormData(msgPanel);

		// send data
		ReportManager.sendReport(false, msgPanel,
			// on post init callback
			() -> EventQueue.invokeLater(() -> {
				// reposition dialog
				FormDialog.centerOnOwner(msgPanel);
			}),
			// on report sent callback
			null);

		MessageDialog.showDialog(
			findWindow(e), FormResources.lookupText(FormResources.MSG_UPDATE_INDEX), msgPanel, 0,
			new String[] { MessageDialog.OK_TEXT }, 0, 0);
	}
}
