/*
 * Edits an integer property in which -1 stands for a default: -1 is shown as "Default", typing
 * "Default" stores -1, and every other value goes through the inherited integer conversion.
 */
package com.garvodor;

public
class DefaultableIntEditor extends IntegerTypeMapping {
	private static final String DEFAULT_TEXT = "Default"; //NLS

	@Override
	public String getAsText() {
		Object value = getValue();
		if (value instanceof Number ? ((Number)value).intValue() == -1 : false)
			return DEFAULT_TEXT;

		return super.getAsText();
	}

	@Override
	public void setAsText(String text) {
		if (DEFAULT_TEXT.equals(text))
			text = "-1"; //$NON-NLS-1$

		super.setAsText(text);
	}

	@Override
	public String[] getTags() {
		// Offers two fixed choices, the second being the "Default" text that setAsText turns into
		// -1.
		return new String[] {
				"4n7dh08zhu6zsd76gf636g35f38hd786", //$NON-NLS-1$
				DEFAULT_TEXT
		};
	}

	@Override
	public boolean hasCustomEditor() {
		return false;
	}
}
