/*
 * Panel that runs its own painting, layout and size queries under the look and feel of the
 * designer panel it was given. Each override wraps the superclass call between
 * LafThemeManager.saveState and restoreState, with restoreState in a finally block so the swapped
 * UIManager state is undone even if the call throws. Painting and validation also reapply the
 * Metal theme stored for that look and feel; the size queries swap only the look and feel state.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Custom JPanel that uses the Look and Feel state and theme of the edited
 * form while painting/validating this panel.
 * Also the size calculations use the same Look and Feel state.
 */
class ThemedPanel
	extends JPanel
{
	final FormDesignerPanel themeSource;
	final FormPreviewer owner;

	ThemedPanel( FormPreviewer owner, LayoutManager layout, FormDesignerPanel themeSource ) {
		super( layout );
		this.owner = owner;
		this.themeSource = themeSource;
	}

	@Override
	public void paint( Graphics g ) {
		// saveState returns null when the look and feel has the same class as the current one or
		// has no cached defaults, and restoreState then does nothing.
		Object state = LafThemeManager.saveState( themeSource.getLookAndFeel() );
		try {
			LafThemeManager.refreshTheme(themeSource.getLookAndFeel());

			super.paint( g );
		} finally {
			LafThemeManager.refreshCurrentTheme();
			LafThemeManager.restoreState( state );
		}
	}

	@Override
	protected void validateTree() {
		Object state = LafThemeManager.saveState( themeSource.getLookAndFeel() );
		try {
			LafThemeManager.refreshTheme(themeSource.getLookAndFeel());

			super.validateTree();
		} finally {
			LafThemeManager.refreshCurrentTheme();
			LafThemeManager.restoreState( state );
		}
	}

	@Override
	public Dimension getPreferredSize() {
		Object state = LafThemeManager.saveState( themeSource.getLookAndFeel() );
		try {
			// The size is computed while the swapped state is active; the finally block restores
			// it after the return value has been evaluated.
			return super.getPreferredSize();
		} finally {
			LafThemeManager.restoreState( state );
		}
	}

	@Override
	public Dimension getMinimumSize() {
		Object state = LafThemeManager.saveState( themeSource.getLookAndFeel() );
		try {
			return super.getMinimumSize();
		} finally {
			LafThemeManager.restoreState( state );
		}
	}

	@Override
	public Dimension getMaximumSize() {
		Object state = LafThemeManager.saveState( themeSource.getLookAndFeel() );
		try {
			return super.getMaximumSize();
		} finally {
			LafThemeManager.restoreState( state );
		}
	}
}
