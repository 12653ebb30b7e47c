/*
 * Lets the user edit a combo box model as plain text, one item per line. The constructor builds
 * the UI first, then writes the owner's model items into the text area, separated by newlines.
 * When the text area loses focus, readModel splits the text back into a new string model. That
 * model is passed to the owner's setValue, or the default value is passed when no item remains.
 */
package com.garvodor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.StringTokenizer;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

/**
 * Panel for editing a combo box model, one item per line.
 */
class ComboBoxModelCustomEditor extends JPanel implements HelpIdProvider, FocusListener
{
	final ComboBoxModelEditor owner;

	ComboBoxModelCustomEditor( final ComboBoxModelEditor owner )
	{
		this.owner = owner;
		// buildUi has to run first because it creates textArea, which the reading step and the
		// focus listener below depend on.
		buildUi();

		// read value
		final ComboBoxModel<?> model = owner.getComboModel();
		if( model != null ) {
			final StringBuilder buf = new StringBuilder();
			for( int i = 0, count = model.getSize(); i < count; i++ ) {
				if( i > 0 )
					buf.append( '\n' );
				// Each element is added by its string form, so a null element appears as the text
				// "null".
				buf.append( model.getElementAt( i ) );
			}
			this.textArea.setText( buf.toString() );
			// Puts the caret at the start with nothing selected after the text is set.
			this.textArea.select( 0, 0 );
		}

		this.textArea.addFocusListener( this );
	}

	private ComboBoxModel<String> readModel() {
		// StringTokenizer skips empty tokens, so blank lines are dropped: "a\n\nb" gives the two
		// items a and b. A line of spaces is still kept as an item.
		final StringTokenizer st = new StringTokenizer( this.textArea.getText(), "\n" );
		final DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>();
		while( st.hasMoreTokens() )
			model.addElement( st.nextToken() );

		// Empty text, or text made only of newlines, gives null. focusLost turns that null into
		// the default value.
		return (model.getSize() > 0) ? model : null;
	}

	//-- interface FocusListener --------------------------------------------

	@Override
	public void focusGained( final FocusEvent e ) {
		// ignore
	}

	@Override
	public void focusLost( final FocusEvent e ) {
		final ComboBoxModel<String> model = readModel();
		this.owner.setValue( (model != null) ? model : FormPropertyEditor.DEFAULT_VALUE );
	}

	@Override
	public String getHelpId() {
		return "ui.property_editors.comboboxmodel";
	}

	private void buildUi()
	{
		final MnemonicLabel label = new MnemonicLabel();
		final JScrollPane scrollPane = new JScrollPane();
		this.textArea = new CodeTextArea();
		final JLabel infoLabel = new JLabel();

		// One column fills the width. The label and the info label sit in fixed rows, and the text
		// area row grows.
		this.setLayout( new MigLayout( "insets 0", "[grow,fill]", "[center][grow,fill][center]" ) );

		label.setTextWithMnemonic( "&Combo box model items:" );
		label.setLabelFor( this.textArea );
		this.add( label, "cell 0 0" );

		this.textArea.setColumns( 40 );
		this.textArea.setRows( 15 );
		this.textArea.setTabSize( 4 );
		scrollPane.setViewportView( this.textArea );
		this.add( scrollPane, "cell 0 1" );

		infoLabel.setText( "Each line in the above text field represents a value in the model." );
		this.add( infoLabel, "cell 0 2" );
	}

	private CodeTextArea textArea;
}
