package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/*
 * Panel to enter null layout options.
 */
class NullLayoutOptionsPanel
	extends JPanel
	implements DropHandler
{
	final NullLayoutSupport owner;

	NullLayoutOptionsPanel( NullLayoutSupport owner ) {
		this.owner = owner;
		buildUi();

		// The panel starts with auto-size on, which matches the default true passed to
		// setPropertyBoolean in applyTo.
		autoSizeCheckBox.setSelected( true );
	}

	/** Applies the selections in the options panel to the layout manager. */
	@Override
	public void applyTo( FormLayoutManager layoutManager, boolean fromPreferences ) {
		layoutManager.setPropertyBoolean( "autoSize", autoSizeCheckBox.isSelected(), true );
	}

	private void buildUi() {
		LabeledSeparator separator1 = new LabeledSeparator();
		autoSizeCheckBox = new MnemonicCheckBox();

		//======== this ========
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		setLayout( new MigLayout(
			"insets 0",
			// columns
			"[indent!,fill]" +
			"0" +
			"[100:n]" +
			"[grow]",
			// rows
			"[center]" +
			"[center]" ) );

		//---- separator1 ----
		separator1.setText( "null layout options" );
		// Spans all three columns; the zero-gap indent column pushes the checkbox in column 1
		// inward.
		add( separator1, "cell 0 0 3 1" );

		//---- autoSizeCheckBox ----
		autoSizeCheckBox.setTextWithMnemonic( "&auto-size" );
		autoSizeCheckBox.setSelected( true );
		add( autoSizeCheckBox, "cell 1 1" );
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private MnemonicCheckBox	autoSizeCheckBox;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
