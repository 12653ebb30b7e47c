/*
 * Renders a table cell for a form object as a label with an icon. A binding that belongs to a
 * binding group shows its source and target joined by " > "; any other binding shows a generic
 * binding label. Both kinds get the bindings icon. Other objects are named after their owning
 * component, with a qualifier for layout managers and constraints, and get that component's bean
 * icon. Objects without an owner get an unknown label and no icon.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormObject;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;

class CheckCellRenderer
    extends FormTableCellRenderer
{
	final CheckedItemTable outer;
	private FormBindingSupport bindingNames;

	CheckCellRenderer(CheckedItemTable outer) {
		this.outer = outer;
	}

	public Component getTableCellRendererComponent(JTable table,
		Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		FormObject element = (FormObject) value;
		Object text;
		Icon icon = null;

		if( element instanceof FormBinding ) {
			FormBinding binding = (FormBinding)element;
			if( binding.getBindingGroup() != null ) {
				// The model service is fetched on the first grouped binding and kept for later
				// cells.
				if( bindingNames  == null )
					bindingNames = ModelAccessor.getModelService( outer.context );
				text = bindingNames.createBindingSource( binding )
				    .withSeparator( " > " )
				    .append(bindingNames.createBindingTarget( binding ));
			}else
				text = LocalizationStrings.getString( LocalizationStrings.COLUMN_BINDING );
			icon = IconLoader.loadIcon( "com/garvodor/designer/resources/bindings.png" );
		} else {
			FormComponent component = ComponentUtils.getOwningComponent( element );
			if( component != null ) {
				String componentName = component.getName();

				// i picks the string key for the qualifier; -1 leaves the plain component name.
				int i;
				if( element instanceof FormLayoutManager )
					i = 1030;
				else if( element instanceof FormLayoutConstraints )
					i = 1031;
				else
					i = -1;
				text = i >= 0 ? StringUtil.qualifiedLabel( componentName, LocalizationStrings.getString( i ) ) : componentName;
				icon = outer.context.getToolkitSupport().getBeanIcon( component.getClassName() );
			} else
				text = LocalizationStrings.getString( LocalizationStrings.COLUMN_UNKNOWN);
		}

		super.getTableCellRendererComponent( table, text, isSelected, hasFocus,
		    row, column );
		// The icon is set after the base call, so a null icon clears one left from an earlier cell
		// on this reused renderer.
		setIcon( icon );

		return this;
	}

}
