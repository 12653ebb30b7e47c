/*
 * Contract a design view offers to interactive editing. It covers access to the form model,
 * selection and canvas, and feedback while dragging such as mode, hover, cursor and messages. It
 * also covers lookups between form components and their view nodes, and conversions of points and
 * rectangles relative to a LayoutController.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JViewport;

public interface
DesignSurface
{
	int MODE_NONE = 0;
	int MODE_MOVE = 1;
	int MODE_ADD = 2;
	int MODE_ADD_MULTIPLE = 3;
	int MODE_REJECT = 4;

	FormElement getFormModel();
	FormDesignerPanel getSelectionContext();
	DesignCanvas getDesignCanvas();

	void setMode( int mode );
	/** Marks the component under the mouse (null for none) while a component is moved to location. */
	void setHover( FormComponent component, Point location );
	void setCursor( Cursor cursor );
	void showMessageAt( String message, Point anchor );
	void repaintDesign();
	String generateComponentName( String baseName );

	void selectComponent( FormComponent component );
	void selectComponents( FormComponent[] components );

	ComponentView getComponentNode( FormComponent component );
	FormComponent getComponentOf( ComponentView node );
	LayoutContainer getContainerNode( FormContainer container );
	ComponentView getParentNode( ComponentView node );
	Rectangle getComponentBounds( FormComponent component );
	Rectangle getNodeBounds( ComponentView node );

	Point getLocation( LayoutController target );
	Point getLocationAt( LayoutController target, int x, int y );
	Point getLocationOf( int x, int y, LayoutController target );
	Point toLocal( Point location, LayoutController target );
	Rectangle getBoundsOf( LayoutController target, Rectangle bounds );
	Rectangle toBoundsOf( Rectangle bounds, LayoutController from );

	JViewport getViewport();
}
