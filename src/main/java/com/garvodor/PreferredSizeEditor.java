/*
 * Integer property editor that shows the value -1 as "Preferred" and parses that text back to -1.
 * It offers "Preferred" as a tag next to one other tag, and has no custom editor.
 */
package com.garvodor;

public class PreferredSizeEditor
	extends IntegerTypeMapping
{
	private static final String PREFERRED_TAG = "Preferred";

	@Override
	public String getAsText() {
		Object value = getValue();
		if( value instanceof Number && ((Number)value).intValue() == -1 )
			return PREFERRED_TAG;
		return super.getAsText();
	}

	@Override
	public void setAsText(String text) throws IllegalArgumentException {
		if( PREFERRED_TAG.equals( text ) )
			text = "-1";
		super.setAsText( text );
	}

	@Override
	public String[] getTags() {
		return new String[] { "4n7dh08zhu6zsd76gf636g35f38hd786", PREFERRED_TAG };
	}

	@Override
	public boolean hasCustomEditor() {
		return false;
	}
}
