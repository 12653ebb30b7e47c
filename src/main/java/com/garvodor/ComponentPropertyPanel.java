/*
 * Shows one unknown property value and lets the user pick between assigning it to a writable
 * property of the component's class or removing it, plus a choice to repeat that for the same
 * class. setPropertyInfo refills the panel for each value: the candidate properties come from the
 * bean info that owner.owner resolves for the component's class name. The combo box, remove button
 * and check box are package visible so the caller can read the choice after the panel is shown.
 */
package com.garvodor;

import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Asks what to do with an unknown property of a component: assign its value to another
 * property of the component's class or remove it; optionally the same for the other
 * components of that class.
 */
class ComponentPropertyPanel
	extends JPanel
{
	private final BindingUpdater owner;

	ComponentPropertyPanel( BindingUpdater owner ) {
		this.owner = owner;
		initComponents();
		// Registered after initComponents, because the buttons do not exist before it; the combo
		// box is enabled only while the assign option is selected.
		assignButton.addItemListener( e -> propertyComboBox.setEnabled( assignButton.isSelected() ) );
	}

	/** Shows the unknown property and fills the combo box with the class's writable properties. */
	void setPropertyInfo( ComponentValue update ) {
		messageLabel.setText( DesignerStrings.getFormattedString( DesignerStrings.unknownPropertyValueMessage, update.name, update.value ) );
		componentLabel.setText( update.component.getName() + " (" + update.component.getClassName() + ")" );

		// Only writable, non-hidden properties are offered, sorted by name; without bean info the
		// list stays empty.
		ArrayList<String> names = new ArrayList<>();
		BeanInfo beanInfo = owner.owner.getBeanInfoResolver().getBeanInfoByName( update.component.getClassName() );
		if( beanInfo != null ) {
			for( PropertyDescriptor pd : beanInfo.getPropertyDescriptors() ) {
				if( pd.getWriteMethod() != null && !pd.isHidden() )
					names.add( pd.getName() );
			}
		}
		Collections.sort( names );
		propertyComboBox.setModel( new DefaultComboBoxModel<>( names.toArray( new String[names.size()] ) ) );

		// An empty list disables the assign option and preselects removal, e.g. a class without
		// bean info gets an empty combo box with remove selected; the remember box is cleared on
		// every call.
		boolean canAssign = !names.isEmpty();
		assignButton.setEnabled( canAssign );
		assignButton.setSelected( canAssign );
		removeValueButton.setSelected( !canAssign );
		propertyComboBox.setEnabled( canAssign );
		rememberCheckBox.setSelected( false );
	}

	private void initComponents() {
		messageLabel = new JLabel();
		componentLabel = new JLabel();
		assignButton = new MnemonicRadioButton();
		propertyComboBox = new JComboBox<>();
		removeValueButton = new MnemonicRadioButton();
		rememberCheckBox = new MnemonicCheckBox();

		//======== this ========
		setLayout( new MigLayout(
			"insets 0,hidemode 3",
			// columns
			"[fill][200,grow,fill]",
			// rows
			"[][]para[][]para[]" ) );
		add( messageLabel, "cell 0 0 2 1" );
		add( componentLabel, "cell 0 1 2 1" );

		//---- assignButton ----
		assignButton.setTextWithMnemonic( "&Assign value to property:" );
		add( assignButton, "cell 0 2" );
		add( propertyComboBox, "cell 1 2" );

		//---- removeValueButton ----
		removeValueButton.setTextWithMnemonic( "&Remove property" );
		add( removeValueButton, "cell 0 3 2 1" );

		//---- rememberCheckBox ----
		rememberCheckBox.setTextWithMnemonic( "Re&member for other components of the same class" );
		add( rememberCheckBox, "cell 0 4 2 1" );

		// The group makes the two radio buttons exclusive, so selecting one in setPropertyInfo
		// deselects the other.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add( assignButton );
		buttonGroup.add( removeValueButton );
	}

	private JLabel messageLabel;
	private JLabel componentLabel;
	private MnemonicRadioButton assignButton;
	JComboBox<String> propertyComboBox;
	MnemonicRadioButton removeValueButton;
	MnemonicCheckBox rememberCheckBox;
}
