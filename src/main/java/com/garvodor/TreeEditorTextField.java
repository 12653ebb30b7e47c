/*
 * Text field for inline editing of tree node names. It resizes itself on each text change and
 * restores a saved selection after gaining focus.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Text field for editing the names of the tree nodes.
 */
class TreeEditorTextField
	extends HintTextField
	implements FocusListener, DocumentListener
{
	private int hAlign = SwingConstants.LEFT;

	/**
	 * -1 means no selection was saved, so restoreSelection() changes nothing.
	 */
	private int selStart = -1;
	private int selEnd = -1;

	TreeEditorTextField() {
		setBorder( UIManager.getBorder( "Tree.editorBorder" ) );

		getDocument().addDocumentListener( this );
		addFocusListener( this );
	}

	/** Remembers the current selection. */
	void saveSelection() {
		selStart = getSelectionStart();
		selEnd = getSelectionEnd();
	}

	private void restoreSelection() {
		// restore selection
		if( selStart >= 0 && selStart != getSelectionStart() )
			setSelectionStart( selStart );
		if( selEnd >= 0 && selEnd != getSelectionEnd() )
			setSelectionEnd( selEnd );
	}

	void setHAlign( int hAlign ) {
		this.hAlign = hAlign;
	}

	final void updateBounds() {
		Dimension prefSize = getPreferredSize();

		int newX;
		// Adds 15 pixels to the preferred width.
		int newW = prefSize.width + 15;

		// adjust x location depending on horizontal alignment
		newX = getX();
		// Right alignment keeps the right edge: x 100, width 50 and new width 80 give x 70; center
		// alignment moves half as far, giving 85.
		if( hAlign == SwingConstants.RIGHT )
			newX -= newW - getWidth();
		else if( hAlign == SwingConstants.CENTER )
			newX -= (newW - getWidth()) / 2;
		// A negative x is clamped to 0 and the width shrinks by the same amount; the width is then
		// cut to fit inside the parent.
		if( newX < 0 ) {
			newW += newX;
			newX = 0;
		}

		Component parent = getParent();
		if( parent != null && newX + newW > parent.getWidth() )
			newW = parent.getWidth() - newX;

		setBounds( newX, getY(), newW, prefSize.height );
	}

	@Override public void changedUpdate( DocumentEvent e ) {}
	@Override public void insertUpdate( DocumentEvent e ) { updateBounds(); }
	@Override public void removeUpdate( DocumentEvent e ) { updateBounds(); }

	/**
	 * invokeLater runs the restore after the current focus event has been processed.
	 */
	@Override
	public void focusGained(FocusEvent e) {
		// restore selection later
		EventQueue.invokeLater( this::restoreSelection );
	}

	@Override
	public void focusLost(FocusEvent e) {
	}
}
