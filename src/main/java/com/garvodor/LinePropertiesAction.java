package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * "Properties..." of the column/row menu of a grid layout: edits the spec of the selected column
 * or row in a line properties panel (GridBagLinePropsPanel, MigLinePropsPanel,
 * TableLinePropertiesPanel) shown in a dialog. The panel's previous/next buttons apply the
 * changes (asking first) and show the neighbour column or row; OK applies them.
 * <p>
 * As the navigation model of the panel, getFirstIndex is the first column/row index and getIndexCount the
 * number of columns/rows (see IndexNavigatorPanel.updateEnabled).
 */
class LinePropertiesAction
	extends FormEditorAction
	implements IndexNavigatorModel, ButtonHandler
{
	private final Class<? extends IndexNavigatorPanel> panelClass;
	/** The panel while the dialog is shown. */
	private IndexNavigatorPanel panel;

	LinePropertiesAction( GridEditor editor, boolean columnMode, Class<? extends IndexNavigatorPanel> panelClass ) {
		this( editor, columnMode, panelClass, ActionTexts.PROPERTIES_BASE );
	}

	protected LinePropertiesAction( GridEditor editor, boolean columnMode,
		Class<? extends IndexNavigatorPanel> panelClass, int textsBase )
	{
		super( editor, columnMode );
		this.panelClass = panelClass;
		ActionTexts.addTexts( this, textsBase );

		// edits one column or row
		setEnabled( getSelectedIndices().length == 1 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		int[] indices = getSelectedIndices();
		if( indices.length != 1 )
			return;

		try {
			panel = panelClass.getDeclaredConstructor().newInstance();
		} catch( ReflectiveOperationException ex ) {
			ex.printStackTrace();
			return;
		}

		panel.setModel( this );
		edit( indices[0] );

		String title = ActionTexts.getText( columnMode ? ActionTexts.COLUMN_PROPERTIES : ActionTexts.ROW_PROPERTIES );
		MessageDialog.showOkCancelWithListener( editor.getListener().getSelectionContext(), title, panel, this );
		panel = null;
	}

	private void edit( int index ) {
		panel.setIndex( index );
		if( columnMode )
			panel.setColumnValue( getTaggedValue( index ) );
		else
			panel.setRowValue( getTaggedValue( index ) );
	}

	/**
	 * Applies the spec of the panel to the shown column/row. Returns false if the changes were not
	 * applied and the dialog should stay where it is.
	 */
	private boolean applyChanges( boolean askSave ) {
		int index = panel.getIndex();
		CellConstraintRef oldValue = getTaggedValue( index );
		CellConstraintRef newValue = columnMode ? panel.getColumnValue() : panel.getRowValue();

		if( panel.isSameValue( oldValue, newValue ) )
			return true; // not modified

		if( askSave ) {
			int answer = MessageDialog.showYesNoCancel( panel,
				ActionTexts.getText( ActionTexts.APPLY_PROPERTIES ),
				ActionTexts.getText( ActionTexts.PROPERTIES_MODIFIED ) );
			if( answer == 4 )
				return true; // no: go on without applying
			if( answer == 1 )
				return false; // cancel
		}

		if( !editor.getListener().getSelectionContext().canModify() )
			return false;

		// one layout edit
		editor.beginUpdate();
		setTaggedValue( index, newValue );
		editor.endUpdate();
		return true;
	}

	private void step( int delta ) {
		int newIndex = panel.getIndex() + delta;
		if( newIndex < getFirstIndex() || newIndex >= getFirstIndex() + getIndexCount() )
			return;

		if( applyChanges( true ) )
			edit( newIndex );
	}

	//---- ButtonHandler ------------------------------------------------------

	@Override
	public boolean buttonPressed( FormDialog dialog, int buttonIndex ) {
		// OK closes the dialog only if the changes could be applied
		return (buttonIndex != 0) || applyChanges( false );
	}

	//---- IndexNavigatorModel --------------------------------------------------------

	/** The first column/row index. */
	@Override
	public int getFirstIndex() {
		return editor.getFirstIndex();
	}

	/** The number of columns/rows. */
	@Override
	public int getIndexCount() {
		return columnMode ? editor.getColumnCount() : editor.getRowCount();
	}

	/** The previous button; it steps to the right in a right-to-left grid (see isReversed). */
	@Override
	public void previous() {
		step( isReversed() ? 1 : -1 );
	}

	/** The next button. */
	@Override
	public void next() {
		step( isReversed() ? -1 : 1 );
	}

	@Override
	public boolean apply() {
		return applyChanges( false );
	}

	/** Whether the columns run right-to-left (rows bottom-to-top), which swaps previous and next. */
	@Override
	public boolean isReversed() {
		GridBounds grid = editor.getLayoutInfo();
		return (grid != null) && (columnMode ? !grid.leftToRight : !grid.topToBottom);
	}
}
