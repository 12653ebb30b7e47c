/*
 * Flags the binding model's entries for each form binding. The component at each end gets
 * MODE_SOURCE or MODE_TARGET, and so does its named property when the path is a simple one. visit
 * flags the two components first, then calls markEndpoint for each property.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingVisitor;

class BindingPathVisitor implements FormBindingVisitor
{
	final BindingModel bindingModel;

	BindingPathVisitor(BindingModel outer)
	{
		this.bindingModel=outer;
	}

	@Override
	public boolean visit(FormBinding binding)
	{
		String source=binding.getSource();
		String target=binding.getTarget();
		String sourcePropertyName=binding.getSourcePath();
		String targetPropertyName=binding.getTargetPath();

		bindingModel.findEntry(source,null,true).flags|=NoOpResolver.MODE_SOURCE;
		bindingModel.findEntry(target,null,true).flags|=NoOpResolver.MODE_TARGET;

		markEndpoint(source,sourcePropertyName,NoOpResolver.MODE_SOURCE);
		markEndpoint(target,targetPropertyName,NoOpResolver.MODE_TARGET);

		return true;
	}

	private void markEndpoint(String componentName,String propertyName,int flag)
	{
		// Null paths and dotted, nested paths such as "a.b" flag no property entry, so only the
		// component itself carries the flag.
		if(propertyName==null||propertyName.indexOf('.')>=0)
			return;

		// The path is unwrapped and stripped of its binding suffix before lookup, so the flag
		// lands on the plain property name.
		propertyName=BindingUtils.stripBindingSuffix(BindingUtils.unwrapExpression(propertyName));
		bindingModel.findEntry(componentName,propertyName,true).flags|=flag;
	}
}
