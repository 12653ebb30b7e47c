package com.garvodor;

/**
 * Action that works on the current form designer. The workspace hands it the selected
 * designer; the action is enabled while it is available for that designer.
 */
public abstract class DesignerAction
	extends SharedAction
{
	protected FormDesignerPanel designer;

	public FormDesignerPanel getDesigner() {
		return designer;
	}

	public void setDesigner( FormDesignerPanel designer ) {
		this.designer = designer;
		setEnabled( isAvailable() );
	}

	/**
	 * Whether the action can run on the current designer.
	 */
	protected boolean isAvailable() {
		return designer != null;
	}
}
