/*
 * Works out where text sits inside a Swing component and how it is aligned, so an in-place editor
 * can be placed over it. getFont picks the font that is measured, and getTextBaseline uses that
 * font's metrics. getTextBaseline writes the text's top-left into the caller's Point and returns
 * the horizontal alignment, which is always resolved to LEFT, CENTER or RIGHT. Buttons, menu items
 * and labels are located through Swing's compound-label layout. Text fields, separators and titled
 * components are placed from their alignment and the measured text width.
 */
package com.garvodor;

import com.garvodor.designer.wrapper.JGoodiesFormsSeparator;
import com.garvodor.model.FormComponent;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyDescriptor;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.basic.BasicCheckBoxMenuItemUI;
import javax.swing.plaf.basic.BasicMenuUI;
import javax.swing.plaf.basic.BasicRadioButtonMenuItemUI;
import javax.swing.plaf.basic.BasicRadioButtonUI;

public class ComponentAlignmentHelper
	extends InplaceEditHelper
{
	/**
	 * Component whose font, insets and text geometry are measured; fixed at construction.
	 */
	private final Component component;

	public ComponentAlignmentHelper( FormDesignerPanel designContext,
			FormComponent fcomp, PropertyDescriptor pd, Component component )
	{
		super( designContext, fcomp, pd );

		this.component = component;
	}

	@Override
	public Font getFont() {
		// A TitledComponent draws its title in its own font, so measuring with it keeps
		// getTextBaseline's widths consistent.
		if( component instanceof TitledComponent )
			return ((TitledComponent)component).getTitleFont();
		else
			return component.getFont();
	}

	@Override
	public int getTextBaseline( int lineHeight, Point offset ) {
		// Stays LEFT for components of none of the handled types, and the offset then stays at the
		// content area's top-left.
		int align = SwingConstants.LEFT;
		FontMetrics fm = component.getFontMetrics( getFont() );
		// Starts at the origin, so every offset below is relative to the component, not its
		// parent.
		Rectangle cb = new Rectangle( component.getSize() );

		// exclude border from component bounds
		if( component instanceof JComponent ) {
			Insets insets = ((JComponent)component).getInsets();
			cb.x += insets.left;
			cb.y += insets.top;
			cb.width -= insets.left + insets.right;
			cb.height -= insets.top + insets.bottom;
		}

		// Default offset; the type-specific branches below overwrite it.
		offset.x = cb.x;
		offset.y = cb.y;

		if( component instanceof AbstractButton ) {
			AbstractButton button = (AbstractButton)component;
			ButtonUI buttonUI = button.getUI();
			align = button.getHorizontalAlignment();
			Icon icon = button.getIcon();
			// With no custom icon, the UI still paints its default indicator, so its width must
			// count when locating the text.
			if( icon == null && buttonUI instanceof BasicRadioButtonUI )
				icon = ((BasicRadioButtonUI)buttonUI).getDefaultIcon();

			// calculate location of text
			Rectangle vr = new Rectangle();
			Rectangle tr = new Rectangle();
			// Fills tr with the text rectangle inside cb; the icon-text gap is zero when there is
			// no text.
			SwingUtilities.layoutCompoundLabel( button, fm, button.getText(), icon,
				button.getVerticalAlignment(), button.getHorizontalAlignment(),
				button.getVerticalTextPosition(), button.getHorizontalTextPosition(),
				cb, vr, tr,
				(button.getText() == null ? 0 : button.getIconTextGap()) );

			// add offsets of menu items
			if( button instanceof JMenuItem ) {
				JMenuItem menuItem = (JMenuItem) button;
				int iconTextGap = menuItem.getIconTextGap();
				tr.x += iconTextGap;
				// Top-level menus skip the check-icon column that other menu items reserve.
				if( !(button instanceof JMenu && ((JMenu)button).isTopLevelMenu()) ) {
					String prefix;
					if( buttonUI instanceof BasicCheckBoxMenuItemUI )
						prefix = "CheckBoxMenuItem";
					else if( buttonUI instanceof BasicRadioButtonMenuItemUI )
						prefix = "RadioButtonMenuItem";
					else if( buttonUI instanceof BasicMenuUI )
						prefix = "Menu";
					else
						prefix = "MenuItem";

					// The key is built from the UI type, e.g. "Menu.checkIcon"; if the look and
					// feel defines no icon, no extra shift is added.
					Icon checkIcon = UIManager.getIcon( prefix + ".checkIcon" );
					if( checkIcon != null )
						tr.x += iconTextGap + checkIcon.getIconWidth();
				}
			}

			offset.x = tr.x;
			offset.y = tr.y;
		} else if( component instanceof JLabel ) {
			JLabel label = (JLabel)component;
			align = label.getHorizontalAlignment();

			// calculate location of text
			Rectangle vr = new Rectangle();
			Rectangle tr = new Rectangle();
			SwingUtilities.layoutCompoundLabel( label, fm, label.getText(), label.getIcon(),
				label.getVerticalAlignment(), label.getHorizontalAlignment(),
				label.getVerticalTextPosition(), label.getHorizontalTextPosition(),
				cb, vr, tr,
				label.getIconTextGap() );

			offset.x = tr.x - 1;
			offset.y = tr.y - 1;
		} else if( component instanceof JTextField )
			align = ((JTextField)component).getHorizontalAlignment();
		else if( component instanceof JGoodiesFormsSeparator )
			align = ((JGoodiesFormsSeparator)component).getAlignment();
		else if( component instanceof TitledComponent ) {
			TitledComponent label = (TitledComponent)component;
			align = label.getTitleAlignment();

			offset.x = label.getTitleX() - 1;
			// E.g. titleY 20 and lineHeight 16 give 20 - 16 + 4 = 8.
			offset.y = label.getTitleY() - lineHeight + 4;
		}

		// fix align
		if( align == SwingConstants.LEADING )
			align  = component.getComponentOrientation().isLeftToRight()
				? SwingConstants.LEFT
				: SwingConstants.RIGHT;
		else if( align == SwingConstants.TRAILING )
			align  = component.getComponentOrientation().isLeftToRight()
				? SwingConstants.RIGHT
				: SwingConstants.LEFT;

		// align text horizontally
		if( (component instanceof JTextField ||
			 component instanceof JGoodiesFormsSeparator ||
			 component instanceof TitledComponent) && (align == SwingConstants.CENTER || align == SwingConstants.RIGHT) )
		{
			// get text
			String text = "";
			if( component instanceof JTextField )
				text = ((JTextField)component).getText();
			else if( component instanceof JGoodiesFormsSeparator )
				text = ((JGoodiesFormsSeparator)component).getText();
			else if( component instanceof TitledComponent )
				text = ((TitledComponent)component).getTitle();

			// Null text counts as zero width, so RIGHT lands on the right edge and CENTER on the
			// middle.
			int textWidth = (text != null) ? fm.stringWidth( text ) : 0;
			// E.g. cb.x 2, width 100, text 40 wide: RIGHT gives 2 + 100 - 40 = 62, CENTER gives 2
			// + 60 / 2 = 32.
			if( align == SwingConstants.RIGHT )
				offset.x = cb.x + cb.width - textWidth;
			else if( align == SwingConstants.CENTER )
				offset.x = cb.x + (cb.width - textWidth) / 2;
		}

		// The offset reaches the caller through the mutated Point argument.
		return align;
	}
}
