/*
 * Builds a SwingX VerticalLayout for a container, spacing its children by the layout's integer
 * "gap" property, which defaults to 0.
 */
package com.garvodor.runtime;

import com.garvodor.model.FormLayoutManager;

import java.awt.Container;
import java.awt.LayoutManager;

import org.jdesktop.swingx.VerticalLayout;

class VerticalLayoutCreator
	extends AbstractLayoutCreator
{
	@Override
	public LayoutManager createLayoutManager( Container container, FormLayoutManager layout ) {
		int gap = layout.getPropertyInt( "gap", 0 );
		return new VerticalLayout( gap );
	}
}
