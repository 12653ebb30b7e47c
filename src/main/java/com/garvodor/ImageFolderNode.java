/*
 * Node of a folder tree for image resources. Each node has a locator, a name, an optional item
 * list and optional children, and it gets a link back to its parent when it is added.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

class ImageFolderNode {
	/**
	 * Ignores case, so "Icons" and "icons" compare as equal.
	 */
	static final Comparator<ImageFolderNode> BY_NAME =
		(item1, item2) ->
			item1.name
				.compareToIgnoreCase(
					item2.name
				);

	final ResourceLocator locator;
	final String name;
	List<SerializableItem> items;
	ImageFolderNode parent;
	ArrayList<ImageFolderNode> children;

	ImageFolderNode(
		ResourceLocator locator,
		String name,
		SerializableItem[] items
	) {
		this.locator = locator;
		this.name = name;
		// The array is copied into a growable list so addItem can append to it. A null array stays
		// null until the first addItem.
		this.items =
			(items != null)
				? new ArrayList<>(Arrays.asList(items))
				: null;
	}

	void addChild(
		ImageFolderNode child
	) {
		// A node may be added under only one parent; the assertion checks this only when
		// assertions are enabled.
		assert child.parent == null;

		child.parent = this;
		if (children == null)
			children = new ArrayList();
		children.add(child);
	}

	void addItem(SerializableItem item) {
		if (items == null)
			items = new ArrayList();
		items.add(item);
	}
}
