/*
 * Options panel with one check box that decides whether an initComponentBindings() method is
 * generated, tied to the binding settings of a linked preferences holder. applySettings fetches
 * the BindingSettings for the holder into generateProperty. The change check, the load into the
 * check box and the store back all go through that object, so applySettings must run before them.
 * Whether the panel counts as enabled for a holder is read and written directly through
 * BindingSettings.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;

import net.miginfocom.swing.MigLayout;

/**
 * Options panel for init component bindings.
 */
public class InitBindingsOptionsPanel
	extends LinkedSettingsPanel
	implements SelectionCommands
{
	private BindingSettings generateProperty;

	private MnemonicCheckBox	generateCheckBox;

	public InitBindingsOptionsPanel() {
		initComponents();
	}

	@Override
	protected void applySettings( ChainedPreferencesHolder linkHolder ) {
		generateProperty = BindingSettings.getInstance( linkHolder );
	}

	@Override
	protected boolean matchesSettings( ChainedPreferencesHolder linkHolder ) {
		return BindingSettings.isEnabled( linkHolder );
	}

	@Override
	protected void storeEnabled( ChainedPreferencesHolder linkHolder, boolean enabled ) {
		BindingSettings.setEnabled( enabled, linkHolder );
	}

	@Override
	protected boolean hasOwnChanges() {
		// True only when the check box differs from the stored flag, for example the box on while
		// the setting is off.
		return generateCheckBox.isSelected() != generateProperty.getUseBindingInitMethod();
	}

	@Override
	protected void resetOwn() {
		// Reset turns the option off rather than reloading the stored value; updateOwnState does
		// the reload.
		generateCheckBox.setSelected( false );
	}

	@Override
	protected void updateOwnState() {
		generateCheckBox.setSelected( generateProperty.getUseBindingInitMethod() );
	}

	@Override
	protected void applyOwnState() {
		generateProperty.setUseBindingInitMethod( generateCheckBox.isSelected() );
	}

	@Override
	protected void setOwnEnabled( boolean enabled ) {
		LookAndFeelUtils.setEnabledAll( enabled, new Component[] { generateCheckBox } );
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		LabeledSeparator header = new LabeledSeparator();
		generateCheckBox = new MnemonicCheckBox();

		//======== this ========
		setPanelVisible( false );
		Container contentPane = getContentPane();
		contentPane.setLayout( new MigLayout(
			"insets 0",
			// columns
			"[indent!,fill]" +
			"0" +
			"[grow]",
			// rows
			"[]" +
			"[]" ) );

		//---- header ----
		header.setText( "Initialization" );
		contentPane.add( header, "cell 0 0 2 1" );

		//---- generateCheckBox ----
		generateCheckBox.setTextWithMnemonic( "&Generate initComponentBindings() method" );
		contentPane.add( generateCheckBox, "cell 1 1" );
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}
}
