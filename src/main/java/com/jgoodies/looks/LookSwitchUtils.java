/*
 * Keeps two static UIDefaults tables, one for the active and one for the default look and feel,
 * each filled only when that look and feel is Plastic or the Looks Windows one and otherwise
 * cleared to null. Every getter tries the active table, then the default table, then UIManager,
 * and returns the first non-null result. The setters must run before lookups for the first two
 * tiers to take part.
 */
package com.jgoodies.looks;

import com.jgoodies.looks.plastic.PlasticLookAndFeel;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Holds the current and default Look&amp;Feel UI defaults.
 * Lookups try the active Looks L&amp;F defaults first, then the default
 * Looks L&amp;F defaults and finally the {@link UIManager}.
 */
public class LookSwitchUtils {
    /**
     * Fallback tier; null until set, or when the default look and feel was not a Looks one.
     */
    private static UIDefaults defaultUiDefaults;
    /**
     * First tier consulted; null under the same conditions as the fallback tier.
     */
    private static UIDefaults uiDefaults;

    /**
     * Any Throwable from loading by name, including a linkage error, counts as not available.
     */
    public static boolean isWindowsLafAvailable() {
        try {
            Class.forName("com.jgoodies.looks.windows.WindowsLookAndFeel");
            return true;
        } catch(Throwable t) {
            return false;
        }
    }


    public static void setDefaultLookAndFeel(LookAndFeel lookAndFeel) {
        defaultUiDefaults = isLooksLaf(lookAndFeel) ? lookAndFeel.getDefaults() : null;
    }


    public static void setActiveLookAndFeel(LookAndFeel lookAndFeel) {
        uiDefaults = isLooksLaf(lookAndFeel) ? lookAndFeel.getDefaults() : null;
    }


    private static boolean isLooksLaf(LookAndFeel lookAndFeel) {
        // Plastic subclasses match by instanceof, but the Windows look and feel matches only by
        // exact class name, so its subclasses do not count.
        return lookAndFeel instanceof PlasticLookAndFeel
                    || (isWindowsLafAvailable()
                            && "com.jgoodies.looks.windows.WindowsLookAndFeel".equals(lookAndFeel.getClass().getName()));
    }


    public static Object get(Object key) {
        Object value = uiDefaults != null ? uiDefaults.get(key) : null;
        if(value == null && defaultUiDefaults != null) {
            value = defaultUiDefaults.get(key);
        }
        // A key missing from both tables, or mapped to null there, falls through to UIManager.
        return value != null ? value : UIManager.get(key);
    }


    public static int getInt(Object key) {
        Object value = get(key);
        // A missing or non-Integer value yields 0, so a stored 0 cannot be told apart from an
        // absent key.
        return value instanceof Integer ? ((Integer)value).intValue() : 0;
    }


    public static Color getColor(Object key) {
        // The typed UIDefaults getters return null for a value of the wrong type, so such a value
        // is skipped and the next tier is tried.
        Color color = uiDefaults != null ? uiDefaults.getColor(key) : null;
        if(color == null && defaultUiDefaults != null) {
            color = defaultUiDefaults.getColor(key);
        }
        return color != null ? color : UIManager.getColor(key);
    }


    public static Icon getIcon(Object key) {
        Icon icon = uiDefaults != null ? uiDefaults.getIcon(key) : null;
        if(icon == null && defaultUiDefaults != null) {
            icon = defaultUiDefaults.getIcon(key);
        }
        return icon != null ? icon : UIManager.getIcon(key);
    }


    public static Insets getInsets(Object key) {
        Insets insets = uiDefaults != null ? uiDefaults.getInsets(key) : null;
        if(insets == null && defaultUiDefaults != null) {
            insets = defaultUiDefaults.getInsets(key);
        }
        return insets != null ? insets : UIManager.getInsets(key);
    }

    public static Border getBorder(Object key) {
        Border border = uiDefaults != null ? uiDefaults.getBorder(key) : null;
        if(border == null && defaultUiDefaults != null) {
            border = defaultUiDefaults.getBorder(key);
        }
        return border != null ? border : UIManager.getBorder(key);
    }
}
