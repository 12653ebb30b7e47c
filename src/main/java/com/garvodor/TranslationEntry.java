/*
 * Immutable holder of an id, a name and parallel arrays, where index i of labels, tooltips and
 * mnemonics belongs together.
 */
package com.garvodor;

public class TranslationEntry
{
	public final String id;
	public final String name;
	public final String[] labels;
	public final String[] tooltips;
	public final String[] mnemonics;

	public TranslationEntry( String id, String name, String label, String tooltip, String mnemonic ) {
		// Wraps each single value in a one-element array.
		this( id, name, new String[]{ label }, new String[]{ tooltip }, new String[]{ mnemonic } );
	}

	public TranslationEntry( String id, String name, String[] labels, String[] tooltips, String[] mnemonics ) {
		// The asserts run only with assertions enabled, and the arrays are kept as passed, not
		// copied.
		assert labels.length == tooltips.length;
		assert labels.length == mnemonics.length;
		this.id = id;
		this.name = name;
		this.labels = labels;
		this.tooltips = tooltips;
		this.mnemonics = mnemonics;
	}
}
