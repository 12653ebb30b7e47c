/*
 * Connects the designer's GapModel to a live MigLayout. It exposes the unwrapped container and
 * layout manager, and builds a CachedGridLayout from the parsed layout, column and row
 * constraints. Edits of those three constraint properties are pushed into the MigLayout and
 * followed by a relayout. Grid information comes from the CachedGridLayout, and constraints of
 * other layout managers are converted to MigLayout constraints through a GridCell.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.MouseEvent;

import net.miginfocom.layout.ContainerWrapper;
import net.miginfocom.swing.MigLayout;
import net.miginfocom.swing.SwingComponentWrapper;
import net.miginfocom.swing.SwingContainerWrapper;

public class MigLayoutFormContainer
	extends GapModel
	implements ContainerLayoutHolder
{
	@Override
	public Container getContainer() {
		return ComponentWrappers.unwrapContainer( getFormModel() );
	}

	@Override
	public LayoutManager getLayoutManager() {
		return ComponentWrappers.unwrapLayout( getDelegate() );
	}

	@Override
	public Class<?> getLayoutClass() {
		return MigLayout.class;
	}

	@Override
	protected LayoutAdapter createLayoutFromConstraints( LayoutContainer wrapper,
			net.miginfocom.layout.LC lc, net.miginfocom.layout.AC colAC, net.miginfocom.layout.AC rowAC )
	{
		return ComponentWrappers.wrapLayout( new CachedGridLayout( this, lc, colAC, rowAC ) );
	}

	/**
	 * This method and getMigLayout cast the same layout manager, so it has to be both a
	 * CachedGridLayout and a MigLayout, or a ClassCastException is thrown.
	 */
	private CachedGridLayout getLayoutAdapter() {
		return (CachedGridLayout) getLayoutManager();
	}

	private MigLayout getMigLayout() {
		return (MigLayout) getLayoutManager();
	}

	@Override
	protected ContainerWrapper createWrapper( Object container ) {
		return new SwingContainerWrapper( (Container) container );
	}

	@Override
	public boolean supportsComponentClass( Class<?> cl ) {
		return super.supportsComponentClass( cl ) && BaseLayoutHandler.isPopupAllowed( this, cl );
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		// The enclosing frame is selected before the base handling of the press.
		BaseLayoutHandler.selectEnclosingFrame( this, e );
		super.mousePressed( e );
	}

	@Override
	public void setLayoutProperty( String name, Object val ) {
		super.setLayoutProperty( name, val );

		// Only the three $ names reach the MigLayout. Each copies the matching inherited field
		// after super.setLayoutProperty and then relayouts; any other name is left to super.
		switch( name ) {
			case "$layoutConstraints":
				getMigLayout().setLayoutConstraints( layoutConstraints );
				getLayoutAdapter().relayout();
				break;
			case "$columnConstraints":
				getMigLayout().setColumnConstraints( columnConstraints );
				getLayoutAdapter().relayout();
				break;
			case "$rowConstraints":
				getMigLayout().setRowConstraints( rowConstraints );
				getLayoutAdapter().relayout();
				break;
			default:
				break;
		}
	}

	@Override
	public RowSpecs getGridModel() {
		return getLayoutAdapter().computeLayoutInfo();
	}

	/**
	 * Returns the visual padding of the component as insets
	 * if the component has one; otherwise null.
	 */
	@Override
	protected Insets getComponentInsets( FormComponent component ) {
		ComponentView view = getListener().getComponentNode( component );
		if( view == null )
			return null;

		// MigLayout reports visual padding as top, left, bottom, right, which is the same order
		// the Insets constructor takes.
		int[] padding = new SwingComponentWrapper( (Component) view.getTarget() ).getVisualPadding();
		return (padding != null)
			? new Insets( padding[0], padding[1], padding[2], padding[3] )
			: null;
	}

	/**
	 * Returns MigLayout constraints for the given constraints (a copy if requested),
	 * converting constraints of other layout managers if possible.
	 */
	@Override
	protected FormLayoutConstraints findConstraints( FormLayoutConstraints constraints, boolean copy ) {
		if( constraints == null )
			return null;

		// Matches by exact class, so only plain CC constraints are reused; copy decides between a
		// clone and the same object.
		if( constraints.getConstraintsClass() == net.miginfocom.layout.CC.class )
			return copy ? (FormLayoutConstraints) constraints.clone() : constraints;
		else {
			// convert constraints of other layout managers to Mig constraints
			GridCell gc = ConstraintsAdapter.toGridCell( constraints );
			// Null when ConstraintsAdapter cannot turn the constraints into a GridCell.
			return (gc != null)
				? FormLayoutConverter.toFormConstraints( gc )
				: null;
		}
	}

	@Override
	public Object getContainerObject() {
		return getContainer();
	}

	@Override
	public GridBounds getLayoutInfo() {
		return getGridModel();
	}
}
