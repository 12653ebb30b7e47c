package com.garvodor;

import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/*
 * Node for the component tree.
 *
 */
public final class ComponentNode
	implements LayoutConstants
{
	// component
	private String								name;
	private ComponentNode						parent;
	private LayoutNode[]						cells;       // left/right or top/bottom
	private boolean[]							flags;
	private List<LayoutNode[]>					gridRows;    // row major; null==no grid layout
	private List<ComponentNode>					children;    // children in the grid layout
	/**
	 * Allocated on the first setOffset call. getOffset reads 0 until then.
	 */
	private int[]								offsets;     // relative offset (horizontal/vertical)

	private PropertyChangeSupport				changeSupport = new PropertyChangeSupport( this );
	/**
	 * -1 means no preferred size is set. hasPrefSize tests for exactly this value.
	 */
	private int									prefSizeFirst = -1;
	private int									prefSizeSecond = -1 ;
	/** Link size group per dimension, 0 for none. */
	private final int[]							linkSizes = new int[2];
  
	public ComponentNode( String name, boolean grid ) {
		if( name == null )
			throw new NullPointerException();

		this.name = name;

		// cells
		this.cells = new LayoutNode[2];

		// create cells
		for( int i = 0; i < 2; i++ ) {
			cells[i] = new LayoutNode( LayoutNode.SINGLE );
			// Both axis cells are owned by this node.
			cells[i].setComponent( this );
			cells[i].setSizes( USE_PREFERRED_SIZE, NOT_SET, USE_PREFERRED_SIZE );
		}

		// grid
		if( grid )
			initGrid();
	}

	/**
	 * Index 0 takes the minimum width and index 1 the minimum height. With a grid, the minimums go
	 * into a new child cell inserted at position 0 of each first-row cell. Without one, they go
	 * straight onto this node's own cells.
	 */
	public ComponentNode( String name, boolean grid, int minCompWidth, int minCompHeight ) {
		this( name, grid );

		if( grid ) {
			// create column cells
			LayoutNode[] row = gridRows.get( 0 );
			for( int i = 0; i < 2; i++ ) {
				LayoutNode cell = new LayoutNode( LayoutNode.SINGLE );
				cell.setSizes( 0, (i == 0) ? minCompWidth : minCompHeight, LayoutNode.MAX_SIZE );
				row[i].add( cell, 0 );
			}
		} else {
			cells[0].setMinimumSize( minCompWidth );
			cells[1].setMinimumSize( minCompHeight );
		}
	  }

	/**
	 * Create grid and persistently insert row #0.
	 */
	private void initGrid() {
		// A grid always starts with one row, so getFirstRowCell and getGridRows().get(0) are valid
		// right after enabling.
		gridRows = new LinkedList<>();

		// row #0
		addNewRow();
	}

	//---- name ---------------------------------------------------------------

	public void setName( String name ) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	//---- parent/children ----------------------------------------------------

	/**
	 * Get the parent shape of this shape, or <code>null</code> if this shape has no parent.
	 */
	public ComponentNode getParent() {
		return parent;
	}

	/**
	 * Checks whether this shape is an ancestor of the given shape.
	 */
	public boolean isAncestorOf( ComponentNode ancestor ) {
		// The parameter is the node being tested, not the ancestor. The walk starts at its parent,
		// so a node is never its own ancestor here. A null argument throws.
		ComponentNode shape = ancestor;
		do {
			shape = shape.getParent();
			if( shape == this )
				return true;
		} while( shape != null );

		return false;
	}

	/**
	 * Returns the deepest common ancestor of the given shapes (a shape counts as its own ancestor).
	 */
	static ComponentNode commonAncestor( ComponentNode n1, ComponentNode n2 ) {
		Iterator<ComponentNode> it1 = ancestorPath( n1 ).iterator();
		Iterator<ComponentNode> it2 = ancestorPath( n2 ).iterator();
		ComponentNode ancestor1 =  it1.next();
		ComponentNode ancestor2 = it2.next();
		ComponentNode commonAncestor = null;
		while( ancestor1 == ancestor2 ) {
			commonAncestor = ancestor1;
			if( !it1.hasNext() || !it2.hasNext() )
				break;
			ancestor1 = it1.next();
			ancestor2 = it2.next();
		}

		return commonAncestor;
	}

	private static List<ComponentNode> ancestorPath( ComponentNode node ) {
		List<ComponentNode> list = new LinkedList<>();
		while( node != null ) {
			// Prepending makes the list run from the root down to the node.
			list.add( 0, node );
			node = node.getParent();
		}
		return list;
	}

	//---- cells --------------------------------------------------------------

	/**
	 * Returns the left/right or top/bottom cell with the given index.
	 *
	 * @param index 0 for left/right cell, or 1 for top/bottom cell
	 */
	public LayoutNode getCell( int index ) {
		return cells[index];
	}

	void setCell( LayoutNode cell, int index ) {
		cells[index] = cell;
	}

	AxisBounds getLayoutInfo() {
		return getCell( 0 ).getBounds();
	}

	//---- grid ---------------------------------------------------------------

	public boolean hasGrid() {
		return (gridRows != null);
	}

	void setFlags( boolean[] flags ) {
		this.flags = flags;
	}

	boolean[] getFlags() {
		return flags;
	}

	LayoutNode[] getParentRow() {
		// This is the row of the parent's grid holding this node's horizontal cell. It is null
		// without a parent.
		return (parent != null) ? parent.getRowOf( cells[0]) : null;
	}

	void setOffset( int axis, int offset ) {
		if( offsets == null )
			offsets = new int[2];
		offsets[axis] = offset;
	}

	int getOffset( int axis ) {
		assert hasGrid();
		return (offsets != null) ? offsets[axis] : 0;
	}

	public List<ComponentNode> getChildren() {
		// Returns a read-only view, or an empty list when there are no children.
		return (children != null && children.size() > 0)
				 ? Collections.unmodifiableList( children )
				 : Collections.emptyList();
	}

	int getChildCount() {
		return (children == null) ? 0 : children.size();
	}

	ComponentNode getChild( int index ) {
		return children.get( index );
	}

	int indexOfChild( ComponentNode child ) {
		return (children != null) ? children.indexOf( child ) : -1;
	}

	/**
	 * Inserts the given shape at the given position into the {@link #children} list.
	 *
	 * @return the index (equals given index if not negative, or is index at end)
	 */
	int addChild( ComponentNode child, int index ) {
		assert hasGrid();

		// modify children
		if( children == null )
			children = new LinkedList<>();
		// A negative index appends. Only child.parent is set; the child is not removed from any
		// previous parent's list.
		if( index < 0 )
			index = children.size();
		children.add( index, child );

		// modify parent
		child.parent = this;

		return index;
	}

	/**
	 * Removes the given shape from the {@link #children} list.
	 *
	 * @return the index of the removed shape or -1 if not appeared in the list
	 */
	int removeChild( ComponentNode child ) {
		if( children != null ) {
			int i = -1;
			for( Iterator<ComponentNode> it = children.iterator(); it.hasNext(); ) {
				i++;
				// Matches by identity, not equals. The child's parent is cleared only when it is
				// found.
				if( child == (Object) it.next() ) {
					// modify children
					it.remove();

					// modify parent
					child.parent = null;

					return i;
				}
			}
		}
		return -1;
	}

	public int getRowCount() {
		return (gridRows != null) ? gridRows.size() : 0;
	}

	public LayoutNode getGridCell( int row, int column ) {
		return gridRows.get( row )[column];
	}

	LayoutNode getFirstRowCell( int column ) {
		return gridRows.get( 0 )[column];
	}

	public List<LayoutNode[]> getGridRows() {
		return gridRows;
	}

	/**
	 * Sets the list of rows (each containing two cells).
	 * A <code>null</code> list re-initializes an existing grid.
	 */
	void setGridRows( List<LayoutNode[]> rows ) {
		// remember layout infos of the first row
		AxisBounds[] firstRowInfos = (gridRows != null && !gridRows.isEmpty())
				? new AxisBounds[]{
					gridRows.get( 0 )[0].getBounds(),
					gridRows.get( 0 )[1].getBounds() }
				: null;

		// set row list or re-initialize grid
		if( rows == null && gridRows != null )
			initGrid();
		else
			gridRows = rows;

		// copy complete layout infos into incomplete ones
		if( firstRowInfos != null ) {
			for( LayoutNode[] row : gridRows ) {
				// firstRowInfos has two entries, so rows are assumed to hold at most two cells.
				for( int i = 0; i < row.length; i++ ) {
					AxisBounds info = row[i].getBounds();
					if( firstRowInfos[i].isComplete() && !info.isComplete() )
						info.copyFrom( firstRowInfos[i] );
				}
			}
		}
	}

	LayoutNode[] getRowOf( LayoutNode cell ) {
		// Rows are matched against LayoutNode.getRoot(cell), not against the given cell itself.
		// gridRows must be non-null.
		cell = LayoutNode.getRoot( cell );

		for( LayoutNode[] row : gridRows ) {
			for( int i = 0; i < 2; i++ ) {
				if( cell == row[i] )
					return row;
			}
		}
		return null;
	}

	int getRowIndex( LayoutNode cell ) {
		cell = LayoutNode.getRoot( cell );

		int rowIndex = -1;
		for( LayoutNode[] row : gridRows ) {
			rowIndex++;
			for( int i = 0; i < 2; i++ ) {
				if( cell == row[i] )
					return rowIndex;
			}
		}
		return -1;
	}

	/**
	 * Inserts the given row at the given position into the {@link #gridRows} list.
	 * If index is -1, the row is appended at end.
	 */
	void insertRow( LayoutNode[] row, int index ) {
		// A negative index appends at the end.
		if( index < 0 )
			index = gridRows.size();
		gridRows.add( index, row );
	}

	/**
	 * Removes the given row from the {@link #gridRows} list.
	 *
	 * @return the index of the removed row or -1 if not appeared in the list
	 */
	int removeRow( LayoutNode[] row ) {
		int i = -1;
		for( Iterator<LayoutNode[]> it = gridRows.iterator(); it.hasNext(); ) {
			i++;
			// Matches by identity.
			if( row == it.next() ) {
				it.remove();
				return i;
			}
		}
		return -1;
	}

	/**
	 * Requires an existing grid, because gridRows must be non-null.
	 */
	public LayoutNode[] addNewRow() {
		LayoutNode[] row = new LayoutNode[2];

		for( int i = 0; i < 2; i++ ) {
			row[i] = new LayoutNode( LayoutNode.PARALLEL );
		}

		gridRows.add( row );
		return row;
	}

	/**
	 * Enable/disable the grid.
	 *
	 * @param p enabled?
	 * @param rows the list of rows to be set when the grid is enabled
	 */
	void setGridEnabled( boolean p, List<LayoutNode[]> rows ) {
		// Nothing happens when the state is unchanged, so rows is ignored if the grid is already
		// enabled. Disabling drops the children list but leaves each child's parent field as it
		// was.
		if( p != hasGrid() ) {
			if( p ) {
				if ( rows == null )
					initGrid();
				else
					gridRows = rows;
			} else {
				gridRows = null;
				children = null;
			}
		}
	}

	/**
	 * Checks whether the node is not placed in the first row of its parent's grid.
	 */
	static boolean isCellShifted( ComponentNode n ) {
		ComponentNode parent = n.getParent();
		if( parent != null ) {
			// The node must sit in a row of its parent's grid. A null row would throw on the next
			// line.
			LayoutNode[] row = n.getParentRow();
			LayoutNode compCell = row[0];
			LayoutNode parentCell = parent.getFirstRowCell( 0 );
			if( compCell != parentCell )
				return true;
		}
		return false;
	}

	void setBoundsWithOffset( Rectangle r, int yOffset ) {
		// The info of cells[0] is set once, and the same object is then shared by the other cells.
		// A positive yOffset shifts y; for example, r.y = 10 and yOffset = 5 pass 15. Otherwise
		// Integer.MIN_VALUE is passed.
		AxisBounds info = cells[0].getBounds();

		if( r != null ) {
			info.setFromRectangle( r, (yOffset > 0) ? r.y + yOffset : Integer.MIN_VALUE );
		} else
			info.reset();

		for( int i = 1; i < cells.length; i++ )
			cells[i].setBounds( info );
	}

	void setRowBounds( Rectangle r ) {
		AxisBounds info = null;
		// The first cell of the first row receives the bounds. Every other cell then shares that
		// same info object. An empty row list changes nothing.
		for( LayoutNode[] row : gridRows ) {
			for( int i = 0; i < row.length; i++ ) {
				if( info == null ) {
					info = row[i].getBounds();
					info.setFromRectangle( r, Integer.MIN_VALUE );
				} else {
					row[i].setBounds( info );
				}
			}
		}
	}
	
	//---- pref sizes ---------------------------------------------------------

	public boolean hasPrefSize( int column ) {
		// Column 0 selects the first value; any other column selects the second.
		if( column == 0 )
			return -1 != prefSizeFirst;
		else
			return -1 != prefSizeSecond;
	}
	
	public int getPrefSize( int column ) {
		return column == 0 ? (prefSizeFirst) : (prefSizeSecond);
	}
	
	public void setPrefSize( int prefSize, int column ) {
		if( column == 0 ) {
			prefSizeFirst = prefSize;
		} else {
			prefSizeSecond = prefSize;
		}
	}
	   
	//---- link size ----------------------------------------------------------

	int getLinkSize( int dim ) {
		return linkSizes[dim];
	}

	void setLinkSize( int dim, int group ) {
		linkSizes[dim] = group;
	}

	//---- property change support --------------------------------------------

	public void addPropertyChangeListener( PropertyChangeListener listener ) {
		changeSupport.addPropertyChangeListener( listener );
	}

	public void removePropertyChangeListener( PropertyChangeListener listener ) {
		changeSupport.removePropertyChangeListener( listener );
	}

	void firePropertyChange( String propertyName, Object oldValue, Object newValue ) {
		changeSupport.firePropertyChange( propertyName, oldValue, newValue );
	}
}
