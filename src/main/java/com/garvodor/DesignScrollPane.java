package com.garvodor;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * Scroll pane that wraps its view component.
 */
public class DesignScrollPane
	extends JScrollPane
{
	public DesignScrollPane( Component view ) {
		super( new ViewWrapper( view ) );
	}
}
