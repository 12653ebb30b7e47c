package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Toggle action that selects a designer perspective.
 */
public class PerspectiveAction
	extends WorkspaceAction
{
	private final LayoutStyle style;

	public PerspectiveAction(DesignWorkspace workspace, LayoutStyle style) {
		super(workspace, 1);

		this.style = style;
		MenuStrings.configureAction(this, (style == LayoutStyle.CLASSIC) ? MenuStrings.CLASSIC_LAYOUT: MenuStrings.WIDE_LAYOUT);
		updateSelected();

		workspace.addPropertyChangeListener( "perspective", e -> updateSelected() );
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The active perspective fires no event, yet the clicked item unchecked itself, so a
		// selected event checks it again.
		if (isSelected())
			firePropertyChange("selected", Boolean.FALSE, Boolean.TRUE);
		context.setPerspective(style);
	}

	private void updateSelected() {
		setSelected( context.getPerspective() == style );
	}
}
