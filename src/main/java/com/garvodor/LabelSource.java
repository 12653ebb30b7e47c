package com.garvodor;

/**
 * Supplies the default palette resource and the palette file name; both are left to subclasses.
 */
public abstract class LabelSource {
	PaletteModel paletteModel;

	public abstract String getDefaultPaletteResource();
	public abstract String getPaletteFileName();
}
