/*
 * Holds the null-layout designer's snap-to-grid flag and its horizontal and vertical grid steps,
 * read from a preferences node when constructed. Instances and the per-holder enable switch come
 * from the PreferencesBase helpers under KEY and the designer/nulllayout node. Each setter updates
 * the cached field and writes the preference, removing the key when the value equals its default.
 */
package com.garvodor;

import java.awt.Point;
import java.util.prefs.Preferences;

/**
 * Null layout designer preferences (snap to grid and grid step).
 */
class DesignerPreferences extends PreferencesBase {
    /**
     * The class object itself serves as the key that identifies these settings to the base class.
     */
    public static final Object KEY = DesignerPreferences.class;

    private static final String NULL_LAYOUT_NODE = "designer/nulllayout";

    private static final String SETTINGS_ENABLED_KEY = "_settingsEnabled";

    private static final String SNAP_TO_GRID_KEY = "snaptogrid";
    private static final String GRID_STEP_X_KEY = "gridstepx";
    private static final String GRID_STEP_Y_KEY = "gridstepy";

    static final boolean DEFAULT_SNAP_TO_GRID = true;
    static final int DEFAULT_GRID_STEP = 5;

    static DesignerPreferences getInstance(ChainedPreferencesHolder holder) {
        return getSettings(
                DesignerPreferences.class, KEY, NULL_LAYOUT_NODE, SETTINGS_ENABLED_KEY, holder);
    }

    static boolean isSettingsEnabled(ChainedPreferencesHolder holder) {
        return areSettingsEnabled(KEY, holder);
    }

    static void setSettingsEnabled(boolean enabled, ChainedPreferencesHolder holder) {
        storeSettingsEnabled(enabled, KEY, NULL_LAYOUT_NODE, SETTINGS_ENABLED_KEY, holder);
    }

    /**
     * Reads prefs, which the base constructor must already have set, since field initialisers run
     * after the super call.
     */
    private boolean snapToGrid = prefs.getBoolean(SNAP_TO_GRID_KEY, DEFAULT_SNAP_TO_GRID);
    private Point gridStep = new Point();

    private DesignerPreferences(Preferences preferences) {
        super(preferences);

        gridStep.x = prefs.getInt(GRID_STEP_X_KEY, DEFAULT_GRID_STEP);
        gridStep.y = prefs.getInt(GRID_STEP_Y_KEY, DEFAULT_GRID_STEP);
    }

    @Override
    protected void remove() {
        // Only the three value keys are removed; the settings-enabled key is left in place.
        PreferencesUtil.removeKeys(
                prefs, new String[] { SNAP_TO_GRID_KEY, GRID_STEP_X_KEY, GRID_STEP_Y_KEY });
    }

    boolean isSnapToGrid() {
        return snapToGrid;
    }

    void setSnapToGrid(boolean snapToGrid) {
        this.snapToGrid = snapToGrid;
        PreferencesUtil.putBooleanOrRemove(prefs, SNAP_TO_GRID_KEY, snapToGrid, DEFAULT_SNAP_TO_GRID);
    }

    Point getGridStep() {
        // Returns the stored Point itself, so a caller that modifies it changes the cached step
        // without writing preferences.
        return gridStep;
    }

    void setGridStep(Point step) {
        gridStep = step;
        // Each axis is stored under its own key; an axis equal to the default step of 5 has its
        // key removed.
        PreferencesUtil.putIntOrRemove(prefs, GRID_STEP_X_KEY, step.x, DEFAULT_GRID_STEP);
        PreferencesUtil.putIntOrRemove(prefs, GRID_STEP_Y_KEY, step.y, DEFAULT_GRID_STEP);
    }
}
