package com.garvodor;

import javax.swing.Action;

import com.garvodor.model.FormComponent;

class CutToClipboardAction
	extends CopyComponentsAction
{
	/**
	 * Cut is a copy followed by removal of the copied components; the removal happens in onCopied.
	 */
	CutToClipboardAction( FormDesignerPanel helper ) {
		super( helper, "cut-to-clipboard" );

		DesignerStrings.addMenuEntry( this, DesignerStrings.cutBase );

		// icons
		if( isSmallIconsEnabled() ) {
			putValue( Action.SMALL_ICON, ResourceIcons.getIcon( ResourceIcons.CUT ) );
			putValue( "SmallDisabledIcon", ResourceIcons.getDisabledIcon( ResourceIcons.CUT ) );
		}
	}

	@Override
	protected void onCopied(FormComponent[] components) {
		// Announced before any component is changed: the components are about to leave their parents.
		designer.fireFormEvent(ComponentOperation.ofComponents(components));

		// Taken before the loop below detaches the components from their parents.
		LayoutController[] layoutControllers = designer.getControllers( components );

		// cut components and delete them
		for( LayoutController layoutController : layoutControllers )
			layoutController.beginUpdate();
		for( FormComponent component : components ) {
			ModelAccessor.clearComponent( designer, component );
			ComponentUtils.clearReferencesTo( component );
			ComponentUtils.removeFromParent( component );
		}

		// notify layout controllers after all components are removed
		for( LayoutController layoutController : layoutControllers )
			layoutController.endUpdate();
	}
}
