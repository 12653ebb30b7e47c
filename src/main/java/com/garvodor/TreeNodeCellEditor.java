package com.garvodor;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeNode;

/**
 * A <code>TreeCellEditor</code> that edits node names and
 * selects the whole text when editing starts.
 */
class TreeNodeCellEditor
	extends DefaultTreeCellEditor
{
	/**
	 * The tree node that is being edited.
	 */
	TreeNode currentNode;

	/**
	 * Panel that contains this cell editor.
	 */
	final ComponentTreePanel owner;

	/**
	 * Construct the tree cell editor for
	 * the <code>ComponentTreePanel</code> using the given tree and tree cell
	 * renderer.
	 */
	public TreeNodeCellEditor(
		ComponentTreePanel owner,
		JTree tree,
		DefaultTreeCellRenderer renderer)
	{
		super(tree, renderer);
		this.owner = owner;
	}

	@Override
	protected TreeCellEditor createTreeCellEditor() {
		// Uses the look-and-feel's tree editor border for the text field.
		Border border = UIManager.getBorder( "Tree.editorBorder" );
		DefaultCellEditor editor = new NodeNameCellEditor( this, new
			DefaultTreeCellEditor.DefaultTextField( border ) );

		// Focusable so the text field can take keyboard focus once editing starts.
		editor.getComponent().setFocusable( true );
		editor.setClickCountToStart( 1 ); // immediate
		return editor;
	}

	/**
	 * The renderer is set up for the node first. The base editor then gets the node name from
	 * ComponentTreeModel rather than the node itself, and the node is kept in currentNode.
	 */
	@Override
	public Component getTreeCellEditorComponent(
		JTree tree,
		Object value,
		boolean isSelected,
		boolean expanded,
		boolean leaf,
		int row)
  {
		// set up the cell renderer
		renderer.getTreeCellRendererComponent
			(tree, value, isSelected, expanded, leaf, row, false);

		// set up this fields
		currentNode = (TreeNode) value;

		// then set up the rest of the editor with the node name
		Component c = super.getTreeCellEditorComponent( tree,	((ComponentTreeModel)tree.getModel()).getNodeName(currentNode),
			isSelected, expanded, leaf, row);

		// automatically select the whole text
		Component component = ((DefaultCellEditor)realEditor).getComponent();
		// Selecting everything lets typing replace the whole name; other editor components are
		// left as they are.
		if( component instanceof JTextComponent )
			((JTextComponent)component).selectAll();

		return c;
	}

}
