package com.garvodor;

import java.awt.Component;

/**
 * Factory to create a {@link DesignerDialog} for a component editor.
 */
public interface ComponentEditorFactory
{
	/**
	 * Create the component editor dialog.
	 *
	 * @return the component editor dialog
	 */
	public DesignerDialog createEditor( Component owner, String title, boolean isOwnerUserObject, Component editor );
}
