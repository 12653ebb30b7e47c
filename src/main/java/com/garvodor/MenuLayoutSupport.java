/*
 * Lays out menu containers as a vertical stack and keeps a disabled placeholder label in them
 * while they have no real children. layoutContainer installs a BoxContainerLayout that delegates
 * to the container's existing BoxLayout or to a new Y-axis one. addChild takes the placeholder out
 * before the first real child goes in, removeChild puts it back when the last one leaves, and
 * uninitialize removes it. isEmpty counts a container holding only the placeholder as empty.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.awt.Container;
import java.awt.LayoutManager;
import java.beans.PropertyDescriptor;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;

/**
 * Layout support for menu components (JMenu, JPopupMenu).
 */
public class MenuLayoutSupport
	extends LayoutSupport
{
	private static final String PLACEHOLDER_TEXT = "add menu items here";

	/**
	 * Non-null only while the placeholder is in the container; removePlaceholder clears it.
	 */
	private JLabel placeholderLabel;
	private ComponentNavigator navigator;

	@Override
	public LayoutAdapter createLayout( LayoutContainer cont, FormLayoutManager layoutManager ) {
		return null;
	}

	@Override
	public void layoutContainer( LayoutContainer parent, FormContainer container, LayoutAdapter adapter ) {
		Container cont = ComponentWrappers.unwrapContainer( parent );

		super.layoutContainer( parent, container, ComponentWrappers.wrapLayout( new BoxContainerLayout( this, cont ) ) );

		LayoutManager layout = cont.getLayout();
		BoxContainerLayout bcl = (BoxContainerLayout) getLayoutManager();
		// The old layout is read before replacing it so an existing BoxLayout keeps its axis; any
		// other layout becomes a vertical BoxLayout.
		bcl.setDelegate( layout instanceof BoxLayout ? (BoxLayout) layout : new BoxLayout( cont, BoxLayout.Y_AXIS ) );
		cont.setLayout( bcl );

		// add placeholder component if container is empty
		if( cont.getComponentCount() == 0 ) {
			addPlaceholder( cont );
			((JComponent)cont).revalidate();
		}
	}

	@Override
	public void uninitialize() {
		// remove placeholder component
		if( placeholderLabel != null )
			removePlaceholder( getContainer() );

		super.uninitialize();
	}

	@Override
	public Class<?> getLayoutClass() {
		return null;
	}

	@Override
	public void addChild( LayoutContainer parent, ComponentView comp, Object constraints,
			int laid_out_index ) {
		// check whether placeholder component is the only component
		Container cont = ComponentWrappers.unwrapContainer( parent );
		// Checked before adding so the placeholder does not remain next to the first real item.
		if( cont.getComponentCount() == 1 &&
			cont.getComponent( 0 ) == placeholderLabel )
		{
			removePlaceholder( cont );
		}

		super.addChild( parent, comp, constraints, laid_out_index );
	}

	@Override
	public void removeChild( LayoutContainer parent, ComponentView comp ) {
		super.removeChild( parent, comp );

		// add placeholder component if container is empty
		Container cont = ComponentWrappers.unwrapContainer( parent );
		if( cont.getComponentCount() == 0 ) {
			addPlaceholder( cont );
			((JComponent)cont).revalidate();
		}
	}

	private void addPlaceholder( Container cont ) {
		placeholderLabel = new JLabel( PLACEHOLDER_TEXT );
		placeholderLabel.setEnabled( false );
		placeholderLabel.setBorder( EmptyInsetsBorder.DEFAULT_BORDER );	
		cont.add( placeholderLabel );
	}

	private void removePlaceholder( Container cont ) {
		cont.remove(placeholderLabel);
		placeholderLabel = null;
	}

	@Override
	protected boolean isEmpty() {
		Container cont = getContainer();
		return cont.getComponentCount() == 1 &&
			cont.getComponent( 0 ) == placeholderLabel;
	}

	@Override
	public PropertyDescriptor[] getLayoutProperties() {
		// no layout properties for menu components
		return null;
	}

	public boolean isAlwaysInsertable() {
		return true;
	}

	@Override
	public boolean isCreateLayoutManager() {
		return false;
	}

	@Override
	public boolean isSupported(FormComponent component) {
		// Popup menu separators are reported as unsupported here, while getAddCode maps the same
		// class to an addSeparator() call.
		if (component.getClassName().equals("javax.swing.JPopupMenu$Separator"))
			return false;
		return true;
	}

	@Override
	public String getAddCode( FormComponent comp, String targetName ) {
		if( comp.getClassName().equals( "javax.swing.JPopupMenu$Separator" ) )
			return "addSeparator()";
		else
			return null;
	}

	@Override
	public ComponentNavigator getComponentNavigator() {
		// Created on first request and reused afterwards.
		if( navigator == null )
			navigator = new FormComponentNavigator();
		return navigator;
	}

	public String getContainerClassName() {
		return "javax.swing.JMenu";
	}

	public FormContainer createContainerTemplate() {
		FormContainer container = new FormContainer( JMenu.class.getName() );
		container.setLayout( new FormLayoutManager( JMenu.class ) );
		container.setProperty( "text", "text" );
		return container;
	}
}
