package com.garvodor;

/**
 * Source of an option list and its default, with a hook for mapping a type to another class.
 */
public interface ChoiceProvider
{
	String getDefaultLayoutClassName();
	NamedValue2[] getOptions( boolean allowCustomCode );
	Class<?> mapClass( Class<?> type );
}
