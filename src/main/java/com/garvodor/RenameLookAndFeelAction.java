package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextField;

/**
 * Edits the class name of the selected (user defined) code template: its text moves to the new
 * name, the old name is removed on apply.
 */
class RenameLookAndFeelAction
	extends AbstractAction
	implements ButtonHandler
{
	final CodeTemplatesDialog editor;

	private String oldKey;
	private JTextField nameField;

	RenameLookAndFeelAction( CodeTemplatesDialog editor ) {
		this.editor = editor;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		String key = editor.templateList.getSelectedValue();
		if( key == null )
			return;

		SuperclassPanel panel = new SuperclassPanel( editor );
		panel.superclassField.setText( key );
		oldKey = key;
		nameField = panel.superclassField;
		boolean ok = MessageDialog.showOkCancelWithListener( editor,
			Labels.getString( Labels.EDIT_TEMPLATE_TITLE ), panel, this );
		nameField = null;
		String newKey = panel.superclassField.getText();
		if( !ok || newKey.equals( key ) )
			return;

		// deselect first, so that the editor text is committed to the old name
		editor.templateList.clearSelection();
		String value = editor.edited.remove( key );
		if( value == null )
			value = editor.templates.getTemplate( key );
		editor.removed.add( key );
		editor.edited.put( newKey, value );
		editor.removed.remove( newKey );

		SortedListModel<String> model = (SortedListModel<String>) editor.templateList.getModel();
		model.removeElement( key );
		model.addElement( newKey );
		editor.templateList.setSelectedValue( newKey, true );
	}

	@Override
	public boolean buttonPressed( FormDialog dialog, int buttonIndex ) {
		// only OK verifies; an unchanged name is fine
		if( buttonIndex != 0 || nameField.getText().equals( oldKey ) )
			return true;
		return editor.validateName( nameField.getText(), dialog );
	}
}
