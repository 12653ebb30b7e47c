package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormReference;

import java.awt.event.ActionEvent;
import java.util.HashSet;

/**
 * Puts the selected buttons into a new button group (a non-visual ButtonGroup of the form).
 */
class GroupButtonsAction
		extends ComponentAction
{
	private final ButtonGroups owner;

	GroupButtonsAction( ButtonGroups owner, FormDesignerPanel designer ) {
		super( designer, ButtonGroups.GROUP_BUTTONS_ACTION );
		this.owner = owner;
		ActionCategories.addStrings( this, ActionCategories.GROUP_COMPONENT );
	}

	@Override
	protected boolean isApplicableFor( FormComponent[] selectedComponents ) {
		if( selectedComponents.length == 0 )
			return false;

		// only buttons can be grouped
		for( FormComponent comp : selectedComponents ) {
			Class<?> cls = owner.loadClass( comp.getClassName() );
			if( cls == null || !ButtonGroups.isButtonClass( cls ) )
				return false;
		}
		return true;
	}

	@Override
	public void perform( ActionEvent e, FormComponent[] selectedComponents ) {
		// a group of one button makes no sense
		if( selectedComponents.length < 2 ) {
			MessageDialog.showInformation( designer,
				ActionCategories.getString( ActionCategories.GROUP_BUTTONS ),
				ActionCategories.getString( ActionCategories.GROUP_BUTTONS_ACTION ) );
			return;
		}

		FormModel formModel = selectedComponents[0].getModel();

		// create new button group
		FormNonVisual group = new FormNonVisual( "javax.swing.ButtonGroup" ); //NON-NLS
		group.setName( "buttonGroup1" ); //NON-NLS
		ComponentUtils.makeNamesUnique( formModel, group, designer.getUIToolkit() );
		formModel.getRoot().add( group, new FormLayoutConstraints( null ) );

		// move buttons into new group; remember their old groups
		HashSet<String> oldGroups = new HashSet<>();
		for( FormComponent comp : selectedComponents ) {
			String oldGroup = ButtonGroups.getButtonGroupName( comp );
			if( oldGroup != null )
				oldGroups.add( oldGroup );
			comp.setProperty( "$buttonGroup", new FormReference( group.getName() ) ); //NON-NLS
		}

		// remove old groups that have only one remaining component (as UngroupButtonsAction)
		for( String oldGroup : oldGroups ) {
			FormComponent[] remainingComponents = ComponentUtils.findComponentsByReference( formModel, "$buttonGroup", oldGroup ); //NON-NLS
			if( remainingComponents.length == 1 )
				remainingComponents[0].setProperty( "$buttonGroup", null ); //NON-NLS
			if( remainingComponents.length <= 1 )
				formModel.getRoot().remove( oldGroup );
		}
	}
}
