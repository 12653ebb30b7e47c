/*
 * Maps fully qualified wrapper class names to the code generators used for them, through one
 * shared instance.
 */
package com.garvodor;

import java.util.HashMap;

/**
 * Registry to look up code generator for wrapper components.
 */
public class WrapperRegistry implements NameResolver
{
	public final static WrapperRegistry INSTANCE = new WrapperRegistry();
	/**
	 * Filled once in the static block; each spacer class gets its own PanelComponentGenerator
	 * instance.
	 */
	private static HashMap<String, ComponentCodeGen> wrappers = new HashMap<String, ComponentCodeGen>();
	static {
		wrappers.put("com.garvodor.designer.wrapper.JGoodiesFormsLabel", new LabelCodeGenerator());
		wrappers.put("com.garvodor.designer.wrapper.JGoodiesFormsSeparator", new SwingCodeGenerator());
		wrappers.put("com.garvodor.designer.wrapper.JGoodiesFormsTitle", new TitleCodeGenerator());
		wrappers.put("com.garvodor.designer.wrapper.HSpacer", new PanelComponentGenerator());
		wrappers.put("com.garvodor.designer.wrapper.VSpacer", new PanelComponentGenerator());
	}
	
	private WrapperRegistry()
	{
		
	}
	@Override
	public ComponentCodeGen resolve(String name)
	{
		// Returns null for any name that is not registered.
		return wrappers.get(name);
	}
}
