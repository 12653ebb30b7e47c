package com.garvodor;

import com.garvodor.runtime.IntrospectorEx;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.lang.reflect.Method;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Panel that stands for the content of a designed window: it keeps the
 * window at the size of this panel and paints the window's children.
 */
@SuppressWarnings("serial")
class WrapperPanel extends JPanel
{
	final WindowDecorationPanel host;

	WrapperPanel(WindowDecorationPanel host)
	{
		super(new BorderLayout());

		this.host = host;
	}

	/**
	 * Resizes the window so that its inner area has the size of this panel.
	 */
	private void syncWindowSize()
	{
		// Before the window is displayable it has no frame, so its insets would read as zero;
		// pack() makes it displayable so that real insets are added below.
		if( !host.window.isDisplayable())
			host.window.pack();

		Insets insets = host.window.getInsets();
		// For example, a 400x300 panel in a window with insets top 30 and 8 on the other sides
		// gives a 416x338 window.
		int width = getWidth() + insets.left + insets.right;
		int height = getHeight() + insets.top + insets.bottom;
		host.window.setSize( width, height);
		// The window is laid out again at its new size so the child bounds read later are current.
		host.window.invalidate();
		host.window.validate();
	}

	/**
	 * Returns the insets of the window's content container relative to the
	 * inner area of the window, plus the content container's own insets.
	 */
	@Override
	public Insets getInsets()
	{
		// keep the window's size in sync with this panel
		syncWindowSize();

		// locate the content container through the bean's method
		try
		{
			String designString = BeanInfoUtils.getDesignString( IntrospectorEx
					.getBeanInfoEx( host.targetClass ) );
			// Without a design string the method falls through to zero insets.
			if( designString != null )
			{
				Method getRoot = host.targetClass.getMethod( designString );
				Container rootPane = (Container) getRoot.invoke( host.window );

				Rectangle rootPaneBounds = SwingUtilities.convertRectangle(
						rootPane.getParent(), rootPane.getBounds(),
						host.window );
				Insets rootPanePad = rootPane.getInsets();
				Insets dictatedPad = host.window.getInsets();

				// Each side is the gap between the content container and the window's inner area,
				// plus the container's own insets; e.g. a container at y=30 with top insets 30 and
				// its own top inset 2 gives top 2.
				return new Insets(
						rootPaneBounds.y - dictatedPad.top		+ rootPanePad.top,
						rootPaneBounds.x - dictatedPad.left		+ rootPanePad.left,
						host.window.getHeight()
									- dictatedPad.bottom
									- (rootPaneBounds.y + rootPaneBounds.height)
									+ rootPanePad.bottom,
						host.window.getWidth()
									- dictatedPad.right
									- (rootPaneBounds.x + rootPaneBounds.width)
									+ rootPanePad.right );
			}
		}
		catch( Exception e)
		{
			// ignore if method not found or any other exception during preview
		}
		catch( NoClassDefFoundError e)
		{
			// required classes are missing: zero insets
			return new Insets( 0, 0, 0, 0 );
		}

		// no content container found: zero insets
		return new Insets( 0, 0, 0, 0 );
	}

	/**
	 * Paints the visible children of the window onto this panel.
	 */
	@Override
	protected void paintComponent( Graphics g)
	{
		super.paintComponent( g);

		Component child;
		int count = host.window.getComponentCount();
		for( int i = 0; i < count; i++)
		{
			child = host.window.getComponent( i);
			if( child != null && child.isVisible())
			{
				Rectangle bounds = child.getBounds();
				// Each child is drawn at this panel's origin, clipped to the child's own size, not
				// at its x/y.
				Graphics g2 = g.create( 0, 0, bounds.width, bounds.height);
				try
				{
					g2.setColor( child.getBackground());
					g2.setFont( child.getFont());
					child.print( g2);
				}
				finally
				{
					g2.dispose();
				}
			}
		}
	}
}
