package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;

/**
 * A problem noticed while reading or converting a form: the component (its name, or the
 * form object itself), the property or section concerned, the message and an optional cause.
 */
public class ComponentBinding
{
	private final Object component;
	private final String section;
	private final String message;
	final Throwable detail;

	public ComponentBinding( String componentName, String section, String message, Throwable detail ) {
		this( (Object) componentName, section, message, detail );
	}

	public ComponentBinding( FormObject component, String section, String message, Throwable detail ) {
		this( (Object) component, section, message, detail );
	}

	private ComponentBinding( Object component, String section, String message, Throwable detail ) {
		this.component = component;
		this.section = section;
		this.message = message;
		this.detail = detail;
	}

	/**
	 * The name of the component, or null if unknown.
	 */
	public String getCompName() {
		if( component instanceof FormComponent )
			return ((FormComponent) component).getName();
		return (component != null) ? component.toString() : null;
	}

	/**
	 * The message, prefixed with the property or section if known.
	 */
	public String getMessage() {
		return (section != null) ? section + ": " + message : message;
	}
}
