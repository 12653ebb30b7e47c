package com.garvodor;

import java.util.Map;

/**
 * A component that PreferencePageNode.instantiate binds to its id, initial value and properties
 * after creating it.
 */
public interface ConfigurableComponent
{
	void bind( String id, Object initialValue, Map<String, Object> props );
}
