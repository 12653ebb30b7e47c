package com.garvodor;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicToggleButtonUI;

/**
	A toggle button UI that paints no button border.
	The button is filled with a color if the mouse cursor is over the button or the
	button is pressed ("armed") or selected.
	See {@link #flatBorder} for a border with an inset of {@value #INSET_WIDTH} pixels.
 */
class PaletteItemButtonUI
	extends BasicToggleButtonUI
{
	static final int INSET_WIDTH = 8;
	static final LabelBorder flatBorder = new LabelBorder(0, INSET_WIDTH, 0, 0);

	/**
	 * This is the border for buttons whose text is aligned to the center; raised is for the
	 * others.
	 */
	private static final LabelBorder centerAlignedBorder = new LabelBorder(1, INSET_WIDTH + 3, 1, 3);
	private static final LabelBorder raisedBorder = new LabelBorder(3, 3, 3, 3);

	private final Color selectedColor;
	private final Color rolloverColor;
	private final Color armedColor;


	/**
	 * Colors are derived once from the "control" color, so a change of look and feel needs a new
	 * UI instance.
	 */
	PaletteItemButtonUI() {
		Color background = UIManager.getColor("control");
		boolean dark = LookAndFeelUtils.isDark(background);

		this.selectedColor = LookAndFeelUtils.adjustLightness(background, dark ? -30.0F : 80.0F);
		this.rolloverColor = LookAndFeelUtils.adjustLightness(background, dark ? 10.0F : -10.0F);
		this.armedColor = LookAndFeelUtils.adjustLightness(background, dark ? 5.0F : -5.0F);
	}

	/**
	 * Assigns a border with a left inset of {@value #INSET_WIDTH} pixels to the toolbar,
	 * or removes the border if {@code borderless} is true.
	 */
	static void applyFlatBorder(PaletteItemsPanel toolBar, boolean borderless) {
		toolBar.setBorder(
			borderless ? null : flatBorder
		);
	}

	static void applyRaisedBorder( TextToggleButton button, boolean alignCenter) {
		button.setBorder(
			alignCenter ? centerAlignedBorder : raisedBorder
		);
	}

	@Override
	protected void installDefaults( AbstractButton b ) {
		super.installDefaults( b );
		b.setHorizontalAlignment( SwingConstants.LEFT );
		// Rollover must be enabled, or the model never reports rollover and the hover fill is
		// never painted.
		b.setRolloverEnabled( true );

		if(VersionUtil.IS_MAC_OS_X)
			b.setFont(UiStyles.getIconButtonFont(b));
	}

	@Override
	public void paint( Graphics g, JComponent c ) {
		AbstractButton b = (AbstractButton) c;
		ButtonModel model = b.getModel();

		Color fillColor = null;
		// Selected has priority over armed, and armed over rollover.
		if(model.isSelected())
			fillColor = selectedColor;
		else if(model.isArmed())
			fillColor = armedColor;
		else if(model.isRollover())
			fillColor = rolloverColor;
		if(fillColor != null) {
			g.setColor( fillColor );
			g.fillRect( 0, 0, b.getWidth(), b.getHeight() );
		}

		// The fill is painted first so that the text and icon are drawn on top of it.
		super.paint( g, c );
	}
}
