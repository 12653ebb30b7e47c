/*
 * Combo box for row specs; its getter casts the selected spec to RowSpec.
 */
package com.garvodor;

import com.jgoodies.forms.layout.RowSpec;

public class RowSpecHolder
    extends FormSpecComboBox
{

    RowSpec getRowSpec()
    {
        return (RowSpec) getSelectedSpec();
    }

    void setRowSpec( RowSpec spec )
    {
        selectSpec( spec );
    }
}
