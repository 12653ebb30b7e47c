package com.garvodor;

/**
 * Supplies a title and a description; both are left to subclasses.
 */
public abstract class LabelSource {
	PaletteModel context;

	public abstract String getTitle();
	public abstract String getDescription();
}
