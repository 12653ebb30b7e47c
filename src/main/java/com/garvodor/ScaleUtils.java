package com.garvodor;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.plaf.basic.BasicBorders;

/**
 * UI scaling. The user scale factor follows the size of the look and feel's label font
 * (12pt, 13pt on Mac OS X, is 100%) in steps of 25%; it is refreshed by the
 * LookAndFeelListener on look and feel and label font changes. The device scale factor is
 * the one the JRE applies to a graphics configuration.
 */
public class ScaleUtils
{
	private static float scaleFactor = -1;
	private static final EventListenerList listeners = new EventListenerList();

	static {
		UIManager.addPropertyChangeListener( new LookAndFeelListener() );
		UIManager.getLookAndFeelDefaults().addPropertyChangeListener( new LookAndFeelListener() );
	}

	//---- user scale factor ----

	public static float getScaleFactor() {
		if( scaleFactor < 0 )
			scaleFactor = computeScaleFactor();
		return scaleFactor;
	}

	public static float scaleFactor() {
		return getScaleFactor();
	}

	public static float globalScale() {
		return getScaleFactor();
	}

	private static float computeScaleFactor() {
		if( GraphicsEnvironment.isHeadless() )
			return 1;

		Font font = UIManager.getFont( "Label.font" );
		if( font == null )
			return 1;

		float baseSize = VersionUtil.IS_MAC_OS_X ? 13 : 12;
		float factor = font.getSize2D() / baseSize;
		// round to steps of 25%, never below 100%
		factor = Math.round( factor * 4f ) / 4f;
		return Math.max( factor, 1f );
	}

	/**
	 * Recomputes the scale factor and notifies the listeners if it changed.
	 */
	public static void refreshScale() {
		float oldFactor = scaleFactor;
		scaleFactor = computeScaleFactor();
		if( oldFactor < 0 || oldFactor == scaleFactor )
			return;

		ChangeEvent e = new ChangeEvent( ScaleUtils.class );
		for( ChangeListener l : listeners.getListeners( ChangeListener.class ) )
			l.stateChanged( e );
	}

	public static void addListener( ChangeListener l ) {
		listeners.add( ChangeListener.class, l );
	}

	public static void addChangeListener( ChangeListener l ) {
		addListener( l );
	}

	public static void removeChangeListener( ChangeListener l ) {
		listeners.remove( ChangeListener.class, l );
	}

	public static boolean isScalingEnabled() {
		return getScaleFactor() != 1;
	}

	public static boolean isScaled() {
		return isScalingEnabled();
	}

	public static boolean isUIScaled() {
		return isScalingEnabled();
	}

	public static boolean isHiDpi() {
		return getScaleFactor() >= 1.5f;
	}

	//---- device scale factor ----

	public static double getDeviceScale( GraphicsConfiguration gc ) {
		return (gc != null) ? gc.getDefaultTransform().getScaleX() : 1;
	}

	public static double getScaleFactor( GraphicsConfiguration gc ) {
		return getDeviceScale( gc );
	}

	public static double getSystemScaleFactor( GraphicsConfiguration gc ) {
		return getDeviceScale( gc );
	}

	public static double getScaleFactor( Graphics2D g ) {
		return getDeviceScale( g.getDeviceConfiguration() );
	}

	/**
	 * Returns the horizontal scale of the current transform of the graphics context.
	 */
	public static double getScale( Graphics2D g ) {
		return g.getTransform().getScaleX();
	}

	//---- scaling ----

	public static int scale( int value ) {
		return scale( value, getScaleFactor() );
	}

	public static int scaleInt( int value ) {
		return scale( value );
	}

	public static int scaleValue( int value ) {
		return scale( value );
	}

	public static int scaledValue( int value ) {
		return scale( value );
	}

	public static int scale( int value, float factor ) {
		return (factor == 1) ? value : Math.round( value * factor );
	}

	public static int scaleValue( int value, float factor ) {
		return scale( value, factor );
	}

	public static int scale( int value, double factor ) {
		return (factor == 1) ? value : (int) Math.round( value * factor );
	}

	public static int scaleBy( int value, double factor ) {
		return scale( value, factor );
	}

	public static int unscale( int value ) {
		return unscale( value, getScaleFactor() );
	}

	public static int unscaledValue( int value ) {
		return unscale( value );
	}

	public static int unscale( int value, float factor ) {
		return (factor == 1) ? value : Math.round( value / factor );
	}

	public static Dimension scale( Dimension size ) {
		return (size == null || !isScalingEnabled()) ? size
			: new Dimension( scale( size.width ), scale( size.height ) );
	}

	public static Dimension unscale( Dimension size ) {
		return (size == null || !isScalingEnabled()) ? size
			: new Dimension( unscale( size.width ), unscale( size.height ) );
	}

	public static Dimension unscaleDimension( Dimension size ) {
		return unscale( size );
	}

	public static Point scalePoint( Point p ) {
		return (p == null || !isScalingEnabled()) ? p
			: new Point( scale( p.x ), scale( p.y ) );
	}

	public static Point unscalePoint( Point p ) {
		return (p == null || !isScalingEnabled()) ? p
			: new Point( unscale( p.x ), unscale( p.y ) );
	}

	public static Insets scale( Insets insets ) {
		return (insets == null || !isScalingEnabled()) ? insets
			: new Insets( scale( insets.top ), scale( insets.left ), scale( insets.bottom ), scale( insets.right ) );
	}

	public static Insets scaleInsets( Insets insets ) {
		return scale( insets );
	}

	/**
	 * Generated code holds unscaled pixel values as they are.
	 */
	public static String formatPixels( int value ) {
		return Integer.toString( value );
	}

	//---- insets ----

	public static boolean isEmpty( Insets insets ) {
		return insets == null ||
			(insets.top == 0 && insets.left == 0 && insets.bottom == 0 && insets.right == 0);
	}

	/**
	 * Returns the border insets plus the scaled margin.
	 */
	public static Insets addInsets( Insets insets, Insets margin ) {
		if( isEmpty( margin ) )
			return insets;
		Insets m = scale( margin );
		return new Insets( insets.top + m.top, insets.left + m.left,
			insets.bottom + m.bottom, insets.right + m.right );
	}

	public static Insets addMargin( Insets insets, Insets margin ) {
		return addInsets( insets, margin );
	}

	public static Insets mergeInsets( Insets insets, Insets margin ) {
		return addInsets( insets, margin );
	}

	/**
	 * Replaces the unscaled part inner (already contained in insets) with its scaled value.
	 */
	public static Insets adjustInsets( Insets insets, Insets inner ) {
		Insets s = scale( inner );
		return new Insets( insets.top - inner.top + s.top, insets.left - inner.left + s.left,
			insets.bottom - inner.bottom + s.bottom, insets.right - inner.right + s.right );
	}

	/**
	 * Whether top level menus must add their margin themselves, because the menu border
	 * of the current look and feel does not include it.
	 */
	public static boolean needsMarginInsets() {
		Border border = UIManager.getBorder( "Menu.border" );
		return !(border instanceof BasicBorders.MarginBorder);
	}
}
