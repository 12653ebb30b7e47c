/*
 * Deletes the binding groups and bindings selected in the bindings table, then selects a nearby
 * row. Groups are removed in a first pass. In the second pass, bindings with no group, or whose
 * group no longer has a root, are skipped.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormObject;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.util.Arrays;

class DeleteBindingsAction extends SharedAction {
	final FormBindingsPanel editor;

	DeleteBindingsAction( FormBindingsPanel editor ) {
		this.editor = editor;
		BindingStrings.addStrings( this, BindingStrings.REMOVE_BASE );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		if( !editor.designer.canModify() )
			return;

		// get selected rows
		int[] rows = editor.table.getSelectedRows();
		if( rows.length == 0 )
			return;
		// Ascending order makes rows[0] the topmost selected row, which is reused when choosing
		// the row to select afterward.
		Arrays.sort( rows );

		// get objects in selected rows
		FormObject[] objects = editor.tableModel.toObjects( rows );

		// remove selected groups first
		for( int i = objects.length - 1; i >= 0; i-- ) {
			if( objects[i] instanceof FormBindingGroup ) {
				FormBindingGroup bindingGroup = (FormBindingGroup) objects[i];
				bindingGroup.getRoot().removeBindingGroup( bindingGroup );
			}
		}

		// remove selected bindings; skip those whose group is gone with it
		for( int i = objects.length - 1; i >= 0; i-- ) {
			if( objects[i] instanceof FormBinding ) {
				FormBinding binding = (FormBinding) objects[i];
				FormBindingGroup bindingGroup = binding.getBindingGroup();
				if( bindingGroup == null || bindingGroup.getRoot() == null )
					continue;

				bindingGroup.removeBinding( binding );
			}
		}

		// Runs after pending events on the event queue. The old top row is clamped to the new last
		// row; for example, row 7 in a table now holding 5 rows selects row 4. An empty table
		// selects nothing.
		EventQueue.invokeLater( () -> {
			if( editor.table.getRowCount() > 0 ) {
				int newRow = Math.min( rows[0], editor.table.getRowCount() - 1 );
				ValueTablePanel.selectRows( editor.table, new int[] { newRow } );
			}
		} );
	}
}
