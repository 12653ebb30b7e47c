/*
 * Renders preference tree cells with padding and without a focus mark, and greys out the pages
 * that the owning panel reports as not visible.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTree;

class BorderedTreeCellRenderer extends RichTreeCellRenderer
{
	private final LabelBorder cellBorder=new LabelBorder(3,0,3,10);

	final PreferencesPanel owner;

	BorderedTreeCellRenderer(PreferencesPanel outer)
	{
		this.owner=outer;
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree,Object value,
		boolean selected,boolean expanded,boolean leaf,int row,boolean hasFocus)
	{
		// hasFocus is passed as false, so the focused row never draws a focus indicator.
		Component component=super.getTreeCellRendererComponent(tree,value,selected,expanded,leaf,row,false);
		((JComponent)component).setBorder(cellBorder);

		// Every tree node must be a PreferencePageNode, or this cast throws ClassCastException.
		if(!owner.isNodeVisible((PreferencePageNode)value))
		{
			component.setEnabled(false);
		}

		return(component);
	}
}
