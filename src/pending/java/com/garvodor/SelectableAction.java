package com.garvodor;

import com.garvodor.model.FormSelectable;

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

	public void updateEnabled( FormSelectable[] selectables ) {
		boolean enabled = isApplicableFor( selectables );
		if( enabled != isEnabled() )
			setEnabled( enabled );
	}
}
