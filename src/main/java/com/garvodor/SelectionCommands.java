package com.garvodor;

/**
 * Edit commands for a selection. Undo and redo are only queried here, never performed.
 */
public interface SelectionCommands {
    boolean apply();
    boolean canRedo();
    boolean isModified();
    boolean canRestoreDefaults();
    void restoreDefaults();
    void reset();
}
