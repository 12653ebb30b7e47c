package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormMessage;

import java.beans.PropertyDescriptor;

/**
 * In-place editor of a text property (e.g. "text" or "title") of a component in the design view.
 * The value is the property's value, plain text or a FormMessage; isPaintable writes it back.
 */
public class InplaceEditHelper
	extends ObjectPropertyEditor
{
	protected final FormDesignerPanel designContext;
	protected final FormComponent fcomp;
	protected final PropertyDescriptor pd;

	public InplaceEditHelper( FormDesignerPanel designContext, FormComponent fcomp, PropertyDescriptor pd ) {
		this.designContext = designContext;
		this.fcomp = fcomp;
		this.pd = pd;

		setValue( fcomp.getProperty( pd.getName() ) );
	}

	/**
	 * The text to edit; null if the property is no text property or holds no plain text.
	 */
	@Override
	public String getAsText() {
		Object value = getValue();
		if( value instanceof FormMessage )
			return designContext.translate( (FormMessage) value );
		if( pd.getPropertyType() != String.class )
			return null;
		if( value == null )
			return "";
		return (value instanceof String) ? (String) value : null;
	}

	@Override
	public void setAsText( String text ) {
		Object value = text;

		// a localized text goes into its message; the property keeps the message reference
		Object oldValue = getValue();
		// a new text gets a message when automatic externalizing is on (as in the properties view),
		// with a placeholder in the default locale when another locale is shown
		FormI18nManager i18n = designContext.getI18nManager();
		String fallback = null;
		if( (oldValue == null || "".equals( oldValue )) && !text.isEmpty() && i18n.isEnabled() && i18n.isAutoExternalize() &&
			!ValueUtils.isExcludedFromTranslation( fcomp, pd.getName(), designContext ) ) {
			oldValue = new FormMessage( null, i18n.buildUniqueKey( fcomp, pd.getName() ) );
			fallback = "TODO";
		}
		if( oldValue instanceof FormMessage ) {
			FormMessage m = (FormMessage) oldValue;
			designContext.setMessageWithFallback( m, text, fallback );
			value = new FormMessage( m.getBaseName(), m.getKey() );
		}

		setValue( value );
	}

	/**
	 * Writes the edited value to the component's property.
	 */
	@Override
	public boolean isPaintable() {
		fcomp.setProperty( pd.getName(), getValue() );
		return true;
	}
}
