package com.garvodor;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

/**
 * A compact action group in a menu: one row with the group name (aligned with the names of the
 * other compact groups of the menu) and a small button for each action.
 */
class MenuItemPanel
	extends JPanel
	implements MenuElement
{
	final AlignedLabel label;

	MenuItemPanel( ActionGroup group ) {
		setLayout( new BoxLayout( this, BoxLayout.X_AXIS ) );
		setOpaque( false );

		String name = (String) group.getValue( Action.NAME );
		label = (name != null) ? new AlignedLabel( this, name ) : null;
		if( label != null )
			add( label );

		for( Action action : group.getActions() ) {
			if( action != null )
				add( new SmallFontMenuItem( action ) );
		}

		addMouseListener( new MenuHoverHandler( this ) );
	}

	//---- MenuElement (the buttons of the row handle mouse and keys themselves) ----

	@Override
	public void processMouseEvent( MouseEvent e, MenuElement[] path, MenuSelectionManager manager ) {
	}

	@Override
	public void processKeyEvent( KeyEvent e, MenuElement[] path, MenuSelectionManager manager ) {
	}

	@Override
	public void menuSelectionChanged( boolean isIncluded ) {
	}

	@Override
	public MenuElement[] getSubElements() {
		// the buttons, so that the menu selection manager passes the mouse release on to them
		int first = (label != null) ? 1 : 0;
		MenuElement[] elements = new MenuElement[getComponentCount() - first];
		for( int i = 0; i < elements.length; i++ )
			elements[i] = (MenuElement) getComponent( first + i );
		return elements;
	}

	@Override
	public Component getComponent() {
		return this;
	}

	//---- menu path helpers ----

	/**
	 * The index of the element in the path whose component is the given one, or -1.
	 */
	static int indexOfComponent( MenuElement[] path, Component c ) {
		for( int i = 0; i < path.length; i++ ) {
			if( path[i].getComponent() == c )
				return i;
		}
		return -1;
	}

	/**
	 * A path up to and including index, followed by the element.
	 */
	static MenuElement[] insertElement( MenuElement[] path, int index, MenuElement element ) {
		MenuElement[] newPath = new MenuElement[index + 2];
		System.arraycopy( path, 0, newPath, 0, index + 1 );
		newPath[index + 1] = element;
		return newPath;
	}

	static MenuElement[] removeLastElement( MenuElement[] path ) {
		MenuElement[] newPath = new MenuElement[path.length - 1];
		System.arraycopy( path, 0, newPath, 0, newPath.length );
		return newPath;
	}
}
