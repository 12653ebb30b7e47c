/*
 * Edits a list model as plain text, one item per line. The constructor builds the panel, loads the
 * owner's current model as newline-joined items and registers itself as the text area's focus
 * listener. On focus loss readModel splits the text back into a new model, which goes to the
 * owner, or the owner's default value when no line has text.
 */
package com.garvodor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.StringTokenizer;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

import net.miginfocom.swing.MigLayout;

/**
 * Panel for editing a list model, one item per line.
 */
class ListModelEditor extends JPanel implements HelpIdProvider, FocusListener
{
	final ListModelPropertyEditor owner;

	ListModelEditor( final ListModelPropertyEditor owner )
	{
		super();
		this.owner = owner;
		// Must come before reading the model and adding the listener, since it creates the text
		// area.
		buildUi();

		// read value
		final ListModel<?> model = owner.getListModel();
		if( model != null )
			populateText( model );

		// add listener
		this.textArea.addFocusListener( this );
	}

	private void populateText( final ListModel<?> model ) {
		final StringBuilder buf = new StringBuilder();
		for( int i = 0, count = model.getSize(); i < count; i++ ) {
			if( i > 0 )
				buf.append( '\n' );
			// Items are appended in their string form; a null item appears as "null".
			buf.append( model.getElementAt( i ) );
		}

		this.textArea.setText( buf.toString() );
		// Leaves the caret at the start with nothing selected.
		this.textArea.select( 0, 0 );
	}

	private ListModel<?> readModel() {
		// read text areas
		final String text = this.textArea.getText();

		// parse
		final StringTokenizer st = new StringTokenizer( text, "\n" );
		// StringTokenizer skips empty tokens, so blank lines vanish: "a\n\nb" yields two items.
		final DefaultListModel model = new DefaultListModel();
		while( st.hasMoreTokens() )
			model.addElement( st.nextToken() );

		// With no item the result is null, which focusLost turns into the default value.
		return (model.getSize() > 0) ? model : null;
	}

	//-- interface FocusListener --------------------------------------------

	@Override
	public void focusGained( final FocusEvent e ) {
		// ignore
	}

	@Override
	public void focusLost( final FocusEvent e ) {
		final ListModel<?> model = readModel();
		// Runs on every focus loss, so the value is set even when the text has not changed.
		this.owner.setValue( (model != null) ? model : FormPropertyEditor.DEFAULT_VALUE );
	}

	@Override
	public String getHelpId() {
		return "ui.property_editors.listmodel";
	}

	/**
	 * Builds the components of this editor.
	 */
	private void buildUi()
	{
		final MnemonicLabel label = new MnemonicLabel();
		this.scrollPane = new JScrollPane();
		this.textArea = new CodeTextArea();
		final JLabel infoLabel = new JLabel();

		//======== this ========
		this.setLayout( new MigLayout( "insets 0", "[grow,fill]", "[center][grow,fill][center]" ) );

		//---- label ----
		label.setTextWithMnemonic( "&List model items:" );
		// Lets the label's mnemonic move focus into the text area.
		label.setLabelFor( this.textArea );
		this.add( label, "cell 0 0" );

		//======== scrollPane ========
		{

			//---- textArea ----
			this.textArea.setColumns( 40 );
			this.textArea.setRows( 15 );
			this.textArea.setTabSize( 4 );
			this.scrollPane.setViewportView( this.textArea );
		}
		this.add( this.scrollPane, "cell 0 1" );

		//---- infoLabel ----
		infoLabel.setText( "Each line in the above text field represents a value in the model." );
		this.add( infoLabel, "cell 0 2" );
	}

	/**
	 * Both fields are created in buildUi.
	 */
	private JScrollPane scrollPane;
	private CodeTextArea textArea;
}
