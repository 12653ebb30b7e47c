package com.garvodor;

import com.garvodor.model.FormMessage;
import com.garvodor.model.FormObject;
import com.garvodor.model.IFormMessage;

/**
 * The Swing FormValueResolver: when a border whose title is localized (a key of the form's
 * bundle) is replaced by a border without that key, it names the old title message, so that
 * the designer can handle the message the form no longer uses. The value is not changed.
 */
class BorderMessageHandler
	implements FormValueResolver
{
	static final BorderMessageHandler INSTANCE = new BorderMessageHandler();

	private BorderMessageHandler() {}

	@Override
	public Object resolveValue( FormObject parent, String name, Object value, Object oldValue,
		FormDesignerPanel designer, ValueHolder<FormMessage> resolveError )
	{
		IFormMessage oldMessage = I18nBorderHandler.INSTANCE.toMessage( oldValue );
		if( oldMessage instanceof FormMessage ) {
			IFormMessage newMessage = I18nBorderHandler.INSTANCE.toMessage( value );
			if( newMessage == null || !StringUtil.safeEquals( newMessage.getKey(), oldMessage.getKey() ) )
				resolveError.value = (FormMessage) oldMessage;
		}
		return value;
	}
}
