package com.garvodor;

/**
 * Action of a grid layout's column or row menu. It acts on the form designer that shows the
 * layout; the name is its action command.
 */
public abstract class ActionBase
	extends FormAction
{
	public ActionBase( LayoutController owner, String name ) {
		super( owner.getListener().getSelectionContext(), name );
	}
}
