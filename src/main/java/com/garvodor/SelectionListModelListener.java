package com.garvodor;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Keeps a SelectionList's check states at their rows when rows are added to or removed from
 * its model; added rows are unchecked.
 */
class SelectionListModelListener
	implements ListDataListener
{
	private final SelectionList<?> list;

	SelectionListModelListener( SelectionList<?> list ) {
		this.list = list;
	}

	@Override
	public void intervalAdded( ListDataEvent e ) {
		int index0 = Math.min( e.getIndex0(), e.getIndex1() );
		int index1 = Math.max( e.getIndex0(), e.getIndex1() );
		list.selectionModel.insertIndexInterval( index0, index1 - index0 + 1, true );
		list.selectionModel.removeSelectionInterval( index0, index1 );
	}

	@Override
	public void intervalRemoved( ListDataEvent e ) {
		list.selectionModel.removeIndexInterval( e.getIndex0(), e.getIndex1() );
	}

	@Override
	public void contentsChanged( ListDataEvent e ) {
		list.repaint();
	}
}
