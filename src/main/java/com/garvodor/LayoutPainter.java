package com.garvodor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Paints the group layout state of components in container coordinates: their outlines, the
 * gaps before them (if gaps are shown) and, with the overlay enabled, a translucent fill. Paints
 * the named components, or all children of the container if no names are set.
 */
class LayoutPainter
{
	private static final Color OVERLAY = new Color( 0x200080ff, true );
	private static final Color GAP = new Color( 0x60ff8000, true );

	private final DesignView view;
	private String[] componentNames;
	private boolean overlayEnabled = DesignView.isOverlayEnabled();

	// state computed by updateCurrentState
	private final List<Rectangle> componentBounds = new ArrayList<>();
	private final List<Rectangle> gapBounds = new ArrayList<>();

	LayoutPainter( DesignView view ) {
		this.view = view;
	}

	void setComponentNames( String[] componentNames ) {
		this.componentNames = componentNames;
		updateCurrentState();
	}

	void setOverlayEnabled( boolean overlayEnabled ) {
		this.overlayEnabled = overlayEnabled;
	}

	/** Computes the bounds of the components and of the gaps before them from the model. */
	void updateCurrentState() {
		componentBounds.clear();
		gapBounds.clear();

		GroupLayoutSynchronizer model = view.surface;
		String[] names = (componentNames != null)
			? componentNames
			: model.nodes.getChildNames( view.getRootContainer().getName() );
		if( names == null )
			return;

		for( String name : names ) {
			Rectangle r = model.nodes.getBounds( name );
			componentBounds.add( r );

			ComponentNode node = model.groupModel.getComponentNode( name );
			if( node == null )
				continue;
			for( int dim = 0; dim < 2; dim++ ) {
				int size = gapBefore( node.getCell( dim ) );
				if( size <= 0 )
					continue;
				gapBounds.add( (dim == 0)
					? new Rectangle( r.x - size, r.y, size, r.height )
					: new Rectangle( r.x, r.y - size, r.width, size ) );
			}
		}
	}

	/** Returns the preferred size of the gap right before the cell in its sequence, or 0. */
	private static int gapBefore( LayoutNode cell ) {
		LayoutNode parent = cell.getParent();
		if( parent == null || !parent.isSequential() )
			return 0;
		int index = parent.indexOf( cell );
		if( index <= 0 )
			return 0;
		LayoutNode prev = parent.getChild( index - 1 );
		return prev.isGap() ? Math.max( prev.getPreferredSize(), 0 ) : 0;
	}

	void paint( Graphics2D g ) {
		GroupLayoutSynchronizer model = view.surface;
		if( model == null || model.layoutAnimator.isPaintSuspended() )
			return;

		// the state of the whole container follows the layout
		if( componentNames == null )
			updateCurrentState();

		Color color = g.getColor();
		if( DesignView.isShowGaps() ) {
			g.setColor( GAP );
			for( Rectangle r : gapBounds )
				g.fillRect( r.x, r.y, r.width, r.height );
		}

		for( Iterator<Rectangle> it = componentBounds.iterator(); it.hasNext(); ) {
			Rectangle r = it.next();
			if( overlayEnabled ) {
				g.setColor( OVERLAY );
				g.fillRect( r.x, r.y, r.width, r.height );
			}
			g.setColor( color );
			g.drawRect( r.x, r.y, r.width - 1, r.height - 1 );
		}
	}
}
