/*
 * Holds fixed message texts for client properties and looks them up by integer key: key >> 8 picks
 * the table row and key & 255 picks the entry, so the three current keys, 0 to 2, all fall in row
 * 0. formatMessage fills {0} and {1} through MessageFormat, and addMessages passes five
 * consecutive messages, starting at key, to an action's configure.
 */
package com.garvodor;

import java.text.MessageFormat;

class ClientPropertyMessages {
    private static final int BASE_KEY = 0;

    static final int TITLE_KEY = BASE_KEY + 0;
    static final int INVALID_TYPE_KEY = BASE_KEY + 1;
    static final int EDITOR_NOT_FOUND_KEY = BASE_KEY + 2;

    private static final String[] MESSAGES = {
        "Client Properties",
        "Client property \"{0}\": Type \"{1}\" is not valid.",
        "Client property \"{0}\": Property editor class \"{1}\" not found."
    };

    private static final String[][] MESSAGE_TABLE = {
        MESSAGES
    };

    static String getMessage(int key) {
        return MESSAGE_TABLE[key >> 8][key & 255];
    }

    static String formatMessage(int key, Object... arguments) {
        return MessageFormat.format(getMessage(key), arguments);
    }

    static void addMessages(SharedAction action, int key) {
        action.configure(getMessage(key), getMessage(key + 1), getMessage(key + 2), getMessage(key + 3), getMessage(key + 4));
    }
}
