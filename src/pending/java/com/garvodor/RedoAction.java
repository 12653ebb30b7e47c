/*
 * Menu action that starts disabled, works out its enabled state again whenever a document is
 * attached, and when triggered calls the workspace's saveSelectedAs.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

public class RedoAction
	extends LocaleAwareAction
{
	private final DesignWorkspace workspace;

	public RedoAction( DesignWorkspace workspace ) {
		this.workspace = workspace;
		MenuStrings.configureAction(this, 1536);
		setEnabled( false );
	}

	@Override
	public void setDocument( FormDesignerPanel document ) {
		super.setDocument( document );
		setEnabled(isAvailable());
	}

	@Override
	protected boolean isAvailable() {
		// True only with a document whose editor component is disabled or which has no active
		// editor.
		return (document != null && (!(document.getEditorComponent().isEnabled()) || document.getActiveEditor() == null));
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		workspace.saveSelectedAs();
	}
}
