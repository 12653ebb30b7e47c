/*
 * Refresh action configured from FormResources row 0x13 (ACTION_GROUP_VIEW).
 */
package com.garvodor;

public class RefreshAction
	extends ActionBaseWithName
{
	public RefreshAction() {
		super( "refresh" );
		FormResources.addActions( this, FormResources.ACTION_GROUP_VIEW );
	}
}
