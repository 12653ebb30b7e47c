/*
 * Holds JList's descriptor data: flat key/value pairs for the component, and a property table
 * whose rows begin with a property name followed by alternating keys and values. The table mixes
 * bare rows, a row with a custom editor, enumeration rows for layout orientation and selection
 * mode, and rows flagged readOnly, notNull or variableDefault. Both overrides return the static
 * arrays without copying, so every caller and every instance see the same arrays.
 */
package com.garvodor.swing.beaninfo.swing;

import javax.swing.JList;
import javax.swing.ListSelectionModel;
import com.garvodor.MessagePropertyEditor;
import com.garvodor.ListBundleBase;

/**
 * Adds no behaviour beyond the two getters; ListBundleBase is extended only to supply this data.
 */
public class JListBeanInfo extends ListBundleBase
{
	/**
	 * isContainer false: a list is edited as a single component with no children.
	 */
	private static final Object[] beanDescriptorValues = {
		"shortDescription",
		"A component which allows for the selection of one or more objects from a list.",
		
		"preferred",
		Boolean.TRUE,
		
		"isContainer",
		Boolean.FALSE
	};
	
	/**
	 * model is the only row marked notNull, and selectedIndex the only one marked variableDefault.
	 * prototypeCellValue takes MessagePropertyEditor as its editor. layoutOrientation offers three
	 * triples of label, JList Integer constant and source text, and selectionMode three from
	 * ListSelectionModel, each with a matching imports entry. selectionModel and valueIsAdjusting
	 * are readOnly. anchorSelectionIndex, maxSelectionIndex, minSelectionIndex, firstVisibleIndex,
	 * lastVisibleIndex and the two scrollableTracks rows hold only a name and declare no further
	 * attributes. dropLocation, dropMode and selectedValuesList carry a since key.
	 */
	private static final Object[][] propertyDescriptorValues = {
	//---- anchorSelectionIndex ----
	{
		"anchorSelectionIndex",
		
	},
	
	//---- cellRenderer ----
	{
		"cellRenderer",
		
		"shortDescription",
		"The component used to draw the cells.",
		
		"expert",
		Boolean.TRUE,
		
		"bound",
		Boolean.TRUE,
		
	},
	
	//---- dragEnabled ----
	{
		"dragEnabled",
		
		"shortDescription",
		"Determines whether automatic drag handling is enabled.",
		
		"expert",
		Boolean.TRUE,
		
	},
	
	//---- dropLocation ----
	{
		"dropLocation",
		
		"since",
		"6",
		
	},
	
	//---- dropMode ----
	{
		"dropMode",
		
		"since",
		"6",
		
		"shortDescription",
		"The drop mode for this component.",
		
		"expert",
		Boolean.TRUE,
		
	},
	
	//---- firstVisibleIndex ----
	{
		"firstVisibleIndex",
		
	},
	
	//---- fixedCellHeight ----
	{
		"fixedCellHeight",
		
		"shortDescription",
		"Defines a fixed cell height when greater than zero.",
		
		"expert",
		Boolean.TRUE,
		
		"bound",
		Boolean.TRUE,
		
	},
	
	//---- fixedCellWidth ----
	{
		"fixedCellWidth",
		
		"shortDescription",
		"Defines a fixed cell width when greater than zero.",
		
		"expert",
		Boolean.TRUE,
		
		"bound",
		Boolean.TRUE,
		
	},
	
	//---- lastVisibleIndex ----
	{
		"lastVisibleIndex",
		
	},
	
	//---- layoutOrientation ----
	{
		"layoutOrientation",
		
		"shortDescription",
		"Defines the way list cells are layed out.",
		
		"bound",
		Boolean.TRUE,
		
		"enumerationValues",
		new Object[] {
			"VERTICAL", 		Integer.valueOf( JList.VERTICAL ), 			"JList.VERTICAL",
			"VERTICAL_WRAP", 		Integer.valueOf( JList.VERTICAL_WRAP ), 		"JList.VERTICAL_WRAP",
			"HORIZONTAL_WRAP", 	Integer.valueOf( JList.HORIZONTAL_WRAP ), 	"JList.HORIZONTAL_WRAP",
		},
		
		"imports",
		"javax.swing.JList",
		
	},
	
	//---- leadSelectionIndex ----
	{
		"leadSelectionIndex",
		
		"shortDescription",
		"The lead selection index.",
		
	},
	
	//---- listSelectionListeners ----
	{
		"listSelectionListeners",
		
		"hidden",
		Boolean.TRUE,
		
	},
	
	//---- maxSelectionIndex ----
	{
		"maxSelectionIndex",
		
	},
	
	//---- minSelectionIndex ----
	{
		"minSelectionIndex",
		
	},
	
	//---- model ----
	{
		"model",
		
		"shortDescription",
		"The object that contains the data to be drawn by this JList.",
		
		"preferred",
		Boolean.TRUE,
		
		"bound",
		Boolean.TRUE,
		
		"notNull",
		Boolean.TRUE,
		
	},
	
	//---- preferredScrollableViewportSize ----
	{
		"preferredScrollableViewportSize",
		
	},
	
	//---- prototypeCellValue ----
	{
		"prototypeCellValue",
		
		"shortDescription",
		"The cell prototype value, used to compute cell width and height.",
		
		"bound",
		Boolean.TRUE,
		
		"propertyEditorClass",
		MessagePropertyEditor.class,
		
	},
	
	//---- scrollableTracksViewportHeight ----
	{
		"scrollableTracksViewportHeight",
		
	},
	
	//---- scrollableTracksViewportWidth ----
	{
		"scrollableTracksViewportWidth",
		
	},
	
	//---- selectedIndex ----
	{
		"selectedIndex",
		
		"shortDescription",
		"The index of the selected cell.",
		
		"variableDefault",
		Boolean.TRUE,
		
	},
	
	//---- selectedIndices ----
	{
		"selectedIndices",
		
		"shortDescription",
		"The indices of the selected cells.",
		
	},
	
	//---- selectedValue ----
	{
		"selectedValue",
		
	},
	
	//---- selectedValues ----
	{
		"selectedValues",
		
	},
	
	//---- selectedValuesList ----
	{
		"selectedValuesList",
		
		"since",
		"7",
		
	},
	
	//---- selectionBackground ----
	{
		"selectionBackground",
		
		"shortDescription",
		"The background color of selected cells.",
		
		"expert",
		Boolean.TRUE,
		
		"bound",
		Boolean.TRUE,
		
	},
	
	//---- selectionEmpty ----
	{
		"selectionEmpty",
		
	},
	
	//---- selectionForeground ----
	{
		"selectionForeground",
		
		"shortDescription",
		"The foreground color of selected cells.",
		
		"expert",
		Boolean.TRUE,
		
		"bound",
		Boolean.TRUE,
		
	},
	
	//---- selectionMode ----
	{
		"selectionMode",
		
		"shortDescription",
		"The selection mode.",
		
		"preferred",
		Boolean.TRUE,
		
		"enumerationValues",
		new Object[] {
			"SINGLE", 		Integer.valueOf( ListSelectionModel.SINGLE_SELECTION ), 			"ListSelectionModel.SINGLE_SELECTION",
			"SINGLE_INTERVAL", 	Integer.valueOf( ListSelectionModel.SINGLE_INTERVAL_SELECTION ), 	"ListSelectionModel.SINGLE_INTERVAL_SELECTION",
			"MULTIPLE_INTERVAL", 	Integer.valueOf( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION ), "ListSelectionModel.MULTIPLE_INTERVAL_SELECTION",
		},
		
		"imports",
		"javax.swing.ListSelectionModel",
		
	},
	
	//---- selectionModel ----
	{
		"selectionModel",
		
		"shortDescription",
		"The selection model, recording which cells are selected.",
		
		"expert",
		Boolean.TRUE,
		
		"bound",
		Boolean.TRUE,
		
		"readOnly",
		Boolean.TRUE,
		
	},
	
	//---- valueIsAdjusting ----
	{
		"valueIsAdjusting",
		
		"shortDescription",
		"The data model's isAdjusting property.",
		
		"readOnly",
		Boolean.TRUE,
		
	},
	
	//---- visibleRowCount ----
	{
		"visibleRowCount",
		
		"shortDescription",
		"The preferred number of cells that can be displayed without a scroll bar.",
		
		"preferred",
		Boolean.TRUE,
		
		"bound",
		Boolean.TRUE,
		
	},
	};
	
	/**
	 * Keeps no fields; the data is static and shared by all instances.
	 */
	public JListBeanInfo()
	{
	}
	
	/**
	 * Returns the same static array on every call, so a caller's edits persist.
	 */
	@Override
	public Object[] getValuesArray() {
		return beanDescriptorValues;
	}
	
	/**
	 * Returns the whole 31-row property table itself, with no defensive copy.
	 */
	@Override
	public Object[][] getValueTable() {
		return propertyDescriptorValues;
	}
}
