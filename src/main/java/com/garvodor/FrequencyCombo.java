/*
 * Combo box of named values whose value is the selected item's value, with a default value used
 * when nothing is selected or a value has no matching item. The index methods are the same value
 * accessors for Integer values.
 */
package com.garvodor;

import javax.swing.DefaultComboBoxModel;

/**
 * A combo box that has a preset list of items and a default value.
 *
 */
public class FrequencyCombo
	extends FormComboBox<NamedValue2>
{
	private NamedValue2[]	items;
	private Object			defaultValue;

	public FrequencyCombo() {
		setRenderer( new ComboItemRenderer( this, this ) );
	}

	public NamedValue2[] getItems() {
		return items;
	}

	public void setItems( NamedValue2[] items ) {
		this.items = items;
		setModel( new DefaultComboBoxModel<>( items ) );
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue( Object defaultValue ) {
		this.defaultValue = defaultValue;
	}

	public int getDefaultIndex() {
		// The default must be an Integer or null here; null gives -1, and any other type throws
		// ClassCastException.
		return (defaultValue != null) ? (Integer) defaultValue : -1;
	}

	public void setDefaultIndex( int defaultIndex ) {
		setDefaultValue( defaultIndex );
	}

	@Override
	public Object getValue() {
		NamedValue2 item = getSelectedItem();
		return (item != null) ? item.value : defaultValue;
	}

	/**
	 * Selection falls back in three steps: the item whose value matches, then the item matching
	 * the default value, then the first item. Example: items with values 1, 2, 3 and default 2;
	 * setValue(5) finds no match and selects the item with value 2.
	 */
	@Override
	public void setValue( Object value ) {
		// find item with specified value
		NamedValue2 item = NamedValue2.findByValue( items, value );
		if( item == null )
			item = NamedValue2.findByValue( items, defaultValue );
		if( item == null )
			item = items[0];

        setSelectedItem(item);
	}

	public int getValueIndex() {
		Object value = getValue();
		// A selected value that is not an Integer, or a null default, gives -1.
		return (value instanceof Integer) ? (Integer) value : -1;
	}

	public void setValueIndex( int valueIndex ) {
		setValue( valueIndex );
	}
}
