package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

/**
 * Focus traversal policy of the design area: the components of the designed form never get the
 * keyboard focus, so there is no component to traverse to.
 */
class FocusPolicy
	extends FocusTraversalPolicy
{
	@Override
	public Component getComponentAfter( Container aContainer, Component aComponent ) {
		return null;
	}

	@Override
	public Component getComponentBefore( Container aContainer, Component aComponent ) {
		return null;
	}

	@Override
	public Component getFirstComponent( Container aContainer ) {
		return null;
	}

	@Override
	public Component getLastComponent( Container aContainer ) {
		return null;
	}

	@Override
	public Component getDefaultComponent( Container aContainer ) {
		return null;
	}
}
