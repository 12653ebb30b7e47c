/*
 * Settings page that edits an array of client properties in a ClientPropertiesPanel, backed by
 * PropertiesViewSettings loaded from the chained preferences. applySettings must run before the
 * own-state methods, because they all read storage. Changes are detected by comparing the editor's
 * values with the stored array, and applyOwnState writes them back and flushes.
 */
package com.garvodor;

import java.awt.Container;
import java.util.Arrays;

import net.miginfocom.swing.MigLayout;

public class ResourceEditDialog
	extends LinkedSettingsPanel
	implements SelectionCommands
{
	private PropertiesViewSettings storage;

	public ResourceEditDialog() {
		initComponents();
	}

	@Override
	protected void applySettings( ChainedPreferencesHolder settings ) {
		storage = PropertiesViewSettings.load( settings );
	}

	@Override
	protected boolean matchesSettings( ChainedPreferencesHolder settings ) {
		return PropertiesViewSettings.isEnabled( settings );
	}

	@Override
	protected void storeEnabled( ChainedPreferencesHolder settings, boolean enabled ) {
		PropertiesViewSettings.setEnabled( enabled, settings );
	}

	@Override
	protected boolean hasOwnChanges() {
		// Arrays.equals compares element by element in order, so reordering the entries counts as
		// a change.
		return !Arrays.equals( editor.getValues(), storage.getClientProperties() );
	}

	@Override
	public boolean canRestoreDefaults() {
		// Depends only on linked settings; resetOwn does nothing, so the page's own properties add
		// no restorable defaults.
		return hasLinkedSettings();
	}

	@Override
	protected void resetOwn() {
	}

	@Override
	protected void updateOwnState() {
		editor.setValues( storage.getClientProperties() );
	}

	@Override
	protected void applyOwnState() {
		storage.setClientProperties( editor.getValues() );
		storage.flush();
	}

	@Override
	protected void setOwnEnabled( boolean enabled ) {
		editor.setEnabled( enabled );
	}


	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		editor = new ClientPropertiesPanel();

		//======== this ========
		Container contentPane = getContentPane();
		contentPane.setLayout( new MigLayout(
			"insets 0",
			// columns
			"[grow,fill]",
			// rows
			"[grow,fill]" ) );
		contentPane.add( editor, "cell 0 0" );
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private ClientPropertiesPanel editor;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
