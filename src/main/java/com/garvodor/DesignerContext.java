package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.awt.Container;
import java.beans.PropertyDescriptor;

import javax.swing.BoxLayout;
import javax.swing.JToolBar;

/**
 * Layout support for JToolBar: the components are laid out in a row (or a column for
 * vertical tool bars), like a BoxLayout along the tool bar's orientation.
 */
public class DesignerContext
	extends LayoutSupport
{
	private static final String SEPARATOR_CLASS = "javax.swing.JToolBar$Separator"; //NON-NLS

	private ComponentNavigator designHelper;

	@Override
	public LayoutAdapter createLayout( LayoutContainer cont, FormLayoutManager layoutManager ) {
		return null;
	}

	@Override
	public void layoutContainer( LayoutContainer parent, FormContainer container, LayoutAdapter adapter ) {
		Container cont = ComponentWrappers.unwrapContainer( parent );
		int axis = (((JToolBar) cont).getOrientation() == JToolBar.VERTICAL) ? BoxLayout.PAGE_AXIS : BoxLayout.LINE_AXIS;

		super.layoutContainer( parent, container, ComponentWrappers.wrapLayout( new BoxContainerLayout( this, cont, axis ) ) );

		BoxContainerLayout bcl = (BoxContainerLayout) getLayoutManager();
		cont.setLayout( bcl );

		// a changed orientation lays out the components in a column or a row
		cont.addPropertyChangeListener( "orientation", e -> bcl.setAxis(
			(((JToolBar) cont).getOrientation() == JToolBar.VERTICAL) ? BoxLayout.PAGE_AXIS : BoxLayout.LINE_AXIS ) );
	}

	@Override
	public Class<?> getLayoutClass() {
		return null;
	}

	@Override
	public PropertyDescriptor[] getLayoutProperties() {
		// the tool bar has no layout properties of its own
		return null;
	}

	@Override
	public boolean isCreateLayoutManager() {
		return false;
	}

	@Override
	public String getAddCode( FormComponent comp, String targetName ) {
		// separators are generated as addSeparator() calls
		return comp.getClassName().equals( SEPARATOR_CLASS ) ? "addSeparator()" : null;
	}

	@Override
	public ComponentNavigator getComponentNavigator() {
		if( designHelper == null )
			designHelper = new FormComponentNavigator();
		return designHelper;
	}

	public String getContainerClassName() {
		return JToolBar.class.getName();
	}

	public FormContainer createContainerTemplate() {
		FormContainer container = new FormContainer( JToolBar.class.getName() );
		container.setLayout( new FormLayoutManager( JToolBar.class ) );
		return container;
	}
}
