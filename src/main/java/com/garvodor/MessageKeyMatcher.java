/*
 * Name generator whose isNameUsed reports a name as taken if the inherited check does. It also
 * reports it taken when a FormMessage property with that key sits on the dialog's binding or on
 * any column binding from the dialog's table panel.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormObject;

import java.util.Map;

/**
 * Message key matcher that additionally checks the {@link FormMessage}
 * properties of the binding and of its column bindings.
 */
class MessageKeyMatcher
	extends UniqueNameGenerator
{
	final BindingDialog dialog;

	public MessageKeyMatcher( BindingDialog dialog, FormI18nManager i18nManager ) {
		super( i18nManager );
		this.dialog = dialog;
	}

	@Override
	public boolean isNameUsed( String name ) {
		if( super.isNameUsed( name ) )
			return true;

		if( containsMessage( dialog.binding, name ) )
			return true;

		// A null result from the table panel counts as having no column bindings.
		FormBinding[] pattern = dialog.bindingTablePanel.getValues();
		if( pattern != null ) {
			for( FormBinding colBinding : pattern ) {
				if( containsMessage( colBinding, name ) )
					return true;
			}
		}

		return false;
	}

	private boolean containsMessage( FormObject object, String name ) {
		for( Map.Entry<String, Object> e : object.properties() ) {
			Object o = e.getValue();
			// Only FormMessage values are compared; every other property value is skipped.
			if( o instanceof FormMessage && name.equals( ((FormMessage)o).getKey() ) )
				return true;
		}
		return false;
	}
}
