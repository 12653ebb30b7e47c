/*
 * Holds the code generator's "default variable local" flag from the javacodegenerator preferences
 * node. It is read once when the class loads and again each time the PathTreeRegistry fires a
 * change event.
 */
package com.garvodor;

import java.util.prefs.Preferences;

import javax.swing.event.ChangeEvent;

class CodeGeneratorPrefs
    implements Tagged
{
    static final boolean DEBUG = false;

    private static Preferences preferences;
    private static boolean defaultVariableLocal;

    static {
        initialize();
        PathTreeRegistry.getInstance().addChangeListener(
            (ChangeEvent e) -> {
                initialize();
            });
    }

    static void initialize()
    {
        preferences = FormGlobals.getContext().getPreferences().node( "javacodegenerator" );
        // An absent key reads as false.
        defaultVariableLocal = preferences.getBoolean( "defaultvariablelocal", false );
    }

    static boolean isDefaultVariableLocal() { return defaultVariableLocal; }
}
