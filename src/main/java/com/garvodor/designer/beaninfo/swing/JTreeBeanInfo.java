/*
 * Describes a tree component for a visual designer using two static tables, one for the bean and
 * one for its properties. An override of the base class returns each table as is. Property rows
 * are kept in alphabetical order by property name, from anchorSelectionPath to visibleRowCount.
 * Several rows hold nothing but a name and so add no attributes.
 */
package com.garvodor.designer.beaninfo.swing;

import com.garvodor.BeanInfoBase;

public class JTreeBeanInfo extends BeanInfoBase {
    /**
     * Flat key/value pairs. Unlike the tool bar, viewport and window beans in this package, the
     * tree is marked as not a container.
     */
    private static final Object[] beanDescriptorDefaults = {
        "shortDescription", "A component that displays a set of hierarchical data as an outline.",
        "preferred", Boolean.TRUE,
        "isContainer", Boolean.FALSE
    };

    /**
     * Each row is a property name followed by key/value pairs. A row with only a name, such as
     * editing or rowCount, contributes the property with no extra attributes. The model row is the
     * only one flagged notNull. Four rows are readOnly: anchorSelectionPath, leadSelectionRow,
     * selectionModel and selectionPath. Only the three listener rows are hidden. dropLocation and
     * dropMode carry a since value given as the string "6" rather than a number.
     */
    private static final Object[][] propertyDescriptors = {
        {"anchorSelectionPath", "shortDescription", "Anchor selection path.",
            "expert", Boolean.TRUE,
            "bound", Boolean.TRUE,
            "readOnly", Boolean.TRUE},
        {"cellEditor", "shortDescription", "The cell editor. A null value implies the tree cannot be edited.",
            "expert", Boolean.TRUE,
            "bound", Boolean.TRUE},
        {"cellRenderer", "shortDescription", "The TreeCellRenderer that will be used to draw each cell.",
            "expert", Boolean.TRUE,
            "bound", Boolean.TRUE},
        {"dragEnabled", "shortDescription", "Determines whether automatic drag handling is enabled.",
            "expert", Boolean.TRUE},
        {"dropLocation", "since", "6"},
        {"dropMode", "since", "6",
            "shortDescription", "The drop mode for this component.",
            "expert", Boolean.TRUE},
        {"editable", "shortDescription", "Whether the tree is editable.",
            "preferred", Boolean.TRUE,
            "bound", Boolean.TRUE},
        {"editing"},
        {"editingPath"},
        {"expandsSelectedPaths", "shortDescription", "Indicates whether changes to the selection should make the parent of the path visible.",
            "expert", Boolean.TRUE,
            "bound", Boolean.TRUE},
        {"fixedRowHeight"},
        {"invokesStopCellEditing", "shortDescription", "Determines what happens when editing is interrupted, selecting another node in the tree, a change in the tree's data, or some other means.",
            "expert", Boolean.TRUE,
            "bound", Boolean.TRUE},
        {"largeModel", "shortDescription", "Whether the UI should use a large model.",
            "expert", Boolean.TRUE,
            "bound", Boolean.TRUE},
        {"lastSelectedPathComponent"},
        {"leadSelectionPath", "shortDescription", "Lead selection path.",
            "expert", Boolean.TRUE,
            "bound", Boolean.TRUE},
        {"leadSelectionRow", "readOnly", Boolean.TRUE},
        {"maxSelectionRow"},
        {"minSelectionRow"},
        {"model", "shortDescription", "The TreeModel that will provide the data.",
            "preferred", Boolean.TRUE,
            "bound", Boolean.TRUE,
            "notNull", Boolean.TRUE},
        {"preferredScrollableViewportSize"},
        {"rootVisible", "shortDescription", "Whether or not the root node from the TreeModel is visible.",
            "preferred", Boolean.TRUE,
            "bound", Boolean.TRUE},
        {"rowCount"},
        {"rowHeight", "shortDescription", "The height of each cell.",
            "expert", Boolean.TRUE,
            "bound", Boolean.TRUE},
        {"scrollableTracksViewportHeight"},
        {"scrollableTracksViewportWidth"},
        {"scrollsOnExpand", "shortDescription", "Indicates if a node descendant should be scrolled when expanded.",
            "expert", Boolean.TRUE,
            "bound", Boolean.TRUE},
        {"selectionCount"},
        {"selectionEmpty"},
        {"selectionModel", "shortDescription", "The tree's selection model.",
            "expert", Boolean.TRUE,
            "bound", Boolean.TRUE,
            "readOnly", Boolean.TRUE},
        {"selectionPath", "readOnly", Boolean.TRUE},
        {"selectionPaths"},
        {"selectionRows"},
        {"showsRootHandles", "shortDescription", "Whether the node handles are to be displayed.",
            "bound", Boolean.TRUE},
        {"toggleClickCount", "shortDescription", "Number of clicks before a node will expand/collapse.",
            "expert", Boolean.TRUE,
            "bound", Boolean.TRUE},
        {"treeExpansionListeners", "hidden", Boolean.TRUE},
        {"treeSelectionListeners", "hidden", Boolean.TRUE},
        {"treeWillExpandListeners", "hidden", Boolean.TRUE},
        {"visibleRowCount", "shortDescription", "The number of rows that are to be displayed.",
            "bound", Boolean.TRUE},
    };

    @Override
    public Object[] getBeanDescriptorValues() {
        // Returns the static bean table directly; no copy is made per call.
        return beanDescriptorDefaults;
    }

    @Override
    public Object[][] getPropertyDescriptorValues() {
        // Hands back the same row array every time, with rows in the order written above.
        return propertyDescriptors;
    }
}
