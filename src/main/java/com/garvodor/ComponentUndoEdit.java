/*
 * Undoable record of one change to a layout node. Its type, set at construction, decides which
 * record method fills the fields and how undo and redo read them. Value changes set the old or new
 * value back on the node. Node addition and removal mirror each other, either removing the node
 * through the editor or reinserting it there.
 */
package com.garvodor;

class ComponentUndoEdit
extends EditEvent
{
	private LayoutNode component;
	private LayoutNode target; // used for moving
	/**
	 * Set by recordMove and overwritten by captureIndex on each removal, so moveBack reinserts at
	 * the latest captured index.
	 */
	private int oldIndex; // used for moving
	private int oldAlignment;
	private int newAlignment;
	private int oldValue;
	private int newValue;
	private int[] oldSizes;
	private int[] newSizes;
	private PaddingType oldObject;
	private PaddingType newObject;

	ComponentUndoEdit(NodeEditor editor, int type)
	{
		super(editor, type);
	}

	void recordMove(LayoutNode component, LayoutNode target, int index)
	{
		this.component = component;
		this.target = target;
		this.oldIndex = index;
	}

	void recordAlignment(LayoutNode component, int currentAlignment, int alignment)
	{
		this.component = component;
		this.oldAlignment = currentAlignment;
		this.newAlignment = alignment;
	}

	void recordValue(LayoutNode component, int value, int newValue)
	{
		this.component = component;
		this.oldValue = value;
		this.newValue = newValue;
	}

	/**
	 * Both arrays hold the minimum, preferred and maximum size, in the argument order setSizes
	 * receives.
	 */
	void recordSizes(LayoutNode component, int oldMin, int oldPref, int oldMax, int newMin, int newPref, int newMax)
	{
		this.component = component;
		oldSizes = new int[] { oldMin, oldPref, oldMax };
		newSizes = new int[] { newMin, newPref, newMax };
	}

	void recordObjects(LayoutNode component, PaddingType oldObject,	PaddingType newObject)
	{
		this.component = component;
		this.oldObject = oldObject;
		this.newObject = newObject;
	}

	LayoutNode getComponent() {
		return component;
	}

	LayoutNode getContainer() {
		return target;
	}

	int getOldIndex() {
		return oldIndex;
	}

	/**
	 * Only valid after recordSizes; before that both arrays are null.
	 */
	int getOldPreferredSize() {
		return oldSizes[1];
	}

	int getNewPreferredSize() {
		return newSizes[1];
	}

	@Override
	void undo() {
		// Each case restores the value recorded as old by the matching record method. Flag changes
		// use the recordValue pair, and unknown types leave the node unchanged.
		switch (getType()) {
		case TYPE_LAYOUT_NODE_ADDED:
			captureIndex();
			break;
		case TYPE_LAYOUT_NODE_REMOVED:
			moveBack();
			break;
		case TYPE_ALIGNMENT_CHANGED:
			component.setAlignment(oldAlignment);
			break;
		case TYPE_GROUP_ALIGNMENT_CHANGED:
			component.setGroupAlignment(oldAlignment);
			break;
		case TYPE_SIZES_CHANGED:
			component.setSizes(oldSizes[0], oldSizes[1], oldSizes[2]);
			break;
		case TYPE_FLAGS_CHANGED:
			component.setFlags(oldValue);
			break;
		case TYPE_PADDING_CHANGED:
			component.setPaddingType(oldObject);
			break;
		default:
			break;
		}
	}

	@Override
	void redo() {
		switch (getType()) {
		// Redo of an addition reinserts the node into target at the index captured by the last
		// undo.
		case TYPE_LAYOUT_NODE_ADDED:
			moveBack();
			break;
		case TYPE_LAYOUT_NODE_REMOVED:
			captureIndex();
			break;
		case TYPE_ALIGNMENT_CHANGED:
			component.setAlignment(newAlignment);
			break;
		case TYPE_GROUP_ALIGNMENT_CHANGED:
			component.setGroupAlignment(newAlignment);
			break;
		case TYPE_SIZES_CHANGED:
			component.setSizes(newSizes[0], newSizes[1], newSizes[2]);
			break;
		case TYPE_FLAGS_CHANGED:
			component.setFlags(newValue);
			break;
		case TYPE_PADDING_CHANGED:
			component.setPaddingType(newObject);
			break;
		default:
			break;
		}
	}

	// removes the component and remembers its former index
	private void captureIndex() {
		oldIndex = getEditor().removeNode(component);
	}

	private void moveBack() {
		getEditor().insertNode(component, target, oldIndex);
	}
}
