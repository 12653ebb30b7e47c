/*
 * For exactly one selected component, opens a dialog with a gaps panel loaded from the owner's
 * surface by the component's name. The owner's layout is refreshed after each successful commit
 * from the OK or Apply button.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

/**
 * Action that edits the gaps of a single selected component in a dialog.
 */
class ConfirmDeleteAction
	extends ComponentAction
{
	final DesignView owner;
	
	ConfirmDeleteAction( DesignView owner, FormDesignerPanel formEditor, FormComponent[] components ) {
		super( formEditor, components, null );
		this.owner = owner;

		GroupLayoutStrings.addStrings( this, GroupLayoutStrings.editLayoutSpaceBase );
	}

	@Override
	protected boolean isApplicableFor( FormComponent[] components ) {
		// Only a single selection is accepted, which lets perform read components[0] without
		// checks.
		return (components.length == 1);
	}

	@Override
	protected void perform( @SuppressWarnings("unused") ActionEvent e, FormComponent[] components ) {
		final GapsPanel gapPanel = new GapsPanel();
		gapPanel.load( owner.surface, components[0].getName() );

		MessageDialog.showDialogWithListener(
			designer,
			GroupLayoutStrings.getString( GroupLayoutStrings.gapTitleKey ),
			gapPanel,
			0,
			new String[] { MessageDialog.OK, MessageDialog.CANCEL, MessageDialog.APPLY_TEXT },
			0,
			1,
			(dialog, buttonIndex) -> {
				// only buttons 0 and 2 commit the panel
				if( buttonIndex != 0 && buttonIndex != 2 )
				  return true;

				// A failed commit returns false for either button. On success, OK returns true and
				// Apply returns false.
				if( gapPanel.commit() ) {
					owner.refreshLayout();
					return (buttonIndex == 0);
				} else
					return false;
			} );
	}
}
