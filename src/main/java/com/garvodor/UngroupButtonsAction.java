/*
 * Removes the selected components from their button groups. It applies when any selected component
 * belongs to a group. perform clears each member's group property, then deletes each affected
 * group from the form root once at most one member is left, also clearing that last member's
 * property.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;

import java.awt.event.ActionEvent;
import java.util.HashSet;

class UngroupButtonsAction
		extends ComponentAction
{
	UngroupButtonsAction( FormDesignerPanel designer ) {
		super( designer, "ungroup-buttons" );
		ActionCategories.addStrings( this, ActionCategories.GROUP_LAYOUT );
	}

	@Override
	protected boolean isApplicableFor( FormComponent[] selectedComponents ) {
		if( selectedComponents.length == 0 )
			return false;

		for( FormComponent comp : selectedComponents ) {
			if( ButtonGroups.getButtonGroupName( comp ) != null )
				return true;
		}
		return false;
	}

	@Override
	public void perform( ActionEvent e, FormComponent[] selectedComponents ) {
		// remember button groups
		HashSet<String> buttonGroups = new HashSet<>();
		for( FormComponent comp : selectedComponents ) {
			String group = ButtonGroups.getButtonGroupName( comp );
			if( group != null ) {
				comp.setProperty( "$buttonGroup", null );
				buttonGroups.add( group );
			}
		}

		// remove groups that have only one remaining component
		FormModel formModel = selectedComponents[0].getModel();
		for( String group : buttonGroups ) {
			FormComponent[] remainingComponents = ComponentUtils.findComponentsByReference( formModel, "$buttonGroup", group );
			// A group left with only one button is dissolved entirely. For example, with three
			// grouped radio buttons and two of them selected, the remaining one loses its group
			// and the group itself is removed.
			if( remainingComponents.length == 1 )
				remainingComponents[0].setProperty( "$buttonGroup", null );
			if( remainingComponents.length <= 1 )
				formModel.getRoot().remove( group );
		}
	}
}
