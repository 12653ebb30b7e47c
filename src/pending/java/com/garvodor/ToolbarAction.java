package com.garvodor;

import java.awt.event.ActionEvent;

public class ToolbarAction
	extends LocaleAwareAction
{
	public ToolbarAction() {
		FormResources.addActions(this, 7168);
	}

	@Override
	protected boolean isAvailable() {
		return environment != null && environment.getUIToolkit().isEnabled();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Does nothing when there is no undo history.
		if (!environment.hasUndo()) {
			return;
		}
		HistoryDialog dialog = new HistoryDialog(environment, environment);
		dialog.show();
	}
}
