/*
 * Edits a boolean cell through a JCheckBox whose label reads "true" or "false". On macOS the box
 * uses the mini size variant and sits inside a BorderLayout panel that carries the error border;
 * elsewhere the box carries that border itself.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Cell editor delegate for boolean values.
 */
class CheckBoxCellEditor
    extends PropertyCellEditor.Delegate
{
	final PropertyCellEditor outer;
	
	JCheckBox checkBox = new JCheckBox();
	JPanel panel;

	CheckBoxCellEditor(PropertyCellEditor outer) {
		outer.super();
		this.outer = outer;
		checkBox.setBackground( UIManager.getColor( "TextField.background" ));
		checkBox.setBorderPaintedFlat( true );
		if( !VersionUtil.IS_MAC_OS_X )
			checkBox.setBorder( PropertyCellEditor.errorCellBorder );
		// This delegate is both listeners; itemStateChanged keeps the label in step with the
		// selection.
		checkBox.addActionListener(this);
		checkBox.addItemListener(this);

		if( VersionUtil.IS_MAC_OS_X ) {
			checkBox.putClientProperty( "JComponent.sizeVariant", "mini" );

			panel = new JPanel( new BorderLayout() );
			panel.setBorder( PropertyCellEditor.errorCellBorder );
			panel.add( checkBox );
		}
	}

	public void itemStateChanged(ItemEvent e) {
		checkBox.setText( checkBox.isSelected() ? "true" : "false" );
	}

	public void setValue(Object value) {
		// Only Boolean.TRUE selects the box; null, false or any other object leaves it unselected.
		checkBox.setSelected(Boolean.TRUE.equals( value ));
	}

	public Object getCellEditorValue() {
		return checkBox.isSelected() ? Boolean.TRUE : Boolean.FALSE;
	}
}
