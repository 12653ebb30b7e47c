/*
 * Lets the user pick one of the form's locales in a dialog and removes it from the i18n manager.
 * If the removed locale is the one the form currently shows, the form first falls back to the
 * empty locale. The action is offered only while more than one locale exists.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.util.Locale;

public class ChooseLocaleAction extends LocaleAwareAction {

	public ChooseLocaleAction() {
		FormResources.addActions( this, FormResources.ACTION_GROUP_DELETE_LOCALE );
	}

	@Override
	protected boolean isAvailable() {
		return super.isAvailable() && designer.getI18nManager().getLocales().length > 1;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		FormI18nManager i18n = designer.getI18nManager();

		LocaleChooserDialog dlg = new LocaleChooserDialog( designer, i18n.getLocales() );
		// Any dialog result other than 0 leaves everything unchanged.
		if( dlg.showAndGetResult() != 0 )
			return;

		Locale locale = dlg.getSelectedLocale();

		// reset locale to null locale if removing current locale
		if( locale.equals( designer.getFormLocale() ) )
			designer.setFormLocale( ValueUtils.EMPTY_LOCALE );

		// remove locale
		i18n.removeLocale( locale, true );
	}
}
