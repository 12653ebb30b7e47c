/*
 * Renders combo box list cells with platform adjustments. Under the Windows look and feel on
 * Windows 10 or later, opacity depends on the row index and the enabled state. Under Aqua, an
 * editable box uses list colors, while popup rows of a non-editable box are indented and the
 * selected row gets a check mark. A focused, closed, non-editable box gets a forced opaque
 * highlight. Three flags carry this state from getListCellRendererComponent to the color, inset
 * and paint overrides.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JList;
import javax.swing.UIManager;

public class CheckListCellRenderer<E>
	extends ComboCellRenderer
{
	private final FormComboBox<E> listComponent;
	private boolean forcedOpaque;
	private boolean indented;
	private boolean showCheck;

	public CheckListCellRenderer(
		final FormComboBox<E> comboBox
	) {
		listComponent = comboBox;
	}

	@Override
	public Component getListCellRendererComponent(
		final JList<?> list, final Object val,
		final int r, final boolean selected, final boolean focused
	) {
		// One renderer instance serves every cell, so the flags are reset on each call.
		// forcedOpaque must be false before the super call, or the overridden setters would
		// swallow the colors super sets.
		forcedOpaque = false;
		indented = false;
		showCheck = false;
		super
			.getListCellRendererComponent(
				list,
				val,
				r,
				selected,
				focused
			);

		// Index -1 is the closed box's own display. Popup rows are always opaque; the display is
		// opaque only while the box is enabled.
		if (
			VersionUtil
				.WINDOWS_10_OR_LATER &&
			LookAndFeelUtils
				.isWindowsLaf()
		)
			setOpaque(
				r >= 0 ||
					listComponent.isEnabled()
			);

		if (
			VersionUtil.IS_MAC_OS_X &&
			LookAndFeelUtils.isAqua()
		) {
			if (listComponent.isEditable()) {
				if (selected) {
					setBackground(
						UIManager.getColor(
							"List.selectionBackground"
						)
					);
					setForeground(
						UIManager.getColor(
							"List.selectionForeground"
						)
					);
				}
				else {
					setBackground(
						UIManager.getColor(
							"List.background"
						)
					);
					setForeground(
						UIManager.getColor(
							"List.foreground"
						)
					);
				}
			}
			else {
				// Only popup rows (index 0 and up) are indented. Only the row at the selected
				// index shows the check.
				indented = r >= 0;
				showCheck =
					indented &&
					r == listComponent.getSelectedIndex();
			}
		}

		if (
			r < 0 &&
			listComponent.isFocusOwner() &&
			!listComponent.isEditable() &&
			!listComponent.isPopupVisible()
		) {
			// When not selected, only the background changes; when selected, only the foreground
			// changes.
			if (!selected)
				super
					.setBackground(
						LookAndFeelUtils
							.getErrorBackground()
					);
			else
				super
					.setForeground(
						UIManager.getColor(
							"List.selectionForeground"
						)
					);
			super.setOpaque(true);
			// From here until the next render call, the overridden setters ignore any further
			// color or opacity change.
			forcedOpaque = true;
		}
		return this;
	}

	@Override
	public void setForeground(final Color color) {
		if (!forcedOpaque)
			super.setForeground(color);
	}

	@Override
	public void setBackground(final Color color) {
		if (!forcedOpaque)
			super.setBackground(color);
	}

	@Override
	public void setOpaque(final boolean opaque) {
		if (!forcedOpaque)
			super.setOpaque(opaque);
	}

	/**
	 * Adds 18 to the left inset of a copy, for example 2 becomes 20, which leaves room for the
	 * check drawn at x 6.
	 */
	@Override
	public Insets getInsets() {
		Insets insets = super.getInsets();
		if (indented) {
			insets = (Insets) insets.clone();
			insets.left += 18;
		}
		return insets;
	}

	@Override
	public Insets getInsets(final Insets insets) {
		Insets result = super.getInsets(insets);
		if (indented) {
			result = (Insets) result.clone();
			result.left += 18;
		}
		return result;
	}

	@Override
	protected void paintComponent(
		final Graphics g
	) {
		super.paintComponent(g);

		// In this case the area inside a 3-pixel margin on each side is clipped and the label is
		// painted again over the fill.
		if (LookAndFeelUtils.isGtk() && forcedOpaque) {
			assert isOpaque();
			g.setClip(
				3,
				3,
				getWidth() - 6,
				getHeight() - 6
			);
			StyleRunUtils
				.paintLabel(
					this,
					g,
					null,
					false
				);
		}

		paintCheck(g);
	}

	protected void paintCheck(
		final Graphics g
	) {
		// The check is drawn in the current foreground color at x 6, with its baseline 4 pixels
		// above the bottom.
		if (showCheck) {
			g.setColor(getForeground());
			g.drawString(
				"✓",
				6,
				getHeight() - 4
			);
		}
	}
}
