/*
 * Text area for editing encoded column or row specs. It checks its text on every insertion or
 * removal and whenever it joins a component hierarchy. Text that fails to decode, or decodes to
 * fewer than minCount specs, posts a validation message under id 0; valid text removes it. Leaving
 * the hierarchy clears its messages from ancestors.
 */
package com.garvodor;

import com.jgoodies.forms.layout.FormSpec;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Text area that validates the entered column or row specs
 * and reports problems as validation messages.
 */
class SpecsTextArea
		extends CodeTextArea
		implements DocumentListener
{
	private final boolean columns;
	private final int minCount;
	private final SpecCodec specDecoder;

	SpecsTextArea( boolean columns, int minCount, SpecCodec specDecoder ) {
		this.columns = columns;
		this.minCount = minCount;
		this.specDecoder = specDecoder;

		// Wraps at word boundaries, with a preferred size of 60 columns by 5 rows.
		setLineWrap( true );
		setColumns( 60 );
		setRows( 5 );
		setWrapStyleWord( true );

		// bind Enter to a dummy action
		getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 ), "dummy" );

		getDocument().addDocumentListener( this );
	}

	/** {@inheritDoc} */
	@Override
	public void addNotify() {
		super.addNotify();

		// Checks again on joining a hierarchy, matching removeNotify, which clears the messages
		// from ancestors.
		validateSpecs();
	}

	/** {@inheritDoc} */
	@Override
	public void removeNotify() {
		ValidationMessages.removeMessagesFromAncestors( this );
		super.removeNotify();
	}

	/**
	 * Report error
	 */
	private void validateSpecs() {
		try {
			String text = getText();
			FormSpec[] specs;
			if( columns )
				specs = specDecoder.decodeColumnSpecs( text );
			else
				specs = specDecoder.decodeRowSpecs( text );

			// Example: minCount 4 with text decoding to 3 specs posts the count message, while 4
			// or more specs remove message 0.
			if( specs.length < minCount ) {
				String msg = DialogMessages.formatString(
						columns ? 256 : 257,
						new Object[] { minCount } );

				ValidationMessages.addMessage(
						this, 0, new Status( 4, 0, msg, null ) );
			} else {
				ValidationMessages.removeMessageFromAncestors( this, 0 );
			}
		} catch( Exception ex ) {
			ValidationMessages.addMessage( this, 0,
					new Status( 4, 0, ex.getMessage(), null ) );
		}
	}

	/** {@inheritDoc} */
	@Override
	public void changedUpdate( DocumentEvent e ) {
		// ignore
	}

	/** {@inheritDoc} */
	@Override
	public void insertUpdate( DocumentEvent e ) {
		validateSpecs();
	}

	/** {@inheritDoc} */
	@Override
	public void removeUpdate( DocumentEvent e ) {
		validateSpecs();
	}
}
