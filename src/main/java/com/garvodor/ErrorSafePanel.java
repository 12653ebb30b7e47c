package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Captures exception that are thrown in paintBorder().
 * Shows an error message instead of the border.
 */
class ErrorSafePanel
	extends JPanel
{
	/**
	 * Set after the first failed paintBorder. While set, border painting is skipped so the failure
	 * does not repeat on every repaint.
	 */
	private Throwable error;

	ErrorSafePanel() {
		super( new BorderLayout() );
	}

	@Override
	public void setBorder( Border border ) {
		// reset error flag and message
		error = null;
		// Drops the error label added after a failure, along with any other child.
		removeAll();

		super.setBorder( border );
	}

	@Override
	protected void paintBorder( Graphics g ) {
		if( error != null )
			return;

		// Catches Throwable so that a failing border cannot break the rest of the paint.
		try {
			// paint border
			super.paintBorder( g );
		} catch( Throwable e ) {
			// remember error
			error = e;

			// paint error message after this has been painted
			EventQueue.invokeLater( () -> {
				HyperlinkLabel errorLabel = new HyperlinkLabel();
				errorLabel.setText( MessageTable.getFormattedMessage( MessageTable.paintBorderExceptionMessage,
					LookAndFeelUtils.toHexString( Color.red ) ) );
				// Clicking the label shows the caught exception.
				errorLabel.addClickListener( e2 -> MessageDialog.showException( this, e ) );
				add( errorLabel, BorderLayout.NORTH );
				revalidate();
			} );
		}
	}
}
