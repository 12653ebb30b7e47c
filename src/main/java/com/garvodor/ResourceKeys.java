/*
 * Holds string keys as constants, grouped by dotted prefix. The groups cover the designer's views,
 * the layout index and per-layout line properties, property editors for each value type, and
 * localization, palette and binding UI. Each value is the lowercase, underscore form of its
 * constant name with the group prefix, and is meant to be referenced instead of repeating the
 * literal.
 */
package com.garvodor;

public class ResourceKeys {
	/**
	 * Keys for the designer window's main views: design, structure, properties, bindings and error
	 * log.
	 */
	public static final String UI_DESIGN_VIEW = "ui.design_view";
	public static final String UI_STRUCTURE_VIEW = "ui.structure_view";
	public static final String UI_PROPERTIES_VIEW = "ui.properties_view";
	public static final String UI_BINDINGS_VIEW = "ui.bindings_view";
	public static final String UI_ERROR_LOG_VIEW = "ui.error_log_view";

	/**
	 * LAYOUTS_INDEX and LAYOUTS_INDEX_COPY hold the identical string, so both names resolve to one
	 * key.
	 */
	public static final String LAYOUTS_INDEX = "layouts.index";

	public static final String LAYOUTS_INDEX_COPY = "layouts.index";

	/**
	 * Key for adding event handlers in the designer.
	 */
	public static final String UI_DESIGNER_EVENTS_ADD_EVENT_HANDLERS = "ui.designer.events.add_event_handlers";

	/**
	 * One key per property editor, named after the value type it edits, from action maps to tree
	 * models.
	 */
	public static final String UI_PROPERTY_EDITORS_ACTIONMAP = "ui.property_editors.actionmap";

	public static final String UI_PROPERTY_EDITORS_BORDER = "ui.property_editors.border";

	public static final String UI_PROPERTY_EDITORS_COLOR = "ui.property_editors.color";

	public static final String UI_PROPERTY_EDITORS_COMBOBOXMODEL = "ui.property_editors.comboboxmodel";

	public static final String UI_PROPERTY_EDITORS_DIMENSION = "ui.property_editors.dimension";

	public static final String UI_PROPERTY_EDITORS_FONT = "ui.property_editors.font";

	public static final String UI_PROPERTY_EDITORS_ICON = "ui.property_editors.icon";

	public static final String UI_PROPERTY_EDITORS_INPUTMAP = "ui.property_editors.inputmap";

	public static final String UI_PROPERTY_EDITORS_INSETS = "ui.property_editors.insets";

	public static final String UI_PROPERTY_EDITORS_KEYSTROKE = "ui.property_editors.keystroke";

	public static final String UI_PROPERTY_EDITORS_LISTMODEL = "ui.property_editors.listmodel";

	public static final String UI_PROPERTY_EDITORS_PAINT = "ui.property_editors.paint";

	public static final String UI_PROPERTY_EDITORS_POINT = "ui.property_editors.point";

	public static final String UI_PROPERTY_EDITORS_RECTANGLE = "ui.property_editors.rectangle";

	public static final String UI_PROPERTY_EDITORS_SPINNERMODEL = "ui.property_editors.spinnermodel";

	public static final String UI_PROPERTY_EDITORS_STRING = "ui.property_editors.string";

	public static final String UI_PROPERTY_EDITORS_STRINGARRAY = "ui.property_editors.stringarray";

	public static final String UI_PROPERTY_EDITORS_TABLEMODEL = "ui.property_editors.tablemodel";

	public static final String UI_PROPERTY_EDITORS_TREEMODEL = "ui.property_editors.treemodel";

	/**
	 * Line property keys, one for each supported grid layout type, sharing the layouts prefix with
	 * the index key.
	 */
	public static final String LAYOUTS_FORMLAYOUT_LINE_PROPS = "layouts.formlayout.line_props";

	public static final String LAYOUTS_GRIDBAGLAYOUT_LINE_PROPS = "layouts.gridbaglayout.line_props";

	public static final String LAYOUTS_MIGLAYOUT_LINE_PROPS = "layouts.miglayout.line_props";

	public static final String LAYOUTS_TABLELAYOUT_LINE_PROPS = "layouts.tablelayout.line_props";

	/**
	 * Localization keys for choosing a key, deleting or creating a locale, externalizing and
	 * internalizing strings, and localizing.
	 */
	public static final String UI_LOCALIZATION_CHOOSE_KEY = "ui.localization.choose_key";

	public static final String UI_LOCALIZATION_DELETE_LOCALE = "ui.localization.delete_locale";
	public static final String UI_LOCALIZATION_EXTERNALIZE_STRINGS = "ui.localization.externalize_strings";
	public static final String UI_LOCALIZATION_INTERNALIZE_STRINGS = "ui.localization.internalize_strings";
	public static final String UI_LOCALIZATION_LOCALIZE = "ui.localization.localize";
	public static final String UI_LOCALIZATION_NEW_LOCALE = "ui.localization.new_locale";

	/**
	 * Palette keys for choosing a bean and for the palette manager.
	 */
	public static final String UI_PALETTE_CHOOSE_BEAN = "ui.palette.choose_bean";
	public static final String UI_PALETTE_PALETTE_MANAGER = "ui.palette.palette_manager";

	/**
	 * Binding keys for the group, general, advanced and table binding panels, table columns and
	 * adding columns.
	 */
	public static final String UI_BINDING_BINDING_GROUP = "ui.binding.binding_group";
	public static final String UI_BINDING_BINDING_GENERAL = "ui.binding.binding_general";
	public static final String UI_BINDING_BINDING_ADVANCED = "ui.binding.binding_advanced";
	public static final String UI_BINDING_BINDING_TABLE_BINDING = "ui.binding.binding_table_binding";
	public static final String UI_BINDING_TABLE_COLUMN = "ui.binding.table_column";
	public static final String UI_BINDING_ADD_COLUMNS = "ui.binding.add_columns";
}
