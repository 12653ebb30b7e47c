/*
 * Holds menu and action texts in a two-level table, addressed by int keys that pack a row and a
 * column. Each key constant picks a row via its high byte. getString splits the key back into both
 * parts, and configureAction reads five consecutive columns of one row. Some rows carry extra
 * columns past the first six, reached through constants that add an offset to the row key.
 */
package com.garvodor;

import java.text.MessageFormat;

class MenuStrings {
    /**
     * Row number shifted left by 8, column 0. For example, OPEN_FORM is 256, which points to row
     * 1, column 0.
     */
    static final int NEW_FORM                   = (0<<8)+0;
    static final int OPEN_FORM                  = (1<<8)+0;
    static final int REOPEN_FORM                = (2<<8)+0;
    static final int CLOSE_FORM                 = (3<<8)+0;
    static final int CLOSE_ALL_FORMS            = (4<<8)+0;
    static final int SAVE_FORM                  = (5<<8)+0;
    static final int SAVE_FORM_AS               = (6<<8)+0;
    static final int SAVE_ALL_FORMS             = (7<<8)+0;
    static final int IMPORT_FORMS               = (8<<8)+0;
    static final int EXIT                       = (9<<8)+0;
    static final int CUT                        = (12<<8)+0;
    static final int COPY                       = (13<<8)+0;
    static final int PASTE                      = (14<<8)+0;
    static final int RENAME                     = (15<<8)+0;
    static final int DELETE                     = (16<<8)+0;
    static final int CLASSIC_LAYOUT             = (25<<8)+0;
    static final int WIDE_LAYOUT                = (26<<8)+0;
    static final int PREFERENCES                = (30<<8)+0;
    static final int ACTIVATE_DESIGNER          = (33<<8)+0;
    static final int ACTIVATE_STRUCTURE         = (34<<8)+0;
    static final int ACTIVATE_PROPERTIES        = (35<<8)+0;
    static final int ACTIVATE_BINDINGS          = (36<<8)+0;
    static final int ACTIVATE_ERROR_LOG         = (37<<8)+0;
    static final int NEXT_FORM                  = (38<<8)+0;
    static final int PREVIOUS_FORM              = (39<<8)+0;
    static final int HELP_CONTENTS              = (40<<8)+0;
    static final int WHATS_NEW                  = (41<<8)+0;
    static final int TIP_OF_THE_DAY             = (42<<8)+0;
    static final int ABOUT                      = (43<<8)+0;
    static final int NEW_PROJECT                = (50<<8)+0;
    static final int OPEN_PROJECT               = (51<<8)+0;
    static final int CLOSE_PROJECT              = (52<<8)+0;
    static final int PROJECT_PROPERTIES         = (53<<8)+0;
    static final int REOPEN_PROJECT             = (54<<8)+0;
    
    /**
     * First column past the six shared ones; dialog titles and other extra texts start here.
     */
    static final int TITLE_OFFSET = 6;
    
    /**
     * Columns 0 to 4 are what configureAction passes on, in order: the text, an optional second
     * text, key-stroke text, icon resource path, and two further values, all null here. Column 6
     * onward holds extras.
     */
    private static final String NEW_FORM_ITEM[] = {
        "&New Form...", null, "control N",
        "com/formdev/toolkit/resources/actions/new_file.png",
        null, null, "New Form",
    };
    /**
     * 256 + 6 = 262, which getString resolves to row 1, column 6, "Open Form".
     */
    static final int OPEN_FORM_TITLE = OPEN_FORM + TITLE_OFFSET;
    private static final String OPEN_FORM_ITEM[] = {
        "&Open Form...", null, "control O",
        "com/formdev/toolkit/resources/actions/open_file.png",
        null, null, "Open Form",
    };
    private static final String REOPEN_FORM_ITEM[] = {
        "&Reopen Form", null,
        null,
        null,
        null, null,
    };
    private static final String CLOSE_FORM_ITEM[] = {
        "&Close", null, "control W",
        null,
        null, null,
    };
    /**
     * The platform check runs once, at class initialization, so the key-stroke text is fixed for
     * the whole run.
     */
    private static final String CLOSE_ALL_ITEM[] = {
        "C&lose All", null, VersionUtil.IS_MAC_OS_X ? "meta alt W" : "control shift W",
        null,
        null, null,
    };
    private static final String SAVE_FORM_ITEM[] = {
        "&Save", null, "control S",
        "com/formdev/toolkit/resources/actions/save.png",
        null, null,
    };
    private static final String SAVE_AS_ITEM[] = {
        "Save &As...", null, VersionUtil.IS_MAC_OS_X ? "meta shift S" : null,
        "com/formdev/toolkit/resources/actions/save_as.png",
        null, null,
    };
    private static final String SAVE_ALL_ITEM[] = {
        "Sav&e All", null, VersionUtil.IS_MAC_OS_X ? "meta alt S" : "control shift S",
        "com/formdev/toolkit/resources/actions/save_all.png",
        null, null,
    };
    /**
     * IMPORT_FORMS is 8 << 8 = 2048, so these are 2054, 2055 and 2056, pointing to columns 6 to 8
     * of the import row below.
     */
    static final int IMPORT_TITLE = IMPORT_FORMS+6;
    static final int IMPORT_EXTENSION = IMPORT_FORMS+7;
    static final int IMPORT_FILTER_DESCRIPTION = IMPORT_FORMS+8;
    /**
     * The three texts after the six shared columns must stay in the order of IMPORT_TITLE,
     * IMPORT_EXTENSION and IMPORT_FILTER_DESCRIPTION.
     */
    private static final String IMPORT_ITEM[] = {
        "&Import...", "Import NetBeans or IntelliJ IDEA forms", null,
        "com/garvodor/application/resources/import.png",
        null, null,

        "Import NetBeans or IntelliJ IDEA Forms",
        ".form",
        "NetBeans or IntelliJ IDEA Forms (*.form)",
    };
    private static final String EXIT_ITEM[] = {
        "E&xit", null, null,
        null,
        null, null,
    };
    private static final String CUT_ITEM[] = {
        "Cu&t", null, "control X",
        "com/formdev/toolkit/resources/actions/cut.png",
        null, null,
    };
    private static final String COPY_ITEM[] = {
        "&Copy", null, "control C",
        "com/formdev/toolkit/resources/actions/copy.png",
        null, null,
    };
    private static final String PASTE_ITEM[] = {
        "&Paste", null, "control V",
        "com/formdev/toolkit/resources/actions/paste.png",
        null, null,
    };
    private static final String RENAME_ITEM[] = {
        "Re&name...", null, "F2",
        null,
        null, null,
    };
    private static final String DELETE_ITEM[] = {
        "&Delete", null, "DELETE",
        "com/formdev/toolkit/resources/actions/delete.png",
        null, null,
    };
    private static final String CLASSIC_LAYOUT_ITEM[] = {
        "Classic Layout", null, null,
        "com/garvodor/application/resources/perspective_classic.png",
        null, null,
    };
    private static final String WIDE_LAYOUT_ITEM[] = {
        "Wide Layout", null, null,
        "com/garvodor/application/resources/perspective_wide.png",
        null, null,
    };
    /**
     * On Mac OS X this row has no key-stroke text at all.
     */
    private static final String PREFERENCES_ITEM[] = {
        "&Preferences...", null, VersionUtil.IS_MAC_OS_X ? null : "control COMMA",
        null,
        null, null,
    };
    private static final String ACTIVATE_DESIGNER_ITEM[] = {
        "Activate &Designer", null, "F12",
        null,
        null, null,
    };
    private static final String ACTIVATE_STRUCTURE_ITEM[] = {
        "Activate &Structure", null, "alt 1",
        "com/garvodor/designer/resources/component_tree.png",
        null, null,
    };
    private static final String ACTIVATE_PROPERTIES_ITEM[] = {
        "Activate P&roperties", null, "alt 2",
        "com/formdev/toolkit/resources/actions/properties.png",
        null, null,
    };
    private static final String ACTIVATE_BINDINGS_ITEM[] = {
        "Activate &Bindings", null, "alt 3",
        "com/garvodor/designer/resources/bindings.png",
        null, null,
    };
    private static final String ACTIVATE_ERROR_LOG_ITEM[] = {
        "Activate &Error Log", null, "alt 4",
        "com/garvodor/designer/resources/error_log.png",
        null, null,
    };
    private static final String NEXT_FORM_ITEM[] = {
        "&Next Form", null, "alt RIGHT",
        null,
        null, null,
    };
    private static final String PREVIOUS_FORM_ITEM[] = {
        "Pre&vious Form", null, "alt LEFT",
        null,
        null, null,
    };
    private static final String HELP_CONTENTS_ITEM[] = {
        "&Help Contents", null, VersionUtil.IS_MAC_OS_X ? null : "F1",
        "com/formdev/toolkit/resources/actions/help.png",
        null, null,
    };
    private static final String WHATS_NEW_ITEM[] = {
        "&What's New", null, null,
        null,
        null, null,
    };
    /**
     * TIP_OF_THE_DAY is 42 << 8, so these keys reach columns 6 to 11 of the tip row, which must
     * list its six extra strings in this order.
     */
    static final int TIP_TITLE = TIP_OF_THE_DAY+6;
    static final int TIP_HEADER = TIP_OF_THE_DAY+7;
    static final int TIP_SHOW_ON_STARTUP = TIP_OF_THE_DAY+8;
    static final int TIP_PREVIOUS = TIP_OF_THE_DAY+9;
    static final int TIP_NEXT = TIP_OF_THE_DAY+10;
    static final int TIP_CLOSE = TIP_OF_THE_DAY+11;
    private static final String TIP_OF_THE_DAY_ITEM[] = {
        "&Tip of the Day...", null, null,
        null,
        null, null,
        "Tip of the Day", "Did you know...?", "&Show tips on startup",
        "&Previous Tip", "&Next Tip", "Close",
    };
    /**
     * Columns 6 and 7 of the about row, holding "Name" and "Value".
     */
    static final int ABOUT_NAME_LABEL = ABOUT+6;
    static final int ABOUT_VALUE_LABEL = ABOUT+7;
    private static final String ABOUT_ITEM[] = {
        "&About...", null, null,
        null,
        null, null,
        
        "Name",
        "Value",
    };
    private static final String NEW_PROJECT_ITEM[] = {
        "Ne&w Project...", null, "control shift N",
        "com/garvodor/application/resources/new_project.png",
        null, null,
    };
    /**
     * Column 6 of the open-project row, "Open Project".
     */
    static final int OPEN_PROJECT_TITLE = OPEN_PROJECT+6;
    private static final String OPEN_PROJECT_ITEM[] = {
        "Open Pro&ject...", null, "control shift O",
        "com/garvodor/application/resources/open_project.png",
        null, null,
        
        "Open Project",
    };
    private static final String CLOSE_PROJECT_ITEM[] = {
        "Close Project", null, null,
        null,
        null, null,
    };
    private static final String PROJECT_PROPERTIES_ITEM[] = {
        "Project &Properties...", null, "control shift P",
        "com/garvodor/application/resources/project.png",
        null, null,
    };
    private static final String REOPEN_PROJECT_ITEM[] = {
        "Reopen Project", null,
        null,
        null,
        null, null,
    };
    
    /**
     * Position in this array is the row number taken from each key's high byte. The null rows keep
     * positions aligned, e.g. rows 10 and 11 are empty so CUT_ITEM sits at row 12. Inserting or
     * removing a row shifts every later key.
     */
    private static final String menuTable[][] = {
        NEW_FORM_ITEM,
        OPEN_FORM_ITEM,
        REOPEN_FORM_ITEM,
        CLOSE_FORM_ITEM,
        CLOSE_ALL_ITEM,
        SAVE_FORM_ITEM,
        SAVE_AS_ITEM,
        SAVE_ALL_ITEM,
        IMPORT_ITEM,
        EXIT_ITEM,
        null,
        null,
        CUT_ITEM,
        COPY_ITEM,
        PASTE_ITEM,
        RENAME_ITEM,
        DELETE_ITEM,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        CLASSIC_LAYOUT_ITEM,
        WIDE_LAYOUT_ITEM,
        null,
        null,
        null,
        PREFERENCES_ITEM,
        null,
        null,
        ACTIVATE_DESIGNER_ITEM,
        ACTIVATE_STRUCTURE_ITEM,
        ACTIVATE_PROPERTIES_ITEM,
        ACTIVATE_BINDINGS_ITEM,
        ACTIVATE_ERROR_LOG_ITEM,
        NEXT_FORM_ITEM,
        PREVIOUS_FORM_ITEM,
        HELP_CONTENTS_ITEM,
        WHATS_NEW_ITEM,
        TIP_OF_THE_DAY_ITEM,
        ABOUT_ITEM,
        null,
        null,
        null,
        null,
        null,
        null,
        NEW_PROJECT_ITEM,
        OPEN_PROJECT_ITEM,
        CLOSE_PROJECT_ITEM,
        PROJECT_PROPERTIES_ITEM,
        REOPEN_PROJECT_ITEM,
        null,
        null,
        null,
        null,
        null,
        null,
    };
    
    
    
    static String getString(int index) {
        // Example: TIP_NEXT is 42 * 256 + 10 = 10762. 10762 >> 8 gives row 42, and 10762 & 0xff
        // gives column 10, "&Next Tip". A key that lands on a null row throws
        // NullPointerException, and a column past the row's end throws
        // ArrayIndexOutOfBoundsException.
        return menuTable[index>>8][index&0xff];
    }
    
    static String formatString(int index, Object... args) {
        // The looked-up text is used as a MessageFormat pattern, so {0}-style arguments in it are
        // filled from args.
        return MessageFormat.format(getString(index), args);
    }
    
    static void configureAction(SharedAction action, int index) {
        // Reads columns 0 to 4 of the key's row. Every row defines at least six entries, so these
        // reads stay in range for any non-null row.
        action.configure(getString(index),
            getString(index+1), getString(index+2),
            getString(index+3), getString(index+4));
    }
}
