package com.garvodor;

import java.awt.Point;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;

import java.awt.Insets;
import java.awt.Rectangle;

/**
 * Resolves the location of components when being moved on a grid layout.
 * Provides user feedback during placement.
 */
public class GridDragController
	extends ValueChangeHandler
{
	private FormBounds[] dragBounds;
	private FormBounds[] dragComponents;
	/** The parent policy */
	final AbstractGridLayoutPolicy owner;

	protected GridDragController( AbstractGridLayoutPolicy lp ) {
		super( lp );
		owner = lp;
	}

	@Override
	protected ComponentPlacement resolveLayoutTarget( LayoutLocation dr ) {
		// Computed on the first resolve and reused for all later calls.
		if( dragComponents == null ) {
			// Compute current boundaries of the components that are not moved.
			dragComponents = computeBounds( formComponents );
		}

		// Find insertion point
		ComponentPlacement lc = super.resolveLayoutTarget( dr );
		boolean overlaps = overlapsOthers( dr, lc, dragComponents );
		// A placement that overlaps other components is rejected as null.
		return overlaps ? null : lc;
	}

	protected FormBounds[] computeBounds( FormComponent[] comps ) {
		// the cells of the other components, which the moved ones may not overlap
		return owner.getCellBoundsExcluding( comps );
	}

	protected boolean overlapsOthers( LayoutLocation dr, ComponentPlacement lc, FormBounds[] bounds ) {
		return owner.highlightOccupiedCell( dr, lc, bounds );
	}

	///// implementation of ValueChangeHandler: /////
	@Override
	protected void captureSelection( DragEvent ev ) {
		super.captureSelection( ev );

		// Compute current boundaries of the selected components
		dragBounds = owner.computeCellsFromGrid( formComponents );

		// set dragBounds relative to primary component:
		int primary = indexOfPrimary();
		int x0 = dragBounds[primary].x;
		int y0 = dragBounds[primary].y;
		for( FormBounds r : dragBounds ) {
			r.x -= x0;
			r.y -= y0;
		}
	}

	@Override
	public void eraseDragFeedback( DragEventBase ev, LayerNames layer ) {
		// hide grid guides first
		owner.hideColumnGuide();
		// Guides are hidden before the move is processed, so no stale guide stays visible.
		owner.hideRowGuide();

		super.eraseDragFeedback( ev, layer );
	}

	@Override
	protected void showDropFeedback( DragEvent ev, ComponentPlacement ld ) {
		// Show the appropriate grid guides:
		owner.updateGuides( ld );

		super.showDropFeedback( ev, ld );
	}

	@Override
	protected void showTargetBounds( DragEvent ev, ComponentPlacement layoutInfo ) {
		// Assumes grid placements are always LayoutCell instances.
		LayoutCell c = (LayoutCell) layoutInfo;
		int column = c.getGridX();
		int row = c.getGridY();
		int tgtwid = c.getSpanX();
		int tgthgt = c.getSpanY();
		GridGeometry helper = owner.getGridHelper();

		// Show drag visual
		FormBounds target = owner.getCellInfo( layoutInfo.getConstraints() );
		int baseX = target.x;
		int baseY = target.y;

		// dragBounds is indexed in parallel with selectedFigures and must have the same order and
		// length.
		for( int i = 0; i < selectedFigures.length; i++ ) {
			FormBounds rr = dragBounds[i];
			Rectangle r = helper.getPaddedBounds( rr.x + baseX, rr.y + baseY, rr.width, rr.height,
				column, row, tgtwid, tgthgt );
			selectedFigures[i].setBounds2( owner.getListener().getBoundsOf( owner, r ) );
			selectedFigures[i].setVisible( rr != null );
		}
	}

	///// end of implementation of ValueChangeHandler /////

	@Override
	protected void applyLayoutDrop( DragEvent ev, ComponentPlacement layoutInfo, boolean copy ) {
		// Insert line if necessary
		owner.insertLinesForPlacement( layoutInfo );

		FormBounds target = owner.getCellInfo( layoutInfo.getConstraints() );
		int tx = target.x;
		int ty = target.y;

		// Create the full set of new placeholders
		FormLayoutConstraints[] newConstraints = new FormLayoutConstraints[formComponents.length];
		for( int i = 0; i < formComponents.length; i++ ) {
			FormComponent fc = formComponents[i];

			FormBounds pl = dragBounds[i];
			// Absolute cell equals relative offset plus target: offset (1,3) dropped at (2,1)
			// gives (3,4). A new object keeps dragBounds relative for later drops.
			pl = new FormBounds( pl.x + tx, pl.y + ty, pl.width, pl.height );
			newConstraints[i] = owner.convertConstraints( pl, fc.getConstraints() );
		}

		Insets dims = owner.computeRequiredInsets( newConstraints );
		owner.growGrid( dims );

		// When the grid grows at the left or top, existing indexes shift, so new cells move by the
		// same amount: dims.left 2 turns x 0 into 2.
		if( dims.left > 0 || dims.top > 0 ) {
			// shift the new constraints by the grown insets
			for( FormLayoutConstraints fc : newConstraints ) {
				FormBounds r = owner.getCellInfo( fc );
				r.x += dims.left;
				r.y += dims.top;
				owner.setCellInfo( fc, r );
			}
		}

		// Actually perform the drop onto the container:
		FormComponent[] nc = new FormComponent[formComponents.length];
		FormContainer con = owner.getRootContainer();
		FormDesignerPanel model = owner.getListener().getSelectionContext();
		for( int i = 0; i < formComponents.length; i++ ) {
			FormBounds pl = owner.getCellInfo( newConstraints[i] );
			Point p = new Point( pl.x, pl.y );
			// The insertion index comes from the final cell position, after any shift.
			int wh = owner.findInsertIndex( p );
			nc[i] = ComponentUtils.addComponent( con, formComponents[i], newConstraints[i], wh, copy, model );
		}

		// Runs only after every component has been added, so nc is complete.
		owner.applyAddedComponents( nc, formComponents );

		// Listeners are notified last, once constraints and order are final.
		owner.getListener().selectComponents( nc );
	}
}
