package com.garvodor;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormRoot;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Renders the binding groups of the binding dialog by name. The trailing null entry stands for
 * the group that saving creates; it shows that group's future name in italics.
 */
class BindingGroupRenderer
	extends ComboCellRenderer
{
	final BindingDialog dialog;
	private final JComboBox<FormBindingGroup> combo;

	BindingGroupRenderer( BindingDialog dialog, JComboBox<FormBindingGroup> combo ) {
		this.dialog = dialog;
		this.combo = combo;
	}

	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus ) {
		super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );

		if( value instanceof FormBindingGroup )
			setText( ((FormBindingGroup) value).getName() );
		else {
			setText( newGroupName() );
			setFont( getFont().deriveFont( Font.ITALIC ) );
		}
		return this;
	}

	/**
	 * The name BindingUtils gives a new group of the form (known through the other groups);
	 * without other groups the first generated name.
	 */
	private String newGroupName() {
		for( int i = 0; i < combo.getItemCount(); i++ ) {
			FormBindingGroup group = combo.getItemAt( i );
			FormRoot root = (group != null) ? group.getRoot() : null;
			if( root != null && root.getModel() != null )
				return BindingUtils.generateBindingGroupName( root.getModel() );
		}
		return "bindingGroup"; //NON-NLS
	}
}
