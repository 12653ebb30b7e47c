package com.garvodor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * Scroll bar UI of the design views: a flat thumb that shows while scrolling or while the mouse
 * is over it, and fades out afterwards.
 */
class FadingScrollBarUI
	extends BasicScrollBarUI
{
	static final Color scrollBarTrackColor = new Color( 0xf2f2f2 );
	static final Color scrollBarThumbColor = new Color( 0x808080 );

	/** Alpha of the thumb while shown; ScrollbarAnimation fades it to 0. */
	private static final int SHOWN_ALPHA = 40;

	JScrollBar scrollbar;
	boolean hovered;
	int scrollbarAlpha = SHOWN_ALPHA;

	private final ScrollbarAnimation fadeOut = new ScrollbarAnimation( this, "fade", 10, 800, true, 1000, 40 ); //NON-NLS
	private HoverTracker hoverTracker;
	private MouseAdapter exitHandler;
	private ChangeListener scrollHandler;

	static BasicScrollBarUI createScrollBarUI() {
		return new FadingScrollBarUI();
	}

	@Override
	public void installUI( JComponent c ) {
		// set before super.installUI, which installs the listeners that use it
		scrollbar = (JScrollBar) c;
		super.installUI( c );
	}

	@Override
	protected void installListeners() {
		super.installListeners();

		hoverTracker = new HoverTracker( this );
		exitHandler = new MouseAdapter() {
			@Override
			public void mouseExited( MouseEvent e ) {
				if( hovered ) {
					hovered = false;
					refreshState();
				}
			}
		};
		scrollHandler = e -> show();
		scrollbar.addMouseMotionListener( hoverTracker );
		scrollbar.addMouseListener( exitHandler );
		scrollbar.getModel().addChangeListener( scrollHandler );
	}

	@Override
	protected void uninstallListeners() {
		super.uninstallListeners();

		scrollbar.removeMouseMotionListener( hoverTracker );
		scrollbar.removeMouseListener( exitHandler );
		scrollbar.getModel().removeChangeListener( scrollHandler );
	}

	boolean containsPoint( Point p ) {
		return getThumbBounds().contains( p );
	}

	/**
	 * The hover state changed: a hovered thumb is shown, otherwise it fades out.
	 */
	void refreshState() {
		show();
	}

	private void show() {
		scrollbarAlpha = SHOWN_ALPHA;
		if( !hovered )
			fadeOut.start();
		scrollbar.repaint();
	}

	@Override
	protected void paintTrack( Graphics g, JComponent c, Rectangle trackBounds ) {
		g.setColor( scrollBarTrackColor );
		g.fillRect( trackBounds.x, trackBounds.y, trackBounds.width, trackBounds.height );
	}

	@Override
	protected void paintThumb( Graphics g, JComponent c, Rectangle thumbBounds ) {
		if( thumbBounds.isEmpty() || !scrollbar.isEnabled() )
			return;

		int alpha = hovered ? 0xa0 : Math.min( scrollbarAlpha * 4, 0xff );
		g.setColor( new Color( scrollBarThumbColor.getRed(), scrollBarThumbColor.getGreen(),
			scrollBarThumbColor.getBlue(), alpha ) );
		int inset = ScaleUtils.scale( 2 );
		g.fillRect( thumbBounds.x + inset, thumbBounds.y + inset,
			thumbBounds.width - inset * 2, thumbBounds.height - inset * 2 );
	}
}
