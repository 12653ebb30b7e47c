/*
 * Calls FocusEvent's getCause through reflection and returns its string form. Any exception,
 * including a null result whose toString throws, makes getCause return null.
 */
package com.garvodor;

import java.awt.event.FocusEvent;
import java.lang.reflect.Method;

public class FocusCauses {

    public static final String FORWARD_CAUSE = "TRAVERSAL_FORWARD";     //NON-NLS
    public static final String BACKWARD_CAUSE = "TRAVERSAL_BACKWARD";   //NON-NLS
    public static final String ACTIVATION_CAUSE = "ACTIVATION";         //NON-NLS

    public static String getCause(FocusEvent e) {
        try {
            Method mth = ReflectUtils.getMethod(e, "getCause");
            return mth.invoke(e).toString();
        } catch (Exception ignored) { }

        return null;
    }
}
