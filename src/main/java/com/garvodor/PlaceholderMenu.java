/*
 * Popup menu with two items that insert the placeholders "${field}" and "${field_type}" at the
 * caret of the given text area. Focus then returns to the text area.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;

class PlaceholderMenu extends JPopupMenu
{
	private JMenuItem insertFieldItem;
	private JMenuItem insertFieldTypeItem;

	final PropertyContext owner;

	PlaceholderMenu( PropertyContext owner, final JTextArea textArea ) {
		this.owner = owner;

		// The items must exist before listeners are attached below, so buildItems has to run
		// first.
		buildItems();

		// add listener to insert placeholder into text area
		ActionListener insertHandler = e -> {
			// The item's action command becomes the placeholder name, so the "field" item inserts
			// "${field}" at the caret position.
			textArea.insert( "${" + e.getActionCommand() + "}", textArea.getCaretPosition() );
			textArea.requestFocusInWindow();
		};
		insertFieldItem.addActionListener( insertHandler );
		insertFieldTypeItem.addActionListener( insertHandler );
	}

	private void buildItems() {
		insertFieldItem = new JMenuItem();
		insertFieldTypeItem = new JMenuItem();

		insertFieldItem.setText( "field - The name of the component field." );
		insertFieldItem.setActionCommand( "field" );
		add( insertFieldItem );

		insertFieldTypeItem.setText( "field_type - The type of the component field." );
		insertFieldTypeItem.setActionCommand( "field_type" );
		add( insertFieldTypeItem );

	}
}
