/*
 * String property editor for MigLayout constraint text. It validates each change through the
 * descriptor, builds tooltips from the constraint string, and offers a wrapped multi-line text
 * area as its custom editor. Edits in the area go through setAsText; onTextChanged throws for
 * invalid text, and the area's change listener swallows that exception so typing can continue.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.beans.PropertyEditor;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import net.miginfocom.swing.MigLayout;

/**
 * A property editor that edits constraints and other texts
 * in a multi-line text area.
 */
class TextPropertyEditor
	extends StringPropertyEditor
	implements CustomEditor {
	private final MigConstraintsStringProperty descriptor;

	TextPropertyEditor( MigConstraintsStringProperty descriptor ) {
		this.descriptor = descriptor;
	}

	@Override
	public PropertyEditor createPropertyEditor() {
		// Each call returns a new editor that shares the same descriptor.
		return new TextPropertyEditor( descriptor );
	}

	@Override
	protected void onTextChanged( String text ) {
		// a wrong constraint is refused with the parser's message
		ValidationResult result = descriptor.checkConstraints( text );
		if( result != null )
			throw new IllegalArgumentException( result.getMessage() );
	}

	@Override
	public String getToolTipText() {
		String name = descriptor.getName();
		String expr = (String) super.getValue();
		// Names are compared by reference. Layout and "value" constraints get an HTML tooltip;
		// column and row constraints get a table.
		if( name == "$layoutConstraints" || name == "value" )
			return BoundSizeCodec.toTooltipHtml( expr );
		else if( name == "$columnConstraints" || name == "$rowConstraints" )
			return BoundSizeCodec.toTooltipTable( expr );
		return super.getToolTipText();
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		// create text area
		CodeTextArea textArea = new CodeTextArea( 5, 60 );

		// Word wrapping shows long constraint strings on several visual lines.
		textArea.setLineWrap( true );
		textArea.setWrapStyleWord( true );
		// map Enter key to no action
		textArea.getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 ), "dummy" );
		textArea.setAutoCompleteList( descriptor );
		textArea.setText( getAsText() );

		textArea.addChangeListener( e -> {
			try {
				setAsText( textArea.getText() );
			} catch( IllegalArgumentException ex ) {
				// ignore
			}
		} );

		// create panel
		JPanel panel = new JPanel( new MigLayout(
			"insets 0,hidemode 3",
			"[fill]",
			"[grow,fill][]" ) );
		panel.add( new JScrollPane( textArea ), "cell 0 0" );
		// The validation label sits below the area in row 1. hidemode 3 makes it take no space
		// while hidden.
		panel.add( new ValidationLabelPanel(), "cell 0 1" );

		return panel;
	}
}
