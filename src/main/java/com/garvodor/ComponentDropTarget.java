package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * A toolkit's handler for components dropped into a form and for model changes that need the
 * designer to refresh or regenerate (see getDropMode).
 */
public interface ComponentDropTarget
{
	void acceptTransfer( ObjectChangeListener listener );

	void releaseTransfer( ObjectChangeListener listener );

	/** Whether the toolkit handles the given transfer source. */
	boolean isAcceptable( Object key );

	PropertyTableNode[] dropComponent( FormDesignerPanel source, FormComponent formComponent, Object instance );

	PropertyTableNode[] dropComponents( FormDesignerPanel source, FormComponent[] formComponents, Object[] instances );

	/** 1 if the change needs a refresh of the designer, 2 a regeneration, else 0. */
	int getDropMode( ModelChange event );
}
