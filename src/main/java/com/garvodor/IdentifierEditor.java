package com.garvodor;

public class IdentifierEditor
	extends StringPropertyEditor
{
	/**
	 * Blank input skips super.setAsText only when a member variable prefix is set; otherwise it
	 * goes to normal validation.
	 */
	@Override
	public void setAsText(String text) {
		// blank text becomes an empty string when a member variable prefix is set
		if(text != null && text.trim().length() == 0 && JavaCodeGeneratorSettings.get(getComponentContext().getFormElement()).getMemberVariablePrefix() != null)
			setValue("");
		else
			super.setAsText(text);
	}

	@Override
	protected void onTextChanged(String text) {
		// An invalid identifier is rejected with the offending text in the message.
		if(!IdentifierUtil.isValidIdentifier(text))
			throw new IllegalArgumentException(MessageCatalog.formatString(MessageCatalog.IDENTIFIER_INVALID, text));
	}
}
