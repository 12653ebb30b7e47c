/*
 * Lays out a menu container with a BoxLayout wrapped in BoxContainerLayout, and shows a disabled
 * hint label while the container has no children. layoutContainer installs the wrapper, reuses an
 * existing BoxLayout or creates one on LINE_AXIS, and adds the label if the container is empty.
 * addChild removes the label before the first real child, and removeChild restores it once the
 * last child leaves. isEmpty treats a lone hint label as empty.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.awt.Container;
import java.awt.LayoutManager;
import java.beans.PropertyDescriptor;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JMenu;

public class MenuContainerDelegate
	extends LayoutSupport
{
	private static final String MENU_HINT_TEXT = "add menus here";

	private JLabel placeholderLabel;
	private ComponentNavigator navigator;

	@Override
	public LayoutAdapter createLayout(LayoutContainer container, FormLayoutManager layoutManager) {
		  return null;
	}

	@Override
	public void layoutContainer( LayoutContainer c, FormContainer container,
		LayoutAdapter layout )
	{
		Container jc = ComponentWrappers.unwrapContainer( c );
		// The base class receives the box wrapper first, so getLayoutManager below returns it.
		super.layoutContainer( c, container, ComponentWrappers.wrapLayout(new BoxContainerLayout(this, jc)) );

		// get current box layout or create new one
		LayoutManager currentLayout = jc.getLayout();
		// Reusing an existing BoxLayout keeps its axis; otherwise the line axis is used.
		BoxLayout boxLayout = currentLayout instanceof BoxLayout
				? ((BoxLayout) currentLayout)
				: new BoxLayout(jc, BoxLayout.LINE_AXIS);
		// This cast relies on the BoxContainerLayout wrapper having been passed to the base class
		// just above.
		BoxContainerLayout layoutInfo = (BoxContainerLayout) getLayoutManager();
		layoutInfo.setDelegate(boxLayout);

		// create layout
		LayoutManager yourLayoutManager = layoutInfo;

		// set layout
		jc.setLayout(yourLayoutManager);

		if( jc.getComponentCount() == 0 )
			addPlaceholderLabel( jc );
	}

	@Override
	public Class<?> getLayoutClass() {
		return null;
	}

	@Override
	public void addChild( LayoutContainer container, ComponentView v,
		Object constraints, int index )
	{
		// remove hint text label when adding first child
		Container jc = ComponentWrappers.unwrapContainer( container );
		// This runs before super.addChild so the hint label is gone before the new child is added.
		if( jc.getComponentCount() == 1 && jc.getComponent( 0 ) == placeholderLabel )
			removePlaceholderLabel( jc );

		super.addChild( container, v, constraints, index );
	}

	@Override
	public void removeChild( LayoutContainer container, ComponentView v )
	{
		super.removeChild( container, v );

		// add hint text label if the container has become empty
		if( container.getComponentCount() == 0 )
			addPlaceholderLabel( ComponentWrappers.unwrapContainer( container ) );
	}

	private void addPlaceholderLabel( Container c )
	{
		// Each call creates a new label; the field holds only the latest one, which
		// removePlaceholderLabel and isEmpty compare against by identity.
		placeholderLabel = new JLabel( MENU_HINT_TEXT );
		placeholderLabel.setEnabled( false );
		placeholderLabel.setBorder(EmptyInsetsBorder.DEFAULT_BORDER);
		c.add(placeholderLabel);
	}

	private void removePlaceholderLabel( Container c )
	{
		c.remove( placeholderLabel );
		placeholderLabel = null;
	}

	@Override
	protected boolean isEmpty() {
		Container c = getContainer();
		return (c.getComponentCount() == 1 && c.getComponent( 0 ) == placeholderLabel);
	}

	@Override
	public PropertyDescriptor[] getLayoutProperties() {
		return null;
	}

	public boolean acceptsChildren() { return true; }

	public boolean hasFixedSize() { return false; }

	@Override
	public ComponentNavigator getComponentNavigator() {
		// Created on first request and reused after that.
		if( navigator == null )
			navigator = new OrientedNavigator(this);
		return navigator;
	}

	public String getComponentClassName() {
		return "javax.swing.JMenu";
	}

	public FormContainer createTemplateContainer() {
		// create JMenu component
		FormContainer jMenuComp = new FormContainer( JMenu.class.getName() );
		jMenuComp.setLayout( new FormLayoutManager( JMenu.class ) );
		jMenuComp.setProperty( "text", "text" );

		return jMenuComp;
	}
}
