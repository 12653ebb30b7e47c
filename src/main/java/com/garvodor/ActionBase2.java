package com.garvodor;

public abstract class ActionBase2 extends DesignerAction2
{
    /**
     * Workspace the action operates on.
     */
    protected final DesignWorkspace context;

    public ActionBase2(DesignWorkspace context) {
        super();
        this.context = context;
    }

	/**
	 * undoKey goes to the superclass.
	 */
	public ActionBase2(DesignWorkspace context, int undoKey) {
        super(undoKey);
        this.context = context;
	}
}
