package com.garvodor;

/**
 * Connects the column/row properties dialog of EditSpecAction with the layout: applying the
 * dialog's spec and stepping to the previous or next column/row. The method names are those
 * LinePropertiesPanel calls: apply (OK and Apply close or stay only if that
 * succeeded), previous/next step back/forward, getFirstIndex is the first and getIndexCount the number
 * of columns or rows.
 */
class EditSpecDialogListener
	implements IndexNavigatorModel
{
	final EditSpecAction action;
	private final LinePropertiesPanel dialog;

	EditSpecDialogListener( EditSpecAction action, LinePropertiesPanel dialog ) {
		this.action = action;
		this.dialog = dialog;
	}

	/** The first column/row index. */
	@Override
	public int getFirstIndex() {
		return action.layoutSupport.getFirstIndex();
	}

	/** The number of columns/rows. */
	@Override
	public int getIndexCount() {
		FormLayoutSupport cls = (FormLayoutSupport) action.layoutSupport;
		return action.columnMode ? cls.getColumnCount() : cls.getRowCount();
	}

	/** Applies the changes (asking first) and shows the previous column/row. */
	@Override
	public void previous() {
		step( -1 );
	}

	/** Applies the changes (asking first) and shows the next column/row. */
	@Override
	public void next() {
		step( 1 );
	}

	private void step( int delta ) {
		int newIndex = dialog.getIndex() + delta;
		if( newIndex < getFirstIndex() || newIndex >= getFirstIndex() + getIndexCount() )
			return;
		if( action.applyChanges( dialog, true ) )
			action.editSpec( dialog, newIndex );
	}

	/** Applies the dialog's spec; false if it was not applied. */
	@Override
	public boolean apply() {
		return action.applyChanges( dialog, false );
	}

	@Override
	public boolean isReversed() {
		return true;
	}
}
