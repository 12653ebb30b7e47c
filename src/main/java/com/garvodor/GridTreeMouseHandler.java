/*
 * Turns a left click inside the selected node's bounds in a grid tree into the selection of the
 * child at that cell.
 */
package com.garvodor;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Listener used to handle clicking on a grid tree.
 */
class GridTreeMouseHandler extends MouseAdapter
{
    final GridTreeView tree;

    GridTreeMouseHandler(GridTreeView tree) {
        super();
        this.tree = tree;
    }


    @Override
    public void mousePressed(MouseEvent e) {
        // The click is ignored without a selected node, when the tree is disabled, for other
        // buttons, or when already consumed.
        if (tree.selectedNode != null && tree.isEnabled() && 
            SwingUtilities.isLeftMouseButton(e) && 
            !e.isConsumed())
        {
            Rectangle selRect = tree.getPathBounds(tree.getSelectionPath());
            if (selRect == null)
                return;
        
            int xpos = e.getX();
            int ypos = e.getY();
        
            // Clicks outside the selected row's bounds are ignored; the right and bottom edges are
            // exclusive.
            if(ypos >= selRect.y && ypos < selRect.y + selRect.height && 
                xpos >= selRect.x && xpos < selRect.x + selRect.width)
            {
                // cell index is row * columns + column
                int x = (xpos - selRect.x) / tree.cellSize.width;
                int y = (ypos - selRect.y) / tree.cellSize.height;
                // For example, with 20x20 cells, a click at offset (45, 25) gives column 2 and row
                // 1, which in a 4-column grid is index 4 * 1 + 2 = 6.
                int newPos = tree.getGridColumnCount(tree.selectedNode) * y + x;
                tree.setSelectedChildIndex(newPos, true);
            }
        }
    }
}
