package com.garvodor;

import java.util.ArrayList;

import javax.swing.event.EventListenerList;

/**
 * Holds the selected components and notifies listeners of selection changes.
 */
public class SelectionModel
{
	private static final SelectableComponent[] EMPTY_COMPONENTS = new SelectableComponent[0];
	private static final int[] EMPTY_INDEXES = new int[0];

	/**
	 * Insertion order, no duplicates. Shift range selection takes its anchor from the last
	 * element.
	 */
	private final ArrayList<SelectableComponent> selected = new ArrayList<>();
	private final EventListenerList listeners = new EventListenerList();

	SelectionModel() {}

	public boolean isSelected( SelectableComponent comp ) {
		return selected.contains( comp );
	}

	public int getSelectionCount() {
		return selected.size();
	}

	/**
	 * Get an array of the selected components.
	 * This method returns an empty array when no component is selected.
	 *
	 * @return always returns an array
	 */
	public SelectableComponent[] getSelectedComponents() {
		// Returns a shared empty array when nothing is selected, so callers must not write into
		// the result.
		return selected.size() > 0
			? selected.toArray( new SelectableComponent[selected.size()] )
			: EMPTY_COMPONENTS;
	}

	/** empty list, then add one comp */
	public void select( SelectableComponent comp ) {
		// Identity check; no event fires when comp is already the only selection.
		if( selected.size() == 1 && selected.get( 0 ) == comp )
			return; // already selected

		clearSelectedList();
		addToSelection( comp );
	}

	/** empty list, then add all comps */
	public void setSelectedComponents( SelectableComponent[] comps ) {
		// Order counts: the same components in another order are treated as a change. A null array
		// throws NullPointerException.
		if( selected.size() == comps.length ) {
			boolean same = true;
			for( int i = 0; i < comps.length; i++ ) {
				if( comps[i] != selected.get( i ) ) {
					same = false;
					break;
				}
			}
			if( same )
				return; // nothing to do
		}

		clearSelectedList();
		addAllToSelection( comps );
	}

	/** keep list and add one comp */
	public void addToSelection( SelectableComponent comp ) {
		// Fires even when comp was already selected and the list did not change.
		addSelectedInternal( comp );
		fireSelectionChanged();
	}

	/** keep list and add all comps */
	void addAllToSelection( SelectableComponent[] comps ) {
		for( SelectableComponent comp : comps )
			addSelectedInternal( comp );
		fireSelectionChanged();
	}

	/** keep list and remove one comp */
	public void removeFromSelection( SelectableComponent comp ) {
		// Fires even when comp was not in the selection.
		removeSelectedInternal( comp );
		fireSelectionChanged();
	}

	/** empty list */
	public void clearSelection() {
		if( selected.size() == 0 )
			return; // already empty

		clearSelectedList();
		fireSelectionChanged();
	}

	private void addSelectedInternal( SelectableComponent comp ) {
		if( !selected.contains( comp ) )
			selected.add( comp );
	}

	private boolean removeSelectedInternal( SelectableComponent comp ) {
		return selected.remove( comp );
	}

	private void clearSelectedList() {
		selected.clear();
	}

	public void addSelectionListener( SelectionListener l ) {
		listeners.add( SelectionListener.class, l );
	}

	public void removeSelectionListener( SelectionListener l ) {
		listeners.remove( SelectionListener.class, l );
	}

	private void fireSelectionChanged() {
		// The array holds (class, listener) pairs. It is walked from the end, so the listener
		// added last is notified first. One event is created lazily and shared by all listeners.
		Object[] listeners = this.listeners.getListenerList();
		SelectionEvent e = null;
		for( int i = listeners.length - 2; i >= 0; i -= 2 ) {
			if( listeners[i] == SelectionListener.class ) {
				if( e == null )
					e = new SelectionEvent( this );
				((SelectionListener) listeners[i + 1]).selectionChanged( e );
			}
		}
	}

	/**
	 * Gets layer indices of selected elements.
	 *
	 * @return an array containing the selected layer indices
	 */
	public int[] getSelectedIndices() {
		// Components whose default layer is Integer.MIN_VALUE are skipped, so the result can be
		// shorter than the selection.
		if( selected.isEmpty() )
			return EMPTY_INDEXES;

		IntList intList = new IntList( selected.size() );
		for( SelectableComponent comp : selected ) {
			int layer = comp.getDefaultLayer();
			if( layer != Integer.MIN_VALUE )
				intList.add( layer );
		}
		return intList.toArray();
	}

	/**
	 * Sets selection using layer indices.
	 *
	 * @param root    the roots figure whose elements will be selected
	 * @param indices an array containing the layer indices
	 */
	public void selectByIndices( Figure root, int[] indices ) {
		// An empty array clears the selection.
		if( indices.length == 0 ) {
			clearSelection();
			return;
		}

		IntList intList = new IntList( indices );
		ArrayList<SelectableComponent> comps = new ArrayList<>( indices.length );

		root.accept( fig -> {
			if( !(fig instanceof SelectableComponent) )
				return true;

			SelectableComponent comp = (SelectableComponent) fig;
			int layer = comp.getDefaultLayer();
			if( layer == Integer.MIN_VALUE )
				return true;

			// Each matched index is removed, so an index given once selects only the first
			// matching component in visit order. Indices with no match are ignored.
			int pos = intList.indexOf( layer );
			if( pos < 0 )
				return true;

			comps.add( comp );
			intList.removeAt( pos );

			return intList.size() > 0;
		} );

		// The selection follows visit order, not the order of indices.
		setSelectedComponents( comps.toArray( new SelectableComponent[comps.size()] ) );
	}
}
