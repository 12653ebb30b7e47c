/*
 * Menu-style toggle that stands for one value across a set of subjects. The constructor sets the
 * initial state, and actionPerformed toggles it and writes the value to the subjects. Subclasses
 * supply how a subject's value is read and written.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * A selectable item that applies a value to all subjects.
 */
public abstract class SelectionItem<T>
	extends AbstractSelectItem
{
	private final T value;
	private final boolean skipEqualValues;
	protected final Object context;
	private final LayoutController controller;

	public SelectionItem( int id, LayoutController lc, boolean cell, T value, boolean skipEqualValues, Object context ) {
		super( id, lc, cell );
		this.controller = lc;
		this.value = value;
		this.skipEqualValues = skipEqualValues;
		this.context = context;

		// update selected
		int[] subjects = getSubjectIndices();
		// With no subjects the item is disabled and its selected state is left as set by the
		// superclass.
		if( subjects.length == 0 )
			setEnabled( false );
		else {
			boolean allEqual = true;
			// Stops at the first mismatch: with value 3 and subjects holding 3, 3, 5 the item
			// starts unselected.
			for( int i : subjects )
				if( !valuesEqual( value, valueAt( i ) ) ) {
					allEqual = false;
					break;
				}

			setSelected( allEqual );
		}
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// When the selection context cannot be modified, neither the selection nor any subject
		// changes.
		if( !controller.getListener().getSelectionContext().canModify() )
			return;

		setSelected( !isSelected() );

		int[] subjects = getSubjectIndices();
		// All subject changes happen between the controller's beginUpdate() and endUpdate(), the bracket of one
		// layout edit.
		controller.beginUpdate();
		for( int i : subjects )
			if( !skipEqualValues || !valuesEqual( value, valueAt( i ) ) )
				applyValue( i, value );
		controller.endUpdate();
	}

	public T getValue() {
		return value;
	}

	protected abstract T valueAt( int index );

	protected abstract void applyValue( int index, T newValue );

	protected boolean valuesEqual( T v1, T v2 ) {
		return StringUtil.safeEquals( v1, v2 );
	}
}
