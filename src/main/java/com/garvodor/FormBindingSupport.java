/*
 * Declares what a data-binding backend gives the form designer. It can set itself up and create
 * per-panel hook and resolver objects. It turns one or many binding groups into property table
 * nodes and those nodes into an action group model. It also reports bean property descriptors and
 * checks, clears and builds text for a component's binding sources and targets.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;

import java.beans.PropertyDescriptor;

public interface FormBindingSupport {
	void initialize();

	ModelAccessHook createComponentInfo( FormDesignerPanel context );
	NoOpResolver createContainerInfo( FormDesignerPanel context );

	PropertyTableNode[] resolveBindings( FormDesignerPanel context,
									FormBindingGroup bindingGroup );

	PropertyTableNode[] resolveBindingArray( FormDesignerPanel context,
										FormBindingGroup[] bindingGroups );

	PropertyDescriptor[] getPropertyDescriptors( BeanInfoResolver beanInfo );

	ActionGroup createBindingModel( PropertyTableNode[] bindingGroups );

	boolean hasBindings( FormComponent component );

	void clearBindings( FormComponent component );

	TextBuilder createBindingSource( FormBinding binding );
	TextBuilder createBindingTarget( FormBinding binding );
}
