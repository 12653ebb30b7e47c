/*
 * Abstract link between the form designer and a UI toolkit. Subclasses supply menu, context and
 * selection actions. They build component instances and property values from form model objects,
 * resolve classes and BeanInfo as a BeanInfoResolver, and describe beans with icons, titles,
 * tooltips, categories, property descriptors and default values. The lifecycle hooks have empty
 * bodies, so a subclass overrides only the ones it needs.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormSelectable;
import com.garvodor.runtime.BeanInfoEx;

import java.beans.PropertyDescriptor;

import javax.swing.Action;
import javax.swing.Icon;

public abstract class DesignerBridge 
	implements BeanInfoResolver
{
	/**
	 * A private Object instance that equals only itself, so a reference can be tested against it
	 * by identity with no risk of clashing with a real property value.
	 */
	public static final Object UNSET_MARKER = new Object();

	void onEnter() {
	}
	
	void onExit() {
	}
	
	public void onStart() {
	}

	public void onStop() {
	}

	public abstract FormAction[] getMenuActions();
	
	public abstract FormAction createSingleAction(String actionID, FormComponent[] comps);

	public abstract ActionGroup createContextMenuActions(FormSelectable[] selection);
	
	public abstract Action createSelectionAction( FormSelectable[] selection );

	public abstract PropertyDescriptor[] getBeanPropertyDescriptors();

	public abstract PropertyDescriptor[] getSelectionPropertyDescriptors(FormSelectable[] selectables);

	public abstract Figure[] getConnectorFigures(FormComponent lastPrimaryComponent);
	
	public abstract Object createComponent(FormComponent comp);

	/**
	 * Declares the reflective instantiation exceptions, so callers must handle failure to
	 * instantiate the constraint's component.
	 */
	public abstract Object createComponentFromConstraints(FormLayoutConstraints comp) throws IllegalAccessException, InstantiationException;

	public abstract Object createComponentProperty(FormComponent comp, String propName);

	//---- BeanInfoResolver ---------------------------------------------------

	@Override
	public abstract Class<?> loadClass(String className);
	
	@Override
	public abstract BeanInfoEx getBeanInfoByName(String className);
	
	@Override
	public abstract BeanInfoEx getBeanInfo(Class<?> clazz);


	public abstract Icon getBeanIcon(String beanName);

	public abstract String getBeanTitle(String clz);
	
	public abstract String getBeanTooltip(String clz);
	
	public abstract String getBeanCategory(String className);
	
	public abstract String getBeanIconName(String beanName);

	public abstract PropertyDescriptor[] getBeanPropertyDescriptorsFor(String className);

	public abstract void setObjectProperty(Object object, FormObject fobj, boolean container);
	
	public abstract void setBeanProperty(Object o2, String propkey, Object value, BeanInfoEx reader, FormComponent comp);

	public abstract Object getDefaultValue(String clz);

	public abstract Object getDefaultValueFor(String key);

}
