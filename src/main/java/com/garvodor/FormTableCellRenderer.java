/*
 * Renders table cells as labels whose colors follow the table's selection, focus and enabled
 * state, striping even rows when the look and feel defines an alternate row color.
 * applyRendererStyle holds the color and border rules and is public static so other renderer
 * components can share them; the UI colors it reads are cached in static fields and reloaded
 * whenever the installed look and feel changes. Colors set from outside are remembered by the
 * setForeground and setBackground overrides and used as unselected defaults, while the
 * inRendererCall flag keeps styling calls out of them. Values that supply style runs are painted
 * through StyleRunUtils instead of the normal label painting.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.lang.ref.WeakReference;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.table.DefaultTableCellRenderer;

public class FormTableCellRenderer
	extends DefaultTableCellRenderer
{
	/**
	 * The look and feel the cached colors were read from, held weakly so a replaced look and feel
	 * can still be collected.
	 */
	private static WeakReference<LookAndFeel> lookAndFeelRef;
	private static Color alternateRowColor;
	private static Color disabledForeground;
	private static Color focusCellForeground;
	private static Color focusCellBackground;

	private final boolean htmlEnabled;
	private StyleRun[] htmlView;
	private boolean selected;
	private boolean inRendererCall;
	private Color userForeground;
	private Color userBackground;

	public FormTableCellRenderer() {
		this(false);
	}

	public FormTableCellRenderer(boolean htmlEnabled) {
		this.htmlEnabled = htmlEnabled;

		// Swing renders text starting with <html> as HTML unless this client property is set, so
		// plain mode shows such text literally.
		if (!htmlEnabled)
			putClientProperty( "html.disable", Boolean.TRUE );
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// Marks the setForeground and setBackground calls inside applyRendererStyle so they are
		// not stored as user colors; finally clears the flag even if styling throws.
		inRendererCall = true;
		try {
			applyRendererStyle( this, table, isSelected, hasFocus, row, column, userForeground, userBackground );
		} finally {
			inRendererCall = false;
		}

		setValue(value);

		selected = isSelected;
		return this;
	}

	public static void applyRendererStyle( Component c, JTable table,
			boolean isSelected, boolean hasFocus, int row, int column, Color userForeground, Color userBackground )
	{
		// cache some UI colors
		if( lookAndFeelRef == null || lookAndFeelRef.get() != UIManager.getLookAndFeel() ) {
			lookAndFeelRef = new WeakReference<>( UIManager.getLookAndFeel() );
			alternateRowColor = UIManager.getColor( "Table.alternateRowColor" );
			disabledForeground = UIManager.getColor( "Label.disabledForeground" );
			focusCellForeground = UIManager.getColor( "Table.focusCellForeground" );
			focusCellBackground = UIManager.getColor( "Table.focusCellBackground" );
		}

		boolean enabled = table.isEnabled();

		Color foreground, background;
		if (isSelected) {
			if( enabled && table.isFocusOwner() ) {
				// enabled and with focus
				foreground = table.getSelectionForeground();
				background = table.getSelectionBackground();
			} else {
				// disabled or not focused: paint highlighted
				foreground = LookAndFeelUtils.getSelectionForeground();
				background = LookAndFeelUtils.getInactiveSelectionBackground();
			}
		} else {
			// not selected
			foreground = enabled ? ((userForeground != null) ? userForeground : table.getForeground()) : disabledForeground;
			// Rows are 0-based, so rows 0, 2, 4 get the alternate color, which wins over a user
			// background.
			background = (alternateRowColor != null && (row % 2) == 0)
				? alternateRowColor
				: ((userBackground != null) ? userBackground : table.getBackground());
		}

		// overwrite colors if editable cell has focus and is not selected
		if (hasFocus && !isSelected && table.isCellEditable(row, column)) {
			if (focusCellForeground != null)
				foreground = focusCellForeground;
			if (focusCellBackground != null)
				background = focusCellBackground;
		}

		c.setForeground(foreground);
		c.setBackground(background);
		c.setFont(table.getFont());

		// The cast requires c to be a JComponent; an existing LayeredBorder is reused so each
		// render call only updates its state.
		JComponent jc = (JComponent)c;
		Border border = jc.getBorder();
		LayeredBorder b = (border instanceof LayeredBorder)
			? (LayeredBorder) border
			: new LayeredBorder(
				UIManager.getBorder( "Table.focusCellHighlightBorder" ),
				UIManager.getBorder( "Table.focusSelectedCellHighlightBorder" ),
				0, 2, 0, 2 );
		b.setPainted( hasFocus );
		b.setSelected( isSelected );
		b.setExtraLeft( 0 );
		b.setExtraRight( 0 );
		jc.setBorder( b );
	}

	@Override
	protected void setValue(Object value) {
		String text = (value != null) ? value.toString() : "";
		String toolTipText = (text != null && text.length() > 0)
				? text
				: null;
		Icon icon = (value instanceof IconText)
				? ((IconText)value).getIcon()
				: null;

		if(htmlEnabled && BasicHTML.isHTMLString(text))
			toolTipText = "<html>" + StringUtil.escapeXml(toolTipText) + "</html>";

		setText(text);
		setToolTipText(toolTipText);

		if( icon != getIcon() )
			setIcon( icon );

		// Cleared for any other value, so runs left from a previous cell are never painted for the
		// next one.
		htmlView = (value instanceof ComponentProvider)
			? ((ComponentProvider)value).getChildren()
			: null;
	}

	public void setRichText(TextBuilder builder) {
		setText(builder.toString());
		htmlView = builder.getChildren();
	}

	@Override
	protected void paintComponent(Graphics g) {
		if( htmlView != null )
			StyleRunUtils.paintLabel( this, g, htmlView, selected );
		else
			super.paintComponent(g);
	}

	@Override
	public void setForeground( Color foreground ) {
		super.setForeground( foreground );

		// remember user defined foreground
		if( !inRendererCall )
			userForeground = foreground;
	}

	@Override
	public void setBackground( Color background ) {
		super.setBackground( background );

		// remember user defined background
		if( !inRendererCall )
			userBackground = background;
	}
}
