package com.garvodor;

import java.awt.event.ActionEvent;

public class ToolbarAction
	extends LocaleAwareAction
{
	public ToolbarAction() {
		FormResources.addActions(this, FormResources.ACTION_GROUP_EXTERNALIZE);
	}

	@Override
	protected boolean isAvailable() {
		return designer != null && designer.getUIToolkit().createInstance( I18nExtension.class ) != null;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Does nothing when there is no undo history.
		if (!designer.canModify()) {
			return;
		}
		// a form without a bundle gets one in the Localize dialog first; cancelled, nothing is externalized
		if (!designer.getI18nManager().isEnabled()) {
			new LocalizeDialog(designer, designer).showAndGetResult();
			if (!designer.getI18nManager().isEnabled())
				return;
		}
		HistoryDialog dialog = new HistoryDialog(designer, designer);
		dialog.showAndGetResult();
	}
}
