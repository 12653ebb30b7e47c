/*
 * Declares name-keyed queries for designed components: bounds, sizes, gaps, baselines, flags,
 * shapes and child names, plus layout, visibility and repaint requests. Every method takes
 * component names rather than component objects, so implementations must resolve names themselves.
 * It also inherits LayoutConstants.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * The group layout's view of the designed components, by name: bounds, sizes, preferred gaps,
 * baselines and shapes (ComponentBoundsProvider).
 */
public interface TextResourceAccessor
	extends LayoutConstants
{
	Rectangle getBounds( String name );

	Rectangle getContentBounds( String name );

	Dimension getMinimumSize( String name );

	Dimension getPreferredSize( String name );

	boolean hasPreferredSize( String name );

	int getPreferredGap( String name1, String name2, int type, int position, PaddingType paddingType );

	int getContainerGap( String containerName, String componentName, int type, int position );

	int getBaseline( String name, int width, int height );

	boolean[] setAllFlags( String name, boolean[] suggestedFlags );

	void doLayout( String name );

	void setVisible( String name, boolean visible );

	void repaint( String name );

	Shape getAbsoluteShape( String name );

	String[] getChildNames( String name );
}
