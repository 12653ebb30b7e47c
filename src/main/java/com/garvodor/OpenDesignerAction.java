/*
 * Opens the localization dialog for the current designer; the action is available only when a
 * designer exists and its UI toolkit can create an I18nExtension.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Action that shows a {@link LocalizeDialog}.
 */
public class OpenDesignerAction
	extends LocaleAwareAction
{
	public OpenDesignerAction() {
		FormResources.addActions( this, FormResources.ACTION_GROUP_LOCALIZE );
	}

	@Override
	protected boolean isAvailable() {
		return designer != null && designer.getUIToolkit().createInstance( I18nExtension.class ) != null;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		new LocalizeDialog( designer, designer ).showAndGetResult();
	}
}
