/*
 * Computes drop positions for containers whose children sit in rows, as in a flow layout. On each
 * request it builds one rectangle per child from the child's bounds. It then widens the rectangles
 * of each visual row so that together they cover the gaps between children. A mouse point maps to
 * an insert index by which half of a rectangle it falls in, and that index selects a narrow
 * indicator bar at a rectangle's edge, honoring right-to-left orientation. Subclasses supply the
 * gaps, gap filling and insets, and reordering goes to FlowReorderHandler.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Action;

//---- class AbstractDropLayout -------------------------------------------

/**
 * Used for containers that place new components in a flow layout.
 */
public abstract class AbstractDropLayout
	extends AbstractContainerEditAction
{
	@Override
	public ComponentPlacement createAction( LayoutLocation location ) {
		Point mouseLocation = location.getLocation();

		// compute component rectangles
		Rectangle[] compRects = computeCellRectangles();

		// find index
		int index = findInsertIndex( mouseLocation, compRects );

		// determine drop rectangle
		Rectangle rect = getDropIndicatorRect( index, compRects );

		// The placement carries a null first argument and uses the index text from
		// GeometryFormatter as its description.
		return new ComponentPlacement( null, index, rect, GeometryFormatter.describeIndex( index ) );
	}

	@Override
	public ComponentPlacement createActionFor( ComponentInsertRequest comp ) {
		int index = comp.getIndex();
		// A negative index means append. It becomes the child count, which getDropIndicatorRect
		// treats as past the last rectangle, so the bar is drawn after it.
		if( index < 0 )
			index = getFormModel().getComponentCount();

		// determine drop rectangle
		Rectangle rect = getDropIndicatorRect( index, computeCellRectangles() );

		return new ComponentPlacement( null, index, rect, GeometryFormatter.describeIndex( index ) );
	}

	@Override
	public Figure findDropTarget( Point offset, boolean autoDropTarget ) {
		// do nothing if container is empty
		if( getFormModel().getComponentCount() == 0 )
			return null;

		// create overlay figure for new component
		return new RectanglesOverlay( this, offset, computeCellRectangles() );
	}

	@Override
	public boolean canDropTo( Figure figure, Point offset ) {
		// do nothing if container is empty
		if( getFormModel().getComponentCount() == 0 )
			return false;

		// An existing overlay gets fresh rectangles here, so it follows the current child bounds
		// while the drag moves.
		if( figure instanceof RectanglesOverlay )
			((RectanglesOverlay)figure).setRectangles( offset, computeCellRectangles() );

		return true;
	}

	/**
	 * Returns the index of the first rectangle containing p, or the next index when p lies in its
	 * trailing half. Example, left to right: a rectangle at x=10 with width 40 has its middle at
	 * 30, so p.x=35 gives i+1. A point in no rectangle gives rects.length, meaning append.
	 */
	private int findInsertIndex( Point p, Rectangle[] rects ) {
		// handle empty containers
		if( getFormModel().getComponentCount() == 0 )
			return 0;

		boolean isLeftToRight = isLeftToRight();

		for( int i = 0; i < rects.length; i++ ) {
			Rectangle rect = rects[i];

			if( rect.contains( p ) ) {
				if( isLeftToRight )
					return (p.x < rect.x+rect.width/2) ? i : i+1;
				else
					return (p.x < rect.x+rect.width/2) ? i+1 : i;
			}
		}

		return rects.length;
	}

	/**
	 * An empty container uses its whole inner area as the indicator. Otherwise a bar of scaled
	 * width 8 is centered on the leading edge of compRects[index]. Example at scale 1, left to
	 * right: x = rect.x - 4.
	 */
	private Rectangle getDropIndicatorRect( int index, Rectangle[] compRects ) {
		LayoutContainer container = getFormModel();
		if( container.getComponentCount() == 0 ) {
			Insets insets = getContainerInsets();
			return new Rectangle( insets.left, insets.top,
				container.getWidth() - insets.left - insets.right,
				container.getHeight() - insets.top - insets.bottom );
		}

		boolean isLeftToRight = isLeftToRight();
		int dropIndicatorWidth = ScaleUtils.scale( 8 );

		if( index >= 0 && index < compRects.length ) {
			Rectangle rect = compRects[index];
			return new Rectangle( rect.x + (isLeftToRight ? 0 : rect.width) - dropIndicatorWidth/2,
				rect.y, dropIndicatorWidth, rect.height );
		} else {
			// Any index outside the array, including the append index, falls back to the trailing
			// edge of the last rectangle. The array is non-empty here because it has one entry per
			// child.
			Rectangle rect = compRects[compRects.length - 1];
			return new Rectangle( rect.x + (isLeftToRight ? rect.width : 0) - dropIndicatorWidth/2,
				rect.y, dropIndicatorWidth, rect.height );
		}
	}

	/**
	 * Walks the children in order and groups them into rows. A child starting at or below the
	 * current row's bottom y2 begins a new row; otherwise it joins the row and widens the row's
	 * span. Example: y=0 h=20, then y=5 h=20, then y=30 h=20 gives a first row at lineY 0 with
	 * height 25, and a second row at 30.
	 */
	private Rectangle[] computeCellRectangles() {
		LayoutContainer container = getFormModel();

		int gapX = getGapX();
		int gapY = getGapY();

		int compCount = container.getComponentCount();
		Rectangle[] compRects = new Rectangle[compCount];

		int startIndex = 0;
		int y2 = 0;
		int lineY = 0;
		int lineHeight = 0;
		for( int i = 0; i < compCount; i++ ) {
			Rectangle rect = container.getChild( i ).getBounds();
			compRects[i] = rect;

			if( i == 0 ) {
				lineY = rect.y;
				lineHeight = rect.height;
				y2 = rect.y+rect.height;
			} else if( rect.y >= y2 ) {
				// increase component rectangle to cover drop gap
				expandRectangles( compRects, startIndex, i - 1,
					lineY, lineHeight, gapX, gapY );

				// next line
				startIndex = i;
				lineY = rect.y;
				lineHeight = rect.height;
				y2 = rect.y+rect.height;
			} else {
				lineY = Math.min( rect.y, lineY );
				y2 = Math.max( rect.y+rect.height, y2 );
				lineHeight = y2 - lineY;
			}
		}

		// increase component rectangles of the last line to cover drop gap
		expandRectangles( compRects, startIndex, compCount-1,
			lineY, lineHeight, gapX, gapY );

		return compRects;
	}

	/**
	 * Stretches every rectangle in the row to the row's span and widens it into the gaps. Interior
	 * edges split a gap, with gapX1 on the left and gapX2 on the right, so neighbours meet without
	 * overlap. Outer edges grow by a whole gap only with fill gaps. Example: gapX=5 gives 2 and 3.
	 */
	private void expandRectangles( Rectangle[] compRects, int startIndex, int endIndex,
								   int lineY, int lineHeight, int gapX, int gapY )
	{
		boolean fillGaps = hasFillGaps();
		boolean isLeftToRight = isLeftToRight();

		int gapX1 = gapX / 2;
		int gapX2 = gapX - gapX1;
		int gapY1 = gapY / 2;
		int gapY2 = gapY - gapY1;

		// Rows after the first take the upper half gapY1, so together with the previous row's
		// gapY2 the whole vertical gap is covered.
		if( startIndex > 0 ) {
			lineY -= gapY1;
			lineHeight += gapY1;
		} else if( fillGaps ) {
			lineY -= gapY;
			lineHeight += gapY;
		}

		if( endIndex < compRects.length-1 )
			lineHeight += gapY2;
		else if( fillGaps )
			lineHeight += gapY;

		for( int i = startIndex; i <= endIndex; i++ ) {
			Rectangle compRect = compRects[i];
			compRect.y = lineY;
			compRect.height = lineHeight;

			// Every cell but the leftmost takes gapX1 on its left. In right to left the leftmost
			// cell is endIndex, so the test flips.
			if( (isLeftToRight) ? (i > startIndex) : (i < endIndex) ) {
				compRect.x -= gapX1;
				compRect.width += gapX1;
			} else if( fillGaps ) {
				compRect.x -= gapX;
				compRect.width += gapX;
			}
			if( (isLeftToRight) ? (i < endIndex) : (i > startIndex) )
				compRect.width += gapX2;
			else if( fillGaps )
				compRect.width += gapX;
		}
	}

	protected Insets getContainerInsets() {
		return getFormModel().getInsets();
	}

	/**
	 * With zero gaps and no gap filling, cells stay at the child bounds and are only stretched to
	 * the row height.
	 */
	protected int getGapX() {
		return 0;
	}
	protected int getGapY() {
		return 0;
	}
	protected boolean hasFillGaps() {
		return false;
	}

	//---- change order -------------------------------------------------------

	@Override
	public ComponentMover getComponentMover() {
		return new FlowReorderHandler( this );
	}

	@Override
	public ActionGroup getComponentActions( FormComponent[] selComps, int clickedCompIndex ) {
		// The clicked index is not used; the menu offers only move-up and move-down, built by the
		// designer for the selected components.
		FormDesignerPanel designer = getListener().getSelectionContext();
		return new ActionGroup( new Action[] {
			designer.createActionFor( "move-up", selComps ),
			designer.createActionFor( "move-down", selComps ) } );
	}

	//---- factory ------------------------------------------------------------

	protected static GridLayoutSpec createDefaultModel( FormContainer parent ) {
		// Builds a one-row grid that puts component i at column i, row 0, with a span of one cell.
		FormComponent[] components = parent.getComponents();

		// create cells
		GridCell[] cells = new GridCell[components.length];
		for( int i = 0; i < cells.length; i++ )
			cells[i] = new GridCell( i, 0, 1, 1 );

		// At least one column is created, so a parent with no components still gets a one-by-one
		// grid.
		CellSpec[] columns = new CellSpec[Math.max( components.length, 1 )];
		for( int i = 0; i < columns.length; i++ )
			columns[i] = new CellSpec();

		return new GridLayoutSpec( columns,
			new CellSpec[] { new CellSpec() },
			0, 0, components, cells );
	}
}
