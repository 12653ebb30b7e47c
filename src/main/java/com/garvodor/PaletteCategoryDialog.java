/*
 * A dialog for a palette category's name, description and hidden flag. In advanced mode it also
 * offers a combo box for where to insert a new category. Callers fill the insert choices with
 * populateInsertChoices and load the fields with loadCategory. After the dialog, they copy the
 * fields back with saveCategory and read the chosen position with getInsertIndex.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;

import net.miginfocom.swing.MigLayout;

public class PaletteCategoryDialog
	extends BaseDialog
{
	public PaletteCategoryDialog( Component owner, boolean advancedMode ) {
		super( owner );

		// build UI
		initComponents();

		// Outside advanced mode, the titles set in initComponents are replaced with the messages
		// under the edit-category keys, and the insert label and combo box are hidden.
		if( !advancedMode ) {
			setTitle( PaletteMessages.getString( PaletteMessages.editCategoryTitleKey ) );
			setTitleText( PaletteMessages.getString( PaletteMessages.editCategoryDescKey ) );
			insertLabel.setVisible( false );
			insertComboBox.setVisible( false );
		}
	}

	/**
	 * Adds one "before" entry per group and then a final "at end" entry, so an item's index equals
	 * its insert position. With 3 groups, index 0 inserts before the first group and index 3
	 * appends. A negative selectedIndex selects "at end". Items are appended without clearing, so
	 * a second call adds a second set.
	 */
	public void populateInsertChoices( ComponentGroup[] componentGroups, int selectedIndex ) {
		for( ComponentGroup group : componentGroups )
			insertComboBox.addItem( PaletteMessages.formatString( PaletteMessages.beforeKey, group.getDisplayName() ) );
		insertComboBox.addItem( PaletteMessages.getString( PaletteMessages.atEndKey ) );

		if( selectedIndex >= 0 )
			insertComboBox.setSelectedIndex( selectedIndex );
		else
			insertComboBox.setSelectedIndex( insertComboBox.getItemCount() - 1 );
	}

	/**
	 * Copies the category into the fields; saveCategory is the reverse step.
	 */
	public void loadCategory( ComponentGroup category ) {
		nameField.setText( category.getName() );
		descriptionField.setText( category.getDescription() );
		hiddenCheckBox.setSelected( category.isHidden() );
	}

	public void saveCategory( ComponentGroup category ) {
		category.setName( nameField.getText() );
		// The name is stored as typed, while the description first passes through
		// StringUtil.emptyToNull.
		category.setDescription( StringUtil.emptyToNull( descriptionField.getText() ) );
		category.setHidden( hiddenCheckBox.isSelected() );
	}

	public int getInsertIndex() {
		// JComboBox returns -1 when nothing is selected, for example if populateInsertChoices was
		// never called; that case maps to position 0.
		int index = insertComboBox.getSelectedIndex();
		return (index < 0) ? 0 : index;
	}

	//---- initComponents ----

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		MnemonicLabel nameLabel = new MnemonicLabel();
		nameField = new HintTextField();
		MnemonicLabel descriptionLabel = new MnemonicLabel();
		descriptionField = new HintTextField();
		hiddenCheckBox = new MnemonicCheckBox();
		insertLabel = new MnemonicLabel();
		insertComboBox = new FormComboBox<>();

		//======== this ========
		setTitle( "New Palette Category" );
		setTitleText( "Add a new category to the palette" );
		setMessageText( "Specify the name and description of the category." );
		Container contentPane = getDefaultContent();
		// The para gap before the last row separates the insert choice from the category fields.
		contentPane.setLayout( new MigLayout(
			"insets 0",
			"[][grow,fill]",
			"[center][center][center]para[center]" ) );

		//---- nameLabel ----
		nameLabel.setTextWithMnemonic( "Category &name:" );
		nameLabel.setLabelFor( nameField );
		contentPane.add( nameLabel, "cell 0 0" );

		//---- nameField ----
		nameField.setColumns( 30 );
		nameField.setDelegateFlag( true );
		contentPane.add( nameField, "cell 1 0" );

		//---- descriptionLabel ----
		descriptionLabel.setTextWithMnemonic( "&Description:" );
		descriptionLabel.setLabelFor( descriptionField );
		contentPane.add( descriptionLabel, "cell 0 1" );

		//---- descriptionField ----
		descriptionField.setColumns( 30 );
		contentPane.add( descriptionField, "cell 1 1" );

		//---- hiddenCheckBox ----
		hiddenCheckBox.setTextWithMnemonic( "&Hidden" );
		contentPane.add( hiddenCheckBox, "cell 0 2" );

		//---- insertLabel ----
		insertLabel.setTextWithMnemonic( "&Insert new category:" );
		insertLabel.setLabelFor( insertComboBox );
		contentPane.add( insertLabel, "cell 0 3" );
		contentPane.add( insertComboBox, "cell 1 3" );
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private HintTextField nameField;
	private HintTextField descriptionField;
	private MnemonicCheckBox hiddenCheckBox;
	private MnemonicLabel insertLabel;
	private FormComboBox<String> insertComboBox;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
