/*
 * Lists every third entry of the owner panel's colors array, reading the array on each call. For
 * example, a 9-entry array yields size 3 and the entries at indices 0, 3 and 6.
 */
package com.garvodor;

import javax.swing.AbstractListModel;

class TripleListModel
	extends AbstractListModel<Object>
{
	final SwatchChooserPanel owner;

	TripleListModel(SwatchChooserPanel swatchchooserpanel) {
		super();
		owner = swatchchooserpanel;
	}

	@Override
	public int getSize() {
		return owner.colors.length / 3;
	}

	@Override
	public Object getElementAt(int element) {
		return owner.colors[element * 3];
	}
}
