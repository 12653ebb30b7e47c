package com.garvodor;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renders the bean properties of the binding path tree: name and type, preferred binding
 * properties in bold, the short description as tool tip.
 */
class ModifierTreeCellRenderer
	extends DefaultTreeCellRenderer
{
	ModifierTreeCellRenderer() {
		setLeafIcon( null );
		setOpenIcon( null );
		setClosedIcon( null );
	}

	@Override
	public Component getTreeCellRendererComponent( JTree tree, Object value, boolean selected,
		boolean expanded, boolean leaf, int row, boolean hasFocus )
	{
		super.getTreeCellRendererComponent( tree, value, selected, expanded, leaf, row, hasFocus );

		Font font = tree.getFont();
		String toolTip = null;
		if( value instanceof BeanTreeNode ) {
			PropertyInfo info = ((BeanTreeNode) value).getDescriptor();
			Class<?> type = info.getType();
			setText( (type != null) ? info.getName() + " : " + type.getSimpleName() : info.getName() ); //NON-NLS
			if( info.isPreferredBinding() )
				font = font.deriveFont( Font.BOLD );
			toolTip = info.getShortDescription();
		}
		setFont( font );
		setToolTipText( toolTip );
		return this;
	}
}
