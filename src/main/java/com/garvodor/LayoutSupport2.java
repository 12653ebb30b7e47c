/*
 * Callbacks for layout support: whether a container may take part, and notice that a child was
 * added, with its constraint string and layout context.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;

public interface LayoutSupport2 {
	boolean isContainerAllowed( FormContainer container );

	void onChildAdded( FormContainer parent, String addConstraints, LayoutContext context );
}
