/*
 * Routes designer input to layout controllers. A mouse press goes to the controller of the
 * container under the pointer. A key press on the selection goes once to the controller of each
 * parent container, along with the selected components that share that parent. isFinished always
 * returns false.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.HashSet;

/**
 * Forwards mouse presses on containers and key presses on the selected components
 * to the layout controllers of the corresponding containers.
 */
class KeyMouseAdapter
	extends ClickableAdapter
{
	private final FormDesignerPanel designer;

	KeyMouseAdapter(FormDesignerPanel designer, DesignCanvas designCanvas) {
		super(designCanvas);
		this.designer = designer;
	}

	@Override
	public boolean isFinished()
	{
		return false;
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		final FormModelAccess canvasInternal = designer.getCanvasInternal();
		final FormComponent androidComponent = canvasInternal.getFormComponentAt( e.getPoint() );
		if( androidComponent == null )
			return;

		// A press on a component that is not a container does nothing here, even if it lies inside
		// a container with a controller.
		if( !(androidComponent instanceof FormContainer) )
			return;

		final LayoutController androidContainerManager = canvasInternal.getContainerManager( (FormContainer) androidComponent );
		if( androidContainerManager == null )
			return;

		androidContainerManager.mousePressed( e );
	}

	@Override
	public void keyPressed( KeyEvent e )
	{
		final FormComponent[] components = designer.getSelectedComponents();
		if( components.length == 0 )
			return;

		final FormComponent[] distinctTop = ComponentUtils.getDistinctTopComponents( components );

		// process each parent container only once
		final FormModelAccess canvas = designer.getCanvasInternal();
		final HashSet<FormContainer> visited = new HashSet<>();
		for( final FormComponent comp : distinctTop ) {
			final FormContainer androidComponent = comp.getParent();
			// Each parent is handled only for its first component in distinctTop; later components
			// with the same parent are skipped.
			if( visited.contains( androidComponent ) )
				continue;

			visited.add( androidComponent );

			final FormComponent[] sameParentComps = ComponentUtils.filterSiblings( comp, distinctTop );
			final LayoutController containerManager = canvas.getContainerManager( androidComponent );
			// A parent without a layout controller is skipped silently and the loop goes on.
			if( containerManager != null )
				containerManager.handleKeyPress( e, sameParentComps );
		}
	}
}
