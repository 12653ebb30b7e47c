/*
 * Maps integer codes to user-facing strings and formats them with MessageFormat. Each code packs a
 * table index in its high byte and a row index in its low byte, so getString needs no lookup map.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * String tables.
 */
class Labels {
    // Table bases
    private static final int CATEGORY_BASE = 0x00;       // for categories
    /**
     * Message codes start at 256, so their high byte selects MESSAGE_TABLES[1].
     */
    private static final int MESSAGE_BASE = 0x01 << 8;    // for messages

    // For categories
    static final int CLASS_MODIFIERS = CATEGORY_BASE;
    static final int NESTED_CLASS_MODIFIERS = CATEGORY_BASE + 1;
    static final int VARIABLE_MODIFIERS = CATEGORY_BASE + 2;
    static final int EVENT_HANDLER_MODIFIERS = CATEGORY_BASE + 3;
    /**
     * Order must match the category constants: CATEGORY_BASE + n reads entry n.
     */
    private static final String[] CATEGORY_TITLES = new String[]{
            "Class Modifiers",
            "Nested Class Modifiers",
            "Variable modifiers",
            "Event handler modifiers"
    };

    // For messages
    static final int NEW_TEMPLATE = MESSAGE_BASE;
    static final int EMPTY_ITEM = MESSAGE_BASE + 1;
    static final int INVALID_CLASS_NAME = MESSAGE_BASE + 2;
    static final int TEMPLATE_EXISTS = MESSAGE_BASE + 3;
    static final int RESET_CONFIRM = MESSAGE_BASE + 4;
    static final int EDIT_TEMPLATE_TITLE = MESSAGE_BASE + 5;
    static final int SUPERCLASS_LABEL = MESSAGE_BASE + 6;
    static final int CHOOSE_SUPERCLASS = MESSAGE_BASE + 7;
    static final int SELECT_SUPERCLASS_HINT = MESSAGE_BASE + 8;
    /**
     * Order must match the message constants: MESSAGE_BASE + n reads entry n.
     */
    private static final String[] MESSAGES = new String[]{
            "New Template",
            "(empty)",
            "\"{0}\" is not a valid class name.",
            "A template for the class \"{0}\" already exists.",
            "Reset the selected template to the default?",
            "Edit Template Class",
            "Superclass",
            "Choose a superclass",
            "Select the class name of the superclass for the template."
    };

    // The different tables
    private static final String[][] MESSAGE_TABLES = new String[][]{
            CATEGORY_TITLES,
            MESSAGES
    };

    // Get string from proper table

    static String getString(int code) {
        // Example: TEMPLATE_EXISTS is 259; 259 >> 8 is 1 (MESSAGES) and 259 & 0xFF is 3, the
        // fourth message. A code outside the tables throws ArrayIndexOutOfBoundsException.
        return MESSAGE_TABLES[code >> 8][code & 0xFF];
    }

    static String formatString(int code, Object... arguments) {
        // Placeholders such as {0} are filled from arguments in order.
        return MessageFormat.format(getString(code), arguments);
    }
}
