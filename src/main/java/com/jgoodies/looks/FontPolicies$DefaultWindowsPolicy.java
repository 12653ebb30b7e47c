package com.jgoodies.looks;

import com.jgoodies.common.base.Preconditions;
import com.jgoodies.common.base.SystemUtils;

import java.awt.Font;
import java.lang.reflect.Method;

import javax.swing.UIDefaults;
import javax.swing.plaf.FontUIResource;

/**
 * Font policy that builds its font set from the Windows control font
 * and, if available, the fonts of the given UI defaults.
 */
class FontPolicies$DefaultWindowsPolicy implements FontPolicy {


    @Override
    public FontSet getFontSet(String lfName, UIDefaults table) {
        // Without UI defaults every font comes from the control font, and the tooltip font is 2
        // points smaller: a 12pt control font gives a 10pt tooltip font.
        Font cf = lookUpControlFont(Fonts.getWindowsControlFont(), table);
        return FontSets.createDefaultFontSet(
                cf,
                table == null ? cf : table.getFont("Menu.font"),
                cf,
                table == null ? cf : table.getFont("OptionPane.font"),
                table == null ? cf.deriveFont(cf.getSize2D()-2f)
                              : table.getFont("ToolTip.font"),
                table == null ? cf : table.getFont("InternalFrame.titleFont")
        );
    }

    /**
     * Checks and answers which font to use for all parts of controls and
     * windows.
     * <p/>
     * If the Button.font of the given defaults has the same name as the
     * control font, the Button.font is preferred; it is derived with the
     * control font's style and size only if both differ.
     * Otherwise the control font is used if it supports the default
     * encoding, else a composite font with fallbacks, if one can be created.
     *
     * @param cf the control font discovered in the original Windows L&F
     * @param beforeTable the defaults to look up the button font in
     * @return the control font to use
     */
    private static Font lookUpControlFont(
            Font cf,
            UIDefaults beforeTable) {
        // Throws with the formatted message if no control font was found.
        Preconditions.checkNotNull(cf,
                "The %1$s must not be null.", "Windows control font");
        if (beforeTable == null) {
            return cf;
        }
        Font buttonFont = beforeTable.getFont("Button.font");
        // A Button.font that shares the control font's name wins even when the control font itself
        // lacks the default encoding.
        if (buttonFont != null && buttonFont.getName().equals(cf.getName())) {
            // Example: against a 12pt plain control font, an 11pt bold Button.font differs in both
            // size and style and becomes 12pt plain. A 12pt bold one is kept as is.
            if (    buttonFont.getSize() == cf.getSize()
                    || buttonFont.getStyle() == cf.getStyle()) {
                return buttonFont;
            }
            return buttonFont.deriveFont(cf.getStyle(), cf.getSize2D());
        }
        if (fontSupportsDefaultEncoding(cf)) {
            return cf;
        }
        // Only reached when the control font lacks the default encoding. If no composite can be
        // built, that same font is still used.
        FontUIResource fontUIR = getCompositeFontUIResource(cf);
        return fontUIR != null ? fontUIR : cf;
    }

    /**
     * Checks if the given font also supports the associated default coding.
     * The check is done via reflection on an internal JDK class.
     *
     * @param font  to check
     * @return true if the given font supports the default encoding,
     * in doubt true is answered
     */
    private static boolean fontSupportsDefaultEncoding(Font font) {
        try {
            // Reflection on an internal JDK class. A missing class or method, denied access, or a
            // failed invocation all end in the catch and keep the control font.
            Method m = Class.forName(FONT_UTILITIES_CLASS_NAME).
                    getMethod("fontSupportsDefaultEncoding",
                            Font.class);
            if( m == null ) {
                return true;
            }
            // A null result fails on unboxing and, like any other exception here, yields true.
            return (Boolean) m.invoke(null, font);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Returns a {@code FontUIResource} from an internal JDK method,
     * that composes a fallback font, if any, and the given font.
     * Gracefully returns {@code null} on any error.
     *
     * @param font              the font to which fallbacks are appended
     * @return the new FontUIResource or {@code null} if an error occurs
     */
    private static FontUIResource getCompositeFontUIResource(Font font) {
        try {
            Method m = Class.forName(FONT_UTILITIES_CLASS_NAME).
                    getMethod("getCompositeFontUIResource",
                            Font.class);
            if( m == null ) {
                return null;
            }
            // A result that is not a FontUIResource fails the cast and yields null.
            return (FontUIResource) m.invoke(null, font);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The name of the class with a fontSupportsDefaultEncoding method;
     * it differs between Java 6 and later versions.
     */
    private static final String FONT_UTILITIES_CLASS_NAME =
            SystemUtils.IS_JAVA_6
            ? "sun.font.FontManager"
            : "sun.font.FontUtilities";
}
