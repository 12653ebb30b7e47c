package com.garvodor;

import javax.swing.JComponent;

/**
 * A plain component used in place of the abstract JComponent class. The instantiator is only
 * held.
 */
class ComponentFactory extends JComponent {
	final WindowAwareInstantiator owner;

	ComponentFactory( WindowAwareInstantiator instantiator )
	{
		super();
		owner = instantiator;
	}
}
