/*
 * Steps through spec indexes one at a time, starting at 1, for the line properties panel. previous
 * and next apply pending changes first and stay put if that fails; apply applies without moving.
 */
package com.garvodor;

class SingleSelectionNavigator
    implements IndexNavigatorModel
{
	final LinePropertiesPanel selection;
	final EditSpecAction owner;

	SingleSelectionNavigator(EditSpecAction owner, LinePropertiesPanel selection) {
		this.owner = owner;
		this.selection = selection;
	}

	public int getFirstIndex() {
		return 1;
	}

	public int getIndexCount() {
		return owner.getIndex();
	}

	/**
	 * Steps back only when the current index is above getFirstIndex(), which is 1, and pending changes
	 * apply. The editor moves before the selected row does.
	 */
	public void previous() {
		int index = selection.getIndex();
		if( index <= getFirstIndex() )
			return;
		if( !owner.applyChanges( selection, true ) )
			return;
		owner.editSpec( selection, index - 1 );
		selectRow( index - 1 );
	}

	public void next() {
		int index = selection.getIndex();
		// For example, with a count of 5 and first index 1, the last index is 5, so next at 5 does
		// nothing.
		if( index >= getIndexCount() + getFirstIndex() - 1 )
			return;

		if( !owner.applyChanges( selection, true ) )
			return;

		// Unlike previous, the row is selected before the editor moves.
		selectRow( index + 1 );
		owner.editSpec( selection, index + 1 );
	}

	private void selectRow(int index) {
		(owner.rowMode ? owner.selectors.getRowSelection() : owner.selectors.getColumnSelection()).select( index );
	}

	public boolean apply() {
		return owner.applyChanges( selection, false );
	}

	public boolean isReversed() {
		return false;
	}
}
