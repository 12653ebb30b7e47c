/*
 * Creates form components for the designer: the base is built from its model, locale and class
 * loader, instances come from a bean instantiator for its UI toolkit, sizes are scaled, and
 * messages are looked up in the form locale.
 */
package com.garvodor;

import com.garvodor.model.FormMessage;
import com.garvodor.runtime.FormCreator2;

import java.awt.Dimension;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

class FormCreatorImpl
	extends FormCreator2
{
	public final FormDesignerPanel designer;
	private final FormI18nManager stringSource;
	private final Locale locale;
	private final BeanInstantiator instantiator;

	FormCreatorImpl( FormDesignerPanel designer ) {
		super( designer.getModel(), designer.getFormLocale(), designer.getFormClassLoader() );

		this.designer = designer;
		stringSource = designer.getI18nManager();
		locale = designer.getFormLocale();
		instantiator = BeanInstantiator.create( designer.getUIToolkit(), designer.getFormClassLoader() );
	}

	@Override
	public Object newComponentInstance( Class<?> cl, String name )
			throws UnsupportedEncodingException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		return instantiator.instantiate( cl );
	}

	@Override
	public Dimension scale( Dimension size ) {
		return ScaleUtils.scale( size );
	}

	@Override
	public String getString( FormMessage message ) {
		try {
			return stringSource.getMessage( message, locale );
		} catch( FormattedException ex ) {
			// A failed lookup yields the quoted missing key instead of an exception, so creation
			// continues.
			return ValueUtils.quoteMissingKey( ex.getMessage() );
		}
	}
}
