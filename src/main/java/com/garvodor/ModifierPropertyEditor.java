/*
 * Edits a Java modifier set held as java.lang.reflect.Modifier bits in an Integer value. setAsText
 * parses space-separated keywords into bits, getAsText and getJavaInitializationString render them
 * back through Modifier.toString, and getOptions lists the four access levels.
 */
package com.garvodor;

import java.awt.Component;
import java.lang.reflect.Modifier;
import java.util.StringTokenizer;

public class ModifierPropertyEditor extends FormPropertyEditorSupport {

	public ModifierPropertyEditor() {
	}

	@Override
	public String getJavaInitializationString() {
		return getAsText();
	}

	//---- property editor -----------------------------------------------------

	final int getModifiers() {
		Object value = getValue();
		// A missing or non-Integer value reads as PRIVATE, so getAsText then shows "private".
		return (value instanceof Integer) ? (Integer) value : java.lang.reflect.Modifier.PRIVATE;
	}

	@Override
	public String getAsText() {
		return java.lang.reflect.Modifier.toString(getModifiers());
	}

	@Override
	public void setAsText(String text) {
		int modifiers = 0;

		StringTokenizer st = new StringTokenizer(text, " ");
		while (st.hasMoreTokens()) {
			String modifier = st.nextToken();
			switch (modifier) {
			case "public":
				// The three access keywords clear one another, so the last wins: "public private"
				// yields PRIVATE alone; other keywords only add bits.
				modifiers = (modifiers & ~(java.lang.reflect.Modifier.PRIVATE | java.lang.reflect.Modifier.PROTECTED)) | java.lang.reflect.Modifier.PUBLIC;
				break;
			case "private":
				modifiers = (modifiers & ~(java.lang.reflect.Modifier.PUBLIC | java.lang.reflect.Modifier.PROTECTED)) | java.lang.reflect.Modifier.PRIVATE;
				break;
			case "protected":
				modifiers = (modifiers & ~(java.lang.reflect.Modifier.PUBLIC | java.lang.reflect.Modifier.PRIVATE)) | java.lang.reflect.Modifier.PROTECTED;
				break;
			case "static":
				modifiers = modifiers | java.lang.reflect.Modifier.STATIC;
				break;
			case "final":
				modifiers = modifiers | java.lang.reflect.Modifier.FINAL;
				break;
			case "volatile":
				modifiers = modifiers | java.lang.reflect.Modifier.VOLATILE;
				break;
			case "transient":
				modifiers = modifiers | java.lang.reflect.Modifier.TRANSIENT;
				break;
			default:
				// Empty text yields 0, which Modifier.toString renders as an empty string; a
				// keyword outside the seven cases throws before setValue.
				throw new IllegalArgumentException("Unknown modifier: \"" + modifier + "\"");
			}
		}

		setValue(modifiers);
	}

	@Override
	public Object[] getOptions() {
		// Entries come in threes: a label, its modifier bits, then a third value; "default" maps
		// to 0, meaning no access bits.
		return new Object[] {
			"public",		java.lang.reflect.Modifier.PUBLIC,			"???",
			"default",		0,											"???",
			"protected",	java.lang.reflect.Modifier.PROTECTED,		"???",
			"private",		java.lang.reflect.Modifier.PRIVATE,			"???",
		};
	}

	@Override
	public boolean supportsCustomEditor () {
		return true;
	}

	@Override
	public Component getCustomEditor () {
		return new ValueBinding(this);
	}
}
