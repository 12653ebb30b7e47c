/*
 * Renders a FormLayout row header. The tooltip prefers the grid model's encoding of the row and
 * adds the group ID when one is set. The alignment icon is hidden while the header is selected,
 * and a positive resize weight shows the resize icon. For fixed sizes, a band is shaded from the
 * first maximum down to the bottom before the inherited painting.
 */
package com.garvodor;

import com.garvodor.runtime.FormSpecCoder;
import com.jgoodies.forms.layout.FormSpec.DefaultAlignment;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Size;

import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Renderer for form grid row header entries.
 */
class RowHeaderRenderer extends HeaderRenderer
{
	private static Icon TOP_ICON = IconLoader.loadIcon("com/garvodor/designer/resources/header/rows.png#0_9x7");
	private static Icon BOTTOM_ICON = IconLoader.loadIcon("com/garvodor/designer/resources/header/rows.png#1_9x7");
	private static Icon CENTER_ICON = IconLoader.loadIcon("com/garvodor/designer/resources/header/rows.png#2_9x10");
	private static Icon FILL_ICON = IconLoader.loadIcon("com/garvodor/designer/resources/header/rows.png#3_9x9");
	private static Icon RESIZE_ICON = IconLoader.loadIcon("com/garvodor/designer/resources/header/rows.png#4_9x8");

	@Override
	public String getToolTipText()
	{
		CellConstraintRef constraintRef = getSpec();
		// The grid model's encoding is used when available; only when it returns null is the
		// RowSpec encoded directly.
		String defaultText = ((FormLayoutSupport)getGridModel()).encodeRowAt(getIndex());
		if (defaultText == null)
			defaultText = FormSpecCoder.encodeRowSpec((RowSpec)constraintRef.getValue(), true);

		if (constraintRef.getExtra() != null)
			defaultText = defaultText + "   Group ID: " + constraintRef.getExtra();

		return defaultText;
	}

	@Override
	protected void paintExtras()
	{
		RowSpec rowSpec = (RowSpec)getSpec().getValue();
		// Reset first, so a selected header, or an alignment outside the four handled, shows no
		// top icon.
		topIcon = null;
		if (!getDropTarget().getCursorHandler().isSelected( this ))
		{
			DefaultAlignment alignment = rowSpec.getDefaultAlignment();
			if (alignment == RowSpec.TOP)
				topIcon = TOP_ICON;
			else if (alignment == RowSpec.BOTTOM)
				topIcon = BOTTOM_ICON;
			else if (alignment == RowSpec.CENTER)
				topIcon = CENTER_ICON;
			else if (alignment == RowSpec.FILL)
				topIcon = FILL_ICON;
		}

		// Any positive resize weight shows the resize icon; zero shows none.
		bottomIcon = rowSpec.getResizeWeight() > 0 ? RESIZE_ICON : null;
	}

	@Override
	protected void paintIconsAndText(Graphics g)
	{
		int w = getWidth();
		int h = getHeight() - 1;

		LayoutHolder adapter = (LayoutHolder) ((FormLayoutSupport)getGridModel()).getLayoutManager();
		Size sizeSpec = adapter.getFormLayout().getRowSpec(getIndex()).getSize();
		// Only FixedSizeSpec sizes get a band, from the first maximum down to h with y at least 1;
		// it is dark when h exceeds the second maximum. Example: h 29, first 12, second 20 gives a
		// dark fill from y 12, 17 pixels high.
		if (sizeSpec instanceof FixedSizeSpec)
		{
			FixedSizeSpec cell = (FixedSizeSpec) sizeSpec;
			int y = cell.getFirstMaximum();
			if (y < h)
			{
				if (y < 1)
					y = 1;
				g.setColor((h > cell.getSecondMaximum()) ? ColorScheme.getDarkColor() : ColorScheme.getLightColor());
				g.fillRect(0, y, w, h - y);
			}
		}

		super.paintIconsAndText(g);
	}

	private RowHeaderRenderer() { super(); }
}
