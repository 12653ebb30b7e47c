package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.JComponent;

/**
 * Component that shows figures in named layers (primary, grid, connection, handle and feedback
 * layer, the later ones above the earlier ones), keeps the selection of figures and passes
 * mouse and key events to a chain of handlers.
 */
public class DesignCanvas
	extends JComponent
{
	private final Layers layers = new Layers();
	private final SelectionModel cursorHandler = new SelectionModel();
	private final EventListenerChain eventHandler = new EventListenerChain( this );
	private Point lastPoint;

	public DesignCanvas() {
		// from bottom to top
		layers.insertLayer( new LayerNames(), LayerNames.PRIMARY_LAYER, null );
		layers.insertLayer( new LayerNames(), LayerNames.GRID_LAYER, LayerNames.PRIMARY_LAYER );
		layers.insertLayer( new LayerNames(), LayerNames.CONNECTION_LAYER, LayerNames.GRID_LAYER );
		layers.insertLayer( new LayerNames(), LayerNames.HANDLE_LAYER, LayerNames.CONNECTION_LAYER );
		layers.insertLayer( new LayerNames(), LayerNames.FEEDBACK_LAYER, LayerNames.HANDLE_LAYER );

		addMouseListener( eventHandler );
		addMouseMotionListener( eventHandler );
		addKeyListener( eventHandler );

		MouseAdapter pointTracker = new MouseAdapter() {
			@Override public void mousePressed( MouseEvent e ) { lastPoint = e.getPoint(); }
			@Override public void mouseMoved( MouseEvent e ) { lastPoint = e.getPoint(); }
			@Override public void mouseDragged( MouseEvent e ) { lastPoint = e.getPoint(); }
		};
		addMouseListener( pointTracker );
		addMouseMotionListener( pointTracker );
	}

	public Layers getLayers() {
		return layers;
	}

	public LayerNames getPrimaryLayer() {
		return layers.getLayer( LayerNames.PRIMARY_LAYER );
	}

	public LayerNames getGridLayer() {
		return layers.getLayer( LayerNames.GRID_LAYER );
	}

	public LayerNames getHandleLayer() {
		return layers.getLayer( LayerNames.HANDLE_LAYER );
	}

	public LayerNames getFeedbackLayer() {
		return layers.getLayer( LayerNames.FEEDBACK_LAYER );
	}

	/** The selected figures. */
	public SelectionModel getCursorHandler() {
		return cursorHandler;
	}

	/** The handlers of mouse and key events. */
	public EventListenerChain getEventHandler() {
		return eventHandler;
	}

	/** The last mouse location, or null. */
	public Point getLastPoint() {
		return lastPoint;
	}

	/** The component popup menus are shown on. */
	public Component getTargetComponent() {
		return this;
	}

	@Override
	public void doLayout() {
		layers.setBounds( 0, 0, getWidth(), getHeight() );
		for( int i = 0; i < layers.getChildCount(); i++ )
			layers.getChild( i ).setBounds( 0, 0, getWidth(), getHeight() );
	}

	@Override
	public void setBounds( int x, int y, int width, int height ) {
		super.setBounds( x, y, width, height );
		doLayout();
	}

	@Override
	protected void paintComponent( Graphics g ) {
		super.paintComponent( g );
		layers.paint( g );
	}

	/**
	 * The root figure: holds the layers by name and turns damage into repaints of the canvas.
	 */
	public class Layers
		extends LayerNames
	{
		private final HashMap<String, LayerNames> byName = new HashMap<>();

		/**
		 * Adds the layer above the layer named below (at the bottom if below is null or unknown).
		 */
		public void insertLayer( LayerNames layer, String name, String below ) {
			LayerNames belowLayer = (below != null) ? byName.get( below ) : null;
			// child 0 is painted on top
			add( layer, (belowLayer != null) ? indexOf( belowLayer ) : -1 );
			layer.setBounds( 0, 0, DesignCanvas.this.getWidth(), DesignCanvas.this.getHeight() );
			byName.put( name, layer );
		}

		public LayerNames getLayer( String name ) {
			return byName.get( name );
		}

		/** The root has no parent figure: it shows while the canvas shows. */
		@Override
		public boolean isShowing() {
			return isVisible() && DesignCanvas.this.isShowing();
		}

		@Override
		public void damage( int localX, int localY, int width, int height ) {
			DesignCanvas.this.repaint( getX() + localX, getY() + localY, width, height );
		}
	}
}
