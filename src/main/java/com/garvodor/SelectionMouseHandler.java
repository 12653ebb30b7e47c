/*
 * Edits the canvas selection on left-button presses: Ctrl (Meta on macOS) toggles the component
 * under the mouse, Shift extends from the last selected component, and a plain press selects it or
 * clears the selection. A plain press on a component that is already selected keeps the current
 * selection; the release then narrows it to that component unless the mouse moved more than 3
 * pixels in between.
 */
package com.garvodor;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * A simple handler that allows selection of multiple components.
 */
public class SelectionMouseHandler
	extends ClickableAdapter
{
	private SelectableComponent pressedComponent;
	private Point pressPoint;
	private boolean dragged;

	public SelectionMouseHandler( DesignCanvas canvas ) {
		super( canvas );
	}

	@Override
	public boolean isFinished() {
		return false;
	}

	/**
	 * Returns the selectable component at the location of the mouse event,
	 * or {@code null} if there is none.
	 */
	public static SelectableComponent findComponentAt( DesignCanvas canvas, MouseEvent me ) {
		// The handle layer picks a figure, and a HitTester may refine it to the actual target.
		Figure fig = canvas.getHandleLayer().pick( me.getX(), me.getY() );
		if( fig instanceof HitTester )
			fig = ((HitTester) fig).hitTest( me );
		return (fig instanceof SelectableComponent) ? (SelectableComponent) fig : null;
	}

	@Override
	public void mousePressed( MouseEvent me ) {
		canvas.requestFocus();

		if( !SwingUtilities.isLeftMouseButton( me ) || me.isPopupTrigger() )
			return;

		pressedComponent = null;
		pressPoint = me.getPoint();
		dragged = false;

		// find hit figure
		SelectableComponent hitFigure = findComponentAt( canvas, me );

		SelectionModel sel = canvas.getCursorHandler();

		if( VersionUtil.IS_MAC_OS_X ? me.isMetaDown() : me.isControlDown() ) {
			if( hitFigure != null ) {
				if( sel.isSelected( hitFigure ) )
					sel.removeFromSelection( hitFigure );
				else
					sel.addToSelection( hitFigure );
			}
		} else if( me.isShiftDown() && sel.getSelectionCount() > 0 ) {
			if( hitFigure != null ) {
				SelectableComponent[] selectedComps = sel.getSelectedComponents();
				// The last selected component is the anchor; the array is non-empty because the
				// selection count was checked above.
				SelectableComponent lastFigure = selectedComps[selectedComps.length - 1];
				if( lastFigure.getParent() == hitFigure.getParent() ) {
					// range selection
					Figure parent = hitFigure.getParent();
					int hitIndex = parent.indexOf( hitFigure );
					int lastIndex = parent.indexOf( lastFigure );
					// Swapped so the loop runs from low to high index; with the anchor at index 5
					// and a click at 2, children 2 to 5 are added, skipping non-selectable ones,
					// and addAllToSelection ignores any already selected.
					if( hitIndex > lastIndex ) {
						int tmp = hitIndex;
						hitIndex = lastIndex;
						lastIndex = tmp;
					}
					ArrayList<SelectableComponent> n = new ArrayList<>( lastIndex - hitIndex + 1 );
					Figure[] children = parent.getChildren();
					for( int i = hitIndex; i <= lastIndex; i++ ) {
						if( children[i] instanceof SelectableComponent )
							n.add( (SelectableComponent) children[i] );
					}
					sel.addAllToSelection( n.toArray( new SelectableComponent[n.size()] ) );
				} else {
					// hitFigure is in different container
					// --> cannot make range selection
					sel.addToSelection( hitFigure );
				}
			} else
				sel.clearSelection();
		} else {
			if( hitFigure != null ) {
				if( !sel.isSelected( hitFigure ) )
					sel.select( hitFigure );
				else
					pressedComponent = hitFigure;
			} else
				sel.clearSelection();
		}
	}

	@Override
	public void mouseReleased( MouseEvent me ) {
		if( !SwingUtilities.isLeftMouseButton( me ) )
			return;

		// Reached only after a plain press on a selected component with no drag beyond the
		// threshold.
		if( !dragged && pressedComponent != null )
			canvas.getCursorHandler().select( pressedComponent );

		pressedComponent = null;
		pressPoint = null;
	}

	@Override
	public void mouseDragged( MouseEvent me ) {
		// pressPoint stays null when the press was ignored, so drags that began with another
		// button never set dragged.
		if( pressPoint != null && pressPoint.distance( me.getPoint() ) > 3 )
			dragged = true;
	}
}
