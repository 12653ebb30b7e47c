/*
 * Renders entries of a check list, turning a NamedItem that carries an icon into an IconText so
 * the base renderer draws its text together with that icon.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JList;

class NamedItemListCellRenderer extends CheckListCellRenderer<Object> {
    final ComboBoxValueAdapter owner;

    NamedItemListCellRenderer( ComboBoxValueAdapter owner, FormComboBox formComboBox ) {
        super( formComboBox );
        this.owner = owner;
    }

    @Override
    public Component getListCellRendererComponent( JList<?> list, Object value, int index,
                                                   boolean selected, boolean hasFocus )
    {
        if( value instanceof NamedItem && ((NamedItem)value).icon != null )
            value = new IconText( value.toString(), ((NamedItem)value).icon );

        super.getListCellRendererComponent( list, value, index, selected, hasFocus );

        // The base call's return value is ignored and this renderer instance is returned as the
        // cell component.
        return this;
    }
}
