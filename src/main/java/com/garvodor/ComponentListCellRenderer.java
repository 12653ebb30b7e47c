/*
 * Renders a component search result in a list as a 32-pixel icon slot, the descriptor name, and
 * its parent path in a secondary style, marking features when a highlighter is set.
 * getListCellRendererComponent stores the entry that getDisplayText and paintComponent later read,
 * so it must run first for each cell.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JList;

class ComponentListCellRenderer
	extends ComboCellRenderer
{
	FeatureProvider highlighter;
	private ImageSearchResult entry;

	ComponentListCellRenderer() {
		setBaseIcon( new EmptyIcon( 32, 32 ) );
	}

	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus )
	{
		entry = (ImageSearchResult) value;
		ComponentDescriptor componentDescriptor = entry.descriptor;
		// Slashes in the parent path become dots.
		String impl = NameUtil.parentPath( entry.getFullName() ).replace( '/', '.' );

		value = new TextBuilder()
			.append( componentDescriptor.name, new TextStyle( 0, ScaleUtils.scale( 2 ), null, null, null ) )
			.append( "  " )
			.setStyle( TextStyle.SECONDARY )
			.append( '(' ).append( impl ).append( ')' )
			.build();

		if( highlighter != null )
			KeyDelegateInstaller.registerKeyStrokes( (TextBuilder) value, highlighter.getFeatureValues( componentDescriptor.name ), isSelected );

		setIconTextGap( ScaleUtils.scale( 6 ) );

		return super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
	}

	@Override public String getDisplayText( JList<?> list, Object value, int index ) {
		return entry.getResolvedType().describe( entry.descriptor.getSimpleName() );
	}

	@Override
	protected void paintComponent( Graphics g ) {
		super.paintComponent( g );

		Insets insets = getInsets();
		int x = insets.left;
		int y = insets.top;
		int h = getHeight() - insets.top - insets.bottom;
		int w = h;
		// The type's image is drawn as a square as tall as the area inside the insets, over the
		// empty base icon.
		entry.getResolvedType().drawScaled( g, x, y, w, h );
	}
}
