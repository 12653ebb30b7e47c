package com.garvodor;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Custom editor of {@link ListModelPropertyEditor}: the entries, one per line.
 */
class ListModelEditorPanel
	extends JPanel
	implements PropertyEditor2, DocumentListener
{
	final ListModelPropertyEditor editor;
	private final JTextArea textArea = new JTextArea( 10, 30 );

	ListModelEditorPanel( ListModelPropertyEditor editor ) {
		super( new BorderLayout( 0, ScaleUtils.scale( 4 ) ) );
		this.editor = editor;

		JLabel label = new JLabel( "Values (one per line):" );
		label.setLabelFor( textArea );
		add( label, BorderLayout.NORTH );
		add( new JScrollPane( textArea ), BorderLayout.CENTER );

		ListModel<?> model = editor.getListModel();
		if( model != null ) {
			StringBuilder buf = new StringBuilder();
			for( int i = 0; i < model.getSize(); i++ ) {
				if( i > 0 )
					buf.append( '\n' );
				buf.append( model.getElementAt( i ) );
			}
			textArea.setText( buf.toString() );
			textArea.setCaretPosition( 0 );
		}
		textArea.getDocument().addDocumentListener( this );
	}

	private void updateValue() {
		DefaultListModel<String> model = new DefaultListModel<>();
		String text = textArea.getText();
		if( !text.isEmpty() ) {
			for( String line : text.split( "\n", -1 ) )
				model.addElement( line );
		}
		editor.setValue( model );
	}

	@Override
	public void insertUpdate( DocumentEvent e ) {
		updateValue();
	}

	@Override
	public void removeUpdate( DocumentEvent e ) {
		updateValue();
	}

	@Override
	public void changedUpdate( DocumentEvent e ) {
		updateValue();
	}

	@Override
	public String getHelpId() {
		return "ui.property_editors.listmodel";
	}
}
