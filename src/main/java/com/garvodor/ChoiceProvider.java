package com.garvodor;

/**
 * Source of a titled option list, with a hook for mapping a type to another class.
 */
public interface ChoiceProvider
{
	String getTitle();
	NamedValue2[] getOptions( boolean allowCustomCode );
	Class<?> mapClass( Class<?> type );
}
