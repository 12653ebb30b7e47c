/*
 * Builds, on first use, a submenu with one action per layout registered for the designer's
 * toolkit, in sorted order, and preselects the layout whose class all given containers share.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;

import java.util.Arrays;

/**
 * A sub menu of layout managers for the given containers.
 * The layout shared by all containers is selected.
 */
public class LayoutClassMenu
	extends ActionGroup
{
	final FormDesignerPanel context;
	final FormContainer[] containers;

	public LayoutClassMenu( FormDesignerPanel context, FormContainer[] containers ) {
		setSubMenu( true );
		this.context = context;
		this.containers = containers;
		ComponentUtil.addMenuEntry( this, ComponentUtil.setLayoutBase );
	}

	@Override
	protected void buildActions() {
		// Actions are built only once; later calls keep the existing entries.
		if( getActionCount() > 0 )
			return;

		// cls ends up as the layout class name common to all containers, or null if any container
		// differs; an empty containers array throws here.
		String cls = containers[0].getLayout().getLayoutClass().getName();
		for( int i=1; i<containers.length; i++ ) {
			if( !cls.equals( containers[i].getLayout().getLayoutClass().getName()) ) {
				cls = null;
				break;
			}
		}

		NamedValue2[] data = LayoutRegistry.getItems( context.getUIToolkit() );
		// sort layouts
		Arrays.sort( data );
		for( NamedValue2 item : data ) {
			SharedAction action = new ContainerActionItem( this, item.name, (String) item.value );
			if( cls != null && cls.equals( item.value ) )
				action.setSelected( true );
			addAction( action );
		}
	}
}
