/*
 * Insets editor that trims its input and treats blank text as four zeros before the parent parses
 * it.
 */
package com.garvodor;

public class InsetsPropertyEditor
	extends InsetsPropertyEditor2
{
	@Override
	public void setAsText(String str) {
		str = str.trim();
		if (str.length() == 0)
			str = "0, 0, 0, 0";
		super.setAsText(str);
	}
}
