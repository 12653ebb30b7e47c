/*
 * TitledBorder that carries an extra string key alongside its title; the key is set once in the
 * constructor, with all other arguments passed unchanged to TitledBorder, and read back with
 * getKey.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Font;

import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * A {@link TitledBorder} that stores an additional key.
 */
public class KeyedTitledBorder
	extends TitledBorder
{
	private final String key;

	public KeyedTitledBorder( Border border, String title,
	                          int titleJustification, int titlePosition, Font titleFont, Color titleColor, String key ) {
		super( border, title, titleJustification, titlePosition, titleFont, titleColor );
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
