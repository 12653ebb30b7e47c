package com.garvodor;

import java.awt.Rectangle;

/**
 * Maps positions to column/row indices of a grid and back.
 */
public class GridCellMapper
{
	/** Index of first column/row. */
	final int start;

	/** Number of columns/rows. */
	final int count;

	/** Pairs of start and end positions of each cell. */
	final int[] positions;

	/** Flags for cells. <code>flags.length == positions.length/2</code> */
	final boolean[] flags;

	/** Whether columns/rows are in reverse order. */
	final boolean reversed;

	public GridCellMapper( int start, int[] positions, boolean[] flags, boolean reversed ) {
		// Positions hold start/end pairs. A one-element array is also accepted and gives count 0.
		assert positions.length % 2 == 0 || positions.length == 1;
		assert flags == null || flags.length == positions.length / 2;

		this.start = start;
		this.positions = positions;
		this.flags = flags;
		this.reversed = reversed;
		count = positions.length / 2;
	}

	/**
	 * Returns the position of the first column/row.
	 */
	int getStart( ) {
		return positions[0];
	}

	/**
	 * Returns the size of all columns/rows.
	 */
	int getSize( ) {
		return positions[positions.length - 1] - positions[0];
	}

	/**
	 * Returns the position of the specified column/row.
	 *
	 * @param index  model column/row index (>= {@link #start})
	 */
	int getCellStart( int index ) {
		return positions[toIndex( index )];
	}

	/**
	 * Returns the end position of the specified column/row.
	 *
	 * @param index  model column/row index (>= {@link #start})
	 */
	int getCellEnd( int index ) {
		return positions[toIndex( index ) + 1];
	}

	/**
	 * Returns the size of the specified column/row.
	 *
	 * @param index  model column/row index (>= {@link #start})
	 */
	int getCellSize( int index ) {
		int i = toIndex( index );
		return positions[i + 1] - positions[i];
	}

	/**
	 * Returns the gap between the specified column/row and its neighbour
	 * in model order, or 0 if there is none.
	 *
	 * @param index  model column/row index (>= {@link #start})
	 */
	int getGapBefore( int index ) {
		int i = toIndex( index );
		if( !reversed ) {
			// Without reversal this is the space from the cell's end to the next pair's start. For
			// example, positions {0,10,14,30} and the first index give 4. With reversal it is the
			// space before the cell's start.
			if( i + 2 >= positions.length )
				return 0;
			return positions[i + 2] - positions[i + 1];
		} else {
			if( i - 1 < 0 )
				return 0;
			return positions[i] - positions[i - 1];
		}
	}

	private int toIndex( int index ) {
		assert index >= start;
		assert index < count + start;

		if( reversed )
			index = reverseIndex( index - start ) + start;

		// Maps a model index to the slot of its start position. For example, start 1 and index 3
		// give (3-1)<<1 = 4.
		return (index - start) << 1;
	}

	/**
	 * Return whether the column/row has a successor column/row.
	 */
	boolean hasNext( int index ) {
		if( !reversed )
			return index - start < count - 1;
		else
			return index > start;
	}

	/**
	 * A position inside a gap belongs to the preceding pair. For example, {0,10,14,30} with v=12
	 * gives the first cell. Past the end the result is count-1, or count if outside is allowed.
	 * Before the start it is 0, or -1 if outside is allowed.
	 */
	int findIndex( int v, boolean allowOutside ) {
		int index = allowOutside ? -1 : 0;

		int lastPos = positions[positions.length - 1];
		if( v >= lastPos ) {
			index = count - (allowOutside ? 0 : 1);
		} else if( v >= positions[0] ) {
			for( int i = 1; i < positions.length; i++ ) {
				if( v < positions[i] ) {
					index = (i - (reversed ? 0 : 1)) / 2;
					break;
				}
			}
		}

		if( reversed )
			index = reverseIndex( index );
		return index + start;
	}

	boolean isFlagged( int index ) {
		if( flags == null )
			return false;

		if( reversed )
			index = reverseIndex( index - start ) + start;

		index -= start;
		return index >= 0 && index < flags.length && flags[index];
	}

	int reverseIndex( int index ) {
		return count - index - 1;
	}

	/**
	 * Returns -1 when no drop applies. A flagged cell returns its own index. Otherwise the result
	 * is an insertion index.
	 */
	int hitTest( int index, int v ) {
		if( index < start ||
			index >= (count + start) ||
			v < positions[0] ||
			v >= (positions[positions.length - 1]) )
		  return -1;

		if( isFlagged( index ) )
			return index;

		int i = toIndex( index );
		int start = positions[i];
		int end = positions[i + 1];

		// outside of cell?
		if( v > end || v < start )
			return index + 1;

		// ignore cell that is too small
		if( (end - start) < 10 )
			return -1;

		int beforeGap = ScaleUtils.scale( 4 );
		int afterGap = beforeGap;

		// drop before first cell?
		if( index == this.start && ((!reversed && v <= start + beforeGap) || (reversed && v >= end - beforeGap) ) )
			return index;

		// drop after last cell?
		if( (index - this.start) == (count - 1) && ((!reversed && v >= end - afterGap) || (reversed && v <= start + beforeGap) ) )
			return index + 1;

		// drop before cell?
		if( i > 0 ) {
			int gap = start - positions[i - 1];
			// For a gap narrower than the edge zone, only half the missing width counts. With gap
			// 1 and zone 4, v must be at most start+1.
			if( gap < beforeGap && !isFlagged( index + (!reversed ? -1 : 1) ) && v <= start + (beforeGap - gap) / 2 )
				return index + (!reversed ? 0 : 1);
		}

		// drop after cell?
		if( (i + 2) < positions.length ) {
			int gap = positions[i + 2] - end;
			if( gap < afterGap && !isFlagged( index + (!reversed ? 1 : -1) ) && v >= end - (afterGap - gap) / 2 )
				return index + (!reversed ? 1 : 0);
		}

		return -1;
	}

	/**
	 * Returns the index of a column/row for the specified position.
	 */
	public int findInsertIndex( int v ) {
		int index = 0;

		int lastPos = positions[positions.length - 1];
		if( v >= lastPos ) {
			index = count;
		} else if( v >= positions[0] ) {
			for( int i = positions.length - 2; i >= 0; i-- ) {
				// A position past a pair's midpoint inserts after it. With {0,10,14,30} and v=23,
				// i=2 gives 14+8=22 < 23, so the index is 2.
				if( v > positions[i] + (positions[i + 1] - positions[i]) / 2 ) {
					index = i / 2 + 1;
					break;
				}
			}
		}

		if( reversed )
			index = reverseIndex( index ) + 1;
		return index + start;
	}

	public Rectangle getRectangle( int index ) {
		Rectangle r = new Rectangle();
		// A negative index means dropping into cell -index.
		if( index < 0 ) { // drop into
			r.x = getCellStart( -index );
			r.width = getCellSize( -index ) + 1;
		} else {
			int defaultSize = ScaleUtils.scale( 6 );

			// drop before first cell
			if( index == start ) {
				r.x = !reversed ? getCellStart( index ) - defaultSize : getCellEnd( index );
				r.width = defaultSize;
			}

			// drop after last cell
			else if( (index - start) == count ) {
				r.x = !reversed ? getCellEnd( index - 1 ) : getCellStart( index - 1 ) - defaultSize;
				r.width = defaultSize;
			}

			// drop between cells
			else {
				r.x = getCellEnd( index + (!reversed ? -1 : 0) );
				int gap = getCellStart( index + (!reversed ? 0 : -1) ) - r.x;
				// Gaps narrower than the default are widened to it and centered on the gap.
				if( gap < defaultSize )
					r.x -= (defaultSize - gap) / 2;
				r.width = Math.max( gap + 1, defaultSize );
			}
		}

		return r;
	}
}
