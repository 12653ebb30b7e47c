package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;

/**
 * Wraps Swing components and layout managers into the views the designer works with
 * (ComponentView, LayoutContainer, LayoutAdapter) and unwraps them again. A null stays null.
 */
public class ComponentWrappers
{
	public static ComponentView wrapComponent( Component c ) {
		if( c == null )
			return null;
		return (c instanceof Container)
			? new LayoutContainerWrapper( (Container) c )
			: new LeafComponentWrapper( c );
	}

	public static Component unwrapComponent( ComponentView view ) {
		return (view != null) ? (Component) view.getTarget() : null;
	}

	public static Container unwrapContainer( LayoutContainer container ) {
		return (container != null) ? (Container) container.getTarget() : null;
	}

	public static LayoutAdapter wrapLayout( LayoutManager layout ) {
		return (layout != null) ? new LayoutManagerAdapter( layout ) : null;
	}

	public static LayoutManager unwrapLayout( LayoutAdapter adapter ) {
		return (adapter != null) ? (LayoutManager) adapter.getComponent() : null;
	}

	/**
	 * Whether the toolkit is the Swing toolkit, the designer's own.
	 */
	public static boolean isDefaultToolkit( DesignContext toolkit ) {
		return toolkit != null && SwingPlatform.CONTENT_TYPE.equals( toolkit.getContentType() );
	}
}
