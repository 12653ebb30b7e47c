/*
 * Lets MigLayout's layout code treat a design-time FormComponent as a component by answering
 * geometry queries with fixed values. These are position 0,0, size 1x1, a large maximum, no
 * baseline, a 1024x768 screen and the default DPI. Only the parent, the pixel scale and identity
 * come from real data.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import net.miginfocom.layout.ComponentWrapper;
import net.miginfocom.layout.ContainerWrapper;
import net.miginfocom.layout.PlatformDefaults;

/**
 * Adapts a FormComponent to ComponentWrapper.
 */
class FormComponentWrapper
	implements ComponentWrapper
{
	private final FormComponent component;
	
	FormComponentWrapper( FormComponent component ) {
		this.component = component;
	}

	@Override
	public Object getComponent() {
		return component;
	}

	@Override
	public int getX() {
		return 0;
	}

	@Override
	public int getY() { return 0; }

	@Override
	public int getWidth() { return 1; }

	@Override
	public int getHeight() { return 1; }

	public int getScreenLocationX() { return 0; }

	public int getScreenLocationY() { return 0; }

	public int getMinimumWidth( int sizeMeasure ) { return 1; }

	public int getMinimumHeight( int sizeMeasure ) { return 1; }

	public int getPreferredWidth( int sizeMeasure ) { return 1; }

	public int getPreferredHeight( int sizeMeasure ) { return 1; }

	public int getMaximumWidth( int sizeMeasure ) { return 32767; }

	public int getMaximumHeight( int sizeMeasure ) { return 32767; }

	public void setBounds( int x, int y, int width, int height ) { }

	public boolean isVisible() { return true; }

	public int getBaseline( int width, int height ) { return -1; }

	public boolean hasBaseline() { return false; }

	/**
	 * Builds a new wrapper around the component's parent on each call, so callers must compare
	 * parents with equals, not ==.
	 */
	public ContainerWrapper getParent() {
		return new FormContainerWrapper( component.getParent() );
	}

	/**
	 * The pixel factor follows the application's scale factor, and it is the same for both axes.
	 */
	public float getPixelUnitFactor( boolean isHor ) { return ScaleUtils.getScaleFactor(); }

	public int getHorizontalScreenDPI() { return PlatformDefaults.getDefaultDPI(); }

	public int getVerticalScreenDPI() { return PlatformDefaults.getDefaultDPI(); }

	public int getScreenWidth() { return 1024; }

	public int getScreenHeight() { return 768; }

	public String getLinkId() { return null; }

	public int getLayoutHashCode() { return -1; }

	public int[] getVisualPadding() { return null; }

	public void paintDebugOutline( boolean showVisualPadding ) { }

	public int getComponentType( boolean disregardScrollPane ) { return 0; }

	public int getContentBias() { return -1; }

	@Override
	public int hashCode() {
		return component.hashCode();
	}

	@Override
	public boolean equals( Object that ) {
		// Equality is decided by the wrapped component, so two wrappers around one component are
		// equal and hash alike, since hashCode also uses the component.
		if( !(that instanceof ComponentWrapper) )
			return false;

		return component.equals( ((ComponentWrapper)that).getComponent() );
	}
}
