/*
 * Creates a new code template. It lists the visible existing keys to copy from and asks for a name
 * in a dialog whose OK button validates it. It then stores the copied value in the editor's edited
 * map and selects the new key.
 */
package com.garvodor;

import javax.swing.DefaultComboBoxModel;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JTextField;

class NewKeyAction
	extends AbstractAction
	implements ButtonHandler
{
	final CodeTemplatesDialog editor;

	/**
	 * Set only while the dialog is open, so buttonPressed() can read the typed name.
	 */
	private JTextField nameField;

	NewKeyAction( CodeTemplatesDialog editor ) {
		this.editor = editor;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// get all template keys
		ArrayList<String> keys = new ArrayList<>();
		String noneKey = Labels.getString( Labels.EMPTY_ITEM );
		// The none item comes first; choosing it copies an empty template.
		keys.add( noneKey );
		for( String key : editor.templates.listBundleNames() ) {
			// don't add keys that are not visible
			if( !isVisibleName( key ) )
				continue;

			if( editor.removed.contains( key ) )
				continue;
			keys.add( key );
		}
		// Edited keys are added as well, so a removed key that has been edited reappears.
		for( String key : editor.edited.keySet() ) {
			// skip invisible keys and keys already added
			if( !isVisibleName( key ) )
				continue;
			if( keys.contains( key ) )
				continue;
			keys.add( key );
		}

		// show panel
		NewTemplatePanel panel = new NewTemplatePanel( editor );
		panel.copyFromCombo.setModel( new DefaultComboBoxModel<>( keys.toArray( new String[keys.size()] ) ) );
		panel.copyFromCombo.setSelectedItem( "_class" );
		panel.copyFromCombo.setRenderer( new StringListCellRenderer( this, panel.copyFromCombo ) );
		nameField = panel.superclassField;
		boolean ok = MessageDialog.showOkCancelWithListener( editor,
			Labels.getString( Labels.NEW_TEMPLATE ), panel, this );
		nameField = null;
		if( !ok )
			return;

		// get value of the template to copy from
		String baseValue = "";
		String oldKey = panel.copyFromCombo.getSelectedItem();
		if( oldKey != null && !oldKey.equals( noneKey ) ) {
			// An edited value wins over the stored template.
			baseValue = editor.edited.get( oldKey );
			if( baseValue == null )
				baseValue = editor.templates.getTemplate( oldKey );
		}

		// add new key
		String newKey = panel.superclassField.getText();
		editor.edited.put( newKey, baseValue );
		// Removing the name from removed undoes an earlier delete of the same name.
		editor.removed.remove( newKey );

		// add value to list
		SortedListModel model = (SortedListModel)editor.templateList.getModel();
		model.addElement( newKey );
		editor.templateList.clearSelection();
		editor.templateList.setSelectedValue( newKey, true );
	}

	/** Whether a key is visible. */
	private boolean isVisibleName( String key ) {
		// "_class" and "abc" are visible, "_foo" is hidden.
		return !key.startsWith( "_" ) || key.equals( "_class" );
	}

	@Override
	public boolean buttonPressed( FormDialog dialog, int buttonIndex ) {
		// Only button 0 checks the name; any other button returns true at once.
		if( buttonIndex != 0 )
			return true;

		// verify name
		String newKey = nameField.getText();
		return editor.validateName( newKey, dialog );
	}
}
