/*
 * Builds, on first use, a submenu of binding actions for a single selected form component. The
 * constructor stores the designer panel and the selection. buildActions loads the component's
 * class, reads its property descriptors and its existing bindings, and adds one BindingAction per
 * preferred property, each paired with the binding that targets it, if one exists. A separator and
 * a MoreBindingsAction follow.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormRoot;

import javax.swing.Action;

public class BindingPropertyActions
	extends ActionGroup
{
	final FormDesignerPanel owner;
	final FormComponent[] components;

	public BindingPropertyActions( FormDesignerPanel owner, FormComponent[] components ) {
		setSubMenu( true );
		this.owner = owner;
		this.components = components;

		BindingStrings.addStrings( this, BindingStrings.BIND_BASE );
	}

	@Override
	protected void buildActions() {
		// Actions are built only once; later calls keep the existing list.
		if( getActionCount() > 0 )
			return;

		// disable unless exactly one non-root component is selected
		if( components.length != 1 || (components[0] instanceof FormRoot) ) {
			setEnabled( false );
			return;
		}

		FormComponent component = components[0];
		BeanInfoResolver beanInfoResolver = owner.getBeanInfoResolver();
		Class<?> componentClass = beanInfoResolver.loadClass( component.getClassName() );
		// If the class cannot be loaded, the menu gets no actions at all.
		if( componentClass == null )
			return;

		FormBinding[] bindings = BindingUtils.getBindings( component.getModel(), component.getName() );

		PropertyInfo[] propDescs = BindingUtils.getPropertyDescriptors( componentClass, beanInfoResolver );
		for( PropertyInfo pi : propDescs ) {
			// only preferred bindings
			if( !pi.isPreferredBinding() || (pi.getIndex() & 2) != 0 )
				continue;

			// find binding for target property
			FormBinding binding = BindingUtils.findBindingByTargetPath( bindings, pi.getName() );

			// binding is null when no existing binding targets this property.
			addAction( new BindingAction( this, pi, binding ) );
		}

		if( propDescs.length > 0 ) {
			// The separator is added only when preferred actions come before it, so the menu never
			// starts with one.
			if( getActionCount() > 0 )
				addAction( (Action) null );
			addAction( new MoreBindingsAction( this ) );
		}
	}
}
