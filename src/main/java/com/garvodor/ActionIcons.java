/*
 * Holds the classpath resource paths of the standard action icons as string constants, so callers
 * can refer to an icon by a named field instead of spelling out its path. Every constant is a
 * compile-time String whose text begins with ICON_PATH_PREFIX followed by a lowercase file name
 * with a .png extension. The class has no methods or state: it is only a set of constants read by
 * other code.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

/**
 * Resource paths of commonly used action icons.
 */
@Images
public class ActionIcons
{
	/**
	 * Common folder of all icon paths below; it ends with a slash so that a bare file name can be
	 * appended to it directly, and it has no leading slash, so paths are relative to the classpath
	 * root.
	 */
	public static final String ICON_PATH_PREFIX = "com/formdev/toolkit/resources/actions/";

	/**
	 * Each path repeats the prefix in full rather than concatenating ICON_PATH_PREFIX, so the
	 * value is one literal; changing the prefix constant alone does not move these paths, and each
	 * must be edited too.
	 */
	public static final String ADD_ICON = "com/formdev/toolkit/resources/actions/add.png";
	/**
	 * The _small variants (add, delete, remove) are separate image files next to the full-size
	 * ones, not scaled copies made at run time.
	 */
	public static final String ADD_SMALL_ICON = "com/formdev/toolkit/resources/actions/add_small.png";
	public static final String CANCEL_ICON = "com/formdev/toolkit/resources/actions/cancel.png";
	public static final String COLLAPSE_ALL_ICON = "com/formdev/toolkit/resources/actions/collapse_all.png";
	public static final String COPY_ICON = "com/formdev/toolkit/resources/actions/copy.png";
	public static final String CUT_ICON = "com/formdev/toolkit/resources/actions/cut.png";
	public static final String DEFAULT_PREFS_ICON = "com/formdev/toolkit/resources/actions/default_prefs.png";
	public static final String DELETE_ICON = "com/formdev/toolkit/resources/actions/delete.png";
	public static final String DELETE_SMALL_ICON = "com/formdev/toolkit/resources/actions/delete_small.png";
	public static final String DETAILS_ICON = "com/formdev/toolkit/resources/actions/details.png";
	public static final String EXPAND_ALL_ICON = "com/formdev/toolkit/resources/actions/expand_all.png";
	public static final String EXPORT_PREFS_ICON = "com/formdev/toolkit/resources/actions/export_prefs.png";
	public static final String HELP_ICON = "com/formdev/toolkit/resources/actions/help.png";
	public static final String HIDDEN_FOLDER_ICON = "com/formdev/toolkit/resources/actions/hidden_folder.png";
	public static final String HOME_NAV_ICON = "com/formdev/toolkit/resources/actions/home_nav.png";
	public static final String IMPORT_PREFS_ICON = "com/formdev/toolkit/resources/actions/import_prefs.png";
	public static final String MOVE_DOWN_ICON = "com/formdev/toolkit/resources/actions/move_down.png";
	public static final String MOVE_UP_ICON = "com/formdev/toolkit/resources/actions/move_up.png";
	public static final String NAV_DOWN_ICON = "com/formdev/toolkit/resources/actions/nav_down.png";
	public static final String NAV_LEFT_ICON = "com/formdev/toolkit/resources/actions/nav_left.png";
	public static final String NAV_RIGHT_ICON = "com/formdev/toolkit/resources/actions/nav_right.png";
	public static final String NAV_UP_ICON = "com/formdev/toolkit/resources/actions/nav_up.png";
	public static final String NEW_FILE_ICON = "com/formdev/toolkit/resources/actions/new_file.png";
	public static final String NEW_FOLDER_ICON = "com/formdev/toolkit/resources/actions/new_folder.png";
	public static final String OPEN_FILE_ICON = "com/formdev/toolkit/resources/actions/open_file.png";
	public static final String PASTE_ICON = "com/formdev/toolkit/resources/actions/paste.png";
	public static final String PRINT_ICON = "com/formdev/toolkit/resources/actions/print.png";
	public static final String PROPERTIES_ICON = "com/formdev/toolkit/resources/actions/properties.png";
	public static final String REDO_ICON = "com/formdev/toolkit/resources/actions/redo.png";
	public static final String REFRESH_ICON = "com/formdev/toolkit/resources/actions/refresh.png";
	public static final String REMOVE_ICON = "com/formdev/toolkit/resources/actions/remove.png";
	public static final String REMOVE_SMALL_ICON = "com/formdev/toolkit/resources/actions/remove_small.png";
	public static final String SAVE_ICON = "com/formdev/toolkit/resources/actions/save.png";
	public static final String SAVE_ALL_ICON = "com/formdev/toolkit/resources/actions/save_all.png";
	public static final String SAVE_AS_ICON = "com/formdev/toolkit/resources/actions/save_as.png";
	public static final String SYNCED_ICON = "com/formdev/toolkit/resources/actions/synced.png";
	public static final String UNDO_ICON = "com/formdev/toolkit/resources/actions/undo.png";

}
