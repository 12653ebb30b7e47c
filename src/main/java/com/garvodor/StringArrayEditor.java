/*
 * A panel that edits a string-array property as multi-line text, one element per line. The
 * constructor fills the text area from the property's current array. focusLost writes the lines
 * back: empty text stores DEFAULT_VALUE, and a ValuedMessageArray value is rebuilt from the old
 * array plus the new lines. Any other value is replaced by a plain String[].
 */
package com.garvodor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

/**
 * An editor for a {@link StringArrayProperty}.
 */
class StringArrayEditor
	extends JPanel
	implements HelpIdProvider, FocusListener
{
	final StringArrayProperty property;

	StringArrayEditor(StringArrayProperty property) {
		super();

		this.property = property;
		// buildUI must run before setLines, because it creates textArea.
		buildUI();

		String[] lines = property.getStringArray();
		if( lines != null )
			setLines( lines );

		textArea.addFocusListener( this );
	}

	private void setLines( String[] lines ) {
		textArea.setText( StringUtil.joinWith( lines, "\n" ) );
		// The caret is put at the start, leaving nothing selected after the text is filled in.
		textArea.select( 0, 0 );
	}

	private String[] getLines() {
		String[] lines = StringUtil.tokenize( textArea.getText(), "\n" );
		// When tokenizing yields no lines, the result is null, which focusLost turns into
		// DEFAULT_VALUE.
		return lines.length > 0 ? lines : null;
	}

	@Override
	public void focusGained( FocusEvent e ) {
		// ignore
	}

	@Override
	public void focusLost( FocusEvent e ) {
		Object value = property.getValue();
		Object v = FormPropertyEditor.DEFAULT_VALUE;

		String[] lines = getLines();
		if( lines != null ) {
			if( value instanceof ValuedMessageArray) {
				ValuedMessageArray messageArray = (ValuedMessageArray) value;
				v = new ValuedMessageArray( messageArray, lines );
			} else
				v = lines;
		}

		// The value is written on every focus loss, even when the text is unchanged.
		property.setValue( v );
	}

	@Override
	public String getHelpId() {
		return "ui.property_editors.stringarray";
	}

	private void buildUI() {
		MnemonicLabel itemsLabel = new MnemonicLabel();
		JScrollPane textScrollPane = new JScrollPane();
		textArea = new CodeTextArea();
		JLabel hintLabel = new JLabel();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[grow,fill]",
			// rows
			"[]" +
			"[grow,fill]" +
			"[]"));

		//---- itemsLabel ----
		itemsLabel.setTextWithMnemonic("&String array items:");
		itemsLabel.setLabelFor(textArea);
		add(itemsLabel, "cell 0 0");

		//======== textScrollPane ========
		{

			//---- textArea ----
			textArea.setColumns(40);
			textArea.setRows(15);
			textArea.setTabSize(4);
			textScrollPane.setViewportView(textArea);
		}
		add(textScrollPane, "cell 0 1");

		//---- hintLabel ----
		hintLabel.setText("Each line in the above text field represents a value in the array.");
		add(hintLabel, "cell 0 2");
	}

	private CodeTextArea textArea;
}
