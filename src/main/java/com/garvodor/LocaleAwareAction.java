package com.garvodor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Locale-aware action.
 * <p>
 * A locale-aware action is enabled only
 * if the UI toolkit supports it
 * and form locales are enabled.
 */
public abstract class LocaleAwareAction
	extends DesignerAction
	implements PropertyChangeListener
{
	/**
	 * Listeners move from the old to the new document before the superclass switches, while
	 * designer still refers to the old document.
	 */
	@Override
	public void setDesigner( FormDesignerPanel document ) {
		if ( designer == document && document != null )
			return;

		// remove property change listener from old document
		if ( designer != null ) {
			designer.removePropertyChangeListener( FormDesignerModel.FORM_LOCALES_PROPERTY, this );
			designer.removePropertyChangeListener( "uiToolkit", this );
		}

		// add property change listener to new document
		if ( document != null ) {
			document.addPropertyChangeListener( FormDesignerModel.FORM_LOCALES_PROPERTY, this );
			document.addPropertyChangeListener( "uiToolkit", this );
		}

		super.setDesigner( document );
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		// Every change of form locales or UI toolkit re-evaluates whether the action is enabled.
		setEnabled( isAvailable() );
	}

	@Override
	protected boolean isAvailable() {
		// Requires a document, a UI toolkit that supports i18n, and enabled form locales.
		return designer != null
			&& designer.getUIToolkit().createInstance( I18nExtension.class ) != null
			&& designer.getI18nManager().isEnabled();
	}
}
