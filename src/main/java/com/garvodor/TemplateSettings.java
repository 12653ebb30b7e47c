/*
 * Code generator template settings kept under the javacodegenerator preferences node and looked up
 * per ChainedPreferencesHolder. getInstance, isEnabled and setEnabled pass this class, its key,
 * the node name and the enabled key to the PreferencesBase helpers. Template text lives in a
 * "templates" child node that a ResourceBundleStore reads with a fixed list of names and a
 * classpath resource base. remove clears the stored keys of that child node.
 */
package com.garvodor;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

class TemplateSettings
    extends PreferencesBase
{
    /**
     * The class object itself serves as the lookup key for these settings.
     */
    public static final Object settingsKey = TemplateSettings.class;

    private static final String NODE_NAME = "javacodegenerator";
    private static final String ENABLED_KEY = "_templatesSettingsEnabled";

    private static final String TEMPLATES_NODE = "templates";
    /**
     * The names starting with an underscore are general templates; the rest are per-class template
     * names.
     */
    private static final String[] TEMPLATE_NAMES = {
        "_header",
        "_class",
        "_empty_class",
        "_component_initialization",
        "_component_i18n_initialization",
        "_component_binding_initialization",
        "_variables_declaration",
        "_event_handler_body",
        // class template names
        "java.awt.Dialog",
        "java.awt.Frame",
        "java.awt.Window",
        "javax.swing.AbstractAction"
    };

    /**
     * Instance initializers run after super(preferences) returns, so this reads the preferences
     * field as the superclass constructor leaves it.
     */
    private final ResourceBundleStore templateStore =
        new ResourceBundleStore(
            TEMPLATE_NAMES,
            "com/garvodor/codegenerator/templates/",
            preferences.node(TEMPLATES_NODE));

    static TemplateSettings getInstance(ChainedPreferencesHolder holder)
    {
        return getSettings(TemplateSettings.class, settingsKey, NODE_NAME, ENABLED_KEY, holder);
    }

    static boolean isEnabled(ChainedPreferencesHolder holder)
    {
        return isSettingsEnabled(settingsKey, holder);
    }

    static void setEnabled(boolean enabled, ChainedPreferencesHolder holder)
    {
        setSettingsEnabled( enabled, settingsKey, NODE_NAME, ENABLED_KEY, holder );
    }

    private TemplateSettings(Preferences preferences)
    {
        super(preferences);
    }

    @Override
    protected void remove()
    {
        try {
            Preferences prefs = preferences.node(TEMPLATES_NODE);
            // keys() lists only this node's own keys, so the templates node and any child nodes
            // remain; only their stored values are removed.
            String[] children = prefs.keys();
            for( String child : children )
                prefs.remove(child);
        } catch( BackingStoreException ex ) {
            // ignore
        }
    }

    ResourceBundleStore getTemplateStore()
    {
        return templateStore;
    }
}
