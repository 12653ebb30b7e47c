/*
 * Renders the nodes of the palette manager tree according to their type. Palettes and component
 * groups get fixed icons, and groups also get their description as tooltip. Palette items show a
 * label built from name and class name, with an icon, tooltip and fallback description from the
 * designer's toolkit bridge. Any other value shows its toString.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;

class PaletteTreeCellRenderer extends RichTreeCellRenderer {
	final PaletteManagerDialog owner;

	PaletteTreeCellRenderer( PaletteManagerDialog owner ) {
		this.owner = owner;
	}

	@Override
	public Component getTreeCellRendererComponent(
			JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus ) {
		Object text;
		Icon icon = null;
		String tooltip = null;

		if( value instanceof PaletteModel ) {
			text = ((PaletteModel) value).getName();
			icon = IconLoader.getIcon( "com/garvodor/designer/resources/palette.png" );
		} else if( value instanceof ComponentGroup ) {
			ComponentGroup category = (ComponentGroup) value;
			text = category.getDisplayName();
			icon = IconLoader.getIcon( "com/garvodor/designer/resources/palette_category.png" );
			tooltip = category.getDescription();
		} else if( value instanceof PaletteItem ) {
			PaletteItem item = (PaletteItem) value;
			text = StringUtil.qualifiedLabel( item.getName(), item.getClassName() );
			DesignerBridge bridge = owner.designer.getToolkitSupport();
			icon = bridge.getBeanIcon( item.getClassName() );

			String beanDecl = bridge.getBeanTooltip( item.getClassName() );
			String itemDescription = item.getDescription();
			// Falls back to the bean category when the item has no description of its own. If both
			// are null, the tooltip ends after the bracketed bean declaration.
			if( itemDescription == null )
				itemDescription = bridge.getBeanCategory( item.getClassName() );

			tooltip = item.getName() + " (" + beanDecl + ')' + (itemDescription != null ? " - " + itemDescription : "");
		} else
			text = value.toString();

		// The same icon is set for open, closed and leaf states, so a node looks the same expanded
		// or collapsed. Icon and tooltip are reset on every call because one renderer instance
		// draws all rows.
		setOpenIcon( icon );
		setClosedIcon( icon );
		setLeafIcon( icon );

		setToolTipText( tooltip );

		return super.getTreeCellRendererComponent( tree, text, selected, expanded, leaf, row, hasFocus );
	}
}
