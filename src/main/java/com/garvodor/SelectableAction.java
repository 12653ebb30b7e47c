package com.garvodor;

import com.garvodor.model.FormSelectable;

import java.awt.event.ActionEvent;

/**
 * Form designer action on the selected form objects (components and non-visual objects);
 * enabled while it applies to them.
 */
public abstract class SelectableAction
	extends FormAction
{
	public SelectableAction( FormDesignerPanel designer, String name ) {
		super( designer, name );
	}

	protected abstract boolean isApplicableFor( FormSelectable[] selectables );
	protected abstract void performAction( ActionEvent e, FormSelectable[] selectables );

	/**
	 * Runs on the current selection, if the action applies to it.
	 */
	@Override
	public void actionPerformed( ActionEvent e ) {
		FormSelectable[] selectables = designer.getSelectedSelectables();
		updateEnabled( selectables );
		if( isEnabled() )
			performAction( e, selectables );
	}

	public void updateEnabled( FormSelectable[] selectables ) {
		boolean enabled = isApplicableFor( selectables );
		if( enabled != isEnabled() )
			setEnabled( enabled );
	}
}
