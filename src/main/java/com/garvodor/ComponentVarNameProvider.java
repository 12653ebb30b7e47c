/*
 * Supplies the variable name used for a given form component.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

public interface ComponentVarNameProvider {
	String getCompVarName( FormComponent comp );
}
