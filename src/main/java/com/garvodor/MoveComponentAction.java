/*
 * Moves selected components of one container toward its start or end, either one position each or,
 * with keepOrder, packed at that end in their current relative order. Each component is removed
 * and re-added with a clone of its layout constraints, and all affected layout controllers are
 * bracketed by beginUpdate and endUpdate around the moves.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.event.ActionEvent;
import java.util.Arrays;

class MoveComponentAction
	extends ComponentAction
{
	private final boolean toStart;
	private final boolean keepOrder;

	MoveComponentAction(FormDesignerPanel designer, FormComponent[] components, String name, boolean toStart, boolean keepOrder) {
		super( designer, components, name );
		this.toStart = toStart;
		this.keepOrder = keepOrder;
	}

	@Override
	protected boolean isApplicableFor( FormComponent[] comps ) {
		// Applicable only when all components share the first one's parent and none of them
		// already sits at the target end.
		if( comps.length == 0 )
			return false;

		FormContainer parent = comps[0].getParent();
		if( parent == null )
			return false;

		FormComponent endComp = parent.getComponent( toStart ? 0 : parent.getComponentCount() - 1 );
		for( int i = 1; i < comps.length; i++ ) {
			if( comps[i] == endComp || comps[i].getParent() != parent )
				return false;
		}

		return comps[0] != endComp;
	}

	@Override
	public void perform(ActionEvent e, FormComponent[] comps) {
		FormContainer parent = comps[0].getParent();
		FormLayoutManager layout = parent.getLayout();

		// copy indices of components
		int[] indices = new int[comps.length];
		for( int i = 0; i < indices.length; i++ )
			indices[i] = parent.getComponentIndex( comps[i] );

		// sort by index
		Arrays.sort( indices );

		// get layout controllers of the components
		LayoutController[] layoutControllers = designer.getControllers( comps );

		for (LayoutController c : layoutControllers)
			c.beginUpdate();

		// remove and re-add (with constraints) all components
		for( int i = 0; i < indices.length; i++ ) {
			// Toward the start the lowest index is moved first, toward the end the highest, so
			// each move leaves the indexes still to be processed unchanged.
			int idx = indices[toStart ? i : indices.length - i - 1];

			FormComponent comp = parent.getComponent( idx );
			FormLayoutConstraints constraints = (layout != null) ? layout.getConstraints( comp ) : null;

			// For example, moving indexes 3 and 5 toward the start gives 0 and 1 with keepOrder,
			// and 2 and 4 without it.
			int addIdx = keepOrder
					? (toStart ? i : parent.getComponentCount() - i - 1)
					: idx + (toStart ? -1 : 1);

			parent.remove( idx );
			parent.add( comp, (constraints != null) ? (FormLayoutConstraints) constraints.clone() : null, addIdx );
		}

		for (LayoutController c : layoutControllers)
			c.endUpdate();
		designer.selectComponents( comps, false );
	}
}
