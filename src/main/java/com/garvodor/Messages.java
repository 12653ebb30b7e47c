package com.garvodor;

import java.text.MessageFormat;

/**
 * A table of messages, without any localization support.
 */
class Messages {

  /**
   * The MSG_xxx constants define all messages.
   * The high byte selects the message table, the low byte the message.
   */

  static final int CATEGORY_PROJECT = ( 0 << 8 );
  /**
   * The high byte is the index into MESSAGE_TABLES.
   */
  static final int CATEGORY_NEW_COMPONENT = ( 1 << 8 );
  static final int CATEGORY_IMAGE = ( 2 << 8 );

  static final int MSG_PROJECT_NO_SOURCE_FOLDERS = ( 0 << 8 ) | 0;


  private static final String[] PROJECT_MESSAGES = {
    "Project does not have source folders.",
  };
  /**
   * Example: MSG_ADD_NEW_TOOLTIP is (1 << 8) | 2 = 258, giving table 1, entry 2, "Add new {0} to
   * form".
   */
  static final String getMessage( int id ) {
    return MESSAGE_TABLES[id >> 8][id & 0xff];
  }
  static final String formatMessage( int id, Object... args ) {
    // Messages use MessageFormat placeholders such as {0}.
    return MessageFormat.format( getMessage( id ), args );
  }


  static final int MSG_NEW_ENTRY = ( 1 << 8 ) | 0;
  static final int MSG_NEW_TYPE_TEMPLATE = ( 1 << 8 ) | 1;
  static final int MSG_ADD_NEW_TOOLTIP = ( 1 << 8 ) | 2;
  static final int MSG_SELECT_CLASS_PROMPT = ( 1 << 8 ) | 3;
  static final int MSG_JAVABEAN_TYPE = ( 1 << 8 ) | 4;

  private static final String[] NEW_COMPONENT_MESSAGES = {
    "(new...)",
    "New {0}",
    "Add new {0} to form",
    "Select the class name of a {0} that you want to add to the form.",
    "JavaBean",
  };


  static final int MSG_CHOOSE_IMAGE = ( 2 << 8 ) | 0;
  static final int MSG_LOADING = ( 2 << 8 ) | 1;
  static final int MSG_NO_IMAGES = ( 2 << 8 ) | 2;
  static final int MSG_NO_SOURCE_FOLDERS_SPECIFIED = ( 2 << 8 ) | 3;

  private static final String[] IMAGE_MESSAGES = {
    "Choose Image",
    "Loading...",
    "(no images)",
    "(no source folders specified for project)",
  };


  static final int CATEGORY_BORDER_CLASS = ( 5 << 8 );

  /**
   * Slot 1 names the custom border class entry; slots 15 to 19 belong to its class chooser.
   */
  private static final String[] BORDER_CLASS_MESSAGES = {
    /* 0*/ null,
    /* 1*/ "Custom Border",
    /* 2*/ null, null, null, null, null, null, null, null, null, null, null, null, null,
    /*15*/ "Choose Border Class",
    /*16*/ "Border class",
    /*17*/ "Select a public class that implements javax.swing.border.Border and has a public no-argument constructor.",
    /*18*/ "The selected class does not implement javax.swing.border.Border.",
    /*19*/ "Failed to create an instance of border class \"{0}\".\n\n{1}",
  };


  /**
   * Order must match the category numbers: index 0 project, 1 new component, 2 image,
   * 5 border class; 3 and 4 are unused.
   */
  private static final String[][] MESSAGE_TABLES = {
    PROJECT_MESSAGES,
    NEW_COMPONENT_MESSAGES,
    IMAGE_MESSAGES,
    null,
    null,
    BORDER_CLASS_MESSAGES,
  };
}
