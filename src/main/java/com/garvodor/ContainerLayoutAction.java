package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.event.ActionEvent;

/**
 * Edits the selected container in the overlay (as a double-click on it does); Escape or a
 * click outside leaves it.
 */
public class ContainerLayoutAction
	extends ComponentAction
{
	public ContainerLayoutAction( FormDesignerPanel designer ) {
		super( designer, null );
		ComponentUtil.addMenuEntry( this, ComponentUtil.editContainerBase );
	}

	@Override
	protected boolean isApplicableFor( FormComponent[] comps ) {
		// exactly one container that is not already being edited
		return comps.length == 1 &&
			comps[0] instanceof FormContainer &&
			comps[0] != designer.getOverlayEditContainer() &&
			designer.isOverlayEditable( (FormContainer) comps[0] );
	}

	@Override
	protected void perform( ActionEvent e, FormComponent[] comps ) {
		designer.setOverlayEditContainer( (FormContainer) comps[0] );
	}
}
