package com.garvodor;

import com.garvodor.model.FormModel;

/**
 * The Java editor support of a host that edits forms inside another tool (see
 * DeferredExecutor.getValueApplier): it writes event handler methods into the form's Java source.
 * The stand-alone programs have none.
 */
public interface ValueApplier
{
	/**
	 * Creates the handler method of a form event in the given Java source file (with the given
	 * parameter types, or none if null), or shows it if it exists.
	 */
	void createEventHandler( FormModel model, SourceFile sourceFile, String className,
		String handlerName, String[] parameterTypes ) throws FormException;
}
