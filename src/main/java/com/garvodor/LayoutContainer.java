package com.garvodor;

import java.awt.Insets;

/**
 * Wrapper around a container shown in the designer: its children and its layout.
 */
public interface LayoutContainer
	extends ComponentView
{
	/**
	 * Returns the layout of the container, wrapped.
	 */
	LayoutAdapter getLayout();

	void setLayout( LayoutAdapter layout );

	int getComponentCount();

	ComponentView getChild( int index );

	ComponentView[] getChildren();

	/**
	 * Adds the child with the layout constraint; index -1 appends.
	 */
	void addChild( ComponentView child, Object constraint, int index );

	void removeChild( ComponentView child );

	Insets getInsets();

	boolean isLeftToRight();

	/**
	 * Marks the layout invalid; {@link #layout()} lays it out again.
	 */
	void revalidateLayout();

	void layout();
}
