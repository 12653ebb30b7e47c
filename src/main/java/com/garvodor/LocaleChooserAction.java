/*
 * Lets the user add a locale to the form being designed. The constructor registers the action with
 * FormResources under the new-locale group. actionPerformed builds a NewLocaleDialog from the
 * designer's current locales while a wait cursor shows, then displays it; on a result of 0 it adds
 * the chosen locale, with the dialog's copy choice, to the I18n manager and then switches the form
 * to it.
 */
package com.garvodor;

import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Locale;

import javax.swing.SwingUtilities;

/*******************************************************************************
 * Action that adds a new locale chosen in a dialog.
 ******************************************************************************/
public class LocaleChooserAction
	extends LocaleAwareAction
{
	/*******************************************************************************
	 * Create the action.
	 ******************************************************************************/
	public LocaleChooserAction()
	{
		FormResources.addActions(this,FormResources.ACTION_GROUP_NEW_LOCALE);
	}

	/*******************************************************************************
	 * Show the locale dialog and apply the chosen locale.
	 ******************************************************************************/
	@Override
	public void actionPerformed( final ActionEvent e )
	{
		final FormI18nManager localeSet = designer.getI18nManager();

		// The cursor changes happen only when the designer sits in a window; a null window skips
		// both of them.
		final Window window = SwingUtilities.windowForComponent(designer);
		if( window != null )
			window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		final NewLocaleDialog dialog = new NewLocaleDialog(designer,localeSet.getLocales());

		if( window != null )
			window.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		final int result = dialog.showAndGetResult();
		if( result == 0 )
		{
			final Locale locale = dialog.getSelectedLocale();
			localeSet.addNewLocale(locale,dialog.getCopyLocale(),true);

			// This is queued so the switch runs after the current event finishes, when
			// addNewLocale has already returned.
			EventQueue.invokeLater( 
				() -> designer.setFormLocale(locale));
		}
	}
}
