package com.garvodor;

import java.util.Arrays;

/**
 * Abstraction of grid rows and columns for column change when dragging a group of columns
 * in the design grid.
 * Methods in this class do not differentiate between columns and rows but operate on
 * counts and abstract indices.
 */
public class DropIndexHelper
{
	/**
	 * Indices run from boundary to boundary + count - 1. An index is an insertion point when the
	 * flag of its column or row spec is set.
	 */
	private final GridEditor model;
	private final boolean isColumnMode;
	/**
	 * The first index of the rows or columns.
	 */
	private final int boundary;

	/**
	 * Constructor.
	 *
	 * @param model the data model of the form editor
	 * @param isColumnMode true if dragging is for columns; false if for rows
	 */
	public DropIndexHelper(GridEditor model, boolean isColumnMode ) {
		this.model = model;
		this.isColumnMode = isColumnMode;
		// The boundary is read once, so the helper must be created again if the first index
		// changes.
		boundary = model.getFirstIndex();
	}

	/**
	 * Returns the drop actions when dropping at the specified index.
	 * If an insertion point is involved, both actions are returned in the
	 * order in which they have to be applied.
	 *
	 * @param dropIndex the drop index
	 * @param a the first action
	 * @param b the second action
	 * @return the drop actions
	 */
	public CellConstraintRef[] getDropActions( int dropIndex, CellConstraintRef a, CellConstraintRef b ) {
		int count = getCount();
		int max = getMaxIndex();

		// Past the last index, only a is returned when the grid is empty or when the previous
		// index is an insertion point beyond boundary. Otherwise b runs before a.
		if( dropIndex > max ) {
			// over scroll range
			if( count != 0 && (dropIndex <= boundary || !isInsertionPoint( dropIndex - 1 )) ) {
				return new CellConstraintRef[] { b, a };
			} else {
				return new CellConstraintRef[] { a };
			}
		}

		// The boundary and max checks keep the neighbour lookups inside the grid. When an
		// insertion point is involved, b goes first only if dropIndex itself is one.
		if( !isInsertionPoint( dropIndex )  &&
			 ((dropIndex <= boundary || !isInsertionPoint( dropIndex - 1 ))) &&
			 ((dropIndex >= max      || !isInsertionPoint( dropIndex + 1 ))) )
		{
			// drop index is not next to an insertion point
			return new CellConstraintRef[] { a };
		} else {
			if( isInsertionPoint( dropIndex ) )
				return new CellConstraintRef[] { b, a };
			else
				return new CellConstraintRef[] { a, b };
		}
	}

	/**
	 * Returns the adjusted drop index. A negative value means that
	 * the (negated) index is an insertion point.
	 *
	 * @param dropIndex the drop index
	 * @return the adjusted drop index
	 */
	public int adjustIndex( int dropIndex ) {
		if( dropIndex > getMaxIndex() ) {
			// over scroll range
			// no adjustment necessary
			return dropIndex;
		}

		// Example with boundary 0: if 3 is an insertion point, both 3 and 4 return -3. 5 returns 5
		// when neither 4 nor 5 is an insertion point.
		if( isInsertionPoint( dropIndex ) )
			return -dropIndex;
		else if( dropIndex > boundary && isInsertionPoint( dropIndex - 1 ) )
			return -(dropIndex - 1);
		else
			return dropIndex;
	}

	/**
	 * Computes and returns the insertion indices for the specified drop indices.
	 * Selects more insertion indices than the given drop indices when there are
	 * insertion points around the drop indices.
	 * <p>
	 * The adjusted drop index is passed in and returned in
	 * <code>adjustedDropIndex[0]</code>.
	 *
	 * @param dropIndices the drop indices given by the drop event
	 * @param adjustedDropIndex the drop index; receives the adjusted drop index
	 * @return the insertion indices
	 */
	public int[] computeInsertionIndices( int[] dropIndices, int[] adjustedDropIndex ) {
		// dropIndices must not be empty, since result[0] is read below.
		int[] result = addAdjacentGaps( dropIndices );

		// handle non-continuous drop indices
		int[][] ranges = StringUtil.toRanges( result );
		if( ranges.length > 1 ) {
			IntList indices = new IntList( result );

			for( int i = 1; i < ranges.length; i++ ) {
				// Despite its name, this holds the last index of the previous range.
				int startPrevRange = ranges[i - 1][1];
				int startNextRange = ranges[i][0];

				// Ranges already bordered by an insertion point get nothing more.
				if( isInsertionPoint( startPrevRange ) || isInsertionPoint( startNextRange ) )
					continue;

				// there are non-contiguous drop indices and neither adjacent index is an insertion point

				boolean insertBefore = isInsertionPoint( startPrevRange + 1 );
				boolean insertAfter = isInsertionPoint( startNextRange - 1 );

				// Example: ranges 2..3 and 6..7, with insertion points 4 (size 8) and 5 (size 4),
				// add 5. Equal sizes add the earlier one, 4.
				if( insertBefore && insertAfter ) {
					// both are insertion points; use the one with the smaller size
					int weightBefore = getInsertionWeight( startPrevRange + 1 );
					int weightAfter = getInsertionWeight( startNextRange - 1 );

					if( weightAfter < weightBefore )
						indices.add( startNextRange - 1 );
					else
						indices.add( startPrevRange + 1 );
				} else if( insertBefore ) {
					indices.add( startPrevRange + 1 );
				} else if( insertAfter ) {
					indices.add( startNextRange - 1 );
				}
			}

			result = indices.toArray();
		}

		// re-compute drop index and add adjacent insertion points
		int newDropIndex = adjustedDropIndex[0];
		int maxIndex = getMaxIndex();
		int firstNotSelIndex = adjustIndex( newDropIndex );
		if( firstNotSelIndex < 0 )
			firstNotSelIndex = -firstNotSelIndex;

		Arrays.sort( result );
		int lowestIndex = result[0];
		int highestIndex = result[result.length - 1];
		// When the first or last index is an insertion point, the indices stay as they are, though
		// the drop index is still written back without its sign.
		if( isInsertionPoint( lowestIndex ) || isInsertionPoint( highestIndex ) ) {
			// first or last is insertion point;
			// -> do not change drop index
		} else {
			IntList indices = new IntList( result );

			if( lowestIndex == boundary ) {
				// indices start at the first row/column
				if( firstNotSelIndex < maxIndex && highestIndex < maxIndex ) {
					if( isInsertionPoint( highestIndex + 1 ) ) {
						// following is insertion point
						indices.add( highestIndex + 1 );
						if( firstNotSelIndex < maxIndex && isInsertionPoint( firstNotSelIndex ) )
							firstNotSelIndex++;
					}
				}
			} else if( firstNotSelIndex == boundary ) {
				// dropping at the first row/column
				if( highestIndex < maxIndex && isInsertionPoint( highestIndex + 1 ) ) {
					// following is insertion point
					indices.add( highestIndex + 1 );
				}
			} else {
				// add preceding insertion point
				if( lowestIndex > boundary && isInsertionPoint( lowestIndex - 1 ) )
					indices.add( lowestIndex - 1 );
			}

			result = indices.toArray();
			Arrays.sort( result );
		}

		adjustedDropIndex[0] = firstNotSelIndex;
		return result;
	}

	/**
	 * Returns side information for dropping at the first index or after the last index
	 * when the insertion indices are next to an insertion point.
	 *
	 * @param insertionIndices the insertion indices
	 * @param dropIndex the drop index
	 * @return -1: insert to the left; 1: insert to the right; 0: not a special case
	 */
	public int getSpecialDropSide( int[] insertionIndices, int dropIndex ) {
		// insertionIndices must be non-empty and sorted ascending, since its first and last
		// entries are taken as the ends.
		int maxIndex = getMaxIndex();
		int firstIndex = insertionIndices[0];
		int lastIndex = insertionIndices[insertionIndices.length - 1];

		if( dropIndex == boundary && lastIndex == maxIndex) {
			// dropping at boundary and selection contains max index
			if( !isInsertionPoint( boundary ) && firstIndex > boundary && isInsertionPoint( firstIndex - 1 ) ) {
				// preceding row or column is insertion point
				return -1;
			}
		} else if( dropIndex == maxIndex + 1 && firstIndex == boundary ) {
			// dropping after end
			if( !isInsertionPoint( maxIndex ) && lastIndex < maxIndex && isInsertionPoint( lastIndex + 1 ) ) {
				// following row or column is insertion point
				return 1;
			}
		}

		return 0;
	}

	/**
	 * Expand specified insertion indices with adjacent and edge gaps.
	 *
	 * @param indices the current insertion indices (must be unique)
	 * @return the extended indices
	 */
	public int[] expandInsertionIndices( final int[] indices ) {
		return addEdgeGaps( addAdjacentGaps( indices ) );
	}

	/**
	 * Add gaps surrounding contiguous selected rows or columns if
	 * the gaps are insertion points.
	 *
	 * @param indices the current insertion indices (must be unique)
	 * @return the extended indices, or indices if empty
	 */
	public int[] addAdjacentGaps( int[] indices ) {
		if( indices.length == 0 )
			return indices;

		// expand insertion point list to include gaps around contiguous ranges
		int maxIndex = getMaxIndex();

		IntList indices2 = new IntList( indices );
		int[][] ranges = StringUtil.toRanges( indices );
		// Example with boundary 0 and max 7: {2,3,5} with insertion point 4 becomes {2,3,4,5}.
		// {1,2} also gains 0 when 0 is an insertion point.
		if( ranges[0][0] == boundary + 1 && isInsertionPoint( boundary ) )
			indices2.add( boundary );
		if( ranges[ranges.length - 1][1] == maxIndex - 1 && isInsertionPoint( maxIndex ) )
			indices2.add( maxIndex );

		for( int i = 1; i < ranges.length; i++ ) {
			int endPrevRange = ranges[i - 1][1];
			int startNextRange = ranges[i][0];

			// Only a gap of exactly one index is filled; wider spaces are left alone.
			if( endPrevRange + 2 == startNextRange ) {
				// there is one gap between endPrevRange and startNextRange
				int gapIndex = endPrevRange + 1;
				if( isInsertionPoint( gapIndex ) )
					// gap is insertion point
					indices2.add( gapIndex );
			}
		}

		// Added indices come after the originals, so the list is sorted before returning.
		indices2.sort();
		return indices2.toArray();
	}

	/**
	 * Add gaps at edges of the grid or when gaps are insertion points.
	 * <p>
	 * It is expected that the extended insertion indices are a superset
	 * of the specified insertion indices (that is that the specified
	 * indices will not be removed).
	 *
	 * @param indices the current insertion indices (must be unique)
	 * @return the extended indices
	 */
	public int[] addEdgeGaps( final int[] indices ) {
		if( indices.length == 0 )
			return indices;

		int maxIndex = getMaxIndex();

		// expand insertion point list to include edge gaps
		IntList expandedInsertionPoints = new IntList( indices );
		int[][] selectedRanges = StringUtil.toRanges( indices );
		if( selectedRanges[0][0] == boundary + 1 && isInsertionPoint( boundary ) )
			expandedInsertionPoints.add( boundary );
		if( selectedRanges[selectedRanges.length - 1][1] == maxIndex - 1 && isInsertionPoint( maxIndex ) )
			expandedInsertionPoints.add( maxIndex );

		for( int[] selectedRange : selectedRanges ) {
			int startRange = selectedRange[0];
			int endRange = selectedRange[1];

			int beforeStartRange = startRange - 1;
			int afterEndRange = endRange + 1;
			// A range touching one edge adds only the gap on its other side. Between two insertion
			// points the smaller one wins, and on a tie the later one is added.
			// computeInsertionIndices, by contrast, prefers the earlier one on a tie.
			if( startRange == boundary && endRange == maxIndex ) {
				// all selected -> nothing to add
			} else if( startRange == boundary ) {
				// add following edge gap
				if( isInsertionPoint( afterEndRange ) )
					expandedInsertionPoints.add( afterEndRange );
			} else if( endRange == maxIndex ) {
				// add preceding edge gap
				if( isInsertionPoint( beforeStartRange ) )
					expandedInsertionPoints.add( beforeStartRange );
			} else if( isInsertionPoint( beforeStartRange ) && isInsertionPoint( afterEndRange ) ) {
				// we have two gaps around a group of selected rows/columns;
				// add the one with the smaller size
				int weightBeforeRange = getInsertionWeight( beforeStartRange );
				int weightAfterRange = getInsertionWeight( afterEndRange );
				if( weightBeforeRange < weightAfterRange )
					expandedInsertionPoints.add( beforeStartRange );
				else
					expandedInsertionPoints.add( afterEndRange );
			}
		}

		expandedInsertionPoints.sort();
		return expandedInsertionPoints.toArray();
	}

	/**
	 * index must lie within the grid, which is why neighbour lookups elsewhere are guarded by
	 * boundary and max.
	 */
	private boolean isInsertionPoint( int index ) {
		return isColumnMode
			? model.getColumnSpec( index ).isFlag()
			: model.getRowSpec( index ).isFlag();
	}

	private int getInsertionWeight( int index ) {
		GridBounds layout = model.getLayoutInfo();
		return isColumnMode
			? layout.getXSize( index )
			: layout.getYSize( index );
	}

	private int getCount() {
		return isColumnMode ? model.getColumnCount() : model.getRowCount();
	}

	private int getMaxIndex() {
		// Example: a boundary of 1 with 5 columns gives 5. An empty grid gives boundary - 1.
		return getCount() - 1 + boundary;
	}
}
