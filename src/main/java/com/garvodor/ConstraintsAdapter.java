package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.runtime.GridBagConstraintsEx;
import com.garvodor.runtime.TableConstraints;
import com.intellij.uiDesigner.core.GridConstraints;
import com.jgoodies.forms.layout.CellConstraints;
import net.miginfocom.layout.CC;

/**
 * Converts component constraints between the grid layouts (GridBagLayout, FormLayout,
 * TableLayout, IntelliJ GridLayoutManager and MigLayout) through the layout-neutral GridCell.
 */
class ConstraintsAdapter
	implements LayoutSupport2
{
	static final ConstraintsAdapter INSTANCE = new ConstraintsAdapter();

	private ConstraintsAdapter() {
	}

	/**
	 * Returns the grid cell of the given constraints, or null if they are not those of a grid layout.
	 */
	static GridCell toGridCell( FormLayoutConstraints constraints ) {
		Class<?> cl = constraints.getConstraintsClass();
		if( cl == GridBagConstraintsEx.class )
			return FormGridModel.readCell( constraints );
		if( cl == CellConstraints.class )
			return FormLayoutSupport.toCellModel( constraints );
		if( cl == TableConstraints.class )
			return FormTableLayoutSupport.toCellModel( constraints );
		if( cl == GridConstraints.class )
			return IntelliJGridLayoutSupport.toGridCell( constraints );
		if( cl == CC.class )
			return FormLayoutConverter.readCell( constraints );
		return null;
	}

	/**
	 * Converts a grid cell to constraints of the given class, or returns null for other classes.
	 */
	static FormLayoutConstraints fromGridCell( GridCell cell, Class<?> cl ) {
		if( cl == GridBagConstraintsEx.class )
			return FormGridModel.writeCell( cell );
		if( cl == CellConstraints.class )
			return FormLayoutSupport.toConstraints( cell );
		if( cl == TableConstraints.class )
			return FormTableLayoutSupport.toConstraintsModel( cell );
		if( cl == GridConstraints.class )
			return IntelliJGridLayoutSupport.toFormConstraints( cell );
		if( cl == CC.class )
			return FormLayoutConverter.toFormConstraints( cell );
		return null;
	}

	/**
	 * A container is allowed if the constraints of all its children have a grid cell.
	 */
	@Override
	public boolean isContainerAllowed( FormContainer container ) {
		FormLayoutManager layout = container.getLayout();
		if( layout == null )
			return false;
		for( FormComponent comp : container.getComponents() ) {
			FormLayoutConstraints constraints = layout.getConstraints( comp );
			if( constraints != null && toGridCell( constraints ) == null )
				return false;
		}
		return true;
	}

	/**
	 * The child last added to parent gets constraints of the parent's grid layout: a MigLayout
	 * parent takes addConstraints as they are; constraints of another grid layout are converted
	 * through their grid cell.
	 */
	@Override
	public void onChildAdded( FormContainer parent, String addConstraints, LayoutContext context ) {
		FormLayoutManager layout = parent.getLayout();
		int count = parent.getComponentCount();
		if( layout == null || count == 0 )
			return;

		FormComponent child = parent.getComponent( count - 1 );
		Class<?> targetClass = null;
		for( int i = 0; i < count - 1 && targetClass == null; i++ ) {
			FormLayoutConstraints c = layout.getConstraints( parent.getComponent( i ) );
			if( c != null )
				targetClass = c.getConstraintsClass();
		}
		if( addConstraints != null && (targetClass == CC.class || targetClass == null) ) {
			layout.setConstraints( child, new FormLayoutConstraints( CC.class, addConstraints ) );
			return;
		}

		FormLayoutConstraints constraints = layout.getConstraints( child );
		if( constraints == null || targetClass == null || constraints.getConstraintsClass() == targetClass )
			return;
		GridCell cell = toGridCell( constraints );
		FormLayoutConstraints converted = (cell != null) ? fromGridCell( cell, targetClass ) : null;
		if( converted != null )
			layout.setConstraints( child, converted );
	}
}
