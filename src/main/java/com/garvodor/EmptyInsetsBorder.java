/*
 * Provides an empty border whose insets are stored as MigLayout unit values and turned into pixels
 * each time they are asked for. The ready-made instances take platform dialog and panel insets or
 * a fixed three-unit margin. Each side is resolved against the component being bordered, which
 * must be a Container.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

import net.miginfocom.layout.PlatformDefaults;
import net.miginfocom.layout.UnitValue;
import net.miginfocom.swing.SwingContainerWrapper;

/**
 * A Border representing a empty and non-paintable border.
 * <p>
 * Supports MigLayout UnitValues.
 */
public class EmptyInsetsBorder
	extends AbstractBorder
{
	/**
	 * PlatformDefaults side indexes 0 to 3 are passed in the constructor's top, left, bottom,
	 * right order.
	 */
	public static final EmptyInsetsBorder DIALOG_BORDER =
		new EmptyInsetsBorder(
			PlatformDefaults.getDialogInsets(0),
			PlatformDefaults.getDialogInsets(1),
			PlatformDefaults.getDialogInsets(2),
			PlatformDefaults.getDialogInsets(3) );

	public static final EmptyInsetsBorder PANEL_BORDER =
		new EmptyInsetsBorder(
			PlatformDefaults.getPanelInsets(0),
			PlatformDefaults.getPanelInsets(1),
			PlatformDefaults.getPanelInsets(2),
			PlatformDefaults.getPanelInsets(3) );

	/**
	 * Three logical pixels on every side.
	 */
	public static final EmptyInsetsBorder DEFAULT_BORDER = new EmptyInsetsBorder(3, 3, 3, 3);

	private final UnitValue top;
	private final UnitValue left;
	private final UnitValue bottom;
    private final UnitValue right;

    /**
     * LPY values scale with vertical resolution and LPX values with horizontal resolution.
     */
    public EmptyInsetsBorder( int top, int left, int bottom, int right ) {
        // unit 2 for vertical, unit 1 for horizontal insets
        this.top = new UnitValue( top, UnitValue.LPY, null );
        this.left = new UnitValue( left, UnitValue.LPX, null );
        this.bottom = new UnitValue( bottom, UnitValue.LPY, null );
        this.right = new UnitValue( right, UnitValue.LPX, null );
    }

    public EmptyInsetsBorder( UnitValue top, UnitValue left, UnitValue bottom, UnitValue right ) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    @Override
	public Insets getBorderInsets( Component c ) {
		// A fresh Insets is filled, so callers never share one instance.
		return getBorderInsets( c, new Insets( 0, 0, 0, 0 ) );
    }

	@Override
	public Insets getBorderInsets( Component c, Insets insets ) {
		// The cast fails for a Component that is not a Container.
		SwingContainerWrapper host = new SwingContainerWrapper( (Container) c );

		// Pixels are recomputed on every call rather than cached.
		insets.top = top.getPixels( 0, host, null );
		insets.left = left.getPixels( 0, host, null );
		insets.bottom = bottom.getPixels( 0, host, null );
		insets.right = right.getPixels( 0, host, null );

		// The caller's Insets is overwritten in place and returned.
		return insets;
    }
}
