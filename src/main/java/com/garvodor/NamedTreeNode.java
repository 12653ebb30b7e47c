/*
 * Tree node that carries a display label and a separate key; toString returns the label, which
 * JTree's default renderer shows as node text.
 */
package com.garvodor;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node with a label and a key.
 *
 */
public class NamedTreeNode extends DefaultMutableTreeNode
{
	private final String label;
	private final String key;

	public NamedTreeNode(String label, String key) {
		this.label = label;
		this.key = key;
	}

	public String getLabel() {
		return label;
	}

	@Override
	public String toString() {
		return this.label;
	}

	public void addChild(NamedTreeNode child) {
		add(child);
	}

	public String getKey() {
		return key;
	}
}
