package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import javax.swing.JTabbedPane;

/**
 * Moves tabs of a JTabbedPane by drag and drop. Unlike the generic move handler, a moved tab
 * keeps its own constraints (title, icon, ...) instead of the default constraints of a new
 * tab; only its index changes. A component moved in from another container becomes a new tab.
 */
class ChangeForwarder
	extends ValueChangeHandler
{
	final TabbedPaneLayout owner;

	ChangeForwarder( TabbedPaneLayout owner ) {
		super( owner );
		this.owner = owner;
	}

	@Override
	protected void applyLayoutDrop( DragEvent dragEvent, ComponentPlacement loc, boolean copy )
	{
		FormContainer rootCont = owner.getRootContainer();
		FormComponent[] newComps = new FormComponent[formComponents.length];

		// the tabs go to the drop index, one after the other
		int index = loc.getIndex();
		for( int i = 0; i < formComponents.length; i++ ) {
			FormComponent comp = formComponents[i];
			// a component from outside a tabbed pane gets the constraints of a new tab; a copy gets its own
			FormLayoutManager layout = comp.getParent().getLayout();
			FormLayoutConstraints c = (layout != null && layout.getLayoutClass() == JTabbedPane.class)
				? comp.getConstraints() : loc.getConstraints();
			newComps[i] = ComponentUtils.addComponent( rootCont, comp, (c != null) ? (FormLayoutConstraints) c.clone() : null,
				index, copy, owner.getListener().getSelectionContext() );
			index = rootCont.getComponentIndex( newComps[i] ) + 1;
		}

		// select dropped components
		owner.getListener().selectComponents( newComps );
	}
}
