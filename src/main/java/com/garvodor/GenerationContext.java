/*
 * Holds the mutable state shared while generating code for one form. This includes the class name
 * and root, the collected values, and name mappings for classes, containers and component sources.
 * It also holds events, several flags, line indexes used for bundles, and the component currently
 * being processed.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormRoot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class GenerationContext {
	String className;
	FormRoot root;

	/**
	 * Keeps insertion order and is presized for 100 entries.
	 */
	LinkedHashMap<String, Object> values = new LinkedHashMap<>( 100 );

	boolean noStandardComponents;
	boolean needsCreateUIComponents;

	// mapping class to name
	HashMap<Class<?>, String> classNames = new LinkedHashMap<>();

	// mapping container to name
	HashMap<FormContainer, String> containerNames = new LinkedHashMap<>();
	// mapping component source to name
	HashMap<TextSource, String> componentNames = new LinkedHashMap<>();

	LinkedHashMap<String, ArrayList<String>> eventsByName;

	HashMap<String, String> variableNames;

	// events
	ArrayList<FormEvent> events = new ArrayList<>();

	boolean bundleUsed;

	int bundleLineIndex = -1;
	int i18nBundleLineIndex = -1;
	int bindingBundleLineIndex = -1;

	FormComponent component;
}
