package com.garvodor;

import com.jgoodies.forms.layout.FormSpec;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

/**
 * A combobox to select or edit a <code>FormSpec</code>.
 */
public class FormSpecComboBox
	extends FormComboBox<ChoiceItem>
{
	private boolean customAllowed;

	public FormSpecComboBox()
	{
		setRenderer( new FormSpecCellRenderer( this ) );
	}

	void setItems( ChoiceItem[] predefinedItems, boolean hasCustom )
	{
		this.customAllowed = hasCustom;

		// initialize model
		DefaultComboBoxModel<ChoiceItem> model;
		model = new DefaultComboBoxModel<ChoiceItem>( predefinedItems );

		// unselect old item
		model.setSelectedItem( null );

		// select matching item of the old selection in model
		Object o = getSelectedItem();
		// Still the old model's selection, because the new model is only set at the end.
		if( o instanceof NamedValue2 )
		{
			ChoiceItem item = (ChoiceItem) o;
			int i = indexOf( model, item.getFormSpec(), item.getId() );
			// The index is taken before the custom item is inserted, so it maps directly into
			// predefinedItems.
			if( i >= 0 )
				model.setSelectedItem( predefinedItems[i] );
		}

		// add custom option
		if( hasCustom )
			model.insertElementAt( new ChoiceItem( "custom", null ), 0 );

		// add items to combobox
		setModel( model );
	}

	FormSpec getSelectedSpec()
	{
		ChoiceItem item = getSelectedItem();
		return (item != null) ? item.getFormSpec() : null;
	}

	void selectSpec( FormSpec spec )
	{
		ComboBoxModel<ChoiceItem> model = getModel();
		int newIndex = indexOf( model, spec, null );
		// Index 0 is the custom option that setItems inserts when custom specs are allowed.
		if( newIndex < 0 && this.customAllowed )
			newIndex = 0; // custom
		// With no match and no custom option, -1 clears the selection.
		setSelectedIndex( newIndex );
	}

	/**
	 * Find index of given spec in combobox model.
	 * <p>
	 * Looks for an item with the preferred identifier first,
	 * then for an item holding the identical spec.
	 */
	private static int indexOf( ComboBoxModel<ChoiceItem> model, FormSpec spec, String preferId )
	{
		int modelSize = model.getSize();

		// if identifier is specified than look for that identifier first
		if( preferId != null )
		{
			for( int i = 0; i < modelSize; i++ )
			{
				if( StringUtil.safeEquals( model.getElementAt( i ).id, preferId ) )
				{
					return i;
				}
			}
		}

		// find identical specs
		for( int i = 0; i < modelSize; i++ )
		{
			// Specs match by identity, not by equals().
			if( model.getElementAt( i ).value == spec )
			{
				return i;
			}
		}

		// no matching specs found
		return -1;
	}
}
