/*
 * Transparent panel that hosts a designed form. It reports invalidation, validation and UI changes
 * to its LayoutOwner and draws an optional watermark icon in its bottom-right corner. It wraps
 * addNotify, paint and validateTree so they run under the designer's look and feel theme, and
 * restores the previous UI state afterwards. Throwables from those calls and from removeNotify and
 * layout are logged through the designer instead of propagating.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.border.Border;

class DesignLayerPanel
	extends JPanel
{
	private final LayoutOwner rootPanel;
	private final FormDesignerPanel designer;
	private Icon watermarkIcon;
	boolean validated;

	/**
	 * Evaluates to 16 when running inside IntelliJ and to 10 otherwise.
	 */
	private static final int watermarkInset = LookAndFeelUtils.isRunningInIntelliJ()
		? Math.max(16, 10)
		: 10;

	private static final Border watermarkBorder =
		new LabelBorder(10, 10, watermarkInset, watermarkInset);

	DesignLayerPanel(LayoutOwner rootPanel, LayoutManager layoutManager) {
		// This constructor always loads the watermark.
		this(rootPanel, layoutManager, true);
	}

	protected DesignLayerPanel(
		LayoutOwner rootPanel,
		LayoutManager layoutManager,
		boolean renderWatermark) {
		super(layoutManager);
		setBorder( watermarkBorder);
		setOpaque( false);
		this.rootPanel = rootPanel;

		designer = rootPanel.designer;

		if (renderWatermark) {
			String watermark = "com/garvodor/designer/resources/watermark.png";
			watermarkIcon = IconLoader.getIcon(watermark);
		}
	}

	@Override
	public void updateUI() {
		super.updateUI();

		// JPanel's constructor calls updateUI before rootPanel is assigned, hence the null check.
		if (rootPanel != null)
			rootPanel.uiUpdated();
	}

	@Override
	public void invalidate() {
		rootPanel.panelInvalidated();
		super.invalidate();
	}

	@Override
	public void addNotify() {
		// Saves the current UI state and switches to the designer's look and feel theme for
		// super.addNotify. In finally it returns to the current theme and restores the saved
		// state, even when super.addNotify fails.
		Object uiState = LafThemeManager.saveState(designer.getLookAndFeel());
		try {
			LafThemeManager.refreshTheme(designer.getLookAndFeel());

			super.addNotify();
		} catch (Throwable t) {
			designer.logError(null, "addNotify", t);
		} finally {
			LafThemeManager.refreshCurrentTheme();
			LafThemeManager.restoreState(uiState);
		}
	}

	@Override
	public void removeNotify() {
		try {
			super.removeNotify();
		} catch (Throwable t) {
			designer.logError(null, "removeNotify", t);
		}
	}

	@Override
	public void layout() {
		try {
			super.layout();
		} catch (Throwable t) {
			designer.logError(null, "layout", t);
		}
	}

	@Override
	public void paint(Graphics g) {
		Object uiState = LafThemeManager.saveState(designer.getLookAndFeel());
		try {
			LafThemeManager.refreshTheme(designer.getLookAndFeel());

			super.paint(g);
		} catch (Throwable t) {
			designer.logError(null, "paint", t);
		} finally {
			LafThemeManager.refreshCurrentTheme();
			LafThemeManager.restoreState(uiState);
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		if (watermarkIcon != null) {
			// Bottom-right placement, clamped at 0. For example, a 150 pixel wide icon in a 100
			// pixel wide panel is drawn at x 0.
			watermarkIcon.paintIcon(this, g,
				Math.max(getWidth() - watermarkIcon.getIconWidth(), 0),
				Math.max(getHeight() - watermarkIcon.getIconHeight(), 0));
		}
	}

	@Override
	protected void validateTree() {
		LookAndFeel laf = designer.getLookAndFeel();
		Object uiState = LafThemeManager.saveState(laf);
		try {
			LafThemeManager.refreshTheme(laf);

			super.validateTree();
		} catch (Throwable t) {
			designer.logError(null, "validateTree", t);
		} finally {
			LafThemeManager.refreshCurrentTheme();
			LafThemeManager.restoreState(uiState);
		}

		// notify the root panel unless this panel is marked as validated
		if (!validated) {
			// Runs after the theme is restored. panelValidated is skipped while validated is true,
			// and its failures are logged under their own label.
			try {
				rootPanel.panelValidated();
			} catch (Throwable t) {
				designer.logError(null, "validateTree2", t);
			}
		}
	}

	@Override
	public Dimension getPreferredSize() {
		// Only saves and restores the UI state around the size query, without switching theme.
		Object uiState = LafThemeManager.saveState(designer.getLookAndFeel());
		try {
			return super.getPreferredSize();
		} finally {
			LafThemeManager.restoreState(uiState);
		}
	}

	@Override
	public Dimension getMinimumSize() {
		Object uiState = LafThemeManager.saveState(designer.getLookAndFeel());
		try {
			return super.getMinimumSize();
		} finally {
			LafThemeManager.restoreState(uiState);
		}
	}

	@Override
	public Dimension getMaximumSize() {
		Object uiState = LafThemeManager.saveState(designer.getLookAndFeel());
		try {
			return super.getMaximumSize();
		} finally {
			LafThemeManager.restoreState(uiState);
		}
	}
}
