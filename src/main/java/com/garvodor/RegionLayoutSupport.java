/*
 * Supports designer editing for layouts with up to five fixed regions, a center and four borders.
 * The container area is split into five rectangles, with border strips a quarter of the width or
 * height deep, which decide which region a drop point falls into and where feedback is painted.
 * Subclasses supply how constraints map to region keys and which component fills each region.
 * Drops and adds take the region named by a component's own constraints if it is free, otherwise
 * the first free unreserved one, and are capped at five components. createLayoutModel turns the
 * filled regions into a grid of at most three rows and three columns.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashSet;

/**
 * Base class for region (right/left/top/bottom/center) layouts,
 * like border layouts.
 */
public abstract class RegionLayoutSupport
	extends BaseComponentHandler
{
	/**
	 * Also the length of the region arrays: one slot for each of the five region indexes below.
	 */
	protected static final int MAX_COMPONENTS = 5;

	protected static final int REGION_CENTER = 0;
	protected static final int REGION_TOP = 1;
	protected static final int REGION_BOTTOM = 2;
	protected static final int REGION_LEFT = 3;				// referring to right side if right to left orientation
	protected static final int REGION_RIGHT = 4;

	  //---- abstract ----------------------------------------------------------

	protected abstract FormLayoutConstraints deriveConstraints( String cons, FormLayoutConstraints last );
	/**
	 * Must return the same strings as getRegionKeys, because findFreeRegion compares the two to
	 * detect occupied regions.
	 */
	protected abstract String constraintsToKey( FormLayoutConstraints cons );
	protected abstract ComponentView getRegionComponent( int region );
	/**
	 * findFreeRegion scans these keys in order, so their order sets which free region is filled
	 * first.
	 */
	protected abstract String[] getRegionKeys();
	protected abstract String getRegionConstraintName( int region );
	protected abstract String getRegionText( int region );

	  //---- overridable -------------------------------------------------------

	protected Insets getRegionInsets( int region ) {
		// Null means getRegionWidth and getRegionHeight add no extra space to the region
		// component's size.
		return null;
	}

	/**
	 * Maps LEFT to RIGHT if orientation is right to left.
	 */
	protected int mapRegionForOrientation( int region ) {
		// The mapping is its own inverse, and TOP, BOTTOM and CENTER pass through unchanged.
		if( region == REGION_LEFT && !isLeftToRight() )
			return REGION_RIGHT;
		if( region == REGION_RIGHT && !isLeftToRight() )
			return REGION_LEFT;
		return region;
	}

	@Override
	public DragEventBase resolveState( DragEventBase e ) {
		// For moves, the selection is capped at the number of empty regions: three components
		// present gives a limit of two; with all five filled, maxDrops is 0 and the cap falls back
		// to five.
		if( "move".equals( e.getPayload() ) ) {
			int maxDrops = MAX_COMPONENTS - getRootContainer().getComponentCount();
			return SelectionUtils.limitSelection( (maxDrops > 0) ? maxDrops : MAX_COMPONENTS, (DragEvent) e );
		}
		return e;
	}

	@Override
	public ComponentChangeListener create( DragEventBase e ) {
		if( "move".equals( e.getPayload() ) )
			return new MoveDragAction( this );
		return super.create( e );
	}

	@Override
	public ComponentPlacement createAction( LayoutLocation lc ) {
		Point p = lc.getLocation();
		// The hit areas (false) reach into the container insets, while the feedback rectangles
		// (true) lie inside them.
		Rectangle[] fromBounds = computeRegionBounds( false );
		Rectangle[] toBounds = computeRegionBounds( true );
		for( int r = 0; r < fromBounds.length; r++ ) {
			// Index r is the visual rectangle; the mapping yields the logical region, so in
			// right-to-left orientation a point on the left edge targets REGION_RIGHT, while
			// toBounds stays indexed by r for painting.
			if( fromBounds[r].contains( p ) ) {
				int region = mapRegionForOrientation( r );

				// do not drop on any occupied region
				if( getRegionComponent( region ) != null )
					return null;

				FormLayoutConstraints cons = deriveConstraints( getRegionConstraintName( region ), lc.getConstraints() );
				return new ComponentPlacement( cons, -1, toBounds[r], getRegionText( region ) );
			}
		}
		return null;
	}

	@Override
	public ComponentPlacement createActionFor( ComponentInsertRequest e ) {
		FormContainer container = getRootContainer();
		FormComponent[] list = e.getComponents();

		// compute total number of components
		int newSize = container.getComponentCount();
		// Nested inserts count every given component, or one if the list is null; otherwise
		// components already in this container are only moved and do not raise the count. For
		// example, three present plus two given, one of them already a child, gives four.
		if( e.isNested() )
			newSize += (list != null) ? list.length : 1;
		else {
			for( FormComponent c : list ) {
				if( c.getParent() != container )
					newSize++;
			}
		}

		// is there enough space?
		if( newSize > MAX_COMPONENTS )
			return null;

		// no need for layout feedback if no components are added
		if( newSize == container.getComponentCount() )
			return new ComponentPlacement( null, -1, null, null );

		// find region for first component
		FormLayoutConstraints cons = (list != null) ? list[0].getConstraints() : null;
		// Only the first component's region is previewed; the region index is mapped for
		// orientation to pick its rectangle.
		int region = findFreeRegion( container, cons );

		Rectangle[] toBounds = computeRegionBounds( true );

		cons = deriveConstraints( getRegionKeys()[region], cons );
		return new ComponentPlacement( cons, e.getIndex(), toBounds[mapRegionForOrientation( region )], getRegionKeys()[region] );
	}

	String findRegionKey( FormContainer container, FormLayoutConstraints cons ) {
		return getRegionKeys()[findFreeRegion( container, cons )];
	}

	/**
	 * Throws IllegalStateException when every unreserved region is taken.
	 */
	private int findFreeRegion( FormContainer container, FormLayoutConstraints cons ) {
		HashSet<String> occupiedKeys = new HashSet<String>();
		for( int i = 0; i < container.getComponentCount(); i++ )
			occupiedKeys.add( constraintsToKey( container.getComponent( i ).getConstraints() ) );

		String[] keys = getRegionKeys();

		// try region of the given constraints
		if( cons != null && cons.getConstraintsClass() == getConstraintsClass() ) {
			String key = constraintsToKey( cons );
			if( key != null && !occupiedKeys.contains( key ) ) {
				int keyIndex = StringUtil.indexOfEqual( keys, (Object) key );
				if( keyIndex >= 0 )
					return keyIndex;
			}
		}

		// find first free region
		for( int i = 0; i < keys.length; i++ ) {
			if( !isRegionReserved( i ) && !occupiedKeys.contains( keys[i] ) )
				return i;
		}

		// no free region
		throw new IllegalStateException();
	}

	/**
	 * Returning true keeps a region out of the automatic choice in findFreeRegion; it can still be
	 * chosen when the given constraints name it.
	 */
	protected boolean isRegionReserved( int region ) {
		return false;
	}

	@Override
	public boolean addDroppedComponents( FormComponent sourceContainer, int position, int index,
		FormComponent[] components, boolean copy )
	{
		FormContainer container = getRootContainer();
		FormDesignerPanel context = getListener().getSelectionContext();

		FormComponent[] newComponents = new FormComponent[components.length];
		int maxComps = MAX_COMPONENTS - container.getComponentCount();
		// Components beyond the free slots are skipped and their newComponents entries stay null:
		// with three present and four dropped, two are added and entries 2 and 3 are null.
		for( int i = 0; i < components.length && i < maxComps; i++ ) {
			FormComponent comp = components[i];
			FormLayoutConstraints cons = comp.getConstraints();

			// Components from another container, or added as copies, get a free region.
			// Components already here keep a copy of their own constraints.
			comp = ComponentUtils.addComponent( container,
				comp,
				(comp.getParent() != container || copy)
					? deriveConstraints( findRegionKey( container, cons ), cons )
					: (FormLayoutConstraints) cons.clone(),
				index,
				copy,
				context );

			// The next component goes right after the one just added, which keeps the dropped
			// order.
			index = container.getComponentIndex( comp ) + 1;
			newComponents[i] = comp;
		}

		getListener().selectComponents( newComponents );

		return true;
	}

	@Override
	public void applyBounds( FormComponent[] components, FormLayoutConstraints[] constraints, Rectangle[] bounds, int selectionType ) {
		FormContainer container = getRootContainer();

		// limit number of added components to maximum number
		int addCount = Math.min( components.length, MAX_COMPONENTS - container.getComponentCount() );
		if( addCount <= 0 )
			return;

		FormComponent[] addedComps = new FormComponent[addCount];
		for( int i = 0; i < addCount; i++ ) {
			FormLayoutConstraints cons = deriveConstraints( findRegionKey( container, constraints[i] ), constraints[i] );
			container.add( components[i], cons );
			addedComps[i] = components[i];
		}

		getListener().selectComponents( addedComps );
	}

	@Override
	public Figure findDropTarget( Point p, boolean toolFeedback ) {
		return new RectangleOverlay( p, getFormModel(), computeFeedbackBounds() );
	}

	@Override
	public boolean canDropTo( Figure feedback, Point p ) {
		if( feedback instanceof RectangleOverlay )
			((RectangleOverlay)feedback).updateBounds( p, getFormModel(), computeFeedbackBounds() );
		return true;
	}

	@Override
	public Figure getDropTarget() {
		return new CellGridOverlay( this, getListener().getLocation( this ), getFormModel() );
	}

	/**
	 * Once the container holds components, border strips are as deep as the component now in that
	 * region plus its region insets, or zero if that region is empty; an empty container falls
	 * back to the quarter split.
	 */
	private Rectangle[] computeFeedbackBounds() {
		LayoutContainer container = getFormModel();
		if( container.getComponentCount() == 0 )
			return computeRegionBounds( true );

		Insets insets = getContainerInsets(container);
		int leftX = insets.left;
		int rightX = container.getWidth() - insets.left - insets.right - 1;
		int topY = insets.top;
		int bottomY = container.getHeight() - insets.top - insets.bottom - 1;

		// Sizes are looked up by region mapped for orientation, so the strip on the visual left
		// takes the width of whatever occupies that side.
		int leftW = getRegionWidth( mapRegionForOrientation( REGION_LEFT ) );
		int rightW = getRegionWidth( mapRegionForOrientation( REGION_RIGHT ) );
		int topH = getRegionHeight( mapRegionForOrientation( REGION_TOP ) );
		int bottomH = getRegionHeight( mapRegionForOrientation( REGION_BOTTOM ) );

		return buildRegionRects(
			leftX, topY, rightX, bottomY,
			leftX + leftW, leftX + rightX - rightW, topY + topH, topY + bottomY - bottomH );
	}

	/**
	 * Each border strip takes a quarter of the inner width or height and the center takes the
	 * middle half. For example, at 400 by 300 with no insets, width 399 gives boundaries at 99 and
	 * 300, height 299 gives 74 and 225, and the center is 201 by 151 at (99, 74).
	 */
	final Rectangle[] computeRegionBounds( boolean visualBounds ) {
		LayoutContainer container = getFormModel();
		Insets insets = getContainerInsets( container );
		int leftX = 0;
		int topY = 0;
		int rightX = container.getWidth() - 1;
		int bottomY = container.getHeight() - 1;

		int x = leftX + insets.left;
		int y = topY + insets.top;
		int width = rightX - (insets.left + insets.right);
		int height = bottomY - (insets.top + insets.bottom);

		// compute boundaries between the centered region and the border regions
		int innerLeftX = x + width / 4;
		int innerRightX = x + width - width / 4;
		int innerTopY = y + height / 4;
		int innerBottomY = y + height - height / 4;

		// compute bounds of the distinct regions
		if( !visualBounds ) {
			x -= insets.left;
			y -= insets.top;
			width += insets.left + insets.right;
			height += insets.top + insets.bottom;
		}
		return buildRegionRects( x, y, width, height, innerLeftX, innerRightX, innerTopY, innerBottomY );
	}

	private Rectangle[] buildRegionRects( int x, int y, int width, int height,
		int innerLeftX, int innerRightX, int innerTopY, int innerBottomY )
	{
		// Top and bottom span the full width, and left, center and right share the band between
		// innerTopY and innerBottomY, so the five rectangles tile the area without overlap.
		Rectangle[] rects = new Rectangle[MAX_COMPONENTS];
		rects[REGION_CENTER] = new Rectangle( innerLeftX, innerTopY,
			innerRightX - innerLeftX, innerBottomY - innerTopY );
		rects[REGION_TOP] = new Rectangle( x, y,
			width, innerTopY - y );
		rects[REGION_BOTTOM] = new Rectangle( x, innerBottomY,
			width, y + height - innerBottomY );
		rects[REGION_LEFT] = new Rectangle( x, innerTopY,
			innerLeftX - x, innerBottomY - innerTopY );
		rects[REGION_RIGHT] = new Rectangle( innerRightX, innerTopY,
			x + width - innerRightX, innerBottomY - innerTopY );
		return rects;
	}

	protected Insets getContainerInsets( LayoutContainer container ) {
		return container.getInsets();
	}

	private int getRegionWidth( int region ) {
		ComponentView comp = getRegionComponent( region );
		if( comp == null )
			return 0;

		int width = comp.getWidth();
		Insets insets = getRegionInsets( region );
		if( insets != null )
			width += insets.left + insets.right;
		return width;
	}

	private int getRegionHeight( int region ) {
		ComponentView comp = getRegionComponent( region );
		if( comp == null )
			return 0;

		int height = comp.getHeight();
		Insets insets = getRegionInsets( region );
		if( insets != null )
			height += insets.top + insets.bottom;
		return height;
	}

	@Override
	public ComponentNavigator getComponentNavigator() {
		return new ComponentBoundsSnapshot( this );
	}

	  //---- static ------------------------------------------------------------

	protected static GridLayoutSpec createLayoutModel( FormContainer container, FormComponent[] regions ) {
		// Only filled regions get a row or column; the center row and column get weight 1.0, while
		// border ones use the default CellSpec. For example, with top and left filled there are
		// two rows and two columns, top gets GridCell(0, 0, 2, 1), left gets (0, 1, 1, 1) and
		// center gets (1, 1, 1, 1).
		FormComponent[] comps = container.getComponents();

		// compute number of rows and columns
		int columCount = 1;
		int rowCount = 1;
		if( regions[REGION_TOP] != null )
			rowCount++;
		if( regions[REGION_BOTTOM] != null )
			rowCount++;
		if( regions[REGION_LEFT] != null )
			columCount++;
		if( regions[REGION_RIGHT] != null )
			columCount++;

		// compute row heights
		CellSpec[] rows = new CellSpec[rowCount];
		int r = 0;
		if( regions[REGION_TOP] != null )
			rows[r++] = new CellSpec();
		rows[r++] = new CellSpec( 1.0 );
		if( regions[REGION_BOTTOM] != null )
			rows[r++] = new CellSpec();

		// compute column widths
		CellSpec[] columns = new CellSpec[columCount];
		int c = 0;
		if( regions[REGION_LEFT] != null )
			columns[c++] = new CellSpec();
		columns[c++] = new CellSpec( 1.0 );
		if( regions[REGION_RIGHT] != null )
			columns[c++] = new CellSpec();

		// compute cells that components occupy
		GridCell[] cellSpans = new GridCell[comps.length];
		int midX = regions[REGION_LEFT] != null ? 1 : 0;
		int midY = regions[REGION_TOP] != null ? 1 : 0;
		for( int i = 0; i < comps.length; i++ ) {
			FormComponent comp = comps[i];

			// A component matching none of the regions keeps a null entry in cellSpans.
			if( comp == regions[REGION_TOP] )
				cellSpans[i] = new GridCell( 0, 0, columCount, 1 );
			else if( comp == regions[REGION_BOTTOM] )
				cellSpans[i] = new GridCell( 0, rowCount - 1, columCount, 1 );
			else if( comp == regions[REGION_LEFT] )
				cellSpans[i] = new GridCell( 0, midY, 1, 1 );
			else if( comp == regions[REGION_RIGHT] )
				cellSpans[i] = new GridCell( columCount - 1, midY, 1, 1 );
			else if( comp == regions[REGION_CENTER] )
				cellSpans[i] = new GridCell( midX, midY, 1, 1 );
		}

		return new GridLayoutSpec( columns, rows, 0, 0, comps, cellSpans );
	}
}
