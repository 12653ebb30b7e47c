/*
 * Supplies design-time metadata for a tool bar bean as static data. One flat array describes the
 * bean itself and one row describes each property. The two overrides hand these arrays back
 * unchanged to the base class.
 */
package com.garvodor.designer.beaninfo.swing;

import com.garvodor.BeanInfoBase;
import com.garvodor.SwingConstantTables;

public class JToolBarBeanInfo extends BeanInfoBase {
    /**
     * Keys sit at even positions and their values at the odd position after them, so the array
     * length must stay even.
     */
    private static final Object[] beanDescriptorDefaults = {
        "shortDescription", "A component which displays commonly used controls or Actions.",
        "preferred", Boolean.TRUE,
        "isContainer", Boolean.TRUE
    };

    /**
     * Each row starts with the property name, followed by key/value pairs. The orientation row
     * takes its allowed values from a shared table and names SwingConstants under imports.
     */
    private static final Object[][] propertyDescriptors = {
        {"border", "expert", Boolean.TRUE},
        {"borderPainted", "shortDescription", "Whether the tool bar paint its borders.",
            "expert", Boolean.TRUE,
            "bound", Boolean.TRUE},
        {"floatable", "shortDescription", "Whether the tool bar is floatable.",
            "preferred", Boolean.TRUE,
            "bound", Boolean.TRUE},
        {"margin", "shortDescription", "The margin between the tool bar's border and its contents.",
            "expert", Boolean.TRUE,
            "bound", Boolean.TRUE},
        {"orientation", "shortDescription", "The current orientation of the tool bar.",
            "preferred", Boolean.TRUE,
            "bound", Boolean.TRUE,
            "enumerationValues", SwingConstantTables.ORIENTATIONS,
            "imports", "javax.swing.SwingConstants"},
        {"rollover", "shortDescription", "Will draw rollover button borders in the toolbar.",
            "preferred", Boolean.TRUE,
            "bound", Boolean.TRUE},
    };

    @Override
    public Object[] getBeanDescriptorValues() {
        // Returns the shared static array itself, so every call sees the same instance.
        return beanDescriptorDefaults;
    }

    @Override
    public Object[][] getPropertyDescriptorValues() {
        return propertyDescriptors;
    }
}
