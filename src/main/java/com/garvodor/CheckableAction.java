/*
 * Base for actions over the selected rows of a property table. bind must supply the designer and
 * the table before any other call. refreshEnabled takes enablement from getSelectionState, or,
 * when that returns null, enables the action if any writable row is accepted. actionPerformed
 * commits the edit, collects the selected properties and runs perform on each accepted one inside
 * one layout update.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Action that operates on the selected properties of a property table.
 */
public abstract class CheckableAction extends SharedAction
{
	protected FormDesignerPanel designer;
	private FocusHost table;

	public CheckableAction() {
		setEnabled( false );
	}

	public CheckableAction(int priority) {
		super(priority);
		setEnabled( false );
	}

	void bind(FormDesignerPanel designer, FocusHost table) {
		this.designer = designer;
		this.table = table;
	}

	/**
	 * rows and properties are parallel arrays: index i of each must describe the same row.
	 */
	void refreshEnabled(DesignTableModel model, int[] rows,
	                    PropertyTableNode[] properties) {
		boolean enabled;
		Boolean state = getSelectionState( properties );
		// A non-null state decides alone, and read-only categories are not checked.
		if( state != null )
			enabled = state;
		else {
			enabled = false;
			for( int i = 0; i < rows.length; i++ ) {
				if( !model.isCategoryReadOnly( rows[i] ) &&
				    accepts( properties[i] ) ) {
					enabled = true;
					break;
				}
			}
		}

		setEnabled( enabled );
	}

	public final void actionPerformed(ActionEvent e) {
		if( !designer.canModify() )
			return;

		int[] rows = table.getSelectedRows();
		if( rows.length == 0 )
			return;

		// The edit is committed first, so pending cell text reaches the model before the
		// properties are read.
		table.commitEdit();

		PropertyTableNode[] properties = ((DesignTableModel) table.getModel()).getPropertiesAt( rows );

		Boolean state = getSelectionState( properties );
		// A null state goes ahead; only an explicit FALSE stops the action.
		if( Boolean.FALSE.equals( state ) )
			return;

		// beginLayoutUpdate and endLayoutUpdate bracket the loop; if perform throws,
		// endLayoutUpdate is not reached.
		Object save = designer.beginLayoutUpdate();
		for( PropertyTableNode prop : properties ) {
			if( accepts( prop ) )
				perform( prop, e );
		}
		designer.endLayoutUpdate( save );
	}

	protected Boolean getSelectionState( PropertyTableNode[] properties ) {
		return null;
	}

	protected abstract boolean accepts( PropertyTableNode properties );

	protected abstract void perform( PropertyTableNode properties, ActionEvent e );
}
