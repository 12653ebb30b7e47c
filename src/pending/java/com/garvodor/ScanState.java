/*
 * Holds mutable working state in package-private fields with no methods: arrays with counts,
 * strings, positions, values and a stack.
 */
package com.garvodor;

final class ScanState {
	Attribute[] nodes;
	int nodeCount;
	char[] chars;
	int charCount;
	String text;
	String name;
	OffsetLabel[] children;
	int childCount;
	CompactPath root;
	OffsetLabel[] items;
	OffsetLabel[] others;
	int[] indexes;
	int depth;
	int start;
	int end;
	int position;
	Object[] values;
	int valueCount;
	Object[] stack;
}
