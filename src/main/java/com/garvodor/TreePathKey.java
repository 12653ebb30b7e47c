package com.garvodor;

import javax.swing.tree.TreePath;

/**
 * Key combining a row, a tree path and a column.
 */
class TreePathKey {
	int row;
	TreePath path;
	int column;

	TreePathKey(int row, TreePath path, int column) {
		this.row = row;
		this.path = path;
		this.column = column;
	}

	public boolean equals(Object obj) {
		if (obj instanceof TreePathKey) {
			TreePathKey k = (TreePathKey) obj;
			return this.row == k.row && this.path.equals(k.path) && this.column == k.column;
		}
		return false;
	}

	public int hashCode() {
		// Mixes row and column first, then the path; keys that are equal always hash the same.
		int h = 31 * row + column;
		return 31 * h + (path == null ? 0 : path.hashCode());
	}
}
