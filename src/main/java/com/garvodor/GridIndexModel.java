package com.garvodor;

import java.awt.event.ActionEvent;
import java.util.HashSet;

/**
 * "Group" of the column/row menu: puts the selected columns or rows into a new group, whose id
 * is the first group number (formatted by the layout) that no column or row uses yet.
 */
abstract class GridIndexModel
	extends FormEditorAction
{
	GridIndexModel( GridEditor editor, boolean horizontal ) {
		super( editor, horizontal );
		ActionTexts.addTexts( this, ActionTexts.GROUP_BASE );

		// grouping needs at least two lines
		setEnabled( getSelectedIndices().length >= 2 );
	}

	/**
	 * The group id of the given group number (1, 2, ...).
	 */
	protected abstract Object formatIndex( int groupNumber );

	@Override
	public void actionPerformed( ActionEvent e ) {
		if( !editor.getListener().getSelectionContext().canModify() )
			return;

		// ids used by the lines that stay outside the new group
		int[] indices = getSelectedIndices();
		HashSet<Integer> selected = new HashSet<Integer>();
		for( int i : indices )
			selected.add( i );
		HashSet<Object> usedIds = new HashSet<Object>();
		int offset = editor.getFirstIndex();
		for( int i = offset, end = (columnMode ? editor.getColumnCount() : editor.getRowCount()) + offset; i < end; i++ ) {
			Object id = getTaggedValue( i ).getExtra();
			if( id != null && !selected.contains( i ) )
				usedIds.add( id );
		}

		int groupNumber = 1;
		while( usedIds.contains( formatIndex( groupNumber ) ) )
			groupNumber++;
		Object groupId = formatIndex( groupNumber );

		editor.beginUpdate();
		for( int i : indices ) {
			CellConstraintRef value = getTaggedValue( i );
			setTaggedValue( i, new CellConstraintRef( value.getValue(), value.isFlag(), groupId ) );
		}
		editor.endUpdate();
	}
}
