/*
 * Dialog that lets the user pick a path from a list built over the given items. setSelection can
 * be called before or after createContent. If called before, the path waits in a field until the
 * list exists; if called after, it goes straight to the list.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class SelectionDialog
	extends FormDialog 
{
	private final FormElement[] items;
	private NameUtil listPanel;
	private String selection;

	public SelectionDialog( Component owner, FormElement[] items ) {
		super( owner );

		this.items = items;

		setTitle( Messages.getMessage( Messages.MSG_CHOOSE_IMAGE ) );
	}

	@Override
	protected JComponent createContent() {
		listPanel = new NameUtil();
		listPanel.setContainers( items );
		// An action from the list acts as if button 0 were pressed.
		listPanel.addActionListener( e -> onButtonAction( 0 ) );

		// F5 anywhere inside the dialog refreshes the list.
		registerKeyboardAction( e -> listPanel.refresh(),
			KeyStroke.getKeyStroke( KeyEvent.VK_F5, 0, false ), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );

		// apply selection that was set before listPanel was created
		if( selection != null )
			listPanel.selectPath( selection );

		return listPanel;
	}

	public String getSelection() {
		// Reads the list directly, so createContent must have run first.
		return listPanel.getSelectedPath();
	}

	public void setSelection( String selection ) {
		if( listPanel != null )
			listPanel.selectPath( selection );
		else
			this.selection = selection;
	}
}
