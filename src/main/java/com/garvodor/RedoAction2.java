package com.garvodor;

public class RedoAction2 extends ActionBaseWithName {

	public RedoAction2() {
		super("redo");
		// The action name is "redo"; FormResources completes its configuration.
		FormResources.addActions(this, 0xb00);
	}

}
