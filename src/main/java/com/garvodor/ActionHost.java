package com.garvodor;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Shows HTML pages in an editor pane, follows activated links and keeps the back/forward
 * history of the shown pages.
 */
class ActionHost
	implements HyperlinkListener
{
	final JEditorPane pane;
	private final ArrayList<URL> backList = new ArrayList<>();
	private final ArrayList<URL> forwardList = new ArrayList<>();
	private URL currentUrl;

	final MenuAction backAction = new MenuAction( this, "Back", backList );
	final ListEnabledAction forwardAction = new ListEnabledAction( this, "Forward", forwardList );

	ActionHost( JEditorPane pane ) {
		this.pane = pane;
		pane.setEditable( false );
		pane.addHyperlinkListener( this );
	}

	@Override
	public void hyperlinkUpdate( HyperlinkEvent e ) {
		if( e.getEventType() == HyperlinkEvent.EventType.ACTIVATED )
			openLink( e.getURL() );
	}

	/**
	 * Shows the page of an activated link; the current page goes to the back history.
	 */
	public void openLink( URL u ) {
		if( u == null || u.equals( currentUrl ) )
			return;

		if( currentUrl != null )
			backList.add( currentUrl );
		forwardList.clear();
		showUrl( u );
	}

	/**
	 * Shows the page; null clears the pane.
	 */
	public void showUrl( URL u ) {
		currentUrl = u;
		try {
			if( u != null )
				pane.setPage( u );
			else
				pane.setText( "" );
		} catch( IOException ex ) {
			pane.setText( ex.getMessage() );
		}
		backAction.updateEnabled();
		forwardAction.updateEnabled();
	}

	URL getCurrentUrl() {
		return currentUrl;
	}

	/** Shows the previous page of the history. */
	void goBack() {
		if( backList.isEmpty() )
			return;
		if( currentUrl != null )
			forwardList.add( 0, currentUrl );
		showUrl( backList.remove( backList.size() - 1 ) );
	}

	/** Shows the next page of the history. */
	void goForward() {
		if( forwardList.isEmpty() )
			return;
		if( currentUrl != null )
			backList.add( currentUrl );
		showUrl( forwardList.remove( 0 ) );
	}
}
