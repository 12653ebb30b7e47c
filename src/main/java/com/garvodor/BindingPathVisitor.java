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

		bindingModel.findEntry(source,null,true).flags|=1;
		bindingModel.findEntry(target,null,true).flags|=2;

		markEndpoint(source,sourcePropertyName,1);
		markEndpoint(target,targetPropertyName,2);

		return true;
	}

	private void markEndpoint(String componentName,String propertyName,int flag)
	{
		if(propertyName==null||propertyName.indexOf('.')>=0)
			return;

		propertyName=BindingUtils.stripBindingSuffix(BindingUtils.unwrapExpression(propertyName));
		bindingModel.findEntry(componentName,propertyName,true).flags|=flag;
	}
}
