package com.garvodor;

/**
 * Property editor for primitive char values: always generates a plain char literal.
 */
public class CharacterTypeMapping
	extends CharacterPropertyEditor
{
	public CharacterTypeMapping() {
		super( true );
	}
}
