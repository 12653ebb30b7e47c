/*
 * Text field for MigLayout layout constraints: validate parses the trimmed text with
 * ConstraintParser and turns a parse exception's message into the status, while the editor button
 * parses again, opens a ComponentLayoutPanel on the result and, on OK, writes its constraints back
 * as text.
 */
package com.garvodor;

import java.awt.Toolkit;

import javax.swing.Icon;

import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.IDEUtil;
import net.miginfocom.layout.LC;

/**
 * Text field for MigLayout layout constraints (e.g. "hidemode 3"), validated while typing,
 * with an optional button that edits them in a ComponentLayoutPanel.
 */
class LayoutConstraintsField
	extends EditorTextPane
{
	LayoutConstraintsField() {
		// The field acts as its own validator.
		setValidator( this );
	}

	@Override
	public ValidationResult validate( Object value ) {
		String text = ((String) value).trim();
		if( text.isEmpty() )
			return isMandatory() ? Status.MANDATORY_ERROR : null;
		try {
			parse( text );
			return null;
		} catch( RuntimeException ex ) {
			// Any RuntimeException from parsing becomes an error status carrying the exception's
			// message.
			return new Status( ex.getMessage(), null );
		}
	}

	private static LC parse( String text ) {
		return ConstraintParser.parseLayoutConstraint( ConstraintParser.prepare( text ) );
	}

	public void setEditorButtonVisible( boolean visible ) {
		if( visible ) {
			Icon icon = IconLoader.getIcon( "com/garvodor/designer/resources/editors/dotdotdot.png" );
			addEditorButton( event -> openEditor(), icon, new TranslucentIcon( icon ), null, false );
		} else
			removeEditorButton();
	}

	private void openEditor() {
		LC lc;
		try {
			lc = parse( getText().trim() );
		} catch( RuntimeException ex ) {
			// unparsable text: the editor does not open
			Toolkit.getDefaultToolkit().beep();
			return;
		}

		ComponentLayoutPanel editor = new ComponentLayoutPanel();
		editor.setLayoutConstraints( lc );
		// The text changes only when the dialog closes with OK.
		if( MessageDialog.showOkCancel( this, "Layout Constraints", editor ) )
			setText( IDEUtil.getConstraintString( editor.getLayoutConstraints(), false ) );
	}
}
