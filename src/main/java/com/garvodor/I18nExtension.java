/*
 * Extension contract for internationalisation support. It decides which property values, strings
 * and keys count as translatable messages, converts between plain values and message objects,
 * collects keys and messages from bindings and layout properties, translates values, and renames
 * keys inside values. Only signatures are declared here; the behaviour belongs to implementers.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.IFormMessage;

import java.util.ArrayList;

public interface I18nExtension {
	void collectBindingProperties(FormBinding binding, String keyPattern, FormElement element, ArrayList<KeyBinding> keys);
	boolean isMessageValue(Object value);
	boolean isI18nKey(String s);
	String transformPropertyName(String propertyName);
	String getStringValue(String propertyName, Object value);
	String getConstraintPrefix(FormLayoutConstraints constraints);

	boolean shouldTranslate(String propertyName, Class<?> propertyType, Class<?> editorClass);
	boolean isStringValue(String propertyName, Object value);
	String[] getLayoutProperties(FormLayoutManager layoutManager);
	Object createMessageFor(String propertyName, Object value, String key);
	IFormMessage toMessage(Object value);
	void collectBindingMessage(FormBinding binding, ArrayList<KeyBinding> keys);
	Object translateValue(String propertyName, Object propertyValue, String key, String value);
	Object renameKeyInValue(Object value, String oldKey, String newKey);
}
