/*
 * Static lookups for layout choices. Every method except getInfo asks the design context for a
 * ChoiceProvider and delegates to it, returning an empty array or null when none is created.
 * getInfo returns the first LayoutController service registered for the layout class. getItems is
 * getItemsFiltered with allowLicensed set to false.
 */
package com.garvodor;

public class LayoutRegistry {
    public static NamedValue2[] getItems(DesignContext context) {
        return getItemsFiltered(context, false);
    }

    public static NamedValue2[] getItemsFiltered(DesignContext context,
            boolean allowLicensed) {
        ChoiceProvider cp = context.createInstance(ChoiceProvider.class);
        return cp != null ? cp.getOptions(allowLicensed) : new NamedValue2[0];
    }

    public static String getDefaultLayoutClassName(DesignContext context) {
        ChoiceProvider cp = context.createInstance(ChoiceProvider.class);
        return cp != null ? cp.getDefaultLayoutClassName() : null;
    }

    public static LayoutController getInfo(Class<?> layoutClass) {
        return ServiceLocator.findFirstInstance(LayoutController.class,
                layoutClass);
    }

    public static Class<?> getTypeOf(DesignContext context, Class<?> layoutClass) {
        ChoiceProvider cp = context.createInstance(ChoiceProvider.class);
        return cp != null ? cp.mapClass(layoutClass) : null;
    }
}
