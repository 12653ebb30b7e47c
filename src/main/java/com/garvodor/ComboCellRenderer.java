/*
 * Renders list and combo box cells with an optional item icon, a focus border with fixed insets,
 * an optional section header border and optional styled text runs. getListCellRendererComponent
 * fills the per-cell fields (icon, border, richTextParts, highlighted), and paintComponent then
 * uses them. Because one instance paints many cells, each field is reset on every call. Subclasses
 * can supply a section header through getLeadingSequence, and setValueText lets callers set plain
 * and styled text together.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.lang.ref.WeakReference;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.basic.BasicComboPopup;

public class ComboCellRenderer
	extends DefaultListCellRenderer
{
	public static final Insets INSETS = new Insets( 0, 4, 0, 4 );

	/**
	 * Held weakly so the shared instance can be collected when unused; getShared builds a new one
	 * when the reference is empty or cleared.
	 */
	private static WeakReference<ListCellRenderer<?>> sharedRenderer;

	/**
	 * Returns a shared renderer instance.
	 */
	@SuppressWarnings( "unchecked" )
	public static <E> ListCellRenderer<E> getShared()
	{
		ListCellRenderer<?> r = null;
		if( sharedRenderer != null )
			r = sharedRenderer.get();
		if( r == null )
		{
			r = new ComboCellRenderer();
			sharedRenderer = new WeakReference<>( r );
		}
		return (ListCellRenderer<E>) r;
	}

	/**
	 * One wrapper reused for every cell; only its painted flag changes per call.
	 */
	private final LayeredBorder borderWrapper = new LayeredBorder( UIManager.getBorder( "List.focusCellHighlightBorder" ), null,  // $NON-NLS-1$
		INSETS.top, INSETS.left, INSETS.bottom, INSETS.right );
	private Icon baseIcon;
	/**
	 * Styled runs for the current cell; null makes paintComponent use plain label painting.
	 */
	private StyleRun[] richTextParts;
	private boolean highlighted;

	public ComboCellRenderer() {}

	public ComboCellRenderer( Icon baseIcon )
	{
		setBaseIcon( baseIcon );
	}

	public Icon getBaseIcon() {
		return baseIcon;
	}

	public void setBaseIcon(Icon icon) {
		this.baseIcon = icon;
	}

	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus )
	{
		// The superclass sets the text, colors and base border first; the code below overrides
		// them.
		super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );

		// use other selection colors if the list is not focused (except in combo box popups)
		if( isSelected && index >= 0 && !list.isFocusOwner() && SwingUtilities.getAncestorOfClass( BasicComboPopup.class, list ) == null )
		{
			setForeground( LookAndFeelUtils.getSelectionForeground() );
			setBackground( LookAndFeelUtils.getInactiveSelectionBackground() );
		}

		// icon of item
		Icon icon = value instanceof IconText ? ((IconText)value).getIcon() : null;
		// Item icon wins; baseIcon is the fallback for items without one.
		if( icon == null )
			icon = baseIcon;
		if( icon instanceof IconWrapper )
			((IconWrapper)icon).setSelected( isSelected );
		if( icon != getIcon() )
			setIcon( icon );

		// tool tip
		setToolTipText( getDisplayText( list, value, index ) );

		// draw focus border around item
		borderWrapper.setPainted( cellHasFocus || (isSelected && index < 0 && LookAndFeelUtils.isWindowsModern()) );

		// add section header above the item to border
		AbstractBorder border = borderWrapper;
		CharSequence sequence = getLeadingSequence( list, value, index );
		// A new compound border is built per cell so a header shows only above items that return a
		// sequence.
		if( sequence != null )
			border = new CompoundBorder( new ListSectionBorder( sequence, list ), border );
		setBorder( border );

		// styled text runs
		richTextParts = (value instanceof ComponentProvider) ? ((ComponentProvider)value).getChildren() : null;

		// The display area counts as highlighted only outside the modern Windows look, matching
		// the border rule above.
		highlighted = isSelected && (index >= 0 || !LookAndFeelUtils.isWindowsModern());
		return this;
	}

	public String getDisplayText( JList<?> list, Object value, int index )
	{
		String t = getText();
		// Empty text maps to null, so empty cells show no tooltip.
		return (t != null && t.length() > 0) ? t : null;
	}

	public CharSequence getLeadingSequence( JList<?> list, Object value, int index )
	{
		// No section header by default; subclasses return text to show one above the item.
		return null;
	}

	public void setValueText( TextBuilder stext )
	{
		setText( stext.toString() );
		// Must follow setText, because getListCellRendererComponent would otherwise leave older
		// runs in place.
		richTextParts = stext.getStyleRuns();
	}

	@Override
	public Dimension getPreferredSize()
	{
		// make it look good for empty strings
		String oldText = getText();
		if( oldText == null || oldText.length() == 0 )
		{
			// A single space gives empty cells the height of one text line; the old text is
			// restored before returning.
			setText( " " ); // $NON-NLS-1$
			Dimension size = super.getPreferredSize();
			setText( oldText );
			return size;
		}

		return super.getPreferredSize();
	}

	@Override
	protected void paintComponent( Graphics g )
	{
		if( richTextParts != null )
		{
			// Inside a GTK combo box the background comes from super, then is filled or clipped 3
			// px inside each edge so the styled text stays within the frame.
			if( LookAndFeelUtils.isGtk() && getOwningList() instanceof JComboBox )
			{
				super.paintComponent( g );
				if( !isOpaque() )
				{
					g.setColor( getBackground() );
					g.fillRect( 3, 3, getWidth() - 6, getHeight() - 6 );
				}
				else
				{
					// restrict clip to the inner area
					g.setClip( 3, 3, getWidth() - 6, getHeight() - 6 );
				}
			}

			StyleRunUtils.paintLabel( this, g, richTextParts, highlighted );
		}
		else
		{
			super.paintComponent( g );
		}
	}

	/**
	 * Returns the parent list ({@link JList}, {@link JComboBox} or {@link BasicComboPopup}).
	 */
	protected Component getOwningList()
	{
		Container p;
		for( p = getParent(); p != null; p = p.getParent() )
		{
			if( p instanceof JList
				 || p instanceof JComboBox
				 || p instanceof BasicComboPopup )
				break;
		}
		// Null when no such ancestor exists.
		return p;
	}

	protected boolean isHighlighted() {
		return highlighted;
	}
}
