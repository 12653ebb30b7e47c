package com.garvodor;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * The property table: values are rendered and edited by the property editors of the rows, the
 * mouse toggles groups, and Enter commits an edit without moving the selection.
 */
class FocusHost
	extends BaseTable
{
	/** While set, focus traversal stays on this table (see FocusOrderPolicy). */
	boolean focusTrapped;

	private final BackgroundPainter valueRenderer = new BackgroundPainter();
	private final PropertyCellEditor valueEditor = new PropertyCellEditor();
	private int rolloverRow = -1;

	FocusHost() {
		setTableHeader( null );
		setSurrendersFocusOnKeystroke( true );
		putClientProperty( "terminateEditOnFocusLost", Boolean.TRUE ); //NON-NLS
		setFocusTraversalPolicy( new FocusOrderPolicy( this ) );
		setFocusTraversalPolicyProvider( true );

		FormTableMouseListener mouseListener = new FormTableMouseListener( this );
		addMouseListener( mouseListener );
		addMouseMotionListener( mouseListener );

		getInputMap( WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ).put( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 ), "stopEditing" ); //NON-NLS
		getActionMap().put( "stopEditing", new StopEditingAction( this ) ); //NON-NLS
	}

	@Override
	public void updateUI() {
		super.updateUI();
		// editor components are created again for the new look and feel
		if( valueEditor != null )
			valueEditor.updateUI();
		if( valueRenderer != null )
			valueRenderer.updateUI();
	}

	@Override
	public TableCellRenderer getCellRenderer( int row, int column ) {
		return (column == DesignTableModel.COLUMN_VALUE && getModel() instanceof DesignTableModel)
			? valueRenderer
			: super.getCellRenderer( row, column );
	}

	@Override
	public TableCellEditor getCellEditor( int row, int column ) {
		return (column == DesignTableModel.COLUMN_VALUE && getModel() instanceof DesignTableModel)
			? valueEditor
			: super.getCellEditor( row, column );
	}

	/**
	 * Commits the current edit; an edit whose value does not parse is cancelled.
	 */
	void commitEdit() {
		if( isEditing() && !getCellEditor().stopCellEditing() )
			getCellEditor().cancelCellEditing();
	}

	/**
	 * Repaints the row under the mouse and the row that was under it before.
	 */
	void updateRollover( Point pt ) {
		int row = contains( pt ) ? rowAtPoint( pt ) : -1;
		if( row == rolloverRow )
			return;

		repaintRow( rolloverRow );
		rolloverRow = row;
		repaintRow( row );
	}

	private void repaintRow( int row ) {
		if( row < 0 || row >= getRowCount() )
			return;
		Rectangle r = getCellRect( row, 0, true );
		r.width = getWidth();
		repaint( r );
	}
}
