/*
 * Shows the values of a SpinnerListModel in a text area, one per line, each written with its
 * string form. Edits take effect only when the area loses focus: apply turns the non-blank lines
 * into a new SpinnerListModel of strings and passes it to the owner's setValue. setModel replaces
 * the model and rewrites the text, so the area always shows the current model.
 */
package com.garvodor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;

import net.miginfocom.swing.MigLayout;

/**
 * Editor for a <code>SpinnerListModel</code>: its values as strings, one per line.
 */
class ListSpinnerPanel
		extends JPanel
		implements SpinnerModelHolder
{
	final SpinnerModelPropertyEditor owner;
	private final JTextArea valuesArea = new JTextArea( 6, 20 );
	private SpinnerListModel model = new SpinnerListModel();

	ListSpinnerPanel( SpinnerModelPropertyEditor owner ) {
		this.owner = owner;

		setLayout( new MigLayout( "insets 0", "[80:n][grow,fill]", "[top][grow,fill]" ) );
		add( new JLabel( "Values:" ), "cell 0 0" );
		add( new JScrollPane( valuesArea ), "cell 1 0 1 2" );
		// Focus loss is the only trigger for apply, so typing alone never changes the model.
		valuesArea.addFocusListener( new FocusAdapter() {
			@Override
			public void focusLost( FocusEvent e ) {
				apply();
			}
		} );
		updateText();
	}

	@Override
	public Class<? extends SpinnerModel> getModelClass() {
		return SpinnerListModel.class;
	}

	@Override
	public SpinnerModel getModel() {
		return model;
	}

	@Override
	public void setModel( SpinnerModel model ) {
		// The cast fails for any model that is not a SpinnerListModel, which is the class
		// getModelClass reports.
		this.model = (SpinnerListModel) model;
		updateText();
	}

	@Override
	public String toString() {
		return "List"; //NON-NLS
	}

	private void updateText() {
		StringBuilder buf = new StringBuilder();
		for( Object value : model.getList() ) {
			if( buf.length() > 0 )
				buf.append( '\n' );
			buf.append( value );
		}
		valuesArea.setText( buf.toString() );
	}

	/**
	 * Builds a new model from the lines (empty lines skipped); without any value the model
	 * stays as it is.
	 */
	private void apply() {
		List<String> values = new ArrayList<>();
		// Only whole blank lines are dropped; other lines keep their spaces, so "a\n\n b" gives
		// the values "a" and " b".
		for( String line : valuesArea.getText().split( "\n" ) ) {
			if( !line.trim().isEmpty() )
				values.add( line );
		}
		// A SpinnerListModel rejects an empty list, so all-blank text just restores the current
		// values into the area.
		if( values.isEmpty() ) {
			updateText();
			return;
		}
		// Text that matches the current list leaves the owner untouched.
		if( values.equals( model.getList() ) )
			return;

		model = new SpinnerListModel( values );
		owner.setValue( model );
	}
}
