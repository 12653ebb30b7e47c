package com.garvodor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.geom.GeneralPath;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Drop handler for dragging components over a component tree and inserting them at the row under the cursor.
 * 
 * If the tree renderer implements TreeRendererCallbacks then the row under the drop point is highlighted.
 * 
 * In the component tree a component can be dropped
 * - on the top edge of a row -> before this node (or else into it)
 * - on the bottom edge of a collapsed row -> after this node (or else into it)
 * - on the bottom edge of an expanded row -> before its first child (or else into the node)
 * - elsewhere on a row -> into this node, or else before (top half) or after (bottom half, collapsed only) it
 */
public class TreeDropHandler
	extends DropIndicatorHandler
{
	/**
	 * Height in unscaled pixels of the top and bottom bands of a row that mean before or after.
	 */
	private static final int EDGE_SIZE = 5;
	/**
	 * Hover time in milliseconds before a collapsed node expands.
	 */
	private static final int EXPAND_DELAY_MS = 1000;

	private final JTree tree;
	private final DropTargetHandler dropListener;
	
	// the last drop location
	private TreePathKey lastTarget;
	// start and end point of the indicator to draw when dropping between two rows
	private Point lineStart;
	private Point lineEnd;
	// rectangle of component node under drop point to draw a frame around that row
	private Rectangle highlightRect;
	// timer to expand collapsed nodes when hovering long enough over the collapsed node
	private Timer expandTimer;
	
	public TreeDropHandler( JTree tree, int dropAction, DropTargetHandler dropListener) {
		super( tree, dropAction, true);
		
		this.tree = tree;
		this.dropListener = dropListener;
	}
	
	/**
	 * Returns whether there is a drop target; the indicator is rebuilt only when the target
	 * changes.
	 */
	@Override
	protected boolean updateDropTarget( int dropAction, ComponentTreeNode componentNode) {
		// no components dragged
		if( !acceptsDropAction( dropAction)) {
			dropListener.clearDropState();
			clearIndicator();
			lastTarget = null;
			return false;
		}

		// no drop location: keep the previous result
		if( componentNode == null)
			return lastTarget != null;

		// compute target path and column
		TreePathKey target = computeTarget( dropAction, componentNode);
		if( target == null) {
			dropListener.clearDropState();
			clearIndicator();
			lastTarget = null;
			return false;
		}

		// target did not changed
		if( target.equals( lastTarget))
			return true;
		
		lastTarget = target;
		// A new target stops any pending expansion; clearIndicator repaints the old indicator area
		// before the fields are replaced.
		cancelExpandTimer();
		clearIndicator();
		
		// get bounds of target tree node
		Rectangle r = tree.getPathBounds( target.path);
		int row = tree.getRowForPath( target.path);
		
		// Column 0 means drop into the node, -1 before it, 1 after it.
		if( target.column == 0) {
			// highlight row of tree node
			highlightRect = r;
		} else {
			if( target.column == -1) {
				// indicate insert above current row
				lineStart = new Point( r.x, r.y);
				lineEnd = new Point( r.x + r.width, lineStart.y);

				// get bounds of previous row (if exists)
				TreePath prevPath = tree.getPathForRow( row - 1);
				// The line is widened to a previous row only when that row is at the same depth,
				// so it spans both siblings.
				if( prevPath != null && prevPath.getPathCount() == target.path.getPathCount()) {
					Rectangle r2 = tree.getRowBounds( row - 1);
					lineEnd.x = Math.max( lineEnd.x, r2.x + r2.width);
				}
			} else {
				// indicate insert below current row
				lineStart = new Point( r.x, r.y + r.height);
				lineEnd = new Point( r.x + r.width, lineStart.y);

				// get bounds of next row (if exists)
				TreePath nextPath = tree.getPathForRow( row + 1);
				if( nextPath != null && nextPath.getPathCount() == target.path.getPathCount()) {
					Rectangle r2 = tree.getRowBounds( row + 1);
					lineEnd.x = Math.max( lineEnd.x, r2.x + r2.width);
				}
			}

			// make point relative to drop indicator component
			JComponent indicatorComponent = getIndicatorComponent();
			// The line is computed in tree coordinates; painting and repainting use the indicator
			// component's coordinates.
			lineStart = SwingUtilities.convertPoint( tree, lineStart, indicatorComponent);
			lineEnd = SwingUtilities.convertPoint( tree, lineEnd, indicatorComponent);
		}

		// let tree renderer component of this row paint a frame around row
		TreeCellRenderer renderer = tree.getCellRenderer();
		// -1 tells the renderer not to frame a row while a line is shown.
		if( renderer instanceof TreeRendererCallbacks) {
			((TreeRendererCallbacks) renderer).setLevel( (target.column == 0) ? row : -1);
		}

		// Repaints the new indicator area.
		repaintIndicator();
		
		// show drop indicator for parent
		dropListener.setDropLocation( target.path, target.column);

		return true;
	}
	
	private TreePathKey computeTarget( int dropAction, ComponentTreeNode componentNode) {
		Point p = componentNode.getDropPoint();
		
		// get path for location
		TreePath path = tree.getClosestPathForLocation( p.x, p.y);
		if( path == null)
			return null;

		TreeModel model = tree.getModel();

		Rectangle r = tree.getPathBounds( path);
		// For example, a row at y=40 with height 20 has its top edge at y<45 and its bottom edge
		// at y>55; the middle splits at y=50.
		if( p.y < r.y + EDGE_SIZE) {
			// drop on the top edge -> insert before row of tree path
			return pickTarget( dropAction, componentNode, path, -1, 0);
		}
		if( p.y > r.y + r.height - EDGE_SIZE) {
			if( !tree.isExpanded( path)) {
				// drop on the bottom edge -> insert after row of tree path
				return pickTarget( dropAction, componentNode, path, 1, 0);
			} else if( model.getChildCount( path.getLastPathComponent()) > 0) {
				// drop on the bottom edge of a expanded tree path -> insert as first child of tree path
				TreePath childPath = path.pathByAddingChild( model.getChild( path.getLastPathComponent(), 0));
				// An expanded node with children gets its insertion line before the first child
				// rather than after itself.
				if( dropListener.canDropOnComponentNode( componentNode, childPath, -1)) {
					return new TreePathKey( dropAction, childPath, -1);
				}
			}

			// fallback -> insert into row of tree path
			if( dropListener.canDropOnComponentNode( componentNode, path, 0)) {
				return new TreePathKey( dropAction, path, 0);
			}
		} else {
			// drop in the middle of the row of tree path -> insert into row of tree path
			if( dropListener.canDropOnComponentNode( componentNode, path, 0)) {
				return new TreePathKey( dropAction, path, 0);
			}
			
			// insert above (top part of row) or below (bottom part or row) row of tree path
			if( p.y < r.y + r.height / 2) {
				if( dropListener.canDropOnComponentNode( componentNode, path, -1)) {
					return new TreePathKey( dropAction, path, -1);
				}
			} else {
				// Below an expanded row there is no after position, because the row's children
				// follow it.
				if( !tree.isExpanded( path)) {
					if( dropListener.canDropOnComponentNode( componentNode, path, 1)) {
						return new TreePathKey( dropAction, path, 1);
					}
				}
			}
		}
		
		return null;
	}

	/**
	 * Tries column1 first, then column2; returns null if neither is allowed.
	 */
	private TreePathKey pickTarget( int dropAction, ComponentTreeNode componentNode, TreePath path, int column1, int column2) {
		if( dropListener.canDropOnComponentNode( componentNode, path, column1)) {
			return new TreePathKey( dropAction, path, column1);
		}

		if( dropListener.canDropOnComponentNode( componentNode, path, column2)) {
			return new TreePathKey( dropAction, path, column2);
		}
		
		return null;
	}

	@Override
	public void dragOver( DropTargetDragEvent dtde) {
		super.dragOver( dtde);

		Point p = dtde.getLocation();
		
		// get path for location
		TreePath path = tree.getPathForLocation( p.x, p.y);
		if( path == null)
			return;

		// expand tree path after one second if not expanded, path is not a leaf and if drop is allowed
		if( (expandTimer == null || !expandTimer.isRunning()) &&
			!tree.getModel().isLeaf( path.getLastPathComponent()) &&
			!tree.isExpanded( path) && dropListener.canDropAt( dtde, path))
		{
			cancelExpandTimer();
			// A one-shot timer; the lambda expands the path captured at start.
			expandTimer = new Timer( EXPAND_DELAY_MS, e -> tree.expandPath( path));
			expandTimer.setRepeats( false);
			expandTimer.start();
		}
	}

	private void cancelExpandTimer() {
		if( expandTimer != null) {
			expandTimer.stop();
			expandTimer = null;
		}
	}
	
	@Override
	protected boolean performDrop( DropEventWrapper componentNode) {
		// ask drop listener
		return dropListener.dropOnContainerNode( componentNode, lastTarget.path, lastTarget.column);
	}

	@Override
	protected void resetState() {
		dropListener.clearDropState();
		dropListener.repaintDropIndicator();

		cancelExpandTimer();
		clearIndicator();
		lastTarget = null;
		
		super.resetState();
	}

	private void clearIndicator() {
		// tell tree renderer that drop indication is gone
		TreeCellRenderer renderer = tree.getCellRenderer();
		if( renderer instanceof TreeRendererCallbacks) {
			((TreeRendererCallbacks) renderer).clearState();
		}

		// Repaints before the fields are cleared, since the repaint area is computed from them.
		repaintIndicator();
		lineEnd = null;
		lineStart = null;
		highlightRect = null;
	}

	private void repaintIndicator() {
		// repaint tree if rectangle around (previous) row under drop point needs to be painted
		if( highlightRect != null) {
			tree.repaint( highlightRect);
		}
		else if( lineStart != null) {
			JComponent indicatorComponent = getIndicatorComponent();
			if( indicatorComponent != null) {
				// repaint height: 5px above line and 5px below line
				indicatorComponent.repaint(
					lineStart.x - ScaleUtils.scale( 15),
					lineStart.y - ScaleUtils.scale( 5),
					lineEnd.x - lineStart.x + ScaleUtils.scale( 30),
					ScaleUtils.scale( 10));
			}
		}
	}

	@Override
	protected void paintIndicator( JPanel indicatorComponent, Graphics g) {
		if( lineStart == null)
			return;
		
		Color oldColor = g.getColor();
		g.setColor( LookAndFeelUtils.isDarkTheme() ? Color.white : Color.black);

		// The corner is capped at 3; at scale 1, cornerW 2 gives a 2-pixel bar from lineStart.y-1
		// whose ends flare by 2 pixels.
		int cornerW = Math.min( ScaleUtils.scale( 2), 3);
		int leftGap = ScaleUtils.scale( 8);
		int rightGap = ScaleUtils.scale( 8);
		int startX = lineStart.x - leftGap;
		int endX = lineEnd.x + rightGap;
		int startY = lineStart.y - (cornerW > 2 ? 2 : 1);
		int endY = startY + cornerW - 1;
		
		GeneralPath p = new GeneralPath();
		p.moveTo( startX + cornerW, startY);
		p.lineTo( endX - cornerW, startY);
		p.lineTo( endX, startY - cornerW);
		p.lineTo( endX, endY + cornerW);
		p.lineTo( endX - cornerW, endY);
		p.lineTo( startX + cornerW, endY);
		p.lineTo( startX, endY + cornerW);
		p.lineTo( startX, startY - cornerW);
		p.closePath();

		Graphics2D g2d = (Graphics2D) g;
		g2d.fill( p);
		// The fill is drawn without antialiasing; only the outline drawn afterwards is
		// antialiased.
		g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.draw( p);

		g.setColor( oldColor);
	}
}
