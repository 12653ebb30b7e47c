package com.garvodor;

/**
 * The Swing PropertyResolver of component reference properties: a label's target
 * (labelFor) and the next focusable component must be components that can take the focus;
 * a component does not refer to itself; no reference (null) is allowed. The referenced class
 * is the property type.
 */
class ClientPropertyResolver
	implements PropertyResolver
{
	static final ClientPropertyResolver INSTANCE = new ClientPropertyResolver();

	private ClientPropertyResolver() {}

	@Override
	public Class<?> getReferenceClass( FormDesignerPanel designer, String className, String propertyName ) {
		return null;
	}

	@Override
	public boolean isFocusableRequired( FormDesignerPanel designer, String className, String propertyName ) {
		return "labelFor".equals( propertyName ) || "nextFocusableComponent".equals( propertyName ); //NON-NLS
	}

	@Override
	public boolean isSelfReferenceAllowed( FormDesignerPanel designer, String className, String propertyName ) {
		return false;
	}

	@Override
	public boolean isNullAllowed( FormDesignerPanel designer, String className, String propertyName ) {
		return true;
	}

	@Override
	public boolean isCompatible( Class<?> componentClass, Class<?> requireClass, boolean requireFocusable ) {
		return componentClass != null && requireClass.isAssignableFrom( componentClass );
	}
}
