package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.HierarchyEvent;
import java.awt.image.VolatileImage;

import javax.swing.JComponent;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Wraps a component and optionally caches its painted content
 * (including all child components) in a volatile image buffer.
 * <p>
 * Dirty regions reported by the DesignerRepaintManager are collected
 * and cause repainting of the buffer when it is painted the next time.
 */
@SuppressWarnings("serial")
class VolatileImagePanel
	extends JComponent
{
	// flag for content caching in a volatile image
	private boolean useCache = false;

	final Component wrappedComponent;
	private final PaintHook paintHook;
	private VolatileImage buffer;
	private boolean bufferDirty = true;
	/**
	 * Union of pending dirty areas in this panel's coordinates. It is guarded by this panel's
	 * monitor because addDirtyRegion writes it from outside paint.
	 */
	private Rectangle dirtyRegion;
	/**
	 * Set while a full-component repaint is queued, so only one is queued at a time.
	 */
	private boolean repaintScheduled;
	/**
	 * While true, addDirtyRegion ignores regions, so painting into the buffer does not mark the
	 * buffer dirty again.
	 */
	private boolean inBufferPaint;

	/**
	 * Caching depends on this repaint manager, which reports the dirty regions.
	 */
	static boolean isCachingRepaintManagerInstalled() {
		return RepaintManager.currentManager( null ) instanceof DesignerRepaintManager;
	}

	VolatileImagePanel( Component wrappedComponent ) {
		this( wrappedComponent, null );
	}

	@SuppressWarnings("OverridableMethodCallInConstructor")
	VolatileImagePanel( Component wrappedComponent, PaintHook paintHook ) {
		this.wrappedComponent = wrappedComponent;
		this.paintHook = paintHook;

		setDoubleBuffered( true );
		setOpaque( true );

		initBackground();
		setLayout( new WrapperLayout( this ) );
		add( wrappedComponent );

		addHierarchyListener( this::hierarchyChanged );
	}

	private void initBackground() {
		Color bg = UIManager.getColor( "Panel.background" );
		if( bg == null )
			bg = BackgroundColors.background();
		setBackground( bg );
	}

	Component getWrappedComponent() {
		return wrappedComponent;
	}

	/**
	 * Returns {@code true} if content caching in a volatile image is enabled.
	 */
	boolean isCacheEnabled() {
		return useCache;
	}

	/**
	 * Enables or disables content caching in a volatile image.
	 */
	void setCacheEnabled( boolean enabled ) {
		this.useCache = enabled;

		// arbitrarily flush buffer to force repaint
		flushBuffer();
		if( isShowing() )
			repaint();
	}

	private void createBuffer( int width, int height ) {
		flushBuffer();
		buffer = createVolatileImage( width, height );
		bufferDirty = true;
	}

	private void flushBuffer() {
		if( buffer != null ) {
			buffer.flush();
			buffer = null;
		}
	}

	@Override
	public void paint( Graphics g ) {
		// Without caching, the buffer is released and painting goes straight to the screen.
		if( !useCache || !isCachingRepaintManagerInstalled() ) {
			flushBuffer();
			super.paint( g );
			return;
		}

		int imageLostCounter = 0;
		int width = getWidth();
		int height = getHeight();

		// The buffer is rebuilt when the size or scale factor changes, for example when the window
		// moves to a display with a different scale.
		if( buffer == null )
			createBuffer( width, height );
		else if( buffer.getWidth() != width || buffer.getHeight() != height )
			createBuffer( width, height );
		else {
			Graphics2D bufferGraphics = buffer.createGraphics();
			boolean scaleChanged;
			try {
				scaleChanged = ScaleUtils.getScaleFactor( (Graphics2D) g ) !=
					ScaleUtils.getScaleFactor( bufferGraphics );
			} finally {
				bufferGraphics.dispose();
			}
			if( scaleChanged )
				createBuffer( width, height );
		}

		do {
			int validationResult = buffer.validate( getGraphicsConfiguration() ); // 0:IMAGE_OK, 1:IMAGE_RESTORED, 2:IMAGE_INCOMPATIBLE
			if( validationResult == VolatileImage.IMAGE_RESTORED ) {
				// repaint buffer because contents were lost
				bufferDirty = true;
			} else if( validationResult == VolatileImage.IMAGE_INCOMPATIBLE ) {
				// buffer must be recreated
				createBuffer( width, height );
			}

			Rectangle dirtyRegionCopy;
			// Take and clear the region in one step so regions added meanwhile are kept for the
			// next paint.
			synchronized( this ) {
				dirtyRegionCopy = dirtyRegion;
				dirtyRegion = null;
			}

			if( bufferDirty || dirtyRegionCopy != null ) {
				// paint to buffer

				// let the paint hook prepare painting and restore its state afterwards
				Object saved = null;
				if( paintHook != null )
					saved = paintHook.beforePaint( this );

				// Only the clipped area is painted into the buffer.
				Rectangle clipBounds = g.getClipBounds();

				try {
					paintToBuffer( clipBounds );
				} finally {
					if( paintHook != null )
						paintHook.afterPaint( this, saved );
				}

				// if there was a dirty region and the graphics clip is not
				// large enough to contain the dirty region, then force
				// buffer repaint
				if( !repaintScheduled && !bufferDirty && dirtyRegionCopy != null &&
					clipBounds != null && !clipBounds.contains( dirtyRegionCopy ) )
				{
					bufferDirty = true;
				}

				// if repaint of buffer is necessary and only a part was painted,
				// schedule repainting of the whole component
				if( bufferDirty ) {
					// A dirty buffer painted through a partial clip is still stale outside the
					// clip, so a full repaint is queued. A full-size clip refreshes the whole
					// buffer and clears both flags.
					if( clipBounds != null && (clipBounds.x != 0 || clipBounds.y != 0 ||
						clipBounds.width != getWidth() || clipBounds.height != getHeight()) )
					{
						// if repaint was not already scheduled, then schedule it now
						if( !repaintScheduled ) {
							// schedule repainting for this component
							EventQueue.invokeLater( () -> {
								// Paints the whole component at once, then calls repaint without
								// collecting the region it reports.
								paintDirectly();

								// do not collect dirty regions while repainting
								boolean oldInBufferPaint = inBufferPaint;
								inBufferPaint = true;
								try {
									// paint to buffer again
									repaint();
								} finally {
									inBufferPaint = oldInBufferPaint;
								}
							} );

							repaintScheduled = true;
						}
					} else {
						bufferDirty = false;
						repaintScheduled = false;
					}
				}
			}

			// paint content to graphics
			g.drawImage( buffer, 0, 0, this );
		} while( buffer.contentsLost() && ++imageLostCounter < 3 );
	}

	@Override
	protected void paintComponent( Graphics g ) {
		// The panel claims to be opaque, so it fills its background when the wrapped component
		// does not.
		if( !wrappedComponent.isOpaque() ) {
			g.setColor( getBackground() );
			g.fillRect( 0, 0, getWidth(), getHeight() );
		}
	}

	private void paintToBuffer( Rectangle clipBounds ) {
		// Child failures are logged, so the buffer is still drawn and the Graphics is always
		// disposed.
		Graphics g = buffer.getGraphics();
		try {
			if( clipBounds != null )
				g.setClip( clipBounds );
			g.setColor( wrappedComponent.getForeground() );
			g.setFont( wrappedComponent.getFont() );

			// paint all child components
			try {
				boolean oldInBufferPaint = inBufferPaint;
				inBufferPaint = true;
				try {
					super.paint( g );
				} finally {
					inBufferPaint = oldInBufferPaint;
				}
			} catch( Throwable ex ) {
				FormDesignerPanel.logFormattedErrorFor( this, null, "paint", ex );
			}
		} finally {
			g.dispose();
		}
	}

	/**
	 * Paints this component directly to the screen graphics
	 * of this component, used in invokeLater().
	 */
	private void paintDirectly() {
		// getGraphics returns null when the panel is not displayable; nothing is painted then.
		Graphics g = getGraphics();
		if( g == null )
			return;

		Graphics screenGraphics = g.create();
		g.dispose();

		try {
			// A full-size clip makes paint treat this as a complete buffer refresh.
			screenGraphics.setClip( 0, 0, getWidth(), getHeight() );
			paint( screenGraphics );
		} finally {
			screenGraphics.dispose();
		}
	}

	@Override
	public void removeNotify() {
		// flush buffer after component was removed
		flushBuffer();

		super.removeNotify();
	}

	@Override
	public void updateUI() {
		// repaint buffer after a L&F change
		bufferDirty = true;

		// reinit colors from UIManager
		initBackground();

		super.updateUI();
	}

	/**
	 * Ignores empty regions and zero-sized or hidden components. The region goes to the component
	 * itself if it is a panel, otherwise to its nearest panel ancestor.
	 */
	static void addDirtyRegion( JComponent comp, int x, int y, int width, int height ) {
		if( width <= 0 || height <= 0 || comp == null ||
			comp.getWidth() <= 0 || comp.getHeight() <= 0 || !comp.isShowing() )
			return;
		VolatileImagePanel dirtyPanel = (comp instanceof VolatileImagePanel) ? (VolatileImagePanel) comp :
			(VolatileImagePanel) SwingUtilities.getAncestorOfClass( VolatileImagePanel.class, comp );
		if( dirtyPanel == null )
			return;

		// do not add if we are painting to the buffer
		if( dirtyPanel.inBufferPaint )
			return;

		// convert region from source component to wrapped component
		Point p = convertToAncestorPoint( comp, x, y, dirtyPanel );

		synchronized( dirtyPanel ) {
			if( dirtyPanel.dirtyRegion == null )
				dirtyPanel.dirtyRegion = new Rectangle( p.x, p.y, width, height );
			else
				SwingUtilities.computeUnion( p.x, p.y, width, height, dirtyPanel.dirtyRegion );
		}
	}

	/**
	 * Example: point (3,0) in a component at (5,7) inside a child at (10,20) gives (18,27). Falls
	 * back to SwingUtilities when the ancestor is not in the parent chain.
	 */
	private static Point convertToAncestorPoint( Component comp, int x, int y, Component ancestor ) {
		// optimized version of SwingUtilities.convertPoint(comp, x, y, ancestor)
		// that sums up the component locations up to the ancestor
		Component c;
		int px = x;
		int py = y;
		for( c = comp; c != null; c = c.getParent() ) {
			if( c == ancestor )
				break;
			px += c.getX();
			py += c.getY();
		}
		if( c == null )
			return SwingUtilities.convertPoint( comp, x, y, ancestor );
		else
			return new Point( px, py );
	}

	private void hierarchyChanged( HierarchyEvent e ) {
		// flush buffer after component was hidden
		if( e.getID() == HierarchyEvent.HIERARCHY_CHANGED &&
			(e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 &&
			!isShowing() )
		{
			flushBuffer();
		}
	}

	static {
		// install the DesignerRepaintManager if the default repaint manager is used
		if( RepaintManager.currentManager( null ).getClass() == RepaintManager.class )
			RepaintManager.setCurrentManager( new DesignerRepaintManager() );
		else {
			ColorScheme.markRepaintManagerUnavailable();
		}
	}
}
