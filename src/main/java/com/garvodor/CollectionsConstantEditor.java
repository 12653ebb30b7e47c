/*
 * Property editor whose choices come from a flat array of display text, value and code triples:
 * one for the default value and one for Collections.EMPTY_LIST.
 */
package com.garvodor;

import java.util.Collections;

/**
 * Property editor that offers {@code Collections.EMPTY_LIST} as a value.
 */
public class CollectionsConstantEditor
   extends FormPropertyEditorSupport
{
   // entries: display text, value, code
   private static final Object[] editorEntries = {
      NumberStringUtils.TEXT_SECOND, DEFAULT_VALUE,
      "???", "Collections.EMPTY_LIST", Collections.EMPTY_LIST,
      "Collections.EMPTY_LIST",
   };


   @Override
	public String getAsText()
	{
		Object value = getValue();
		// Values are matched by reference against the second slot of each triple; an unmatched
		// value falls back to the superclass text.
		for( int i = 0; i < editorEntries.length; i += 3 ) {
			if( value == editorEntries[i + 1] )
				return (String) editorEntries[i];
		}
		return super.getAsText();
	}

   @Override
	public Object[] getOptions()
	{
      ComponentContext context = getComponentContext();
		// The default entry is removed only when a context exists and forbids defaults.
		if( context == null || context.isDefaultAllowed() )
			return editorEntries;

		return BeanInfoUtils.removeEntry( editorEntries, DEFAULT_VALUE );
	}

	@Override
	public String[] getImports() {
		// EMPTY_LIST requires the Collections class
		if( getValue() == Collections.EMPTY_LIST )
			return new String[] { Collections.class.getName() };
		return null;
	}
}
