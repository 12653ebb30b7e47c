/*
 * Renders the rows of a GridTreeView. For an ArrayNode, when the tree has a row renderer, the tree
 * fills the shared GridPanel. The panel paints the node's items left to right in rows of the given
 * column count, each with the row renderer through a CellRendererPane, and shades the selected
 * item. Any other value is rendered as text from its user object: a FormElement by its name, a
 * ResourceLocator by its name or else its root path.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.UIManager;

/**
 * Renders the rows of a {@link GridTreeView}: grid rows ({@link ArrayNode}) as cells painted
 * by the tree's row renderer, other rows as styled text.
 */
class GridTreeCellRenderer
	extends RichTreeCellRenderer
{
	private final GridTreeView tree;
	/**
	 * One panel serves every grid row; each call resets its state through prepareGrid, so a
	 * returned panel holds only the last row asked for.
	 */
	private final GridPanel gridPanel = new GridPanel();

	GridTreeCellRenderer( GridTreeView tree ) {
		this.tree = tree;
	}

	@Override
	public Component getTreeCellRendererComponent( JTree tree, Object value, boolean selected,
		boolean expanded, boolean leaf, int row, boolean hasFocus )
	{
		// Without a row renderer, grid rows fall back to text.
		if( value instanceof ArrayNode && this.tree.getRowRenderer() != null )
			return this.tree.prepareGrid( gridPanel, (ArrayNode<?>) value, selected, hasFocus );

		// Tree nodes are unwrapped, so the superclass renders their user object and not the node.
		Object userObject = (value instanceof javax.swing.tree.DefaultMutableTreeNode)
			? ((javax.swing.tree.DefaultMutableTreeNode) value).getUserObject()
			: value;
		// The superclass sets its default text first; the two cases below replace it.
		super.getTreeCellRendererComponent( tree, userObject, selected, expanded, leaf, row, hasFocus );
		if( userObject instanceof FormElement )
			setText( ((FormElement) userObject).getName() );
		else if( userObject instanceof ResourceLocator ) {
			ResourceLocator locator = (ResourceLocator) userObject;
			setText( (locator.name != null) ? locator.name : locator.rootPath );
		}
		return this;
	}

	//---- class GridPanel ----

	/**
	 * Paints the cells of one grid row.
	 */
	static class GridPanel
		extends JComponent
	{
		private final CellRendererPane rendererPane = new CellRendererPane();
		private GridTreeView tree;
		private ArrayNode<?> node;
		private int columns;
		/**
		 * Set to -1 when no item of this row is selected.
		 */
		private int selectedIndex;
		private boolean focused;

		GridPanel() {
			add( rendererPane );
		}

		/**
		 * Must be called before each paint; the cell size is read from the tree at paint time.
		 */
		void setGrid( GridTreeView tree, ArrayNode<?> node, int columns, int selectedIndex, boolean focused ) {
			this.tree = tree;
			this.node = node;
			this.columns = columns;
			this.selectedIndex = selectedIndex;
			this.focused = focused;
		}

		@Override
		protected void paintComponent( Graphics g ) {
			if( node == null )
				return;

			int width = tree.cellSize.width;
			int height = tree.cellSize.height;
			int count = node.getCount();
			for( int i = 0; i < count; i++ ) {
				// Items are laid out row by row. Example: with 3 columns and 60x50 cells, item 4
				// is at (60, 50).
				int x = (i % columns) * width;
				int y = (i / columns) * height;
				boolean selected = (i == selectedIndex);
				if( selected ) {
					// If the look and feel defines no inactive selection color, the active one is
					// used.
					g.setColor( UIManager.getColor( focused ? "Tree.selectionBackground" : "Tree.selectionInactiveBackground" ) );
					if( g.getColor() == null )
						g.setColor( UIManager.getColor( "Tree.selectionBackground" ) );
					g.fillRect( x, y, width, height );
				}
				// The row renderer gets the node as value and the item index as row; it has focus
				// only when the item is selected and the tree row has focus.
				Component c = tree.getRowRenderer().getTreeCellRendererComponent( tree, node, selected, false, true, i, selected && focused );
				// The final true makes the pane validate the component before painting it into the
				// cell.
				rendererPane.paintComponent( g, c, this, x, y, width, height, true );
			}
		}
	}
}
