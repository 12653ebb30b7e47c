/*
 * Creates an editor by wrapping the component, path, design mode flag and parent in a new
 * DialogWrapper on each call.
 */
package com.garvodor;

import java.awt.Component;

class ComponentWrapperFactory
	implements ComponentEditorFactory
{
	@Override
	public DesignerDialog createEditor( Component c, String path,
			boolean designMode, Component parentComponent )
	{
		return new DialogWrapper( c, path, designMode, parentComponent );
	}
}
