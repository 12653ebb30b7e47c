package com.garvodor;

/**
 * Item of the binding update strategy combo box: name, strategy and a description of it.
 */
class UpdateStrategyItem
	extends NamedValue2
{
	final String description;

	UpdateStrategyItem( String name, String description, Object value ) {
		super( name, value );
		this.description = description;
	}

	String getDescription() {
		return description;
	}
}
