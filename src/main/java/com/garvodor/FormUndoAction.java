package com.garvodor;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Undoes the last edit of the designer's form; enabled while there is one. The main window's
 * undo action forwards to it.
 */
class FormUndoAction
	extends FormAction
	implements PropertyChangeListener
{
	FormUndoAction( FormDesignerPanel designer ) {
		super( designer, BeanComponentFactory.ACTION_UNDO );
		DesignerStrings.addMenuEntry( this, DesignerStrings.undoBase );

		// the designer passes on the undo state changes of its current undo manager
		designer.addPropertyChangeListener( FormDesignerPanel.UNDO_STATE_CHANGED_PROPERTY, this );
		setEnabled( designer.getUndoManager().canUndo() );
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		setEnabled( designer.getUndoManager().canUndo() );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		EditUndoManager undoManager = designer.getUndoManager();
		if( undoManager.canUndo() )
			undoManager.undo();
	}
}
