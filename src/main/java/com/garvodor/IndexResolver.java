/*
 * Resolves an int index from an owner component, an items property name and a holder.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JComponent;

public interface IndexResolver
{
	public int resolveIndex( Component ownerComp, String itemsPropName, JComponent holder );
}
