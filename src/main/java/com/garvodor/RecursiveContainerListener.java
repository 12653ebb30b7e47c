package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

/**
 * Container listener that follows a whole component tree: installed on a container it reports
 * every component in it (and in its sub-containers, which it also listens to), and each one
 * added or removed later.
 */
abstract class RecursiveContainerListener
	implements ContainerListener
{
	protected abstract void onComponentAdded( Component comp );

	protected abstract void onComponentRemoved( Component comp );

	/** Starts listening to the container and everything in it; reports its components. */
	void install( Container container ) {
		container.addContainerListener( this );
		for( Component child : container.getComponents() )
			added( child );
	}

	/** Stops listening to the container and everything in it. */
	void uninstall( Container container ) {
		container.removeContainerListener( this );
		for( Component child : container.getComponents() ) {
			if( child instanceof Container )
				uninstall( (Container) child );
		}
	}

	@Override
	public void componentAdded( ContainerEvent e ) {
		added( e.getChild() );
	}

	@Override
	public void componentRemoved( ContainerEvent e ) {
		Component child = e.getChild();
		if( child instanceof Container )
			uninstall( (Container) child );
		onComponentRemoved( child );
	}

	private void added( Component comp ) {
		onComponentAdded( comp );
		if( comp instanceof Container )
			install( (Container) comp );
	}
}
