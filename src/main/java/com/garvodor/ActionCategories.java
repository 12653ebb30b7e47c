/*
 * Holds designer action strings in a two-level table addressed by packed integer ids: the bits
 * above the low eight pick a group array in allStrings, and the low eight bits pick the slot
 * within it. getString does the lookup, getFormattedString fills MessageFormat placeholders, and
 * addStrings hands five consecutive slots to a SharedAction.
 */
package com.garvodor;

import java.text.MessageFormat;

//---- class ActionCategories ---------------------------------------------

/**
 * Internal class for string resources of designer actions.
 */
class ActionCategories
{
  /**
   * Group bases: shifted right by 8 they give allStrings indices, so 0x000, 0x100 and 0x200 select
   * entries 0, 1 and 2.
   */
  static final int GROUP_FORM                       = 0x000;
  static final int GROUP_COMPONENT                  = 0x100;
  static final int GROUP_LAYOUT                     = 0x200;
  private static final int GROUP_LIMIT              = 0xa00;

  static final int KEY_TITLE                        = 0x00;
  static final int KEY_DESCRIPTION                  = 0x01;
  static final int KEY_NAME                         = 0x0a;
  static final int KEY_NAME_DESCRIPTION             = 0x0b;
  
  private static final String[] formFileStrings = {
    "Form file format",
    "The format used to persist the form.",
    null,
    null,
    null,
    null,
    null,
    null,
    null,
    null,
    "Set Component Names",
    "If true, invokes java.awt.Component.setName() on all components of the form.",
  };


  /**
   * 0x106 resolves to allStrings[1][6], the second "Group Buttons" entry, and 0x107 to the
   * one-button warning after it.
   */
  static final int GROUP_BUTTONS                    = 0x106;
  static final int GROUP_BUTTONS_ACTION             = 0x107;
  private static final String[] groupButtonsStrings = {
    "Group Buttons",
    null,
    null,
    null,
    null,
    null,
    "Group Buttons",
    "There is only one button selected. Please select all buttons that you want group.",
  };


  private static final String[] ungroupButtonsStrings = {
    "Ungroup Buttons",
    null,
    null,
    null,
    null,
    null,
  };


  static final int GROUP_CONTAINER_LIMIT            = 0xa00;
  
  private static final String[] containerDelegateStrings = {
    "Failed to invoke method {0}.{1}() to get the container delegate.",
  };


  /**
   * Position equals the group number; looking up a null group throws NullPointerException, while a
   * null slot makes getString return null.
   */
  private static final String[][] allStrings = {
    formFileStrings,
    groupButtonsStrings,
    ungroupButtonsStrings,
    null,
    null,
    null,
    null,
    null,
    null,
    null,
    containerDelegateStrings,
  };

  static String getString( int id )
  {
    return allStrings[ id >> 8 ][ id & 0xff ];
  }

  /**
   * Example: getFormattedString(GROUP_CONTAINER_LIMIT, "A", "b") gives "Failed to invoke method
   * A.b() to get the container delegate.".
   */
  static String getFormattedString( int id, Object... arguments )
  {
    return MessageFormat.format( getString( id ), arguments );
  }

  /**
   * Reads slots id through id+4 of one group, so all five must lie inside that array;
   * GROUP_COMPONENT reads indices 0 to 4 of groupButtonsStrings.
   */
  static void addStrings( SharedAction action, int id )
  {
    action.configure( getString( id ), // title
                      getString( id + 1 ), // description
                      getString( id + 2 ),
                      getString( id + 3 ),
                      getString( id + 4 ) );
  }
}
