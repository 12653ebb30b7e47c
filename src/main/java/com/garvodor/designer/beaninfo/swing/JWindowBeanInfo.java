/*
 * Describes a borderless top-level window bean for a designer. The bean table marks it preferred
 * and a container, and names its container delegate. Every property row is hidden, covering the
 * panes and the transfer handler.
 */
package com.garvodor.designer.beaninfo.swing;

import com.garvodor.BeanInfoBase;

public class JWindowBeanInfo extends BeanInfoBase {
    /**
     * containerDelegate holds the method name getContentPane as a plain string. Renaming that
     * method on the window class would therefore not be caught at compile time.
     */
    private static final Object[] beanDescriptorDefaults = {
        "shortDescription", "A toplevel window which has no system border or controls.",
        "preferred", Boolean.TRUE,
        "isContainer", Boolean.TRUE,
        "containerDelegate", "getContentPane"
    };

    /**
     * All five rows carry hidden. Only transferHandler is also bound and has a since value of "6".
     */
    private static final Object[][] propertyDescriptors = {
        {"contentPane", "shortDescription", "The client area of the window where child components are normally inserted.",
            "hidden", Boolean.TRUE},
        {"glassPane", "shortDescription", "A transparent pane used for menu rendering.",
            "hidden", Boolean.TRUE},
        {"layeredPane", "shortDescription", "The pane which holds the various window layers.",
            "hidden", Boolean.TRUE},
        {"rootPane", "shortDescription", "the RootPane object for this window.",
            "hidden", Boolean.TRUE},
        {"transferHandler", "since", "6",
            "shortDescription", "Mechanism for transfer of data into the component.",
            "hidden", Boolean.TRUE,
            "bound", Boolean.TRUE},
    };

    @Override
    public Object[] getBeanDescriptorValues() {
        return beanDescriptorDefaults;
    }

    @Override
    public Object[][] getPropertyDescriptorValues() {
        // Returns the same static row array on each call.
        return propertyDescriptors;
    }
}
