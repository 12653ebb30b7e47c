package com.garvodor;

import com.jgoodies.forms.layout.FormSpec;

import javax.swing.DefaultComboBoxModel;

/**
 * Combo box for form specs whose first entry is always the "custom" item; selecting a spec that
 * matches no preset falls back to that entry.
 */
class SpecComboBox
	extends PopDownComboBox<ChoiceItem>
{
	ChoiceItem[] items;

	/**
	 * Creates a combo box with a "custom" item followed by the given items.
	 */
	SpecComboBox( ChoiceItem[] defaultValues ) {
		items = new ChoiceItem[ 1 + defaultValues.length ];
		items[0] = new ChoiceItem( "custom", null );
		System.arraycopy( defaultValues, 0, items, 1, defaultValues.length );

		setModel( new DefaultComboBoxModel<>( items ) );
	}

	@Override
	public void setSelectedItem( Object anObject ) {
		// for a spec, select the item with that value, otherwise the "custom" item
		if( anObject instanceof FormSpec ) {
			ChoiceItem customItem = items[0];
			for( ChoiceItem item : items ) {
				// Compares by identity, so only the preset instance itself matches; an equal but
				// distinct spec selects "custom".
				if( anObject == item.value ) {
					customItem = item;
					break;
				}
			}
			anObject = customItem;
		}

		super.setSelectedItem( anObject );
	}
}
