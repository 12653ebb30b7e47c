/*
 * Routes hyperlinks from a help pane: file and jar URLs go to the inherited ActionHost handling,
 * and any other protocol is opened externally, with errors shown in a dialog owned by the
 * HelpPanel.
 */
package com.garvodor;

import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;

class HyperlinkOpenHandler extends ActionHost {
	final HelpPanel owner;

	HyperlinkOpenHandler(HelpPanel owner, JEditorPane parent) {
		super(parent);
		this.owner = owner;
	}

	@Override
	public void openLink(URL u) {
		if(u == null)
			return;

		// links other than file/jar are opened externally
		if(!"file".equals(u.getProtocol()) && !"jar".equals(u.getProtocol())) {
			try {
				UrlOpener.openURL(u.toString());
			} catch(IOException ex) {
				MessageDialog.showError(owner, null, ex.getMessage());
			}
			return;
		}

		super.openLink(u);
	}
}
