/*
 * Keyboard action for a tree whose nodes can show their children as a grid of cells; it wraps the
 * tree's standard action for the same key. Arrow-style keys first try to move the owner's selected
 * child index within the grid. Only when there is no selected node or the move is refused do they
 * run the delegate, then adjust the index in the newly selected node. Page keys work out a new
 * lead path and cell themselves, select them, and scroll the row to the top or bottom of the
 * visible area.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.tree.TreePath;

class TreeNavigationAction
    extends AbstractAction
{

    final GridTreeView owner;

    /**
     * actionPerformed compares keys by reference, so callers must pass these constants. An equal
     * string from elsewhere matches no branch, and the action does nothing.
     */
    final static String SELECT_PREVIOUS_KEY = "selectPrevious";
    final static String SELECT_NEXT_KEY = "selectNext";
    final static String SELECT_CHILD_KEY = "selectChild";
    final static String SELECT_PARENT_KEY = "selectParent";
    final static String SELECT_LAST_KEY = "selectLast";
    final static String SCROLL_UP_CHANGE_SELECTION_KEY =
        "scrollUpChangeSelection";
    final static String SCROLL_UP_CHANGE_LEAD_KEY =
        "scrollUpChangeLead";
    final static String SCROLL_UP_EXTEND_SELECTION_KEY =
        "scrollUpExtendSelection";
    final static String SCROLL_DOWN_CHANGE_SELECTION_KEY =
        "scrollDownChangeSelection";
    final static String SCROLL_DOWN_CHANGE_LEAD_KEY =
        "scrollDownChangeLead";
    final static String SCROLL_DOWN_EXTEND_SELECTION_KEY =
        "scrollDownExtendSelection";

    private final String key;
    /**
     * The tree's original action for the same key, run whenever the grid move cannot be made.
     */
    private final Action delegate;

    TreeNavigationAction( GridTreeView treeView, String key, Action action )
    {
        owner = treeView;
        this.key = key;
        this.delegate = action;
    }

    @Override
    public void actionPerformed( ActionEvent e )
    {
        if( key == SELECT_PREVIOUS_KEY )
        {
            handleSelectPrevious( e );
        }
        else if( key == SELECT_NEXT_KEY )
        {
            handleSelectNext( e );
        }
        else if( key == SELECT_CHILD_KEY )
        {
            handleSelectChild( e );
        }
        else if( key == SELECT_PARENT_KEY )
        {
            handleSelectParent( e );
        }
        else if( key == SELECT_LAST_KEY )
        {
            handleSelectLast( e );
        }
        else if( key == SCROLL_UP_CHANGE_SELECTION_KEY ||
            key == SCROLL_UP_CHANGE_LEAD_KEY ||
            key == SCROLL_UP_EXTEND_SELECTION_KEY )
        {
            scrollSelection( e, -1 );
        }
        else if( key == SCROLL_DOWN_CHANGE_SELECTION_KEY ||
            key == SCROLL_DOWN_CHANGE_LEAD_KEY ||
            key == SCROLL_DOWN_EXTEND_SELECTION_KEY )
        {
            scrollSelection( e, +1 );
        }
    }

    private void handleSelectPrevious( ActionEvent e )
    {
        // move selection one grid row up
        if( owner.selectedNode == null ||
            !owner.setSelectedChildIndex( owner.selectedChildIndex - owner.getGridColumnCount( owner.selectedNode ), true ) )
        {
            delegate.actionPerformed( e );

            // A negative index after the delegate runs means the new node has no cell selected.
            // The first cell of its last grid row is chosen: for 10 children in 4 columns, len =
            // 9, then 9 - 9 % 4 = 8.
            if( owner.selectedNode != null && owner.selectedChildIndex < 0 )
            {
                // select last row of grid
                int len = owner.selectedNode.getCount();
                len--;
                len -= len % owner.getGridColumnCount( owner.selectedNode );
                owner.setSelectedChildIndex( len, true );
            }
        }
    }

    private void handleSelectNext( ActionEvent e )
    {
        // move selection one grid row down
        if( owner.selectedNode == null || isAtRowEnd( owner.selectedNode, owner.selectedChildIndex ) ||
            !owner.setSelectedChildIndex(
                Math.min( Math.max( owner.selectedChildIndex, 0 ) + owner.getGridColumnCount( owner.selectedNode ),
                owner.selectedNode.getCount() - 1 ), true ) )
        {
            delegate.actionPerformed( e );

            if( owner.selectedNode != null && owner.selectedChildIndex < 0 )
            {
                // select first row of grid
                owner.setSelectedChildIndex( 0, true );
            }
        }
    }

    private void handleSelectChild( ActionEvent e )
    {
        // make next item selected
        if( owner.selectedNode == null ||
            !owner.setSelectedChildIndex( Math.max( owner.selectedChildIndex, 0 ) + 1, true ) )
        {
            delegate.actionPerformed( e );

            if( owner.selectedNode != null && owner.selectedChildIndex < 0 )
            {
                owner.setSelectedChildIndex( 0, true );
            }
        }
    }

    private void handleSelectParent( ActionEvent e )
    {
        // make previous item selected
        if( owner.selectedNode == null ||
            !owner.setSelectedChildIndex( owner.selectedChildIndex - 1, true ) )
        {
            delegate.actionPerformed( e );
        }
    }

    private void handleSelectLast( ActionEvent e )
    {
        // The delegate first moves to the last tree row, then that node's last cell is selected.
        // For a node with zero children, the index passed is -1.
        delegate.actionPerformed( e );

        if( owner.selectedNode == null )
        {
            return;
        }

        // make last item selected
        owner.setSelectedChildIndex( owner.selectedNode.getCount() - 1, true );
    }

    private void scrollSelection( ActionEvent e, int dir )
    {
        Dimension size = owner.getSize();

        Rectangle rect = owner.getVisibleRect();

        TreePath oldLeadPath = owner.getLeadSelectionPath();
        TreePath newLeadPath;
        int newChildIndex = -1;

        // get path to new lead path
        int y = (dir == -1) ? rect.y : Math.min( rect.y + rect.height - 1, size.height );
        newLeadPath = owner.getClosestPathForLocation( rect.x, y );

        if( newLeadPath == null )
        {
            return;
        }

        // check whether new lead path is equal to the old lead path
        if( newLeadPath.equals( oldLeadPath ) )
        {
            boolean extend = true;

            {
                if( newLeadPath.getLastPathComponent() instanceof ArrayNode )
                {
                    // check whether the row at y is the row of the selected item
                    Rectangle pathBounds = owner.getPathBounds( newLeadPath );
                    if( pathBounds == null )
                    {
                        return;
                    }

                    ArrayNode parent = (ArrayNode) newLeadPath.getLastPathComponent();
                    // Dividing the selected index by the column count gives the selected cell's
                    // grid row. It is compared with the grid row under y, which is the pixel
                    // offset into the node divided by the cell height.
                    int childIndex = owner.selectedChildIndex / owner.getGridColumnCount( parent );
                    if( ((y - pathBounds.y) / owner.cellSize.height) != childIndex )
                    {
                        extend = false;
                    }
                }
            }

            if( extend )
            {
                // get path one page before/after new lead path
                y = (dir == -1)
                    ? Math.max( rect.y - rect.height, 0 )
                    : Math.min( y + rect.height - 1, size.height );
                newLeadPath = owner.getClosestPathForLocation( rect.x, y );
            }
        }

        TreePath newPath = newLeadPath;

        Rectangle pathBounds = owner.getPathBounds( newPath );
        if( pathBounds == null )
        {
            return;
        }

        if( newPath.getLastPathComponent() instanceof ArrayNode )
        {
            ArrayNode parent = (ArrayNode) newPath.getLastPathComponent();
            int columns = owner.getGridColumnCount( parent );
            // The row under y is computed as in the earlier check: with pathBounds.y=100, y=165
            // and cell height 20, rowIndex is 3. The selected cell's column is kept, clamped to
            // this grid's width. For example, index 6 in 4 columns is column 2, giving 3*3+2 = 11
            // in a 3-column grid, capped at the last child.
            int rowIndex = (y - pathBounds.y) / owner.cellSize.height;
            int childIndex = (owner.selectedNode != null && owner.selectedChildIndex >= 0)
                ? Math.min( owner.selectedChildIndex % owner.getGridColumnCount( owner.selectedNode ), columns - 1 )
                : 0;
            newChildIndex = Math.min( (rowIndex * columns) + childIndex,
                parent.getCount() - 1 );
            // The bounds are narrowed to that single grid row, so the alignment below uses the row
            // rather than the whole node.
            pathBounds.y += rowIndex * owner.cellSize.height;
            pathBounds.height = owner.cellSize.height;
        }

        // align the row at the top (up) or bottom (down) of the visible area
        pathBounds.x = rect.x;
        pathBounds.width = rect.width;
        if( dir == +1 )
        {
            // For down, the row is shifted so its bottom meets the bottom of a visible-height
            // rectangle. Scrolling to that rectangle then leaves the row flush with the bottom
            // edge.
            pathBounds.y -= rect.height - pathBounds.height;
        }
        pathBounds.height = rect.height;

        // make new path selected
        owner.setSelectionPath( newPath );
        if( newChildIndex >= 0 )
        {
            owner.setSelectedChildIndex( newChildIndex, false );
        }

        // scroll to new path
        owner.scrollRectToVisible( pathBounds );
    }

    private boolean isAtRowEnd( ArrayNode<?> node,  int childIndex )
    {
        int columns = owner.getGridColumnCount( node );
        int rows = owner.getGridRowCount( node, columns );
        // Java integer division truncates toward zero, so an index of -1 counts as row 0. With 4
        // columns and 3 rows, indices 8 to 11 are on the last row.
        return (childIndex / columns) == rows - 1;
    }

}
