package com.garvodor;

/**
 * Moves a column or row item by one position within its grid.
 */
class SelectionNavigator
	implements IndexNavigatorModel
{
	final SelectionSource source;
	final SelectionItem item;

	SelectionNavigator( SelectionSource source, SelectionItem item ) {
		this.source = source;
		this.item = item;
	}

	@Override
	public int getFirstIndex() {
		// Returns the grid editor's first index, which shiftBackward uses as its lower bound.
		return ((GridEditor) source.support).getFirstIndex();
	}

	@Override
	public int getIndexCount() {
		return source.getIndex();
	}

	/**
	 * previous and next move in opposite directions; which of them moves forward depends on whether
	 * the rows or columns are fixed.
	 */
	@Override
	public void previous() {
		if( isReversed() )
			shiftForward();
		else
			shiftBackward();
	}

	@Override
	public void next() {
		if( isReversed() )
			shiftBackward();
		else
			shiftForward();
	}

	private void shiftBackward() {
		int idx = item.getPosition();
		// Moves back only while the position is above getFirstIndex(), so the item never lands below
		// it.
		if( idx > getFirstIndex() ) {
			if( !SelectionSource.canMoveItem( source, item, true ) )
				return;

			SelectionSource.moveItemTo( source, item, idx-1 );
			selectIndex( idx-1 );
		}
	}

	private void shiftForward() {
		int idx = item.getPosition();
		// The forward limit is getIndexCount()+getFirstIndex()-1, e.g. count 3 and first index 4 stop the item at
		// position 6.
		if( idx < getIndexCount()+getFirstIndex()-1 ) {
			if( !SelectionSource.canMoveItem( source, item, true ) )
				return;

			SelectionSource.moveItemTo( source, item, idx+1 );
			selectIndex( idx+1 );
		}
	}

	/**
	 * Reselects the item at its new position.
	 */
	private void selectIndex( int index ) {
		( source.rowMode
			? source.support.getComponentPresenter()
			: source.support.getContainerPresenter() )
		.select( index );
	}

	@Override
	public boolean apply() {
		return SelectionSource.canMoveItem( source, item, false );
	}

	@Override
	public boolean isReversed() {
		// true if the columns/rows are not fixed
		return ( source.rowMode && !((GridEditor)source.support).getLayoutInfo().rowsFixed ) ||
				( !source.rowMode && !((GridEditor)source.support).getLayoutInfo().columnsFixed );
	}
}
