/*
 * Declares fixed design-time metadata for a table bean: a flat bean attribute list and one row per
 * property, built from the name and description constants in the nested holder class and three
 * local enumeration tables. Most rows are pure data, but the selectionMode row also holds a
 * reflective Method that findMethod looks up while the class is initialised, pointing at the
 * public static getSelectionMode helper in this class. That lookup depends on the helper keeping
 * its exact name, its public static modifiers and its single JTable parameter. Both overrides
 * return the static tables unchanged.
 */
package com.garvodor.designer.beaninfo.swing;

import com.garvodor.BeanInfoBase;

import java.lang.reflect.Method;

import javax.swing.JTable;

public class JTableBeanInfo extends BeanInfoBase
{
	//---- class BeaninfoNames ------------------------------------------------

	@SuppressWarnings("unused")
	private static class BeaninfoNames {
		// class
		static final String shortDescription = "A component which displays data in a two dimensional grid.";

		// properties
		static final String autoCreateColumnsFromModel = "autoCreateColumnsFromModel";
		/**
		 * Six rows carry a "since" key with the string "6": autoCreateRowSorter, dropLocation,
		 * dropMode, fillsViewportHeight, rowSorter and updateSelectionOnSort.
		 */
		static final String autoCreateColumnsFromModelDescription = "Automatically populates the columnModel when a new TableModel is submitted.";
		static final String autoCreateRowSorter = "autoCreateRowSorter";
		static final String autoCreateRowSorterDescription = "Specifies whether a RowSorter should be created for the table whenever its model changes.";
		static final String autoResizeMode = "autoResizeMode";
		static final String autoResizeModeDescription = "Whether the columns should adjust themselves automatically. ";
		/**
		 * Five flat triples of label, int value and source expression, with ints 0 to 4 in order;
		 * the row adds the javax.swing.JTable import that each expression names.
		 */
		static final Object[] autoResizeModeEnumerationValues = new Object[] {
			"OFF", 0, "JTable.AUTO_RESIZE_OFF",
			"NEXT_COLUMN", 1, "JTable.AUTO_RESIZE_NEXT_COLUMN",
			"SUBSEQUENT_COLUMNS", 2, "JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS",
			"LAST_COLUMN", 3, "JTable.AUTO_RESIZE_LAST_COLUMN",
			"ALL_COLUMNS", 4, "JTable.AUTO_RESIZE_ALL_COLUMNS",
		};
		static final String cellEditor = "cellEditor";
		static final String cellEditorDescription = "The table's active cell editor, if one exists.";
		static final String cellSelectionEnabled = "cellSelectionEnabled";
		static final String cellSelectionEnabledDescription = "Select a rectangular region of cells rather than rows or columns.";
		/**
		 * columnCount, editing, editorComponent, rowCount, the two scrollableTracks names and the
		 * six selected* names have rows that hold only the name.
		 */
		static final String columnCount = "columnCount";
		static final String columnModel = "columnModel";
		static final String columnModelDescription = "The object governing the way columns appear in the view.";
		static final String columnSelectionAllowed = "columnSelectionAllowed";
		static final String columnSelectionAllowedDescription = "If true, an entire column is selected for each selected cell.";
		static final String dragEnabled = "dragEnabled";
		static final String dragEnabledDescription = "Determines whether automatic drag handling is enabled.";
		/**
		 * Its row has no description and sets only "since".
		 */
		static final String dropLocation = "dropLocation";
		static final String dropMode = "dropMode";
		static final String dropModeDescription = "The drop mode for this component.";
		static final String editing = "editing";
		/**
		 * editingColumn and editingRow rows set only readOnly TRUE.
		 */
		static final String editingColumn = "editingColumn";
		static final String editingRow = "editingRow";
		static final String editorComponent = "editorComponent";
		static final String fillsViewportHeight = "fillsViewportHeight";
		static final String fillsViewportHeightDescription = "Whether or not this table is always made large enough to fill the height of an enclosing viewport.";
		static final String gridColor = "gridColor";
		static final String gridColorDescription = "The grid color.";
		static final String intercellSpacing = "intercellSpacing";
		static final String intercellSpacingDescription = "The spacing between the cells, drawn in the background color of the JTable.";
		/**
		 * The model row is the only one here with notNull TRUE.
		 */
		static final String model = "model";
		static final String modelDescription = "The model that is the source of the data for this view.";
		static final String preferredScrollableViewportSize = "preferredScrollableViewportSize";
		static final String preferredScrollableViewportSizeDescription = "The preferred size of the viewport.";
		static final String rowCount = "rowCount";
		static final String rowHeight = "rowHeight";
		static final String rowHeightDescription = "The height in pixels of the cells in row.";
		static final String rowMargin = "rowMargin";
		static final String rowMarginDescription = "The amount of space between cells.";
		static final String rowSelectionAllowed = "rowSelectionAllowed";
		static final String rowSelectionAllowedDescription = "If true, an entire row is selected for each selected cell.";
		static final String rowSorter = "rowSorter";
		static final String rowSorterDescription = "The row sorter used to provide sorting and filtering to the table.";
		static final String scrollableTracksViewportHeight = "scrollableTracksViewportHeight";
		static final String scrollableTracksViewportWidth = "scrollableTracksViewportWidth";
		static final String selectedColumn = "selectedColumn";
		static final String selectedColumnCount = "selectedColumnCount";
		static final String selectedColumns = "selectedColumns";
		static final String selectedRow = "selectedRow";
		static final String selectedRowCount = "selectedRowCount";
		static final String selectedRows = "selectedRows";
		static final String selectionBackground = "selectionBackground";
		static final String selectionBackgroundDescription = "A default background color for selected cells.";
		static final String selectionForeground = "selectionForeground";
		static final String selectionForegroundDescription = "A default foreground color for selected cells.";
		/**
		 * The selectionMode row is the only one with a "readMethod2" entry, whose value is the
		 * Method that findMethod returns for getSelectionMode(JTable); if that lookup fails, the
		 * entry holds null. Unlike selectionModel, this row sets no bound or expert flag.
		 */
		static final String selectionMode = "selectionMode";
		static final String selectionModeDescription = "The selection mode for rows.";
		/**
		 * Three flat triples whose ints 0, 1 and 2 are the values getSelectionMode can hand back;
		 * the row adds the javax.swing.ListSelectionModel import that each expression names.
		 */
		static final Object[] selectionModeEnumerationValues = new Object[] {
			"SINGLE", 0, "ListSelectionModel.SINGLE_SELECTION",
			"SINGLE_INTERVAL", 1, "ListSelectionModel.SINGLE_INTERVAL_SELECTION",
			"MULTIPLE_INTERVAL", 2, "ListSelectionModel.MULTIPLE_INTERVAL_SELECTION",
		};
		/**
		 * The selectionModel row is expert, bound and readOnly.
		 */
		static final String selectionModel = "selectionModel";
		static final String selectionModelDescription = "The selection model for rows.";
		static final String showHorizontalLines = "showHorizontalLines";
		static final String showHorizontalLinesDescription = "Whether horizontal lines should be drawn in between the cells.";
		static final String showVerticalLines = "showVerticalLines";
		static final String showVerticalLinesDescription = "Whether vertical lines should be drawn in between the cells.";
		static final String surrendersFocusOnKeystroke = "surrendersFocusOnKeystroke";
		static final String surrendersFocusOnKeystrokeDescription = "Whether editors in this JTable get the keyboard focus when an editor is activated as a result of the JTable forwarding keyboard events for a cell.";
		static final String tableHeader = "tableHeader";
		static final String tableHeaderDescription = "The JTableHeader instance which renders the column headers.";
		static final String updateSelectionOnSort = "updateSelectionOnSort";
		static final String updateSelectionOnSortDescription = "Whether or not to update the selection on sorting.";
	}

	//---- bean descriptor ----------------------------------------------------

	private static final Object[] beanDescriptorAttributes = {
		"shortDescription",			BeaninfoNames.shortDescription,
		"preferred",				Boolean.TRUE,
		"isContainer",				Boolean.FALSE,
	};

	/**
	 * Returns the shared static array, not a copy.
	 */
	@Override
	public Object[] getBeanDescriptorValues() {
		return beanDescriptorAttributes;
	}

	//---- property descriptors -----------------------------------------------

	private static final Object[][] propertyDescriptorData = {
		// { name, ... }
		{ BeaninfoNames.autoCreateColumnsFromModel, "shortDescription", BeaninfoNames.autoCreateColumnsFromModelDescription, "expert", Boolean.TRUE, "bound", Boolean.TRUE },
		{ BeaninfoNames.autoCreateRowSorter, "since", "6", "shortDescription", BeaninfoNames.autoCreateRowSorterDescription, "bound", Boolean.TRUE },
		{ BeaninfoNames.autoResizeMode, "shortDescription", BeaninfoNames.autoResizeModeDescription, "bound", Boolean.TRUE, "enumerationValues", BeaninfoNames.autoResizeModeEnumerationValues, "imports", "javax.swing.JTable" },
		{ BeaninfoNames.cellEditor, "shortDescription", BeaninfoNames.cellEditorDescription, "expert", Boolean.TRUE, "bound", Boolean.TRUE, "readOnly", Boolean.TRUE },
		{ BeaninfoNames.cellSelectionEnabled, "shortDescription", BeaninfoNames.cellSelectionEnabledDescription, "bound", Boolean.TRUE },
		{ BeaninfoNames.columnCount },
		{ BeaninfoNames.columnModel, "shortDescription", BeaninfoNames.columnModelDescription, "bound", Boolean.TRUE, "readOnly", Boolean.TRUE },
		{ BeaninfoNames.columnSelectionAllowed, "shortDescription", BeaninfoNames.columnSelectionAllowedDescription, "bound", Boolean.TRUE },
		{ BeaninfoNames.dragEnabled, "shortDescription", BeaninfoNames.dragEnabledDescription, "expert", Boolean.TRUE },
		{ BeaninfoNames.dropLocation, "since", "6" },
		{ BeaninfoNames.dropMode, "since", "6", "shortDescription", BeaninfoNames.dropModeDescription, "expert", Boolean.TRUE },
		{ BeaninfoNames.editing },
		{ BeaninfoNames.editingColumn, "readOnly", Boolean.TRUE },
		{ BeaninfoNames.editingRow, "readOnly", Boolean.TRUE },
		{ BeaninfoNames.editorComponent },
		{ BeaninfoNames.fillsViewportHeight, "since", "6", "shortDescription", BeaninfoNames.fillsViewportHeightDescription, "bound", Boolean.TRUE },
		{ BeaninfoNames.gridColor, "shortDescription", BeaninfoNames.gridColorDescription, "expert", Boolean.TRUE, "bound", Boolean.TRUE },
		{ BeaninfoNames.intercellSpacing, "shortDescription", BeaninfoNames.intercellSpacingDescription, "expert", Boolean.TRUE },
		{ BeaninfoNames.model, "shortDescription", BeaninfoNames.modelDescription, "preferred", Boolean.TRUE, "bound", Boolean.TRUE, "notNull", Boolean.TRUE },
		{ BeaninfoNames.preferredScrollableViewportSize, "shortDescription", BeaninfoNames.preferredScrollableViewportSizeDescription },
		{ BeaninfoNames.rowCount },
		{ BeaninfoNames.rowHeight, "shortDescription", BeaninfoNames.rowHeightDescription, "expert", Boolean.TRUE, "bound", Boolean.TRUE },
		{ BeaninfoNames.rowMargin, "shortDescription", BeaninfoNames.rowMarginDescription, "expert", Boolean.TRUE, "bound", Boolean.TRUE },
		{ BeaninfoNames.rowSelectionAllowed, "shortDescription", BeaninfoNames.rowSelectionAllowedDescription, "bound", Boolean.TRUE },
		{ BeaninfoNames.rowSorter, "since", "6", "shortDescription", BeaninfoNames.rowSorterDescription, "expert", Boolean.TRUE },
		{ BeaninfoNames.scrollableTracksViewportHeight },
		{ BeaninfoNames.scrollableTracksViewportWidth },
		{ BeaninfoNames.selectedColumn },
		{ BeaninfoNames.selectedColumnCount },
		{ BeaninfoNames.selectedColumns },
		{ BeaninfoNames.selectedRow },
		{ BeaninfoNames.selectedRowCount },
		{ BeaninfoNames.selectedRows },
		{ BeaninfoNames.selectionBackground, "shortDescription", BeaninfoNames.selectionBackgroundDescription, "expert", Boolean.TRUE, "bound", Boolean.TRUE },
		{ BeaninfoNames.selectionForeground, "shortDescription", BeaninfoNames.selectionForegroundDescription, "expert", Boolean.TRUE, "bound", Boolean.TRUE },
		{ BeaninfoNames.selectionMode, "shortDescription", BeaninfoNames.selectionModeDescription, "readMethod2", findMethod("getSelectionMode", JTable.class), "enumerationValues", BeaninfoNames.selectionModeEnumerationValues, "imports", "javax.swing.ListSelectionModel" },
		{ BeaninfoNames.selectionModel, "shortDescription", BeaninfoNames.selectionModelDescription, "expert", Boolean.TRUE, "bound", Boolean.TRUE, "readOnly", Boolean.TRUE },
		{ BeaninfoNames.showHorizontalLines, "shortDescription", BeaninfoNames.showHorizontalLinesDescription, "bound", Boolean.TRUE },
		{ BeaninfoNames.showVerticalLines, "shortDescription", BeaninfoNames.showVerticalLinesDescription, "bound", Boolean.TRUE },
		{ BeaninfoNames.surrendersFocusOnKeystroke, "shortDescription", BeaninfoNames.surrendersFocusOnKeystrokeDescription },
		{ BeaninfoNames.tableHeader, "shortDescription", BeaninfoNames.tableHeaderDescription, "expert", Boolean.TRUE, "bound", Boolean.TRUE, "readOnly", Boolean.TRUE },
		{ BeaninfoNames.updateSelectionOnSort, "since", "6", "shortDescription", BeaninfoNames.updateSelectionOnSortDescription, "expert", Boolean.TRUE, "bound", Boolean.TRUE },
	};

	// looks up a public method of this class; null if it cannot be found
	private static Method findMethod(String name, Class<?>... parameterTypes) {
		// This runs while propertyDescriptorData is being built during class initialisation, so it
		// searches JTableBeanInfo, not JTable. Class.getMethod finds public members, static ones
		// included, and matches the parameter types exactly: asking for ("getSelectionMode",
		// JTable.class) finds the helper below, while a helper renamed or taking JComponent would
		// not match.
		try {
			return JTableBeanInfo.class.getMethod(name, parameterTypes);
		} catch (Throwable e) {
			// Any Throwable, such as NoSuchMethodException or a SecurityException, becomes null
			// here, so a failed lookup shows up only as a null value in the row, never as an
			// exception.
			return null;
		}
	}

	/**
	 * Must stay public and static with exactly one JTable parameter for findMethod to resolve it.
	 * It reads the mode through the table's selection model, so a null table throws
	 * NullPointerException.
	 */
	public static int getSelectionMode(JTable table) {
		return table.getSelectionModel().getSelectionMode();
	}

	/**
	 * Returns the shared property table; each row is a name followed by key/value pairs.
	 */
	@Override
	public Object[][] getPropertyDescriptorValues() {
		return propertyDescriptorData;
	}
}
