package com.garvodor;

import com.garvodor.model.FormModel;

/**
 * Extension of the design view given by the binding support (FormBindingSupport): told when
 * the view shows another model, when it is cleared and when it has processed model changes.
 */
public interface ModelAccessHook
{
	void modelUpdated( FormModel model );
	void clear();
	void eventsProcessed( ModelChange[] events );
}
