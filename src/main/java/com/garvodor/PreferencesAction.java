/*
 * Opens the registry's preference pages in a dialog, either from the action, with the workspace
 * context as parent and no preselected page, or through the static showPreferences with a page
 * path. OK applies and stores the values, Cancel discards them through the panel, and closing
 * saves the panel's own state.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.prefs.Preferences;

import javax.swing.JComponent;

/**
 * "Preferences" action: shows the preference pages of the registry in a dialog.
 */
public class PreferencesAction
	extends WorkspaceAction
{
	public PreferencesAction( DesignWorkspace workspace ) {
		super( workspace );
		MenuStrings.configureAction( this, MenuStrings.PREFERENCES );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		showPreferences( context, null );
	}

	/**
	 * Shows the preferences dialog; selects the page with the given path if not null.
	 */
	public static void showPreferences( Component parent, String pagePath ) {
		Preferences prefs = PreferenceStore.getPrefs();
		PreferencesPanel panel = new PreferencesPanel( PathTreeRegistry.getInstance(), prefs, prefs, false );
		panel.buildButtons( true );
		if( pagePath != null )
			panel.setSelectedPath( pagePath );

		FormDialog dialog = new FormDialog( parent ) {
			@Override
			protected JComponent createContent() {
				return panel;
			}

			@Override
			protected void addButtons( ButtonBarBuilder builder ) {
				addButtonsAlt( builder );
			}

			@Override
			protected void dispatchButton( int buttonId ) {
				// Button id 8 applies the pages while the dialog stays open; any other id takes
				// the default handling.
				if( buttonId == 8 )
					apply();
				else
					super.dispatchButton( buttonId );
			}

			@Override
			public String getHelpId() {
				// the help page of the selected page
				PreferencePageNode node = panel.getSelectedNode();
				// The help id is the selected page's altId, its full key such as
				// "ui.preferences.java.templates"; with nothing selected there is no help id.
				return (node != null) ? node.getAltId() : null;
			}

			@Override
			public void ok() {
				apply();
				super.ok();
			}

			@Override
			public void cancel() {
				panel.cancelAll();
				super.cancel();
			}

			@Override
			public void close( int result ) {
				panel.savePreference();
				super.close( result );
			}

			private void apply() {
				// Pages write their values and are reset before the store is flushed, so the
				// registry listeners notified next see the stored state.
				panel.applyAll();
				panel.resetAll();
				PreferenceStore.flush();
				// let the settings reload
				PathTreeRegistry.getInstance().fireChangeEvent();
			}
		};
		dialog.setTitle( PreferencesPanel.getTitle() );
		dialog.showAndGetResult();
	}
}
