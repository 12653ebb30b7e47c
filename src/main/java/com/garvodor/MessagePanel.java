package com.garvodor;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.io.IOException;
import java.util.Map;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.HyperlinkEvent;

/**
 * Shows a report check: the data the check sends, its state while it runs, and the notes
 * that the answer holds (or the error).
 */
public class MessagePanel
	extends JPanel
	implements UpdateCheckListener
{
	private final JLabel statusLabel = new JLabel( "Checking..." );
	private final JEditorPane notesPane = new JEditorPane( "text/html", "" ); //NON-NLS
	private final JLabel requestLabel = new JLabel();
	private boolean failed;

	public MessagePanel() {
		super( new BorderLayout( 0, ScaleUtils.scale( 6 ) ) );
		notesPane.setEditable( false );
		notesPane.setOpaque( false );
		notesPane.addHyperlinkListener( e -> {
			if( e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null ) {
				try {
					UrlOpener.openURL( e.getURL().toString() );
				} catch( IOException ex ) {
					ex.printStackTrace();
				}
			}
		} );

		add( statusLabel, BorderLayout.NORTH );
		add( notesPane, BorderLayout.CENTER );
		add( requestLabel, BorderLayout.SOUTH );
	}

	/**
	 * Shows the data the check sends.
	 */
	public void setRequestData( Map<String, String> data ) {
		StringBuilder sb = new StringBuilder( "<html>Sent data:" ); //NON-NLS
		for( Map.Entry<String, String> e : data.entrySet() )
			sb.append( "<br>" ).append( StringUtil.escapeXml( e.getKey() ) ) //NON-NLS
				.append( ": " ).append( StringUtil.escapeXml( String.valueOf( e.getValue() ) ) );
		requestLabel.setText( sb.append( "</html>" ).toString() ); //NON-NLS
	}

	/**
	 * Shows the notes of the answer: the text of the node and of each child, one paragraph each.
	 */
	public void setNode( ModelNode node ) {
		StringBuilder sb = new StringBuilder( "<html>" ); //NON-NLS
		if( node != null ) {
			appendParagraph( sb, node.getText() );
			for( ModelNode child : node.getChildren() )
				appendParagraph( sb, child.getText() );
		}
		notesPane.setText( sb.append( "</html>" ).toString() ); //NON-NLS
	}

	private static void appendParagraph( StringBuilder sb, String text ) {
		if( text != null && !text.trim().isEmpty() )
			sb.append( "<p>" ).append( text.trim() ).append( "</p>" ); //NON-NLS
	}

	//---- UpdateCheckListener ----

	@Override
	public void handleResult( ModelNode result, boolean error ) {
		EventQueue.invokeLater( () -> setNode( result ) );
	}

	@Override
	public void handleError( Throwable ex ) {
		EventQueue.invokeLater( () -> {
			failed = true;
			statusLabel.setText( "Check failed: " + ex.getMessage() );
		} );
	}

	@Override
	public void onFinished() {
		EventQueue.invokeLater( () -> {
			if( !failed )
				statusLabel.setText( "Done." );
		} );
	}
}
