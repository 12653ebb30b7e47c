/*
 * Wraps an icon so that it reports at least a minimum size, scaled through ScaleUtils. The wrapped
 * icon is painted centered in that larger area.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An icon wrapper that ensures that the wrapped icon has a certain size.
 */
public class MinSizeIcon
	implements Icon
{

private final Icon icon;
private final int minWidth;
private final int minHeight;

public MinSizeIcon( Icon icon ) {

	// Default minimum is 16 by 16 before scaling.
	this(icon, 16, 16);
}

public MinSizeIcon( Icon icon, int minWidth, int minHeight ) {

	this.icon = icon;
	this.minWidth = minWidth;
	this.minHeight = minHeight;
}

public Icon getIcon() {

	return icon;
}

@Override
public int getIconWidth() {

	return Math.max(icon.getIconWidth(), ScaleUtils.scale(minWidth));
}

@Override
public int getIconHeight() {

	return Math.max(icon.getIconHeight(), ScaleUtils.scale(minHeight));
}

@Override
public void paintIcon( Component c, Graphics g, int x, int y ) {

	int iconWidth = icon.getIconWidth();
	int iconHeight = icon.getIconHeight();

	int minimumWidth = Math.max(iconWidth, ScaleUtils.scale(minWidth));
	int minimumHeight = Math.max(iconHeight, ScaleUtils.scale(minHeight));

	// Centers the icon in the larger area, for example a width of 10 and a scaled minimum of 16
	// give an offset of (16 - 10) / 2 = 3. An odd difference rounds toward the left or top.
	icon.paintIcon(c, g,
		x + (minimumWidth - iconWidth) / 2,
		y + (minimumHeight - iconHeight) / 2);
}

}
