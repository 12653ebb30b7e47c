package com.garvodor;

import java.awt.event.ActionEvent;

/*******************************************************************************
 * An action that starts out disabled.
 ******************************************************************************/
public class PlaceholderAction
	extends WorkspaceAction
{
	/*******************************************************************************
	 * Create a {@link PlaceholderAction} for the specified workspace.
	 ******************************************************************************/
	public PlaceholderAction( final DesignWorkspace workspace )
	{
		super(workspace);

		MenuStrings.configureAction(this,MenuStrings.ACTIVATE_STRUCTURE);
		setEnabled(false);
	}

	/*******************************************************************************
	 * Perform the action. (Activates the structure view.)
	 ******************************************************************************/
	@Override
	public void actionPerformed( final ActionEvent e )
	{
		context.focusSelectedStructure();
	}
}
