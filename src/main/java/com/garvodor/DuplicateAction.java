/*
 * Duplicates the selected components of one container beside the originals. isApplicableFor
 * requires a non-empty selection without the root, a shared parent, and a layout controller that
 * accepts the duplicate. perform copies each constraint, or, for grid layouts, computes free-cell
 * constraints and grows the grid. It then inserts the copies right after the last selected
 * component inside one beginUpdate/endUpdate bracket and selects them.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormSelectable;

import java.awt.event.ActionEvent;

class DuplicateAction
		extends ComponentAction
{
	DuplicateAction( FormDesignerPanel designer ) {
		super( designer, "duplicate" );
		DesignerStrings.addMenuEntry( this, DesignerStrings.duplicateBase );
	}

	@Override
	protected boolean isApplicableFor( FormComponent[] selectedComponents ) {
		if( selectedComponents.length >= 1 &&
			!ComponentUtils.containsRoot( (FormSelectable[]) selectedComponents ) &&
			ComponentUtils.haveSameParent( selectedComponents ) )
		{
			LayoutController layoutController = designer.getCanvasInternal().getContainerManager( selectedComponents[0].getParent() );
			return (layoutController != null) ? layoutController.canDuplicate( selectedComponents ) : false;
		}
		return false;
	}

	@Override
	public void perform( ActionEvent e, FormComponent[] selectedComponents ) {
		FormContainer parent = selectedComponents[0].getParent();
		LayoutController canvas = designer.getCanvasInternal().getContainerManager( parent );

		// copies with the same constraints behind the last component, as copy and paste add them
		FormComponent[] comps = ComponentUtils.sortByParentOrder( selectedComponents );
		FormLayoutConstraints[] constraints = new FormLayoutConstraints[comps.length];
		for( int i = 0; i < comps.length; i++ ) {
			// Constraints are cloned so each copy gets its own object rather than its original's.
			// A component without constraints leaves a null slot in the array.
			if( comps[i].getConstraints() != null )
				constraints[i] = (FormLayoutConstraints) comps[i].getConstraints().clone();
		}
		canvas.beginUpdate();
		// a grid gives the copies its next free cell, as a copy drag does, with the lines an insert there adds
		if( canvas instanceof AbstractGridLayoutPolicy ) {
			AbstractGridLayoutPolicy grid = (AbstractGridLayoutPolicy) canvas;
			constraints = grid.computeMoveConstraints( comps, parent, true );
			grid.growGrid( grid.computeRequiredInsets( constraints ) );
		}
		// The insert index is one past the last component in parent order. For example, originals
		// at indices 2 and 4 get their copies inserted starting at index 5.
		FormComponent[] copies = ComponentUtils.addComponents( comps, parent, constraints,
			parent.getComponentIndex( comps[comps.length - 1] ) + 1, true, designer );
		canvas.endUpdate();
		designer.selectComponents( copies, true );
	}
}
