/*
 * Dialog for editing a palette bean's name, class, description and type. load copies a PaletteItem
 * into the fields, store writes them back into an item, and the Choose button opens a
 * BeanClassDialog whose selection replaces the class and type. The type has no editable component,
 * so it is held in a field and shown in a read-only label, and updateTypeLabel keeps the two in
 * step. initComponents must run before the button listener is attached, because it creates the
 * button.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

public class BeanEditDialog
	extends BaseDialog
{
	private final DesignContext designContext;
	private final FormElement project;
	/**
	 * Palette type written back by store; it stays 0 until load or chooseClass sets it.
	 */
	private int type = 0;

	private HintTextField nameField;
	private HintTextField classField;
	private MnemonicButton chooseButton;
	private HintTextField descriptionField;
	private JLabel typeLabel;
	private JLabel typeValueLabel;

	public BeanEditDialog( Component owner, DesignContext designContext, FormElement project ) {
		super( owner );
		this.designContext = designContext;
		this.project = project;

		initComponents();

		chooseButton.addActionListener( e -> chooseClass() );
	}

	public void load( PaletteItem item ) {
		nameField.setText( item.getName() );
		classField.setText( item.getClassName() );
		descriptionField.setText( item.getDescription() );

		updateTypeLabel( item.getType() );
	}

	private void updateTypeLabel( int type ) {
		this.type = type;

		// A value outside the four known types leaves the label text null, so the label shows
		// nothing, but the raw value is still kept for store.
		String typeName = null;
		switch( type ) {
			case PaletteItem.TYPE_DEFAULT:		typeName = "Component"; break;
			case PaletteItem.TYPE_CONTAINER:		typeName = "Container"; break;
			case PaletteItem.TYPE_WINDOW:		typeName = "Window"; break;
			case PaletteItem.TYPE_OTHER:		typeName = "Non-visual"; break;
		}
		typeValueLabel.setText( typeName );
	}

	public void store( PaletteItem item ) {
		item.setName( nameField.getText() );
		item.setClassName( classField.getText() );
		// A blank description is stored as null rather than as an empty string.
		item.setDescription( StringUtil.emptyToNull( descriptionField.getText() ) );
		item.setType( type );
	}

	private void chooseClass() {
		BeanClassDialog dialog = new BeanClassDialog( this, designContext, project );
		dialog.addClassFilter( ComponentKind.JAVA_BEAN );

		// Any result other than 0 leaves every field unchanged.
		if( dialog.showAndGetResult() != 0 )
			return;

		// The name is replaced only while it still matches the simple name derived from the
		// current class, so a name the user typed by hand survives a class change.
		PaletteItem item = dialog.getSelectedClass();

		// set default name
		if( StringUtil.safeEquals( StringUtil.simpleNameOf( classField.getText() ), nameField.getText() ) )
			nameField.setText( StringUtil.simpleNameOf( item.getClassName() ) );

		classField.setText( item.getClassName() );
		updateTypeLabel( item.getType() );
	}

	private void initComponents() {
		MnemonicLabel nameLabel = new MnemonicLabel();
		nameField = new HintTextField();
		MnemonicLabel classLabel = new MnemonicLabel();
		classField = new HintTextField();
		chooseButton = new MnemonicButton();
		MnemonicLabel descriptionLabel = new MnemonicLabel();
		descriptionField = new HintTextField();
		typeLabel = new JLabel();
		typeValueLabel = new JLabel();

		//======== this ========
		setTitle( "Edit Palette Bean" );
		setMessageText( "Specify the name, class and description of the bean." );
		setTitleText( "Edit a palette bean" );
		Container contentPane = getDefaultContent();
		// Three columns: labels at least 75 wide, a growing field column, and a column for the
		// Choose button. The name and description fields span the last two columns, while the
		// class field shares its row with the button.
		contentPane.setLayout( new MigLayout(
			"insets 0",
			// columns
			"[75:n][grow,fill][fill]",
			// rows
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" ) );

		//---- nameLabel ----
		nameLabel.setTextWithMnemonic( "&Name:" );
		nameLabel.setLabelFor( nameField );
		contentPane.add( nameLabel, "cell 0 0" );

		//---- nameField ----
		nameField.setDelegateFlag( true );
		nameField.setColumns( 30 );
		contentPane.add( nameField, "cell 1 0 2 1" );

		//---- classLabel ----
		classLabel.setTextWithMnemonic( "&Class:" );
		classLabel.setLabelFor( classField );
		contentPane.add( classLabel, "cell 0 1" );

		//---- classField ----
		classField.setDelegateFlag( true );
		classField.setColumns( 30 );
		// The class can change only through Choose, which also updates the type.
		classField.setEditable( false );
		contentPane.add( classField, "cell 1 1" );

		//---- chooseButton ----
		chooseButton.setTextWithMnemonic( "Ch&oose..." );
		contentPane.add( chooseButton, "cell 2 1" );

		//---- descriptionLabel ----
		descriptionLabel.setTextWithMnemonic( "&Description:" );
		descriptionLabel.setLabelFor( descriptionField );
		contentPane.add( descriptionLabel, "cell 0 2" );

		//---- descriptionField ----
		descriptionField.setColumns( 30 );
		contentPane.add( descriptionField, "cell 1 2 2 1" );

		//---- typeLabel ----
		typeLabel.setText( "Type:" );
		contentPane.add( typeLabel, "cell 0 3" );
		contentPane.add( typeValueLabel, "cell 1 3 2 1" );
	}
}
