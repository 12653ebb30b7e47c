/*
 * Action that opens a dialog, owned by the event's window, showing a PropertyPanel filled with the
 * context's entries and manifest; StringTable supplies the action's own settings and the dialog's
 * title and button texts.
 */
package com.garvodor;

import java.awt.Window;
import java.awt.event.ActionEvent;

public class ShowInfoAction extends SharedAction {
	private final ActionSource context;

	public ShowInfoAction(ActionSource context) {
		this.context = context;
		StringTable.applyTo(this, 1280);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Window window = SharedAction.findWindow(e);

		PropertyPanel panel = new PropertyPanel();
		panel.setEntries(context.getEntries());
		panel.showProperties(context.getManifest());

		ComponentDecorator decorator = new ComponentDecorator(window, panel);
		decorator.setTitle(StringTable.getString(1286));
		decorator.setOkText(StringTable.getString(1287));
		decorator.setCancelText(StringTable.getString(1288));

		decorator.showAndGetResult();
	}
}
