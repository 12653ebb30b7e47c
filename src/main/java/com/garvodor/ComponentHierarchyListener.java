package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

/**
 * Hides the container when the component is removed from it, and adds the
 * component back to the container when it was removed from another parent.
 */
class ComponentHierarchyListener
	implements HierarchyListener
{
	private final FormComponent formComponent;
	private final Component component;
	private final VolatileImagePanel container;

	ComponentHierarchyListener( FormComponent formComponent, Component component,
		VolatileImagePanel container )
	{
		this.formComponent = formComponent;
		this.component = component;
		this.container = container;
	}

	/**
	 * Only parent changes of the watched component itself matter. Hierarchy events caused by its
	 * ancestors are ignored.
	 */
	@Override
	public void hierarchyChanged( HierarchyEvent e ) {
		// return if the parent of the component did not change
		if( (e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) == 0 ||
			e.getChanged() != component )
			return;

		if( component.getParent() == null ) {
			// Removal from this container hides the container. Removal from any other parent
			// schedules a re-add.
			if( e.getChangedParent() == container ) {
				// component was removed from the container  -->  hide the container
				container.setVisible( false );
			} else {
				// component was removed from another parent  -->  re-add component later
				EventQueue.invokeLater( () -> {
					// Deferred so the other removal completes first. The component is re-added
					// only if it is still parentless and its form component still has a parent.
					if( component.getParent() == null &&
						formComponent.getParent() != null ) { // form component still has a parent
						container.add( component );
						container.setVisible( true );
					}
				} );
			}
		}
	}
}
