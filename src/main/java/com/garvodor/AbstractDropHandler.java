/*
 * Works out where a dragged component would drop in a container that lays its children out in a
 * single row or column, and where to draw the insertion bar. Subclasses supply the axis, the
 * direction and a GridBounds whose main-axis array holds a start and an end coordinate for each
 * child. createAction maps the mouse coordinate to a child index by comparing it with each child's
 * midpoint. getFeedbackBounds turns that index back into a thin bar on the matching line.
 * computeLayout builds those line pairs from the children's bounds, and createLayout builds a
 * matching one-row or one-column grid spec.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Action;

/**
 * Base for drop handler to a component that manages other components.
 */
public abstract class AbstractDropHandler
	extends AbstractContainerEditAction
{
	protected abstract boolean isHorizontal();
	protected abstract boolean isForward( boolean horizontal );
	/**
	 * Line positions on both axes; on the main axis they come in start/end pairs per child, as
	 * computeLayout builds them.
	 */
	protected abstract GridBounds getLayoutInfo();

	@Override
	public ComponentPlacement createAction( LayoutLocation location ) {
		int index;
		if( !isEmpty() ) {
			GridBounds layoutInfo = getLayoutInfo();

			// determine drop index
			boolean horizontal = isHorizontal();
			boolean forward = isForward( horizontal );
			int[] lines = horizontal ? layoutInfo.getXLines() : layoutInfo.getYLines();
			Point loc = location.getLocation();
			int pos = horizontal ? loc.x : loc.y;
			index = getFormModel().getComponentCount();
			// Lines are start/end pairs, so i steps through the end of each child, and a position
			// before that child's midpoint drops before it. Example: lines {10,30,40,80} and pos
			// 35 fail 35 < 20, then pass 35 < 60, giving index 1. When no midpoint is passed,
			// index stays at the component count, which appends.
			for( int i = 1; i < lines.length; i+=2 ) {
				int ll = lines[i] - lines[i-1];
				if( pos < lines[i] - (ll / 2) ) {
					index = (i-1) / 2;
					break;
				}
			}
			// In reverse direction the lines were built from the last child first, so the found
			// index is mirrored against the count.
			if( !forward )
				index = getFormModel().getComponentCount() - index;
		} else
			index = 0;

		// get indicator bounds
		Rectangle bounds = getFeedbackBounds( index );

		// return drop action
		return new ComponentPlacement( null, index, bounds,
			GeometryFormatter.describeIndex( index ) );
	}

	@Override
	public ComponentPlacement createActionFor( ComponentInsertRequest group ) {
		// determine drop index
		int index = group.getIndex();
		// A negative requested index means no position was given, so the drop appends after the
		// root container's last child.
		if( index < 0 )
			index = getRootContainer().getComponentCount();

		// get indicator bounds
		Rectangle bounds = getFeedbackBounds( index );

		// return drop action
		return new ComponentPlacement( null, index, bounds,
			GeometryFormatter.describeIndex( index ) );
	}

	/**
	 * Starts from the whole layout bounds and narrows the main axis to a bar 8 scaled pixels wide,
	 * centred on the start line of the child at index. The index is mirrored for reverse
	 * direction, as in createAction.
	 */
	private Rectangle getFeedbackBounds( int index ) {
		GridBounds layoutInfo = getLayoutInfo();

		// set indicator bounds
		Rectangle bounds = layoutInfo.getBounds();
		if( !isEmpty() ) {
			boolean horizontal = isHorizontal();
			if( !isForward( horizontal ) )
				index = getFormModel().getComponentCount() - index;
			int lineWidth = ScaleUtils.scale( 8 );
			if( horizontal ) {
				int[] lines = layoutInfo.getXLines();
				// index * 2 selects that child's start line; clamping to the last entry puts the
				// bar on the last child's end line when appending. Example: with two children the
				// array has 4 entries, so index 2 reads entry min(4, 3) = 3.
				bounds.x = lines[Math.min( index * 2, lines.length - 1 )] - lineWidth / 2;
				bounds.width = lineWidth;
			} else {
				int[] lines = layoutInfo.getYLines();
				bounds.y = lines[Math.min( index * 2, lines.length - 1 )] - lineWidth / 2;
				bounds.height = lineWidth;
			}
		} else {
			ComponentView ac = getFormModel().getChild( 0 );
			bounds.width = ac.getWidth();
			bounds.height = ac.getHeight();
		}
		return bounds;
	}

	/**
	 * While this returns false, createAction and getFeedbackBounds both take the line-based path.
	 */
	protected boolean isEmpty() {
		return false;
	}

	@Override
	public Figure findDropTarget( Point location, boolean dragEnter ) {
		// Without children there are no lines to show, so no overlay is offered.
		if( getFormModel().getComponentCount() == 0 )
			return null;

		GridBounds layoutInfo = getLayoutInfo();
		return new GridLinesOverlay( location, layoutInfo );
	}

	@Override
	public boolean canDropTo( Figure feedback, Point location ) {
		if( getFormModel().getComponentCount() == 0 )
			return false;

		// An existing overlay is moved to the new location instead of a new one being created for
		// each mouse move.
		if( feedback instanceof GridLinesOverlay ) {
			GridLinesOverlay clf = (GridLinesOverlay) feedback;
			clf.updateBounds( location, getLayoutInfo() );
		}
		return true;
	}

	@Override
	public ActionGroup getComponentActions( FormComponent[] movingComponents, int dropIndex ) {
		// Reordering inside such a container is offered as the designer's move-up and move-down
		// actions for the moving components.
		FormDesignerPanel designer = getListener().getSelectionContext();
		return new ActionGroup( new Action[] {
			designer.createActionFor( "move-up", movingComponents ),
			designer.createActionFor( "move-down", movingComponents )
		} );
	}

	//---- layout creation ----------------------------------------------------

	public static GridLayoutSpec createLayout( FormContainer parent, boolean horizontal ) {
		FormComponent[] children = parent.getComponents();

		// The main axis gets one cell per child, and at least one so that an empty container still
		// has a cell; the other axis is a single cell.
		CellSpec[] mainAxis = new CellSpec[Math.max( children.length, 1 )];
		for( int i = 0; i < mainAxis.length; i++ )
			mainAxis[i] = new CellSpec();

		CellSpec[] elsewhereAxis = new CellSpec[] { new CellSpec( 1.0 ) };

		CellSpec[] columns = horizontal ? mainAxis : elsewhereAxis;
		CellSpec[] rows = horizontal ? elsewhereAxis : mainAxis;

		if( horizontal )
			rows[0].defaultAlignment = 0;
		else
			columns[0].defaultAlignment = 2;

		// Child i goes into column i of row 0 when horizontal, otherwise into row i of column 0,
		// each spanning one cell.
		GridCell[] constraints = new GridCell[children.length];
		for( int i = 0; i < constraints.length; i++ )
			constraints[i] = new GridCell(
				horizontal ? i : 0,
				horizontal ? 0 : i,
				1, 1 );

		return new GridLayoutSpec( columns, rows, 0, 0, children, constraints );
	}

	protected GridBounds computeLayout( LayoutContainer container ) {
		boolean horizontal = isHorizontal();
		boolean forward = isForward( horizontal );

		int componentCount = container.getComponentCount();
		// Sized for one start/end pair per child, with at least one slot so an empty container
		// still yields a line.
		int[] mainAxis = new int[Math.max( componentCount * 2, 1 )];

		int i2 = 0;
		for( int i1 = 0; i1 < componentCount; i1++ ) {
			// For reverse direction the children are read from the end, so the array always runs
			// in ascending visual order.
			Rectangle b = container.getChild( forward ? i1 : componentCount - i1 - 1 ).getBounds();
			Insets insets = getComponentInsets( i1 );
			int start = insets != null ? (horizontal ? insets.left : insets.top) : 0;
			int end = insets != null ? (horizontal ? insets.right : insets.bottom) : 0;
			// Optional insets widen a child's span. Example: x = 20, width = 50, left inset 3 and
			// right inset 2 give the pair 17 and 72.
			mainAxis[i2++] = (horizontal ? b.x : b.y) - start;
			mainAxis[i2++] = (horizontal ? b.x + b.width : b.y + b.height) + end;
		}

		Insets insets = getInsets( container );
		if( componentCount == 0 )
			mainAxis[0] = insets.left;

		// The cross axis is a single span across the container inside its insets.
		int[] elsewhereAxis = new int[2];
		elsewhereAxis[0] = horizontal ? insets.top : insets.left;
		elsewhereAxis[1] = horizontal ? container.getHeight() - insets.bottom : container.getWidth() - insets.right;

		return new GridBounds( 0,
			horizontal ? mainAxis : elsewhereAxis,
			horizontal ? elsewhereAxis : mainAxis,
			null, null, forward, true );
	}

	protected Insets getInsets( LayoutContainer container ) {
		return container.getInsets();
	}

	/**
	 * Returning null makes computeLayout add no extra space around any child.
	 */
	protected Insets getComponentInsets( int index ) {
		return null;
	}
}
