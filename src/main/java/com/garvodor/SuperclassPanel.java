/*
 * Panel with a superclass name field and a Browse button. The button opens a BeanClassDialog
 * restricted to CLASS_TYPE classes and, on OK, replaces the field text with the chosen class name.
 */
package com.garvodor;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

class SuperclassPanel
	extends JPanel
{
	final CodeTemplatesDialog owner;

	HintTextField superclassField;
	private MnemonicButton browseButton;

	SuperclassPanel( CodeTemplatesDialog parent ) {
		owner = parent;

		buildUI();

		// Wired after buildUI, which creates browseButton.
		browseButton.addActionListener( e -> browseSuperclass() );
	}

	private void browseSuperclass() {
		BeanClassDialog dlg = new BeanClassDialog( this );
		dlg.setTitle( Labels.getString( Labels.SUPERCLASS_LABEL ) );
		dlg.setHeaderTitle( Labels.getString( Labels.CHOOSE_SUPERCLASS ) );
		dlg.setHeaderDescription( Labels.getString( Labels.SELECT_SUPERCLASS_HINT ) );
		// The container check is hidden and bean verification is turned off for this choice.
		dlg.setContainerCheckVisible( false );
		dlg.addClassFilter( ComponentKind.CLASS_TYPE );
		dlg.setVerifyBeans( false );

		// Any result other than OK leaves the field text as it was.
		if( dlg.showAndGetResult() != JOptionPane.OK_OPTION ) {
			return;
		}

		superclassField.setText( dlg.getClassName() );
	}

	private void buildUI() {
		MnemonicLabel vNameLabel = new MnemonicLabel();
		superclassField = new HintTextField();
		browseButton = new MnemonicButton();

		//======== this ========
		setLayout( new MigLayout(
			"insets 0",
			// columns
			"[][grow,fill][]",
			// rows
			"[center]" ) );

		//---- vNameLabel ----
		vNameLabel.setTextWithMnemonic( "&Superclass name:" );
		vNameLabel.setLabelFor( superclassField );
		add( vNameLabel, "cell 0 0" );

		//---- superclassField ----
		superclassField.setDelegateFlag( true );
		superclassField.setColumns( 30 );
		// Column 1 grows and fills, so extra width goes to the field while the label and button
		// keep their size.
		add( superclassField, "cell 1 0" );

		//---- browseButton ----
		browseButton.setTextWithMnemonic( "&Browse..." );
		add( browseButton, "cell 2 0" );
	}

}
