package com.garvodor;

import java.util.EventObject;

/**
 * EditEvent is the abstract class for all node editor events.
 */
abstract
class EditEvent
	extends EventObject
{
	static final int TYPE_COMPONENT_ADDED  = 1;
	static final int TYPE_COMPONENT_REMOVED  = 2;
	static final int TYPE_LAYOUT_NODE_ADDED  = 3;
	static final int TYPE_LAYOUT_NODE_REMOVED  = 4;
	static final int TYPE_ALIGNMENT_CHANGED  = 5;
	static final int TYPE_GROUP_ALIGNMENT_CHANGED  = 6;
	static final int TYPE_SIZES_CHANGED  = 7;
	static final int TYPE_FLAGS_CHANGED  = 8;
	static final int TYPE_LINK_SIZE_CHANGED  = 9;
	static final int TYPE_GRID_TOGGLED = 10;
	static final int TYPE_COMPONENT_UNREGISTERED = 11;
	static final int TYPE_COMPONENT_REGISTERED = 12;
	static final int TYPE_PADDING_CHANGED = 13;
	static final int TYPE_ROW_INSERTED = 14;
	static final int TYPE_ROW_REMOVED = 15;
	static final int TYPE_GRID_ROWS_CHANGED = 16;

	private int type;

	/**
	 * Creates a new EditEvent with the given NodeEditor and type.
	 */
	EditEvent( NodeEditor editor, int type ) {
		super( editor );
		this.type = type;
	}

	/**
	 * Gets the NodeEditor associated with this EditEvent.
	 *
	 * @return   The NodeEditor
	 */
	NodeEditor getEditor() {
		return (NodeEditor)source;
	}

	/**
	 * Gets the EditEvent's type.
	 *
	 * @return    The type value
	 */
	int getType() {
		return type;
	}

	/**
	 * Undo the EditEvent.
	 */
	abstract void undo();

	/**
	 * Re-perform the initial EditEvent after it has been undone.
	 */
	abstract void redo();

}
