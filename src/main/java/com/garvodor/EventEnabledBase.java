/*
 * Base for shared actions; each instance joins the show-bindings action group.
 */
package com.garvodor;

public abstract class EventEnabledBase
	extends SharedAction 
{

	public EventEnabledBase() {
		FormResources.addActions( this, FormResources.ACTION_GROUP_SHOW_BINDINGS );
	}

}
