package com.garvodor;

import java.beans.PropertyChangeListener;
import java.lang.reflect.Array;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Helpers of the property table's value editors.
 */
class BackgroundPainter
{
	/**
	 * Returns the default value (0, false) of a primitive type, or null for other types.
	 */
	static Object defaultValueOf( Class<?> type ) {
		return type.isPrimitive() && type != void.class
			? Array.get( Array.newInstance( type, 1 ), 0 )
			: null;
	}

	/**
	 * Shows the action on the button (icon, tool tip, enabled state) and keeps it up to date while
	 * the button is shown. The button does not perform the action itself; the caller adds the
	 * listener.
	 */
	static void bindAction( EllipsisButton button, Action action ) {
		button.setIconOrDefault( (Icon) action.getValue( Action.SMALL_ICON ) );
		String toolTip = (String) action.getValue( Action.SHORT_DESCRIPTION );
		button.setToolTipText( (toolTip != null) ? toolTip : (String) action.getValue( Action.NAME ) );
		button.setEnabled( action.isEnabled() );

		PropertyChangeListener l = e -> {
			switch( e.getPropertyName() ) {
				case "enabled":					button.setEnabled( action.isEnabled() ); break; //NON-NLS
				case Action.SMALL_ICON:			button.setIconOrDefault( (Icon) e.getNewValue() ); break;
				case Action.SHORT_DESCRIPTION:	button.setToolTipText( (String) e.getNewValue() ); break;
			}
		};
		action.addPropertyChangeListener( l );

		// stop following the action when the editor removes the button
		button.addAncestorListener( new AncestorListener() {
			@Override public void ancestorAdded( AncestorEvent e ) {}
			@Override public void ancestorMoved( AncestorEvent e ) {}
			@Override
			public void ancestorRemoved( AncestorEvent e ) {
				action.removePropertyChangeListener( l );
				button.removeAncestorListener( this );
			}
		} );
	}

	/**
	 * Returns a muted style run for the part of the name in parentheses, e.g. "(none)" or the
	 * "(…)" of "Label (12)", or null if it has none.
	 */
	static StyleRun getStyleRun( String name ) {
		if( name == null || !name.endsWith( ")" ) )
			return null;
		int start = name.startsWith( "(" ) ? 0 : name.lastIndexOf( " (" ) + 1;
		return (start >= 0 && (start > 0 || name.startsWith( "(" )))
			? new StyleRun( start, name.length() - start, TextStyle.MUTED )
			: null;
	}
}
