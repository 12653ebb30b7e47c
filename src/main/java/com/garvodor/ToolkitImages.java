/*
 * Lists classpath paths of PNG icons as string constants on an @Images-annotated class; nothing is
 * loaded here, and each constant only names a resource under RESOURCE_DIR.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

@Images
public class ToolkitImages {

	/**
	 * Ends with a slash, so each constant below is this prefix plus a bare file name, as in
	 * RESOURCE_DIR + "search.png".
	 */
	public static final String RESOURCE_DIR = "com/formdev/toolkit/resources/";

	public static final String HELP_BUTTON_ICON = RESOURCE_DIR + "help_button.png";

	public static final String POPUP_ARROW_ICON = RESOURCE_DIR + "popup_arrow.png";

	public static final String SEARCH_ICON = RESOURCE_DIR + "search.png";
	public static final String SEARCH_CLEAR_ICON = RESOURCE_DIR + "search_clear.png";
	public static final String SEARCH_CLEAR_HOVER_ICON = RESOURCE_DIR + "search_clear_hover.png";

	public static final String SORT_ASCENDING_ICON = RESOURCE_DIR + "sort_ascending.png";

	public static final String TAB_CLOSE_ICON = RESOURCE_DIR + "tab_close.png";
	public static final String TAB_CLOSE_HOVER_ICON = RESOURCE_DIR + "tab_close_hover.png";

	public static final String TEXT_POPUP_ARROW_ICON = RESOURCE_DIR + "text_popup_arrow.png";

	public static final String TEXT_POPUP_ARROW2_ICON = RESOURCE_DIR + "text_popup_arrow2.png";

	public static final String TOOLBAR_GROUP_ARROW_ICON = RESOURCE_DIR + "toolbar_group_arrow.png";

	public static final String TOOLBAR_MORE_ARROW_ICON = RESOURCE_DIR + "toolbar_more_arrow.png";

	public static final String VIEW_MENU_ICON = RESOURCE_DIR + "view_menu.png";

}
