package com.garvodor;

import java.awt.event.ActionEvent;

public class ToolAction
	extends LocaleAwareAction
{
	public ToolAction() {

		FormResources.addActions( this, FormResources.ACTION_GROUP_INTERNALIZE );
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		FormI18nManager stringSource = designer.getI18nManager();
		// Does nothing when i18n is disabled, when disableI18nIfUnused returns true, or when
		// canModify() is false.
		if( !stringSource.isEnabled() || ValueUtils.disableI18nIfUnused( stringSource ) || !designer.canModify() )
			return;

		new LayoutApplier( designer, designer ).showAndGetResult();
	}
}
