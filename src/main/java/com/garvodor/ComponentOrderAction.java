package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormWindow;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Moves the selected components using the layout of their parent container.
 *
 */
public class ComponentOrderAction
	extends ComponentAction
{
	public ComponentOrderAction( FormDesignerPanel designer ) {
		super(designer, null);
		ComponentUtil.addMenuEntry(this, ComponentUtil.changeOrderBase);
	}

	@Override
	protected boolean isApplicableFor( FormComponent[] comps ) {
		// An empty selection makes the action unavailable.
		if( comps.length == 0 )
			return false;

		// all with the same parent?
		if( !ComponentUtils.haveSameParent( comps ) )
			return false;

		// no non-visual components or windows
		for( FormComponent comp : comps ) {
			if( comp instanceof FormNonVisual || comp instanceof FormWindow )
				return false;
		}

		// check parent container
		ComponentMover mover = getLayoutHandler( comps[0].getParent() );
		if( mover == null || !mover.canMove( comps ) )
			return false;

		// set name
		String name = mover.getLabel();
		// The action name follows the parent's layout, so it is reset on every applicability
		// check.
		putValue(Action.NAME, ComponentUtil.getFormattedString(ComponentUtil.changeOrderFormat, new Object[] { StringUtil.simpleNameOf(name) }));
		return true;
	}

	@Override
	protected void perform( ActionEvent e, FormComponent[] comps ) {
		// get parent container
		FormContainer parent = comps[0].getParent();
		ComponentMover mover = getLayoutHandler( parent );
		if( mover == null )
			return;

		// beginUpdate() runs before the move and endUpdate() after it; keep this order around moveTo.
		LayoutController controller = (mover instanceof LayoutController)
			? (LayoutController) mover
			: designer.getLayoutController( parent );
		controller.beginUpdate();

		// move/order components
		mover.moveTo( ComponentUtils.sortByParentOrder( comps ), e.getModifiers() );

		controller.endUpdate();
	}

	private ComponentMover getLayoutHandler( FormContainer container ) {
		LayoutController controller = designer.getLayoutController( container );
		// null means the container has no layout controller, and the action is then not
		// applicable.
		return (controller != null) ? controller.getComponentMover() : null;
	}
}
