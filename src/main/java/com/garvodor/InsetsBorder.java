package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.border.AbstractBorder;

import net.miginfocom.layout.ComponentWrapper;
import net.miginfocom.layout.ContainerWrapper;
import net.miginfocom.layout.PlatformDefaults;
import net.miginfocom.layout.UnitValue;
import net.miginfocom.swing.SwingComponentWrapper;
import net.miginfocom.swing.SwingContainerWrapper;

/**
 * Empty border whose insets are MigLayout unit values (e.g. logical pixels), converted to pixels
 * for the component it is painted on.
 */
public class InsetsBorder
	extends AbstractBorder
{
	/** The platform's related gaps on all sides. */
	public static final InsetsBorder DEFAULT_BORDER = new InsetsBorder(
		PlatformDefaults.getGridGapY().getPreferred(), PlatformDefaults.getGridGapX().getPreferred(),
		PlatformDefaults.getGridGapY().getPreferred(), PlatformDefaults.getGridGapX().getPreferred() );

	/** The platform's panel insets. */
	public static final InsetsBorder PANEL_BORDER = new PanelInsets();

	private final UnitValue top;
	private final UnitValue left;
	private final UnitValue bottom;
	private final UnitValue right;

	public InsetsBorder( UnitValue top, UnitValue left, UnitValue bottom, UnitValue right ) {
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	@Override
	public Insets getBorderInsets( Component c, Insets insets ) {
		Container parent = c.getParent();
		ContainerWrapper pw = (parent != null) ? new SwingContainerWrapper( parent ) : null;
		ComponentWrapper cw = (c instanceof JComponent) ? new SwingComponentWrapper( (JComponent) c ) : null;
		insets.top = pixels( top, pw, cw );
		insets.left = pixels( left, pw, cw );
		insets.bottom = pixels( bottom, pw, cw );
		insets.right = pixels( right, pw, cw );
		return insets;
	}

	@Override
	public Insets getBorderInsets( Component c ) {
		return getBorderInsets( c, new Insets( 0, 0, 0, 0 ) );
	}

	private static int pixels( UnitValue value, ContainerWrapper parent, ComponentWrapper comp ) {
		return (value != null) ? value.getPixels( 0, parent, comp ) : 0;
	}
}
