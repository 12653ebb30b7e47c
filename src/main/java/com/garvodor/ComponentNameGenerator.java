/*
 * Generates unique numbered names for form components and checks names a user enters. assignNames
 * binds a model, resets the per-class counters and walks the component tree, naming every unnamed
 * component except the root. generateName turns a class name into a lowercase label and raises
 * that class's counter until label plus index is not used in the model. Counters last across calls
 * until clear or assignNames, and generateName and checkName check against the model last passed
 * to assignNames.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

import java.util.HashMap;

class ComponentNameGenerator
{
	/**
	 * Pairs of fully qualified class name and fixed label; initCounters reads even indexes as keys
	 * and odd indexes as labels, so the array must keep an even length.
	 */
	private static final String[] PREFIX_TABLE = {
		"javax.swing.AbstractAction",	"action",
		"com.garvodor.designer.wrapper.JGoodiesFormsLabel", "label",
		"com.garvodor.designer.wrapper.JGoodiesFormsSeparator", "separator",
		"com.garvodor.designer.wrapper.JGoodiesFormsTitle", "title"
	};

	private FormModel model;
	/**
	 * Maps a fully qualified class name to its label and the next index to try; an index only
	 * grows until clear, so lower numbers are not checked again.
	 */
	private HashMap<String, NameIndexPair> nameCounters = new HashMap<>();

	
	ComponentNameGenerator() {
		initCounters();
	}
	
	private void initCounters() 
	{
		for(int i = 0; i < PREFIX_TABLE.length; i += 2) {
			NameIndexPair counter = new NameIndexPair();
			counter.label = PREFIX_TABLE[i+1];
			counter.index = 1;
			nameCounters.put(PREFIX_TABLE[i], counter);
		}
	}


	boolean isJavaIdentifier(String s) {
		return IdentifierUtil.isValidIdentifier(s);
	}

	/**
	 * For the simple name JButton, the leading J followed by an uppercase letter is dropped,
	 * giving Button, then button; the result is button1, or button2 if button1 is already used.
	 */
	String generateName(String fullClassName) {
		NameIndexPair counter = nameCounters.get(fullClassName);
		if(counter == null) {
			String name = StringUtil.simpleNameOf(fullClassName);
			if(name.indexOf('$') >= 0) 
				name = name.substring(name.lastIndexOf('$') + 1);
			if(Character.isUpperCase(name.charAt(0))) {
				if(name.charAt(0) == 'J' && Character.isUpperCase(name.charAt(1)))
					name = name.substring(1);
				char[] chars = name.toCharArray();
				chars[0] = Character.toLowerCase(chars[0]);
				name = new String(chars);
			}
			counter = new NameIndexPair();
			counter.label = name;
			counter.index = 1;
			nameCounters.put(fullClassName, counter);
		}
		
		// The loop ends only once a free name is found, and the index stays on that value; if the
		// caller assigns the name, the next call sees it as used and moves on.
		for(;;) {
			String s = counter.label + counter.index;
			if(!ComponentUtils.isNameUsed(model, s))
				return s;
			counter.index++;
		}
	}

	/**
	 * Checks run in order (empty, already used, not an identifier, reserved word), and the first
	 * failure throws IllegalArgumentException; allowThisName lets "this" past only the
	 * reserved-word check.
	 */
	void checkName(String name, boolean allowThisName) {
		if(name == null || name.length() == 0)
			throw new IllegalArgumentException(DesignerStrings.getString(0));
		if(ComponentUtils.isNameUsed(model, name))
			throw new IllegalArgumentException(DesignerStrings.getFormattedString(1, new Object[] {name}));
		if(!isJavaIdentifier(name))
			throw new IllegalArgumentException(DesignerStrings.getFormattedString(2, new Object[] {name}));
		if((!allowThisName || !"this".equals(name)) && IdentifierUtil.isReservedWord(name))
			throw new IllegalArgumentException(DesignerStrings.getFormattedString(3, new Object[] {name}));
	}

	void clear() {
		nameCounters = new HashMap<>();
		initCounters();
	}

	/**
	 * The model must be set before clear and the tree walk, because generateName checks uniqueness
	 * against it.
	 */
	void assignNames(FormModel model) {
		this.model = model;

		clear();

		FormRoot root = model.getRoot();
		if(root != null)
			assignNamesRecursively(root);
	}
	
	/**
	 * Depth first; a container's menu bar is named before its children, so it gets the lower index
	 * when both share a class.
	 */
	private void assignNamesRecursively(FormComponent component) 
	{
		if(component.getName() == null && !(component instanceof FormRoot))
			component.setName(generateName(component.getClassName()));
		
		if(component instanceof FormContainer) {
			FormContainer container = (FormContainer) component;
			
			FormComponent menuBar = container.getMenuBar();
			if(menuBar != null)
				assignNamesRecursively(menuBar);
			
			int count = container.getComponentCount();
			for(int i = 0; i < count; i++)
				assignNamesRecursively(container.getComponent(i));
		}
	}
}
