package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.ActionMap;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A tree whose {@link ArrayNode} rows show their items as a grid of cells (as wide as the
 * tree allows), one of which can be selected.
 */
class GridTreeView
	extends JTree
{
	/** Called when the selected row or the selected item in a grid row changes. */
	interface RowSelectionListener {
		void rowSelected( ArrayNode<?> node, int index );
	}

	private static final String[] NAVIGATION_KEYS = {
		TreeNavigationAction.SELECT_PREVIOUS_KEY, TreeNavigationAction.SELECT_NEXT_KEY,
		TreeNavigationAction.SELECT_CHILD_KEY, TreeNavigationAction.SELECT_PARENT_KEY,
		TreeNavigationAction.SELECT_LAST_KEY,
		TreeNavigationAction.SCROLL_UP_CHANGE_SELECTION_KEY, TreeNavigationAction.SCROLL_UP_CHANGE_LEAD_KEY,
		TreeNavigationAction.SCROLL_UP_EXTEND_SELECTION_KEY,
		TreeNavigationAction.SCROLL_DOWN_CHANGE_SELECTION_KEY, TreeNavigationAction.SCROLL_DOWN_CHANGE_LEAD_KEY,
		TreeNavigationAction.SCROLL_DOWN_EXTEND_SELECTION_KEY,
	};

	Dimension cellSize = new Dimension( 60, 50 );
	/** The selected grid row; null if the selected row is no grid. */
	ArrayNode<?> selectedNode;
	/** Index of the selected item in selectedNode; -1 if none. */
	int selectedChildIndex = -1;

	private TreeNodeCellRenderer rowRenderer;
	private final ArrayList<RowSelectionListener> rowSelectionListeners = new ArrayList<>();
	private int lastWidth;

	GridTreeView() {
		super( new DefaultTreeModel( new DefaultMutableTreeNode() ) );
		setRootVisible( false );
		setShowsRootHandles( true );
		setRowHeight( 0 );
		getSelectionModel().setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );
		ToolTipManager.sharedInstance().registerComponent( this );

		addTreeSelectionListener( e -> {
			TreePath path = getSelectionPath();
			Object node = (path != null) ? path.getLastPathComponent() : null;
			selectedNode = (node instanceof ArrayNode) ? (ArrayNode<?>) node : null;
			selectedChildIndex = -1;
			fireRowSelected();
		} );
		addMouseListener( new GridTreeMouseHandler( this ) );

		// grid rows get other heights when the width changes
		addComponentListener( new ComponentAdapter() {
			@Override
			public void componentResized( ComponentEvent e ) {
				if( getWidth() != lastWidth ) {
					lastWidth = getWidth();
					gridRowsChanged();
				}
			}
		} );
	}

	@Override
	public void updateUI() {
		super.updateUI();

		// wrap the navigation actions, so that they move within grids first
		ActionMap actionMap = getActionMap();
		for( String key : NAVIGATION_KEYS ) {
			javax.swing.Action action = actionMap.get( key );
			if( action != null && !(action instanceof TreeNavigationAction) )
				actionMap.put( key, new TreeNavigationAction( this, key, action ) );
		}
	}

	@Override
	public boolean getScrollableTracksViewportWidth() {
		return true;
	}

	void setRootNode( DefaultMutableTreeNode rootNode ) {
		setModel( new DefaultTreeModel( rootNode ) );

		// show the first level expanded
		for( int i = rootNode.getChildCount() - 1; i >= 0; i-- )
			expandPath( new TreePath( ((DefaultMutableTreeNode) rootNode.getChildAt( i )).getPath() ) );
	}

	TreeNodeCellRenderer getRowRenderer() {
		return rowRenderer;
	}

	void setRowRenderer( TreeNodeCellRenderer rowRenderer ) {
		this.rowRenderer = rowRenderer;
		gridRowsChanged();
	}

	void setCellSize( Dimension cellSize ) {
		this.cellSize = cellSize;
		gridRowsChanged();
	}

	void addRowSelectionListener( RowSelectionListener l ) {
		rowSelectionListeners.add( l );
	}

	void removeRowSelectionListener( RowSelectionListener l ) {
		rowSelectionListeners.remove( l );
	}

	private void fireRowSelected() {
		for( RowSelectionListener l : rowSelectionListeners.toArray( new RowSelectionListener[rowSelectionListeners.size()] ) )
			l.rowSelected( selectedNode, selectedChildIndex );
	}

	/** The selected grid row; null if none. */
	ArrayNode<?> getSelectedRow() {
		return selectedNode;
	}

	/** The selected item index in the given grid row; -1 if none. */
	int getSelectedIndex( ArrayNode<?> node ) {
		return (node != null && node == selectedNode) ? selectedChildIndex : -1;
	}

	void setSelectedItem( ArrayNode<?> node, int index ) {
		TreePath path = new TreePath( node.getPath() );
		expandPath( path.getParentPath() );
		setSelectionPath( path );
		setSelectedChildIndex( index, true );
	}

	/**
	 * Selects an item of the selected grid row.
	 *
	 * @return false if there is no grid row selected or the index is out of range
	 */
	boolean setSelectedChildIndex( int index, boolean scroll ) {
		if( selectedNode == null || index < 0 || index >= selectedNode.getCount() )
			return false;

		selectedChildIndex = index;
		Rectangle bounds = getPathBounds( getSelectionPath() );
		if( bounds != null ) {
			repaint( bounds );
			if( scroll ) {
				int columns = getGridColumnCount( selectedNode );
				scrollRectToVisible( new Rectangle(
					bounds.x + (index % columns) * cellSize.width,
					bounds.y + (index / columns) * cellSize.height,
					cellSize.width, cellSize.height ) );
			}
		}
		fireRowSelected();
		return true;
	}

	/** The number of cells in a row of the grid: as many as fit into the tree width. */
	int getGridColumnCount( ArrayNode<?> node ) {
		int indent = 0;
		if( getUI() instanceof BasicTreeUI ) {
			BasicTreeUI ui = (BasicTreeUI) getUI();
			int depth = node.getLevel() - (isRootVisible() ? 0 : 1) + (getShowsRootHandles() ? 1 : 0);
			indent = depth * (ui.getLeftChildIndent() + ui.getRightChildIndent());
		}
		int width = getWidth();
		if( width <= 0 && getParent() != null )
			width = getParent().getWidth();
		return Math.max( 1, Math.min( node.getCount(), (width - indent) / Math.max( 1, cellSize.width ) ) );
	}

	int getGridRowCount( ArrayNode<?> node, int columns ) {
		return (node.getCount() + columns - 1) / columns;
	}

	/** The index of the grid item at the given location; -1 if none. */
	private int itemIndexAt( ArrayNode<?> node, Rectangle bounds, int x, int y ) {
		int column = (x - bounds.x) / cellSize.width;
		int columns = getGridColumnCount( node );
		if( x < bounds.x || column >= columns )
			return -1;
		int index = ((y - bounds.y) / cellSize.height) * columns + column;
		return (index < node.getCount()) ? index : -1;
	}

	@Override
	public String getToolTipText( MouseEvent e ) {
		TreePath path = getPathForLocation( e.getX(), e.getY() );
		if( path != null && path.getLastPathComponent() instanceof ArrayNode && rowRenderer != null ) {
			ArrayNode<?> node = (ArrayNode<?>) path.getLastPathComponent();
			int index = itemIndexAt( node, getPathBounds( path ), e.getX(), e.getY() );
			if( index >= 0 ) {
				rowRenderer.getTreeCellRendererComponent( this, node, false, false, true, index, false );
				return rowRenderer.getToolTipText();
			}
			return null;
		}
		return super.getToolTipText( e );
	}

	/** Lets the tree compute the sizes of the grid rows again. */
	private void gridRowsChanged() {
		if( !(getModel() instanceof DefaultTreeModel) )
			return;

		DefaultTreeModel model = (DefaultTreeModel) getModel();
		Object root = model.getRoot();
		if( !(root instanceof DefaultMutableTreeNode) )
			return;

		for( Enumeration<?> en = ((DefaultMutableTreeNode) root).breadthFirstEnumeration(); en.hasMoreElements(); ) {
			Object node = en.nextElement();
			if( node instanceof ArrayNode )
				model.nodeChanged( (ArrayNode<?>) node );
		}
	}

	/**
	 * Paints the cells of a grid row with the row renderer.
	 */
	Component prepareGrid( GridTreeCellRenderer.GridPanel panel, ArrayNode<?> node, boolean selected, boolean hasFocus ) {
		int columns = getGridColumnCount( node );
		panel.setGrid( this, node, columns, (node == selectedNode) ? selectedChildIndex : -1, selected && hasFocus );
		panel.setPreferredSize( new Dimension( columns * cellSize.width, getGridRowCount( node, columns ) * cellSize.height ) );
		return panel;
	}
}
