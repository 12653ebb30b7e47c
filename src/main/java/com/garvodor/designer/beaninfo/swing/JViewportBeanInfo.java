/*
 * Gives a viewport bean its designer metadata. At bean level it sets only the container flag, and
 * it describes four properties. The scrollMode row lists its allowed values inline, built from the
 * JViewport constants, instead of using a shared table.
 */
package com.garvodor.designer.beaninfo.swing;

import javax.swing.JViewport;

import com.garvodor.BeanInfoBase;

public class JViewportBeanInfo extends BeanInfoBase {
    private static final Object[] beanDescriptorDefaults = {
        "isContainer", Boolean.TRUE
    };

    /**
     * The scrollMode enumerationValues list is flat triples: a display name, the Integer value of
     * the JViewport constant, and the source text naming that constant. Its length must therefore
     * stay a multiple of three. The first triple, for example, is BLIT_SCROLL_MODE, its boxed int,
     * then "JViewport.BLIT_SCROLL_MODE".
     */
    private static final Object[][] propertyDescriptors = {
        {"font", "expert", Boolean.TRUE},
        {"foreground", "expert", Boolean.TRUE},
        {"scrollMode", "shortDescription", "Method of moving contents for incremental scrolls.",
            "enumerationValues",
                new Object[] {
                    "BLIT_SCROLL_MODE", Integer.valueOf(JViewport.BLIT_SCROLL_MODE), "JViewport.BLIT_SCROLL_MODE",
                    "BACKINGSTORE_SCROLL_MODE", Integer.valueOf(JViewport.BACKINGSTORE_SCROLL_MODE), "JViewport.BACKINGSTORE_SCROLL_MODE",
                    "SIMPLE_SCROLL_MODE", Integer.valueOf(JViewport.SIMPLE_SCROLL_MODE), "JViewport.SIMPLE_SCROLL_MODE"
                }
        },
        {"view", "expert", Boolean.TRUE,
            "readOnly", Boolean.TRUE},
   };

    @Override
    public Object[] getBeanDescriptorValues() {
        // Returns the one-pair bean array as stored.
        return beanDescriptorDefaults;
    }

    @Override
    public Object[][] getPropertyDescriptorValues() {
        // Returns the static row array without copying.
        return propertyDescriptors;
    }
}
