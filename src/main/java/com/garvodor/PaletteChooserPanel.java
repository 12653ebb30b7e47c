/*
 * Lets the user pick a palette category and, in add mode, choose whether to add to the palette at
 * all, remembering the last choice in preferences. setPalette fills the combo in palette order, so
 * a combo index and a palette child index refer to the same category; createCategory inserts into
 * both at the same index to keep this true. setPalette has to be called before loadPreferences,
 * setAddMode or createCategory, which can read the palette.
 */
package com.garvodor;

import java.util.prefs.Preferences;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Panel containing a palette category selector.
 */
public class PaletteChooserPanel
	extends JPanel
{
	private static final String ADD_TO_PALETTE_KEY = "chooser.addtopalette";
	private static final String ADD_TO_CATEGORY_KEY = "chooser.addtocategory";
	private static final String ADD_TO_CATEGORY_ID_KEY = "chooser.addtocategoryid";
	private static final String BEAN_CLASS_KEY = "chooser.beanclass";

	private PaletteModel palette;
	private MnemonicCheckBox addCheckBox;
	private MnemonicLabel addLabel;
	private FormComboBox<NamedValue2> categoryCombo;
	private MnemonicButton newButton;

	/**
	 * Constructor.
	 */
	public PaletteChooserPanel() {
		initComponents();

		//---- category selection ----
		addCheckBox.setVisible( false );
		addCheckBox.addActionListener( e -> updateEnabled() );
		newButton.addActionListener( e -> createCategory() );

		updateEnabled();
	}

	public void setPalette( PaletteModel palette ) {
		this.palette = palette;

		DefaultComboBoxModel<NamedValue2> categoryModel = new DefaultComboBoxModel<>();
		for( ComponentGroup categoryGroup : palette.getChildren() ) {
			NamedValue2 categoryItem = new NamedValue2( categoryGroup.getDisplayName(), categoryGroup );
			categoryModel.addElement( categoryItem );
			// The category with id "custom" is preselected; if no category has that id, the combo
			// model keeps its default selection, the first category added.
			if( "custom".equals( categoryGroup.getId() ) )
				categoryModel.setSelectedItem( categoryItem );
		}
		categoryCombo.setModel( categoryModel );
	}

	public void setAddMode( boolean enabled ) {
		// The check box and the label occupy the same cell; with hidemode 3 the hidden one takes
		// no space, so only one of them shows.
		addCheckBox.setVisible( enabled );
		addLabel.setVisible( !enabled );

		loadPreferences();
		updateEnabled();
	}

	public boolean isAddToPalette() {
		return addCheckBox.isSelected();
	}

	public ComponentGroup getSelectedCategory() {
		NamedValue2 categoryItem = categoryCombo.getSelectedItem();
		return (categoryItem != null) ? (ComponentGroup) categoryItem.value : null;
	}

	public void selectCategory( ComponentGroup category ) {
		int index = ListModelSearch.indexOfValue( categoryCombo.getModel(), category );
		if( index >= 0 )
			categoryCombo.setSelectedIndex( index );
	}

	private void updateEnabled() {
		// Outside add mode the check box is hidden and the controls stay enabled; in add mode they
		// follow the check box.
		boolean enabled = !addCheckBox.isVisible() || addCheckBox.isSelected();

		//---- category selection ----
		categoryCombo.setEnabled( enabled );
		newButton.setEnabled( enabled );
	}

	private void createCategory() {
		PaletteCategoryDialog dialog = new PaletteCategoryDialog( this, true );
		dialog.populateInsertChoices( palette.getChildren(), -1 );
		if( dialog.showAndGetResult() != JOptionPane.OK_OPTION )
			return;

		// The palette supplies a unique id for the new category, so savePreferences later stores
		// that id rather than the display name.
		ComponentGroup category = new ComponentGroup( palette.generateUniqueId() );
		dialog.saveCategory( category );
		int index = dialog.getInsertIndex();
		palette.addChild( category, index );
		categoryCombo.insertItemAt( new NamedValue2( category.getDisplayName(), category ), index );
		categoryCombo.setSelectedIndex( index );
	}

	public void savePreferences() {
		Preferences prefs = ColorScheme.getPrefs();

		// The bean-class key is removed every time, even when nothing else is saved.
		prefs.remove( BEAN_CLASS_KEY );

		if( isVisible() && addCheckBox.isVisible() ) {
			//---- category selection ----
			prefs.putBoolean( ADD_TO_PALETTE_KEY, addCheckBox.isSelected() );

			NamedValue2 categoryItem = categoryCombo.getSelectedItem();
			if( categoryItem != null ) {
				String categoryId = ((ComponentGroup)categoryItem.value).getId();
				// A name is stored only when the category has no id, so loading can still find
				// id-less categories by their display name.
				String categoryName = (categoryId != null) ? null : categoryItem.name;
				PreferencesUtil.putStringOrRemove( prefs, ADD_TO_CATEGORY_ID_KEY, categoryId, null );
				PreferencesUtil.putStringOrRemove( prefs, ADD_TO_CATEGORY_KEY, categoryName, null );
			} else {
				prefs.remove( ADD_TO_CATEGORY_ID_KEY );
				prefs.remove( ADD_TO_CATEGORY_KEY );
			}
		}
	}

	public void loadPreferences() {
		// Nothing is loaded unless both the panel and the check box are visible, that is, only in
		// add mode.
		if( isVisible() && addCheckBox.isVisible() ) {
			Preferences prefs = ColorScheme.getPrefs();

			//---- category selection ----
			addCheckBox.setSelected( prefs.getBoolean( ADD_TO_PALETTE_KEY, false ) );
			String categoryName = prefs.get( ADD_TO_CATEGORY_KEY, null );
			String categoryId = prefs.get( ADD_TO_CATEGORY_ID_KEY, null );
			int categoryIndex = -1;
			if( categoryId != null )
				categoryIndex = palette.indexOfName( categoryId );
			else if( categoryName != null )
				categoryIndex = ListModelSearch.indexOfName( categoryCombo.getModel(), categoryName );
			// When neither the stored id nor the stored name is found, the "custom" category is
			// chosen; if that is missing too, the selection is left as it was.
			if( categoryIndex < 0 )
				categoryIndex = palette.indexOfName( "custom" );
			if( categoryIndex >= 0 )
				categoryCombo.setSelectedIndex( categoryIndex );
		}
	}

	private void initComponents() {
		addCheckBox = new MnemonicCheckBox();
		addLabel = new MnemonicLabel();
		categoryCombo = new FormComboBox<>();
		newButton = new MnemonicButton();

		// Three columns: the check box or label, the combo growing to fill, and the New button;
		// hidemode 3 removes invisible components from the layout.
		setLayout( new MigLayout(
			"insets 0,hidemode 3",
			"[][grow,fill][fill]",
			"[center]" ) );

		//---- addCheckBox ----
		addCheckBox.setTextWithMnemonic( "&Add to palette category:" );
		add( addCheckBox, "cell 0 0" );

		//---- addLabel ----
		addLabel.setTextWithMnemonic( "&Add to palette category:" );
		addLabel.setLabelFor( categoryCombo );
		add( addLabel, "cell 0 0" );
		add( categoryCombo, "cell 1 0" );

		//---- newButton ----
		newButton.setTextWithMnemonic( "&New..." );
		add( newButton, "cell 2 0" );
	}
}
