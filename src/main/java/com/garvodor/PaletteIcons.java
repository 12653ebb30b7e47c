/*
 * Holds the classpath resource paths of the palette icons as String constants, all built from one
 * base folder. The values are compile-time constants, so code that uses them gets the strings
 * inlined and must be recompiled when a value changes. No path has a leading slash:
 * ClassLoader.getResource resolves such a name from the classpath root, while Class.getResource
 * resolves it against the calling class's package.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

@Images
public class PaletteIcons
{
	/**
	 * The trailing slash is required, because every constant below appends a bare file name to it.
	 */
	public static final String PALETTE_PATH = "com/garvodor/designer/resources/palette/";

	/**
	 * Resolves to com/garvodor/designer/resources/palette/action.png, and every other constant
	 * follows the same pattern.
	 */
	public static final String PALETTE_ACTION_ICON = PALETTE_PATH + "action.png";
	public static final String PALETTE_BUTTON_ICON = PALETTE_PATH + "button.png";
	public static final String PALETTE_BUTTON_GROUP_ICON = PALETTE_PATH + "buttonGroup.png";
	public static final String PALETTE_CHECK_BOX_ICON = PALETTE_PATH + "checkBox.png";
	public static final String PALETTE_CHECK_MENU_ITEM_ICON = PALETTE_PATH + "checkMenuItem.png";
	public static final String PALETTE_COMBO_BOX_ICON = PALETTE_PATH + "comboBox.png";
	public static final String PALETTE_DESKTOP_PANE_ICON = PALETTE_PATH + "desktopPane.png";
	public static final String PALETTE_DIALOG_ICON = PALETTE_PATH + "dialog.png";
	public static final String PALETTE_EDITOR_PANE_ICON = PALETTE_PATH + "editorPane.png";
	public static final String PALETTE_FORMATTED_TEXT_FIELD_ICON = PALETTE_PATH + "formattedTextField.png";
	public static final String PALETTE_FRAME_ICON = PALETTE_PATH + "frame.png";
	public static final String PALETTE_HSPACER_ICON = PALETTE_PATH + "hspacer.png";
	public static final String PALETTE_INTERNAL_FRAME_ICON = PALETTE_PATH + "internalFrame.png";
	public static final String PALETTE_LABEL_ICON = PALETTE_PATH + "label.png";
	public static final String PALETTE_LAYERED_PANE_ICON = PALETTE_PATH + "layeredPane.png";
	public static final String PALETTE_LIST_ICON = PALETTE_PATH + "list.png";
	public static final String PALETTE_MENU_ICON = PALETTE_PATH + "menu.png";
	public static final String PALETTE_MENU_BAR_ICON = PALETTE_PATH + "menuBar.png";
	public static final String PALETTE_MENU_ITEM_ICON = PALETTE_PATH + "menuItem.png";
	public static final String PALETTE_MENU_SEPARATOR_ICON = PALETTE_PATH + "menuSeparator.png";
	public static final String PALETTE_NON_VISUAL_ICON = PALETTE_PATH + "nonVisual.png";
	public static final String PALETTE_PANEL_ICON = PALETTE_PATH + "panel.png";
	public static final String PALETTE_PASSWORD_FIELD_ICON = PALETTE_PATH + "passwordField.png";
	public static final String PALETTE_POPUP_MENU_ICON = PALETTE_PATH + "popupMenu.png";
	/**
	 * The file name is all lowercase (progressbar), unlike the camel-case names around it.
	 * Resource names in JAR files are matched case-sensitively, so the constant must match the
	 * file exactly.
	 */
	public static final String PALETTE_PROGRESS_BAR_ICON = PALETTE_PATH + "progressbar.png";
	public static final String PALETTE_RADIO_BUTTON_ICON = PALETTE_PATH + "radioButton.png";
	public static final String PALETTE_RADIO_MENU_ITEM_ICON = PALETTE_PATH + "radioMenuItem.png";
	/**
	 * Also all lowercase, as with progressbar.png.
	 */
	public static final String PALETTE_SCROLL_BAR_ICON = PALETTE_PATH + "scrollbar.png";
	public static final String PALETTE_SCROLL_PANE_ICON = PALETTE_PATH + "scrollPane.png";
	public static final String PALETTE_SEPARATOR_ICON = PALETTE_PATH + "separator.png";
	public static final String PALETTE_SLIDER_ICON = PALETTE_PATH + "slider.png";
	public static final String PALETTE_SPINNER_ICON = PALETTE_PATH + "spinner.png";
	public static final String PALETTE_SPLIT_PANE_ICON = PALETTE_PATH + "splitPane.png";
	public static final String PALETTE_TABBED_PANE_ICON = PALETTE_PATH + "tabbedPane.png";
	public static final String PALETTE_TABLE_ICON = PALETTE_PATH + "table.png";
	public static final String PALETTE_TEXT_AREA_ICON = PALETTE_PATH + "textArea.png";
	public static final String PALETTE_TEXT_FIELD_ICON = PALETTE_PATH + "textField.png";
	public static final String PALETTE_TEXT_PANE_ICON = PALETTE_PATH + "textPane.png";
	public static final String PALETTE_TOGGLE_BUTTON_ICON = PALETTE_PATH + "toggleButton.png";
	public static final String PALETTE_TOOLBAR_ICON = PALETTE_PATH + "toolbar.png";
	public static final String PALETTE_TOOLBAR_SEPARATOR_ICON = PALETTE_PATH + "toolbarSeparator.png";
	public static final String PALETTE_TREE_ICON = PALETTE_PATH + "tree.png";
	public static final String PALETTE_UNKNOWN_ICON = PALETTE_PATH + "unknown.png";
	public static final String PALETTE_VSPACER_ICON = PALETTE_PATH + "vspacer.png";
	/**
	 * Constants are sorted alphabetically by file name, ignoring case, and this is the last of
	 * them.
	 */
	public static final String PALETTE_WINDOW_ICON = PALETTE_PATH + "window.png";
}
