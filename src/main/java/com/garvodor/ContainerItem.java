package com.garvodor;

import com.garvodor.model.FormObject;

class ContainerItem
	extends DefaultComponentContext
{
	final TitledBorderEditor owner;

	ContainerItem( TitledBorderEditor owner, FormElement designerRoot, FormDesignerPanel designer, FormObject object, Object component, String localeProperty, boolean readonly, boolean settable ) {
		super( designerRoot, designer, object, component, localeProperty, readonly, settable );
		this.owner = owner;
	}

	/**
	 * Returns the owner's default font, the base font of the font editors.
	 *
	 * @return the value
	 */
	@Override
	public Object getDefaultValue() {
		// Delegates to the owner on every call instead of reading the bound component.
		return owner.getDefaultFont();
	}
}
