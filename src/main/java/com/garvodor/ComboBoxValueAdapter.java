/*
 * Keeps a combo box selection and a property editor value in step, in one of two modes. setItems
 * fills the box with NamedItem entries built from name/value triples, with optional icons and an
 * optional comparator, and sets hasValueItems. setStringItems loads plain strings instead, making
 * the box editable if a marker string is first. setValue then selects by item value or by raw
 * value, depending on which mode was set last, and getValue unwraps a selected NamedItem back to
 * its value.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.beans.PropertyEditor;
import java.util.Comparator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Adapter between Java beans property editor value and
 * JComboBox value, which may be non-String if value-name pairs
 * are used.
 */
@SuppressWarnings({"UseOfObsoleteCollectionType", "unchecked"})
class ComboBoxValueAdapter {

	private final JComboBox<Object> comboBox;
	private boolean hasValueItems;
	// When null, setValue matches values with StringUtil.safeEquals instead.
	private Comparator<Object> comparator;

	ComboBoxValueAdapter( FormComboBox<Object> comboBox, Border renderBorder ) {
		this.comboBox = comboBox;

		// set renderer
		if( renderBorder != null ) {
			BasicComboBoxRenderer renderer = new ValueItemRenderer( this );
			if( renderBorder != null )
				renderer.setBorder( renderBorder );
			comboBox.setRenderer( renderer );
		} else
			comboBox.setRenderer( new NamedItemListCellRenderer( this, comboBox ) );
	}

	@SuppressWarnings({"SuspiciousMethodCalls", "unchecked"})
	void setValue( Object value, PropertyEditor editor ) {
		Object value_orig = value;

		// FormObject.NULL_VALUE becomes null and null becomes DEFAULT_VALUE, so an explicit null
		// and an unset value select different items.
		if( value == FormObject.NULL_VALUE )
			value = null;
		else if( value == null )
			value = FormPropertyEditor.DEFAULT_VALUE;

		if( hasValueItems ) {
			int firstSameText = -1;
			for( int i=0, count=comboBox.getItemCount(); i<count; i++ ) {
				NamedItem item = (NamedItem) comboBox.getItemAt( i );
				// An identical value object wins at once, ahead of any earlier item that merely
				// compares equal.
				if( value == item.value ) {
					comboBox.setSelectedItem( item );
					return;
				}

				// Only the first equal item is recorded; DEFAULT_VALUE also matches an item whose
				// value is null.
				if( firstSameText < 0 &&
					(((comparator != null)
						? (comparator.compare( value, item.value ) == 0)
						: StringUtil.safeEquals( value, item.value )) ||
					(value == FormPropertyEditor.DEFAULT_VALUE && item.value == null)) )
				{
					firstSameText = i;
				}
			}

			// select first item with same value text
			if( firstSameText >= 0 )
				comboBox.setSelectedIndex( firstSameText );
			else {
				// no item found -> insert item for value
				NamedItem item = new NamedItem();
				// When the original value was null, the label is NULL_VALUE's text rather than the
				// editor's text.
				item.name = (value_orig != null)
					? editor.getAsText()
					: FormObject.NULL_VALUE.toString();
				item.value = value;
				// Inserted at index 0 and kept, so a later setValue with the same object finds it
				// by identity.
				comboBox.insertItemAt( item, 0 );
				comboBox.setSelectedItem( item );
			}
		} else {
			comboBox.setSelectedItem( value );
		}
	}

	// In an editable box the editor's item is returned, which may be typed text not in the list.
	Object getValue() {
		// get current value
		Object value = comboBox.isEditable()
			? comboBox.getEditor().getItem()
			: comboBox.getSelectedItem();

		return (value instanceof NamedItem)
			? ((NamedItem)value).value
			: value;
	}

	void setItems( Object[] origItems, Icon[] icons, Comparator<Object> comparator ) {
		comboBox.setEditable( false );

		// convert original array (triples starting with name and value) to items
		hasValueItems = true;
		this.comparator = comparator;
		// Integer division drops leftover elements, e.g. 7 elements give 2 items.
		NamedItem[] items = new NamedItem[origItems.length/3];
		for( int i=0, j=0; i < items.length; i++, j+=3 ) {
			NamedItem item = new NamedItem();
			item.name = (origItems[j] != null)
				? (String) origItems[j]
				: NumberStringUtils.TEXT_THIRD;
			// Icons are indexed per item, not per triple, so the array needs at least items.length
			// entries.
			item.icon = (icons != null)
				? icons[i]
				: null;
			item.value = origItems[j+1];
			items[i] = item;
		}

		// set model
		comboBox.setModel( new DefaultComboBoxModel<>( items ) );
	}

	void setStringItems( String[] items ) {
		// detect whether combo box should be editable
		boolean makeEditable = false;
		if( items.length > 0 ) {
			String marker = items[0];
			// The marker is compared by reference and removed when present, e.g. 4 entries give 3
			// items.
			if( marker == "4n7dh08zhu6zsd76gf636g35f38hd786" ) {
				makeEditable = true;

				String[] orig = items;
				items = new String[orig.length-1];
				System.arraycopy( orig, 1, items, 0, items.length );
			}
		}

		// set editable flag
		comboBox.setEditable( makeEditable );

		// Makes setValue select raw values.
		hasValueItems = false;

		// set model
		comboBox.setModel( new DefaultComboBoxModel<>( items ) );
	}
}
