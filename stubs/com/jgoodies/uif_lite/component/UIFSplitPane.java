package com.jgoodies.uif_lite.component;

import java.awt.Component;
import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Stand-in for JGoodies' UIF lite UIFSplitPane, which no registry serves:
 * a split pane that can hide the border of its divider.
 */
public class UIFSplitPane
	extends JSplitPane
{
	private boolean dividerBorderVisible;

	/**
	 * Starts with no components, unlike JSplitPane's no-argument constructor, which puts in two
	 * placeholder buttons.
	 */
	public UIFSplitPane() {
		this( HORIZONTAL_SPLIT, null, null );
	}

	public UIFSplitPane( int orientation ) {
		this( orientation, null, null );
	}

	public UIFSplitPane( int orientation, Component left, Component right ) {
		super( orientation, left, right );
		updateDividerBorder();
	}

	public boolean isDividerBorderVisible() {
		return dividerBorderVisible;
	}

	public void setDividerBorderVisible( boolean visible ) {
		boolean old = dividerBorderVisible;
		dividerBorderVisible = visible;
		updateDividerBorder();
		firePropertyChange( "dividerBorderVisible", old, visible );
	}

	@Override
	public void updateUI() {
		super.updateUI();
		updateDividerBorder();
	}

	private void updateDividerBorder() {
		if( !dividerBorderVisible && getUI() instanceof BasicSplitPaneUI )
			((BasicSplitPaneUI) getUI()).getDivider().setBorder( null );
	}
}
