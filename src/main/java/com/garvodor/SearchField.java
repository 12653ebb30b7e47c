/*
 * A text field that reports edits, search button presses and clear button presses to one listener
 * as the commands "search", "find" and "cancel". The search button is enabled only while the
 * document holds text, and a cancel also empties the field.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Simple search field.
 */
public class SearchField
	extends EditorTextPane
{
	public static final String SEARCH_COMMAND = "search";
	public static final String FIND_COMMAND = "find";
	public static final String CANCEL_COMMAND = "cancel";

	/**
	 * Only one listener is kept; setting another replaces it, and null stops all notifications.
	 */
	private ActionListener listener;

	public SearchField() {
		addDocumentAction( e -> {
			// The search button starts disabled and then follows every document change, so
			// emptying the field disables it again.
			setSearchEnabled( getDocument().getLength() > 0 );
			fireAction( SEARCH_COMMAND );
		} );

		setHintText( FileChooserStrings.getString( FileChooserStrings.FILTER_BASE ) );

		addSearchButton( e -> {
			fireAction( FIND_COMMAND );
		}, IconLoader.getIcon( "com/formdev/toolkit/resources/search.png" ), null, null, false );
		setSearchEnabled( false );

		addClearButton( e -> {
			fireAction( CANCEL_COMMAND );
		}, IconLoader.getIcon( "com/formdev/toolkit/resources/search_clear.png" ),
			IconLoader.getIcon( "com/formdev/toolkit/resources/search_clear_hover.png" ),
			IconLoader.getIcon( "com/formdev/toolkit/resources/search_clear.png" ), false );
	}

	public ActionListener getListener() {
		return listener;
	}

	public void setListener( ActionListener listener ) {
		this.listener = listener;
	}

	public boolean isClearVisible() {
		return isClearShown();
	}

	public void setClearVisible( boolean show ) {
		setClearShown( show );
	}

	/**
	 * Fires an action event to the listener with the specified command.
	 *
	 * @param command the action command
	 */
	private void fireAction( String command ) {
		// fire event
		if( listener != null ) {
			// The listener receives the cancel command before the text is cleared, so it can still
			// read the old text; without a listener, a cancel still clears the field.
			ActionEvent evt = new ActionEvent( this, ActionEvent.ACTION_PERFORMED, command );
			listener.actionPerformed( evt );
		}

		// clear field
		if( CANCEL_COMMAND.equals( command ) )
			setText( null );
	}
}
