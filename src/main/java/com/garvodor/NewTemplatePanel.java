/*
 * Builds the form for entering a new code template. It holds a superclass name field with a Browse
 * button, a combo box to copy from, and an explanatory text. Browse opens a class chooser limited
 * to class types and writes the chosen class name into the field.
 */
package com.garvodor;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

class NewTemplatePanel
		extends JPanel
{
	/**
	 * Creates a new instance.
	 */
	NewTemplatePanel( CodeTemplatesDialog owner )
	{
		super();
		this.owner = owner;
		buildUi();
		// The listener is attached after buildUi because the button is created there.
		this.browseButton.addActionListener( e -> onBrowse() );
	}

	private void onBrowse()
	{
		BeanClassDialog dialog = new BeanClassDialog( this );
		dialog.setTitle( Labels.getString( Labels.SUPERCLASS_LABEL ) );
		dialog.setHeaderTitle( Labels.getString( Labels.CHOOSE_SUPERCLASS ) );
		dialog.setHeaderDescription( Labels.getString( Labels.SELECT_SUPERCLASS_HINT ) );
		dialog.setContainerCheckVisible( false );
		dialog.addClassFilter( ComponentKind.CLASS_TYPE );
		dialog.setVerifyBeans( false );
		int action = dialog.showAndGetResult();
		// Any result other than 0 leaves the superclass field as it was.
		if( action != 0 )
			return;

		this.superclassField.setText( dialog.getClassName() );
	}

	private void buildUi()
	{
		MnemonicLabel superclassLabel = new MnemonicLabel();
		this.superclassField = new HintTextField();
		this.browseButton = new MnemonicButton();
		MnemonicLabel copyFromLabel = new MnemonicLabel();
		this.copyFromCombo = new FormComboBox<String>();
		LabelTextArea descriptionArea = new LabelTextArea();

		//======== this ========
		setLayout( new MigLayout(
			"insets 0",
			// columns
			"[]" +
				"[grow,fill]" +
				"[]",
			// rows
			"[center]" +
				"[center]para" +
				"[top]" ) );

		//---- superclassLabel ----
		superclassLabel.setTextWithMnemonic( "&Superclass name:" );
		superclassLabel.setLabelFor( this.superclassField );
		add( superclassLabel, "cell 0 0" );

		//---- superclassField ----
		this.superclassField.setDelegateFlag( true );
		// Thirty columns set the field's preferred width. The grow column can still widen it.
		this.superclassField.setColumns( 30 );
		add( this.superclassField, "cell 1 0" );

		//---- browseButton ----
		this.browseButton.setTextWithMnemonic( "&Browse..." );
		add( this.browseButton, "cell 2 0" );

		//---- copyFromLabel ----
		copyFromLabel.setTextWithMnemonic( "C&opy from:" );
		copyFromLabel.setLabelFor( this.copyFromCombo );
		add( copyFromLabel, "cell 0 1" );
		// The combo box spans columns 1 and 2, so it reaches as far as the field and the Browse
		// button together.
		add( this.copyFromCombo, "cell 1 1 2 1" );

		//---- descriptionArea ----
		descriptionArea.setText( "Here you can create a new template for a specific " +
			"superclass. It will be used to generate new classes that are derived from " +
			"the specified superclass or from subclasses of the specified superclass." );
		descriptionArea.setRows( 4 );
		// The description spans all three columns and grows horizontally, and its four rows set
		// its preferred height.
		add( descriptionArea, "cell 0 2 3 1,growx" );
	}

	final CodeTemplatesDialog owner;
	HintTextField superclassField;
	private MnemonicButton browseButton;
	FormComboBox<String> copyFromCombo;
}
