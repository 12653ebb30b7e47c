/*
 * Abstract Swing panel that requires each subclass to supply a no-argument refresh method.
 */
package com.garvodor;

import javax.swing.JPanel;

@SuppressWarnings("serial")
public abstract class BaseHolder
	extends JPanel
{
	public abstract void refresh();

}
