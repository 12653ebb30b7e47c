/*
 * Looks up user-facing texts for the look and feel and client property dialogs by int id,
 * optionally filling {n} placeholders with MessageFormat. The high byte of an id picks a table and
 * the low byte picks an entry, so each constant must keep its position in its table.
 */
package com.garvodor;

import java.text.MessageFormat;

class Messages3 {
    // first message ids of the look and feel and the client property tables
    private static final int LAF_BASE = 1024;
    private static final int CP_BASE = 1280;
    /**
     * Look and feel ids run consecutively from 1024. Each id minus 1024 is its index in
     * LOOK_AND_FEEL_MESSAGES, whose 14 entries match ids 1024 to 1037.
     */
    static final int LAF_ADD_TITLE = 1024;
    static final int LAF_EDIT_TITLE = 1025;
    static final int LAF_JAR_NOT_FOUND = 1026;
    static final int LAF_MALFORMED_PATH = 1027;
    static final int LAF_CLASS_NOT_FOUND = 1028;
    static final int LAF_CLASS_NOT_IMPLEMENTING = 1029;
    static final int LAF_JAR_SELECTION_TITLE = 1030;
    static final int LAF_CHOOSE_JAR = 1031;
    static final int LAF_SELECT_JAR = 1032;
    static final int LAF_ALREADY_INSTALLED = 1033;
    static final int LAF_REMOVE_TITLE = 1034;
    static final int LAF_CANNOT_REMOVE_BUILTIN = 1035;
    static final int LAF_NO_CLASS_FOUND = 1036;
    static final int LAF_NEWER_JAVA_REQUIRED = 1037;
    /**
     * Client property ids run consecutively from 1280, and the 15 entries of
     * CLIENT_PROPERTY_MESSAGES match ids 1280 to 1294.
     */
    static final int CP_ADD_TITLE = 1280;
    static final int CP_EDIT_TITLE = 1281;
    static final int CP_KEY_DUPLICATE = 1282;
    static final int CP_CLASS_KEY_DUPLICATE = 1283;
    static final int CP_INVALID_TYPE = 1284;
    static final int CP_VALUE_TYPE_TITLE = 1285;
    static final int CP_CHOOSE_VALUE_TYPE = 1286;
    static final int CP_SELECT_VALUE_TYPE = 1287;
    static final int CP_CLASS_NAME_TITLE = 1288;
    static final int CP_CHOOSE_CLASS_NAME = 1289;
    static final int CP_SELECT_CLASS_NAME = 1290;
    static final int CP_EDITOR_CLASS_TITLE = 1291;
    static final int CP_CHOOSE_EDITOR = 1292;
    static final int CP_SELECT_EDITOR = 1293;
    static final int CP_NOT_EDITOR = 1294;
    private static final String[] LOOK_AND_FEEL_MESSAGES = {"Add Look and Feel", "Edit Look and Feel", "Jar \"{0}\" does not exist.", "Malformed path \"{0}\".", "Class \"{0}\" not found in \"{1}\".", "Class \"{0}\" does not implement \"{1}\".", "Look and Feel JAR Selection", "Choose Look and Feel JAR Archive", "Select Swing Look and Feel JAR archive to be added.", "Look and Feel \"{0}\" is already installed.", "Remove look and feels", "Cannot remove built-in look and feels: {0}.", "No look and feel class found in this JAR.", "This look and feel requires that JFormDesigner runs on a newer Java VM. Please check the system requirements of the look and feel and start JFormDesigner with a newer Java VM.\n\n{0}"};
    private static final String[] CLIENT_PROPERTY_MESSAGES = {"Add Client Property", "Edit Client Property", "A client property with key \"{0}\" is already defined. Please choose an unique key.", "A client property with key \"{0}\" is already defined for the class \"{1}\". Please choose an unique key.", "Type \"{0}\" is not valid.", "Value Type", "Choose a value type", "Select the value type of the client property.", "Class Name", "Choose a class name", "Select the class name that the client property belongs to.", "Property Editor Class Name", "Choose a property editor class name", "Select the property editor of the client.", "\"{0}\" is not an instance of java.beans.PropertyEditor."};
    // indexed by the high byte of a message id
    private static final String[][] MESSAGE_TABLES = {null, null, null, null, LOOK_AND_FEEL_MESSAGES, CLIENT_PROPERTY_MESSAGES};

    Messages3() {
    }

    static String getString(int id) {
        // For CP_KEY_DUPLICATE, 1282 >> 8 is 5 and 1282 & 0xff is 2, giving the third client
        // property text. A high byte above 5, a negative id, or a low byte past a table's end
        // throws ArrayIndexOutOfBoundsException.
        return MESSAGE_TABLES[id >> 8][id & 0xff];
    }

    static String format(int id, Object... args) {
        // MessageFormat treats a single quote as an escape, so any apostrophe added to a text must
        // be doubled.
        return MessageFormat.format(getString(id), args);
    }
}
