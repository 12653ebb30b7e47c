/*
 * Builds a bordered balloon component that lays out an optional title, a content component and a
 * close button through DialogLayout, using the constraint keys "title", "content" and
 * "closeButton". The border and the close button both take their color from the panel background.
 * Callers react to the close button through addCloseListener and removeCloseListener, which pass
 * straight to the button.
 */
package com.garvodor;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class BalloonPanel extends JComponent
{
	// constructors -------------------------------------------------------------

	public BalloonPanel() {
		// The default border width is 4, and the close button is shown.
		this( 4 );
	}

	public BalloonPanel( int borderWidth ) {
		this( borderWidth, true );
	}

	public BalloonPanel( int borderWidth, boolean showCloseButton ) {
		setLayout( new DialogLayout() );

		// border
		setBackground( LookAndFeelUtils.borderColor );
		// The background is set only for its color, which feeds the line border and the close
		// button; opaque false tells Swing the panel does not fill its own area.
		setOpaque( false );
		// This must follow setBackground, because setBorderWidth builds the line border from the
		// current background color.
		setBorderWidth( borderWidth );

		addMouseListener( new ClickForwarder( this ) );

		// close button
		closeButton = new JButton();
		closeButton.setBorder( null );
		closeButton.setMargin( new Insets( 0, 0, 0, 0 ) );
		closeButton.setBorderPainted( false );
		closeButton.setContentAreaFilled( false );
		// The panel's background is copied here once, so a later setBackground on the panel does
		// not reach the button.
		closeButton.setBackground( getBackground() );
		closeButton.setIcon( IconLoader.loadIcon( "com/formdev/toolkit/resources/tab_close.png" ) );
		closeButton.setRolloverIcon( IconLoader.loadIcon( "com/formdev/toolkit/resources/tab_close_hover.png" ) );
		// The button is created even when hidden, so addCloseListener and removeCloseListener work
		// either way.
		if( showCloseButton )
			add( closeButton, "closeButton" );
	}

	// getters/setters ----------------------------------------------------------

	public String getID() {
		return id;
	}

	public void setID( String id ) {
		this.id = id;
	}

	public int getBorderWidth() {
		return borderWidth;
	}

	/**
	 * The border is replaced on each call, and its color is read now; after a later background
	 * change the border keeps the old color until this runs again.
	 */
	public void setBorderWidth( int borderWidth ) {
		this.borderWidth = borderWidth;
		setBorder( BorderFactory.createLineBorder( getBackground(), borderWidth ) );
	}

	public String getTitle() {
		return title;
	}

	public void setTitle( String title ) {
		this.title = title;

		// The first non-null title creates and adds the label. Later titles only change its text.
		// A null title removes the label and drops it, so the next non-null title builds a new
		// one.
		if( title != null ) {
			if( titleLabel == null ) {
				titleLabel = new JLabel();

				LookAndFeelUtils.enlargeBoldFont( titleLabel );

				add( titleLabel, "title" );
			}

			titleLabel.setText( title );
		} else if( titleLabel != null ) {
			remove( titleLabel );
			titleLabel = null;
		}
	}

	public JComponent getContent() {
		return content;
	}

	/**
	 * Any previous content is removed first. A null content throws NullPointerException at
	 * setOpaque, after the old content is already gone.
	 */
	public void setContent( JComponent content ) {
		if( this.content != null )
			remove( this.content );
		this.content = content;

		content.setOpaque( false );

		add( content, "content" );
	}

	public void addCloseListener( ActionListener l ) {
		closeButton.addActionListener( l );
	}

	public void removeCloseListener( ActionListener l ) {
		closeButton.removeActionListener( l );
	}

	// instance fields ----------------------------------------------------------

	private String id;
	private int borderWidth;
	private String title;

	private JLabel titleLabel;
	private JComponent content;
	final JButton closeButton;

	Object tag;
}
