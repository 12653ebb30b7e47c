package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.util.ArrayList;

/**
 * Utility methods to transform selection events.
 */
public class SelectionUtils
{
	/**
	 * Filters the given selection so that only the primary item is selected.
	 */
	public static DragEvent singleSelection( DragEvent selection ) {
		// With zero or one item, the same event is returned rather than a copy.
		if( selection.getItems().length <= 1 )
			return selection;

		DragEvent newSelection = new DragEvent( selection );
		newSelection.selectOnly( selection.getPrimary() );
		return newSelection;
	}

	/**
	 * Limits the given selection to the number given by <code>max</code>.
	 * If the given selection is larger than <code>max</code>, then only the
	 * first <code>max</code> items of the selection are selected, where the primary
	 * selection handle is always selected.
	 */
	public static DragEvent limitSelection( int max, DragEvent selection ) {
		// max must be at least 1 when trimming, since slot 0 always holds the primary.
		if( selection.getItems().length <= max )
			return selection;

		SelectableComponent[] handles = new SelectableComponent[max];
		handles[0] = selection.getPrimary();

		if( max > 1 ) {
			SelectableComponent[] items = selection.getItems();
			int i = 1;
			// Fills the remaining slots in item order and skips the primary, e.g. items A, B, C, D
			// with primary C and max 3 give C, A, B.
			for( int j = 0; j < items.length && i < handles.length; j++ ) {
				if( items[j] != handles[0] )
					handles[i++] = items[j];
			}
		}

		DragEvent newSelection = new DragEvent( selection );
		newSelection.setItems( handles );
		return newSelection;
	}

	/**
	 * Filters the given selection so that only components with the same parent container
	 * as the primary handle are selected.
	 * If no handle remains, then only the primary handle is selected.
	 */
	public static DragEvent sameParentSelection( DragEvent selection ) {
		if( selection.getItems().length <= 1 )
			return selection;

		// remove components that have a parent container different from the parent
		// container of the primary selection handle
		SelectableComponent[] handles = selection.getItems();
		SelectableComponent primary = selection.getPrimary();
		// Parents are compared by identity; every handle's user data must be a FormComponent.
		FormContainer parent = ((FormComponent)primary.getUserData()).getParent();
		ArrayList<SelectableComponent> newHandles = new ArrayList<>( handles.length );
		for( SelectableComponent handle : handles ) {
			if( ((FormComponent)handle.getUserData()).getParent() == parent )
				newHandles.add( handle );
		}

		// check whether selection has changed
		if( newHandles.size() == handles.length )
			return selection;

		// use primary handle if no handle remains
		if( newHandles.isEmpty() )
			handles = new SelectableComponent[] { primary };
		else
			handles = newHandles.toArray( new SelectableComponent[newHandles.size()] );

		// set new items and return new selection
		DragEvent newSelection = new DragEvent( selection );
		newSelection.setItems( handles );
		return newSelection;
	}
}
