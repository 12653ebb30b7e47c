/*
 * Base for shared actions that hold the design workspace they act on, with or without an undo key.
 */
package com.garvodor;

public abstract class WorkspaceAction extends SharedAction
{
    protected final DesignWorkspace context;

    public WorkspaceAction(DesignWorkspace context) {
        super();
        this.context = context;
    }

	public WorkspaceAction(DesignWorkspace context, int undoKey) {
        super(undoKey);
        this.context = context;
	}
}
