/*
 * String constants naming image resource paths. Most are built by appending a file name to the
 * actions folder; the palette path lies outside it.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

@Images
public class ImageResources4 {
	/**
	 * Ends with a slash, so each file name is appended directly.
	 */
	public static final String ACTIONS_DIR = "com/garvodor/designer/resources/actions/";
	public static final String ADD_BINDING_GROUP = ACTIONS_DIR + "add_binding_group.png";
	public static final String ALPHABET_SORT = ACTIONS_DIR + "alphabet_sort.png";
	public static final String CATEGORY_SORT = ACTIONS_DIR + "category_sort.png";
	public static final String CLEAR = ACTIONS_DIR + "clear.png";
	public static final String CUSTOMIZE_BEAN = ACTIONS_DIR + "customize_bean.png";
	public static final String DEFINING_TYPE_SORT = ACTIONS_DIR + "defining_type_sort.png";
	public static final String EXTERNALIZE = ACTIONS_DIR + "externalize.png";
	public static final String FORCE_VALUE = ACTIONS_DIR + "force_value.png";
	public static final String INTERNALIZE = ACTIONS_DIR + "internalize.png";
	public static final String LISTENER = ACTIONS_DIR + "listener.png";
	public static final String LISTENER_USED = ACTIONS_DIR + "listener_used.png";
	public static final String LISTENER_CLASS = ACTIONS_DIR + "listener_class.png";
	public static final String LISTENER_INTERFACE = ACTIONS_DIR + "listener_interface.png";
	public static final String NO_CODE = ACTIONS_DIR + "no_code.png";
	public static final String NULL_RESET = ACTIONS_DIR + "null_reset.png";
	/**
	 * Unlike the other entries, not inside ACTIONS_DIR.
	 */
	public static final String PALETTE = "com/garvodor/designer/resources/palette.png";
	public static final String RESTORE_DEFAULTS = ACTIONS_DIR + "restore_defaults.png";
	public static final String SEARCH = ACTIONS_DIR + "search.png";
}
