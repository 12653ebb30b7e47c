/*
 * Popup action that opens a LinePropertiesPanel for the single selected column or row of a
 * FormLayout grid. editSpec loads the current spec and group id into the dialog. The dialog's
 * listener later calls applyChanges, which builds new constraints from the dialog and writes them
 * only when they differ and the selection may be modified. columnMode decides whether column or
 * row specs are read and written.
 */
package com.garvodor;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.event.ActionEvent;

/**
 * Popup menu entry to edit the row/column spec.
 */
class EditSpecAction
	extends FormEditorAction
{
	public EditSpecAction( GridEditor controller, boolean columnMode ) {
		super( controller, columnMode );
		DialogMessages.applyTexts(
			this, columnMode ? 1280 : 1536 );
		// Enabled only when exactly one line is selected; actionPerformed checks this again and
		// does nothing otherwise.
		setEnabled( getSelectedIndices().length == 1 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		FormLayoutSupport cls = (FormLayoutSupport) layoutSupport;

		// get location
		int[] selectedIndices = getSelectedIndices();
		if( selectedIndices.length != 1 )
			return;
		int idx = selectedIndices[0];

		// create dialog
		LinePropertiesPanel dialog = new LinePropertiesPanel( cls.getContainer(), cls.specFactory, true );
		editSpec( dialog, idx );
		dialog.setListener( new EditSpecDialogListener( this, dialog ) );
		dialog.showAndGetResult();
	}

	void editSpec( LinePropertiesPanel dialog, int col ) {
		CellConstraintRef constraint = getConstraintRef( col );
		FormSpec formSpec = (FormSpec) constraint.getValue();
		dialog.setIndex( col );

		if( columnMode )
			dialog.setColumnSpec( (ColumnSpec) formSpec );
		else
			dialog.setRowSpec( (RowSpec) formSpec );

		dialog.setGroupId( FormLayoutSupport.getGroupId( constraint ) );
	}

	// called from the dialog listener
	boolean applyChanges( LinePropertiesPanel dialog, boolean askSave ) {
		FormLayoutSupport cls = (FormLayoutSupport) layoutSupport;
		int index = dialog.getIndex();

		// check whether component has been modified
		CellConstraintRef orgConstraints = getConstraintRef( index );
		int groupIndex = dialog.getGroupId();
		// A group id of 0 or less means no group and becomes null.
		Integer groupId = (groupIndex > 0) ? Integer.valueOf( groupIndex ) : null;

		CellConstraintRef newConstraints;
		if( columnMode ) {
			ColumnSpec spec = dialog.getColumnSpec();
			newConstraints = new CellConstraintRef( spec, cls.typeRegistry.isGapSpec( spec ), groupId );
		} else {
			RowSpec spec = dialog.getRowSpec();
			newConstraints = new CellConstraintRef( spec, cls.typeRegistry.isGapSpec( spec ), groupId );
		}

		// An unchanged spec returns true without prompting or touching the model.
		if( dialog.isSameSpec( orgConstraints, newConstraints ) )
			return true; // not modified

		if( askSave ) {
			int answer = MessageDialog.showYesNoCancel( dialog,
				"Apply Properties", "Properties has been modified. Apply changes?" );
			// With askSave, answer 4 returns true without applying, answer 1 returns false, and
			// any other answer goes on to apply the change.
			if( answer == 4 )
				return true;
			if( answer == 1 )
				return false;
		}

		// Returns false without writing if the selection context forbids modification.
		if( !layoutSupport.getListener().getSelectionContext().canModify() )
			return false;

		// update constraints
		setTaggedValue( index, newConstraints );

		return true;
	}
}
