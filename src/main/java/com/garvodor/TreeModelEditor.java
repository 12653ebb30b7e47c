package com.garvodor;

import java.awt.Component;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

/**
 * A property editor for javax.swing.tree.TreeModel values.
 * It displays the root node as text and edits the tree in a custom editor (TreeModelCustomEditor),
 * one node per line, indented with tabs.
 */
public class TreeModelEditor
	extends FormPropertyEditorSupport
{
	final TreeModel getTreeModel() {
		Object value = getValue();
		return (value instanceof TreeModel) ? (TreeModel) value : null;
	}

	@Override
	public String getAsText() {
		TreeModel treeModel = getTreeModel();
		return (treeModel != null && treeModel.getRoot() != null) ? String.valueOf( treeModel.getRoot() ) : null;
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return new TreeModelCustomEditor( this );
	}

	@Override
	public boolean isNullable() {
		return false;
	}

	/**
	 * A DefaultTreeModel of DefaultMutableTreeNodes, the children added in instance initializers.
	 */
	@Override
	public String getJavaInitializationString() {
		TreeModel treeModel = getTreeModel();
		if( treeModel == null || !(treeModel.getRoot() instanceof TreeNode) )
			return "null"; //NON-NLS

		TreeNode root = (TreeNode) treeModel.getRoot();
		StringBuilder buf = new StringBuilder();
		buf.append( "new DefaultTreeModel(\n\tnew DefaultMutableTreeNode(" ) //NON-NLS
			.append( IdentifierUtil.toLiteral( String.valueOf( root ) ) ).append( ')' );
		if( root.getChildCount() > 0 ) {
			buf.append( " {\n\t\t{\n" );
			int[] counter = { 0 };
			appendChildren( buf, root, "", 3, counter );
			buf.append( "\t\t}\n\t}" );
		}
		buf.append( ')' );
		return buf.toString();
	}

	/**
	 * Adds the node's children to the node variable (empty: the root in its initializer).
	 */
	private static void appendChildren( StringBuilder buf, TreeNode node, String nodeVar, int indent, int[] counter ) {
		String tabs = "\t\t\t\t\t\t\t\t\t\t".substring( 0, Math.min( indent, 10 ) );
		String add = nodeVar.isEmpty() ? "add(" : nodeVar + ".add("; //NON-NLS
		for( int i = 0; i < node.getChildCount(); i++ ) {
			TreeNode child = node.getChildAt( i );
			String literal = IdentifierUtil.toLiteral( String.valueOf( child ) );
			if( child.getChildCount() == 0 ) {
				buf.append( tabs ).append( add ).append( "new DefaultMutableTreeNode(" ) //NON-NLS
					.append( literal ).append( "));\n" );
			} else {
				String var = "node" + (++counter[0]); //NON-NLS
				buf.append( tabs ).append( "DefaultMutableTreeNode " ).append( var ) //NON-NLS
					.append( " = new DefaultMutableTreeNode(" ).append( literal ).append( ");\n" ); //NON-NLS
				appendChildren( buf, child, var, indent + 1, counter );
				buf.append( tabs ).append( add ).append( var ).append( ");\n" );
			}
		}
	}

	@Override
	public String[] getImports() {
		// the classes the generated code uses
		return (getTreeModel() != null)
			? new String[] { DefaultTreeModel.class.getName(), DefaultMutableTreeNode.class.getName() }
			: null;
	}
}
