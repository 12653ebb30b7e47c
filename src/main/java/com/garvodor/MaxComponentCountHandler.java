package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.awt.Container;
import java.awt.Rectangle;

/**
 * Helper class that supports the maxComponentCount property of some containers.
 */
public class MaxComponentCountHandler
	extends AbstractSelectableNode
{
	/**
	 * No limit until layoutContainer reads one from the engine.
	 */
	private int maxComponentCount = Integer.MAX_VALUE;

	@Override
	public Class<?> getLayoutClass() {
		return null;
	}

	@Override
	public LayoutAdapter createLayout( LayoutContainer parent, FormLayoutManager layout ) {
		return null;
	}

	@Override
	public void layoutContainer( LayoutContainer parent, FormContainer parentComp, LayoutAdapter layout ) {
		super.layoutContainer( parent, parentComp, layout );

		// update info about max component count
		Class<?> targetClass = parent.getTarget().getClass();
		Object maxCountObj = BeanInfoUtils.getBeanValue(
			getListener().getSelectionContext().getToolkitSupport().getBeanInfo( targetClass ), "maxComponentCount" );
		// Only an Integer value is applied; otherwise the previous limit stays.
		if( maxCountObj instanceof Integer )
			maxComponentCount = (Integer) maxCountObj;
	}

	@Override
	public ComponentPlacement createAction( LayoutLocation location ) {
		// A full container offers no drop location.
		if( getRootContainer().getComponentCount() >= maxComponentCount )
			return null;

		// component should exactly fill all space
		Container container = getContainer();
		Rectangle bounds = new Rectangle( 0, 0, container.getWidth(), container.getHeight() );

		// There is only one location where a component can be dropped:
		// The component is placed at position of target container.
		return new ComponentPlacement( null, -1, bounds, null );
	}

	@Override
	public ComponentPlacement createActionFor( ComponentInsertRequest group ) {
		// get number of components
		FormContainer root = getRootContainer();
		FormComponent[] components = group.getComponents();
		// Null components count as one new component, and a nested group adds all of its
		// components. Otherwise only components not already in root count, so with root holding 1
		// child and a limit of 1, moving that child within root is still allowed.
		int count = root.getComponentCount();
		if( components == null )
			count++;
		else if( group.isNested() )
			count += components.length;
		else {
			// this group may already be in this container
			for( FormComponent c : components ) {
				if( c.getParent() != root )
					count++;
			}
		}

		// check that group can be moved to this container
		if( count > maxComponentCount )
			return null;

		return super.createActionFor( group );
	}

	@Override
	public DropHandler createOptionsPanel( FormElement container ) {
		return new NoLayoutOptionsPanel();
	}

	@Override
	public boolean isShowingGrid() {
		return true;
	}

	@Override
	public boolean isEditable() {
		// Children cannot be moved within this container, and components are not accepted through
		// canDuplicate.
		return false;
	}

	@Override
	public boolean canDuplicate( FormComponent[] components ) {
		return false;
	}
}
