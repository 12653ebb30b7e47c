package com.garvodor;

import com.garvodor.model.FormComponent;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Stands in the design view for a non-visual bean (a button group, a converter, ...): shows the
 * bean's icon and the name of its form component. The bean itself is the target.
 */
class NonVisualBeanView
	extends JLabel
	implements TargetProvider
{
	private final FormComponent component;
	private final Object bean;

	NonVisualBeanView( FormComponent component, Object bean, Icon icon ) {
		super( icon );
		this.component = component;
		this.bean = bean;
	}

	@Override
	public Object getTarget() {
		return bean;
	}

	/** The current name of the component; the design view repaints it on a rename. */
	@Override
	public String getText() {
		// null while JLabel's constructor runs
		return (component != null) ? component.getName() : super.getText();
	}
}
