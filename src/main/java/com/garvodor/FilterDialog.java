/*
 * Builds the export-choice dialog from the registry's property names, sorted case-insensitively,
 * with one checkbox per name under two radio buttons. The checkboxes are enabled only while
 * "Selected preferences" is chosen. getSelectedFilters turns the checked names into filter strings
 * by splitting each name's registry value at commas and trimming the pieces. With no names, only
 * "All preferences" can be chosen.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import net.miginfocom.swing.MigLayout;

/**
 * Lets the user choose which preferences to export: all, or the checked groups. The groups are
 * the properties of the page registry: name = group label, value = its filters (see
 * {@link PathPolicy}), separated by commas.
 */
class FilterDialog
	extends BaseDialog
{
	private final PathTreeRegistry registry;
	private final String[] names;
	private final JRadioButton allRadioButton = new JRadioButton( "All preferences" );
	private final JRadioButton selectedRadioButton = new JRadioButton( "Selected preferences:" );
	private final JCheckBox[] checkBoxes;
	private final JLabel footerLabel = new JLabel();

	FilterDialog( Component owner, PathTreeRegistry registry ) {
		super( owner );
		this.registry = registry;

		// Checkbox i always belongs to names[i], so the names must be sorted before the checkboxes
		// are made.
		names = registry.getPropertyNames();
		Arrays.sort( names, String.CASE_INSENSITIVE_ORDER );

		ButtonGroup group = new ButtonGroup();
		group.add( allRadioButton );
		group.add( selectedRadioButton );
		allRadioButton.addActionListener( e -> updateEnabled() );
		selectedRadioButton.addActionListener( e -> updateEnabled() );
		// Without groups this choice could select nothing, so it is disabled.
		selectedRadioButton.setEnabled( names.length > 0 );

		JPanel content = new JPanel( new MigLayout( "insets 0,wrap 1", "[grow,fill]", "" ) );
		content.add( allRadioButton );
		content.add( selectedRadioButton );
		checkBoxes = new JCheckBox[names.length];
		for( int i = 0; i < names.length; i++ ) {
			checkBoxes[i] = new JCheckBox( names[i] );
			content.add( checkBoxes[i], "gapx indent" );
		}
		content.add( footerLabel, "gaptop para" );
		getDefaultContent().setLayout( new BorderLayout() );
		getDefaultContent().add( content, BorderLayout.CENTER );

		// Sets the initial radio choice and checkbox enabling; until this call neither radio
		// button is selected.
		setAllSelected( true );
	}

	void setHeaderText( String text ) {
		setTitleText( text );
	}

	void setFooterText( String text ) {
		footerLabel.setText( text );
	}

	boolean isAllSelected() {
		return allRadioButton.isSelected();
	}

	void setAllSelected( boolean allSelected ) {
		// A request for the selected mode falls back to All when there are no groups, which keeps
		// the choice in line with the disabled radio button.
		if( allSelected || names.length == 0 )
			allRadioButton.setSelected( true );
		else
			selectedRadioButton.setSelected( true );
		// Called here because setSelected does not fire the action listeners that run
		// updateEnabled on user clicks.
		updateEnabled();
	}

	/** The names of the checked groups. */
	String[] getCheckedFilters() {
		ArrayList<String> checked = new ArrayList<>();
		for( int i = 0; i < names.length; i++ ) {
			if( checkBoxes[i].isSelected() )
				checked.add( names[i] );
		}
		return checked.toArray( new String[checked.size()] );
	}

	/** Checks the groups with the given names; null checks none. */
	void setCheckedFilters( String[] checkedNames ) {
		List<String> checked = (checkedNames != null) ? Arrays.asList( checkedNames ) : new ArrayList<>();
		for( int i = 0; i < names.length; i++ )
			checkBoxes[i].setSelected( checked.contains( names[i] ) );
	}

	/** The filters of the checked groups. */
	String[] getSelectedFilters() {
		ArrayList<String> filters = new ArrayList<>();
		for( String name : getCheckedFilters() ) {
			// For example, a value "/a/b, ,/c" yields "/a/b" and "/c"; blank pieces are dropped.
			for( String filter : StringUtil.tokenize( registry.getProperty( name ), "," ) ) {
				if( !filter.trim().isEmpty() )
					filters.add( filter.trim() );
			}
		}
		return filters.toArray( new String[filters.size()] );
	}

	private void updateEnabled() {
		boolean enabled = selectedRadioButton.isSelected();
		for( JCheckBox checkBox : checkBoxes )
			checkBox.setEnabled( enabled );
	}
}
