package com.garvodor;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Redoes the last undone edit of the designer's form; enabled while there is one. The main
 * window's redo action forwards to it.
 */
class FormRedoAction
	extends FormAction
	implements PropertyChangeListener
{
	FormRedoAction( FormDesignerPanel designer ) {
		super( designer, BeanComponentFactory.ACTION_REDO );
		DesignerStrings.addMenuEntry( this, DesignerStrings.redoBase );

		// the designer passes on the undo state changes of its current undo manager
		designer.addPropertyChangeListener( FormDesignerPanel.UNDO_STATE_CHANGED_PROPERTY, this );
		setEnabled( designer.getUndoManager().canRedo() );
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		setEnabled( designer.getUndoManager().canRedo() );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		EditUndoManager undoManager = designer.getUndoManager();
		if( undoManager.canRedo() )
			undoManager.redo();
	}
}
