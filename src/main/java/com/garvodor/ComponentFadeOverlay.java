/*
 * Captures a component's current look into an ARGB image once, at construction, and then paints
 * only that snapshot with an adjustable opacity. Repeated setAlpha calls change how the fixed
 * image is blended, never its content.
 */
package com.garvodor;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * Image painted over component for fading out.
 */
class ComponentFadeOverlay
	extends JComponent
{
	Component sourceComponent;
	boolean overlayVisible;

	private final Image image;
	/**
	 * Starts at 0, so the overlay paints fully transparent until setAlpha is called.
	 */
	private float alpha;


	ComponentFadeOverlay( Component sourceComponent ) {
		// remember the component
		this.sourceComponent = sourceComponent;

		// do not paint background
		setOpaque( false );

		// Validating first lays out the children, so the snapshot reflects the current layout. The
		// component needs a non-zero size here, because BufferedImage rejects a zero width or
		// height.
		sourceComponent.validate();

		// paint component to an image
		image = new BufferedImage( sourceComponent.getWidth(), sourceComponent.getHeight(), BufferedImage.TYPE_INT_ARGB );
		Graphics g = image.getGraphics();
		sourceComponent.paint( g );
		g.dispose();
	}

	void setAlpha( float alpha ) {
		this.alpha = alpha;
		repaint();
	}

	@Override
	public void paint( Graphics g ) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, alpha ) );
		g2.drawImage( image, 0, 0, null );
		g2.dispose();
	}
}
