package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.IFormMessage;

import java.util.ArrayList;

/**
 * Contract for an i18n extension covering bindings, property keys, values and layout constraints.
 */
public interface I18nExtension {
	/**
	 * Found bindings are added to the caller's list; nothing is returned.
	 */
	void bindTo(FormBinding formBinding, String root, FormElement element, ArrayList<KeyBinding> out);
	boolean isValidValue(Object value);
	boolean isKnownProperty(String keyPath);
	String toDisplayName(String keyPath);
	String formatValue(String value, Object key);
	String getConstraintsString(FormLayoutConstraints constraints);

	boolean isConvertible(String leftName, Class<?> column, Class<?> c);
	boolean isValidFor(String kind, Object value);
	String[] getLayoutConstraintNames(FormLayoutManager context);
	Object convertValue(String target, Object fp, String propName);
	IFormMessage describeProblem(Object value);
	/**
	 * Adds to the passed result list rather than returning a new one.
	 */
	void collectBindings(FormBinding fp, ArrayList<KeyBinding> result);
	Object resolveValue(String value, Object keyPath, String displayName, String propName);
	Object translateValue(Object fromPath, String baseName, String oldSuffix);
}
