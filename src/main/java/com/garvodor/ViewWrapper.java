package com.garvodor;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * Viewport content of DesignScrollPane: keeps the view at its preferred size in the upper left
 * corner instead of stretching it over the viewport.
 */
class ViewWrapper
	extends JPanel
{
	ViewWrapper( Component view ) {
		super( new FlowLayout( FlowLayout.LEADING, 0, 0 ) );
		add( view );
	}
}
