package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Arrays;

/**
 * Handler to move selected column or row.
 */
public class RowColumnMoveHandler
	extends ListenerAdapter
{
	/**
	 * Orientation is fixed at construction: true moves columns, false moves rows.
	 */
	private final boolean column;
	/**
	 * Null unless the context used intelligap at construction; then the special drop next to an empty
	 * column/row is skipped.
	 */
	private DropIndexHelper gapHelper;

	protected Figure feedback;
	protected FormComponent[] components;
	protected Rectangle[] componentBounds;
	protected Figure[] componentHandles;
	protected Rectangle[] gapBounds;
	protected Figure[] gapHandles;
	final AbstractGridLayoutPolicy designContext;

	RowColumnMoveHandler( AbstractGridLayoutPolicy designContext, boolean column ) {
		this.designContext = designContext;
		this.column = column;

		if( designContext.isIntelligapEnabled() )
			gapHelper = new DropIndexHelper( designContext, column );
	}

	protected Figure createHandle( DragEventBase e ) {
		return new DefaultFigure();
	}

	protected Figure createComponentHandle( DragEventBase e ) {
		return new InsertionFigure();
	}

	@Override
	public void beginDrag( DragEventBase e ) {
		captureBounds( e );
	}

	@Override
	public void showDragFeedback( DragEventBase e, LayerNames layerHelper ) {
		updateFeedback( e );

		// Figures are added to the layer only once per drag; a null parent means not yet added.
		if( feedback.getParent() == null )
			layerHelper.add( feedback );

		// Checking the first handle is enough because all handles are added together.
		if( componentHandles.length > 0 && componentHandles[0].getParent() == null )
			layerHelper.add( componentHandles );

		if( gapHandles.length > 0 && gapHandles[0].getParent() == null )
			layerHelper.add( gapHandles );
	}

	@Override
	public void eraseDragFeedback( DragEventBase e, LayerNames layerHelper ) {
		layerHelper.remove2( feedback );

		layerHelper.remove3( gapHandles );
		layerHelper.remove3( componentHandles );

		designContext.getListener().repaintDesign();
	}

	@Override
	public void commitDrag( DragEventBase e ) {
		// if the form can not be modified, return
		if( !designContext.getListener().getSelectionContext().canModify() )
			return;

		// Paired with endUpdate() at the end so that everything between forms one edit.
		designContext.beginUpdate();

		ComponentMoveEvent ce = (ComponentMoveEvent) e;
		int[] srcGaps = AbstractGridPanel.cellsToIndexes( (Cell[]) ce.getCells() );
		int insertIndex = ce.getInsertIndex();
		ConstraintAccessor lca = designContext.getDimensionFor( column );

		FormContainer parent = designContext.getRootContainer();
		FormLayoutManager layout = parent.getLayout();

		// adjust indices for a special drop next to an empty column/row
		int dropSide = 0; // 0=no special case, <0 or >0 = side of the special case
		if( gapHelper != null && !ce.isPreciseDrop() ) {
			// A one-element array lets the helper return an adjusted insert index along with new
			// source gaps.
			int[] insertIndexHolder = { insertIndex };
			srcGaps = gapHelper.computeInsertionIndices( srcGaps, insertIndexHolder );
			insertIndex = insertIndexHolder[0];
			dropSide = gapHelper.getSpecialDropSide( srcGaps, insertIndex );
		}

		// sort gaps
		Arrays.sort( srcGaps );

		// remember specs
		CellConstraintRef[] specs = new CellConstraintRef[srcGaps.length];
		FormComponent[][] comps = new FormComponent[srcGaps.length][];
		FormLayoutConstraints[][] compConstraints = new FormLayoutConstraints[srcGaps.length][];
		int i, j;
		// Components, constraints and specs are all captured before any cell or spec is removed,
		// so every index still refers to the original grid.
		for( i = srcGaps.length-1; i >= 0; i-- ) {
			// get gap index
			int index = srcGaps[i];

			// remember components
			comps[i] = ComponentUtils.getComponentsInGridRange( parent, index, 1, lca );

			// remember constraints
			compConstraints[i] = new FormLayoutConstraints[comps[i].length];
			for( j = 0; j < comps[i].length; j++ ) {
				compConstraints[i][j] = layout.getConstraints( comps[i][j] );

				// remove component
				parent.remove( comps[i][j] );
			}

			// remember specs
			specs[i] = column
				? designContext.getColumnSpec( index )
				: designContext.getRowSpec( index );
		}

		// convert indices to ranges
		int[][] ranges = StringUtil.toRanges( srcGaps );

		// remove all gaps
		for( i = ranges.length-1; i >= 0; i-- ) {
			// As used here, each range holds start, end and count; removal runs from the last
			// range back so earlier starts stay valid.
			int r1 = ranges[i][0];
			int r2 = ranges[i][2];
			ComponentUtils.removeGridCells( parent, r1, r2, lca );
		}

		// remove all specs
		for( i = ranges.length-1; i >= 0; i-- ) {
			int r1 = ranges[i][0];
			int r2 = ranges[i][2];
			if( column )
				designContext.removeColumns( r1, r2 );
			else
				designContext.removeRows( r1, r2 );
		}

		// calculate insert position after moving specs
		int removeBeforeInsertCnt = 0;
		// Relies on srcGaps being sorted. Example: gaps {1,2,5} with insertIndex 4 gives count 2
		// and insertPos 2.
		for( i = 0, j = srcGaps.length; i < j; i++ ) {
			if( srcGaps[i] >= insertIndex )
				break;
			removeBeforeInsertCnt++;
		}
		int insertPos = insertIndex - removeBeforeInsertCnt;

		// insert moved specs
		if( column )
			designContext.insertColumns( insertPos, specs );
		else
			designContext.insertRows( insertPos, specs );

		// insert new columns/rows
		ComponentUtils.insertGridCells( parent, insertPos, srcGaps.length, lca );

		// index of last drop position
		int lastDropIndex = insertPos + srcGaps.length - 1;

		// insert components again
		for( int g = 0; g < srcGaps.length; g++ ) {
			for( int c = 0; c < comps[g].length; c++ ) {
				// clone constraints
				FormLayoutConstraints cc = (FormLayoutConstraints) compConstraints[g][c].clone();
				// Here getCellX is read as the start and getSpan as the span along the moved
				// axis.
				int gstart = lca.getCellX( cc );
				int gsize = lca.getSpan( cc );

				// set new position
				lca.setCellX( cc, insertPos );

				// adjust size - column/row span
				if( gsize > 1 ) {
					// check whether the end cell lies in a moved range
					int gend = gstart + gsize - 1;
					boolean moved = false;
					for( int ii = 0; ii < ranges.length; ii++ ) {
						int r1 = ranges[ii][0];
						int r2 = ranges[ii][1];
						if( gend >= r1 && gend <= r2 ) {
							moved = true;
							break;
						}
					}
					int newSize;
					if( moved ) {
						// end cell moved too: keep span within the moved columns/rows
						newSize = Math.max( Math.min( gsize, lastDropIndex - insertPos + 1 ), 1 );
					} else {
						// end cell not moved: extend span to the former end cell
						int newGend = Math.max( lastDropIndex, gstart + gsize - 1 );
						newSize = Math.max( newGend - insertPos + 1, 1 );
					}

					// set new span
					if( newSize != gsize )
						lca.setSpan( cc, newSize );
				}

				// calculate new cell constraints location
				Point loc = new Point();
				// The other axis keeps its cell, and the new cell location decides the child
				// insert index.
				if( column ) {
					// x position: move to drop column
					loc.x = insertPos;
					// y position: do not change
					loc.y = designContext.getRowAccessor().getCellX( cc );
				} else {
					// x position: do not change
					loc.x = designContext.getColumnAccessor().getCellX( cc );
					// y position: move to drop row
					loc.y = insertPos;
				}

				// add component at new position
				parent.add( comps[g][c], cc, designContext.findInsertIndex( loc ) );
			}

			// next position
			insertPos++;
		}

		if( dropSide != 0 ) {
			int emptyGapIndex, emptyGapInsertIndex;
			if( dropSide < 0 ) {
				emptyGapIndex = srcGaps[0] + srcGaps.length - 1;
				// insert after moved columns/rows
				emptyGapInsertIndex = lastDropIndex + 1;
			} else {
				emptyGapIndex = srcGaps[srcGaps.length-1] + 1 - srcGaps.length;
				// insert before moved columns/rows
				emptyGapInsertIndex = lastDropIndex - srcGaps.length;
			}

			// get spec of empty gap
			CellConstraintRef spec = column
				? designContext.getColumnSpec( emptyGapIndex )
				: designContext.getRowSpec( emptyGapIndex );

			// test whether empty column/row is really empty
			FormComponent[] c1 = ComponentUtils.getComponentsInGridRange(
				parent, emptyGapIndex, 1, lca );
			// The neighbouring gap is moved to the other side of the block only if it holds no
			// components.
			if( c1.length == 0 ) {
				// remove cell for empty column/row
				ComponentUtils.removeGridCells( parent, emptyGapIndex, 1, lca );

				// remove spec for empty column/row
				if( column )
					designContext.removeColumns( emptyGapIndex, 1 );
				else
					designContext.removeRows( emptyGapIndex, 1 );

				// add empty column/row spec at new position
				CellConstraintRef[] tmps1 = new CellConstraintRef[] { spec };
				if( column )
					designContext.insertColumns( emptyGapInsertIndex, tmps1 );
				else
					designContext.insertRows( emptyGapInsertIndex, tmps1 );

				// add empty column/row
				ComponentUtils.insertGridCells( parent, emptyGapInsertIndex, 1, lca );
			}
		}

		designContext.endUpdate();
	}

	@Override
	public void endDrag( DragEventBase e ) {
		super.endDrag( e );

		// unset cache variables
		feedback = null;
		components = null;
		componentBounds = null;
		componentHandles = null;
		gapBounds = null;
		gapHandles = null;
	}

	//---- helper -------------------------------------------------------------

	private void captureBounds( DragEventBase e ) {
		ComponentMoveEvent ce = (ComponentMoveEvent) e;

		// create feedback
		feedback = createComponentHandle( e );

		// get affected rows
		int[] srcGaps = AbstractGridPanel.cellsToIndexes( (Cell[]) ce.getCells() );
		components = ComponentUtils.getComponentsInGridRows(
			designContext.getRootContainer(), srcGaps, designContext.getDimensionFor( column ) );

		// get bounds of components
		componentBounds = new Rectangle[components.length];
		componentHandles = new Figure[components.length];
		for( int i = 0; i < components.length; i++ ) {
			componentBounds[i] = designContext.getListener().getComponentBounds( components[i] );
			componentHandles[i] = createHandle( e );
		}

		// get gaps bounds
		Point pContentTL = designContext.getListener().getLocation( designContext );
		GridBounds gridBounds = designContext.getGridBounds();
		gapBounds = new Rectangle[srcGaps.length];
		gapHandles = new Figure[srcGaps.length];
		for( int i = 0; i < srcGaps.length; i++ ) {
			gapBounds[i] = (column
				? gridBounds.getColumnBounds( srcGaps[i] )
				: gridBounds.getRowBounds( srcGaps[i] ) );
			// Gap bounds are shifted by the content location so they share a coordinate space with
			// the feedback figures.
			gapBounds[i].translate( pContentTL.x, pContentTL.y );
			gapHandles[i] = createHandle( e );
		}
	}

	protected void updateFeedback( DragEventBase e ) {
		ComponentMoveEvent ce = (ComponentMoveEvent) e;
		Point moveDelta = ce.getMoveDelta();

		// update bounds of components and handles
		for( int i = 0; i < componentHandles.length; i++ ) {
			Rectangle b = componentBounds[i];
			componentHandles[i].setBounds(
				b.x + moveDelta.x, b.y + moveDelta.y,
				b.width, b.height );
		}
		for( int i = 0; i < gapHandles.length; i++ ) {
			Rectangle b = gapBounds[i];
			gapHandles[i].setBounds(
				b.x + moveDelta.x, b.y + moveDelta.y,
				b.width, b.height );
		}

		// update bounds of drop handle
		Point pContentTL = designContext.getListener().getLocation( designContext );
		GridBounds gridBounds = designContext.getGridBounds();
		int dropIndex = ce.getInsertIndex();
		// Same index adjustment as in commitDrag, so the feedback shows where the drop will
		// really land.
		if( gapHelper != null && !ce.isPreciseDrop() )
			dropIndex = gapHelper.adjustIndex( dropIndex );
		Rectangle bounds = (column
			? gridBounds.getColumnHandle( dropIndex )
			: gridBounds.getRowHandle( dropIndex ));
		bounds.translate( pContentTL.x, pContentTL.y );
		feedback.setBounds2( bounds );

		// update status line
		String str = (column ? "column " : "row ") + Math.abs( dropIndex );
		Point pMousePos = new Point( ce.getLocation() );
		// The status is pinned to the top edge for columns and the left edge for rows, following
		// the mouse only along the moved axis.
		if( column )
			pMousePos.y = 0;
		else
			pMousePos.x = 0;
		designContext.getListener().showMessageAt( str, pMousePos );
	}
}
