package com.garvodor;

import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Panel that renders group brackets above grouped columns in the grid editor (the column
 * counterpart of GroupLinesPanel).
 */
public class GroupBracketPanel
	extends Figure
	implements ViewRectSetter
{
	private static final int LINE_GAP = 3; // between nested group lines

	private final GridEditor table;

	public GroupBracketPanel( GridEditor table ) {
		this.table = table;
	}

	/**
	 * Converts group ids (one per column or row, 0 for none) to the 1-based indices of the
	 * members of each group, the groups ordered by their first member. Returns null if there
	 * is no group.
	 */
	static int[][] groupIds2Indices( int[] groupIds ) {
		Map<Integer, List<Integer>> groups = new LinkedHashMap<>();
		for( int i = 0; i < groupIds.length; i++ ) {
			if( groupIds[i] != 0 )
				groups.computeIfAbsent( groupIds[i], id -> new ArrayList<>() ).add( i + 1 );
		}
		if( groups.isEmpty() )
			return null;

		int[][] indices = new int[groups.size()][];
		int g = 0;
		for( List<Integer> members : groups.values() )
			indices[g++] = members.stream().mapToInt( Integer::intValue ).toArray();
		return indices;
	}

	@Override
	public void setViewRect( Rectangle viewRect ) {
		Point loc = table.getGridView().getLocation( table );
		GridBounds r = table.getGridBounds();
		// The height is at least twice the scaled gap plus 1, and it never shrinks here. Drawing
		// can make it higher through updateSize.
		setBounds( r.getX() + loc.x, viewRect.y, r.getWidth(), Math.max( getHeight(), ScaleUtils.scale( LINE_GAP * 2 ) + 1 ) );
	}

	@Override
	public void paint( Graphics g ) {
		if( table.getColumnCount() == 0 )
			return;

		int[] groupIds = table.getColumnGroupIds();
		if( groupIds == null )
			return;
		int[][] indices = groupIds2Indices( groupIds );
		if( indices == null )
			return;

		// grid bounds must match the current column count
		GridBounds r = table.getGridBounds();
		if( r.xCount != table.getColumnCount() ) {
			updateLater();
			return;
		}

		// adjust indices
		if( r.cellCount == 0 ) {
			for( int[] index : indices ) {
				for( int j = 0; j < index.length; j++ )
					index[j]--;
			}
		}

		drawGroupBrackets( g, indices, r );
	}

	/**
	 * Each pass draws the groups that start after the last group drawn in that pass, at
	 * y = pass × step. Overlapping groups wait for the next pass further down.
	 */
	protected void drawGroupBrackets( Graphics g, int[][] sortedIndices, GridBounds r ) {
		if( r.xCount == 0 )
			return; // do nothing if there are no columns

		g.setColor( ColorScheme.getGroupLineColor() );

		int[] xLinesArray = r.getXLines();
		int groupLinesY = 0;
		boolean fixOverlapping = true;
		final int fixOverlappingStep = ScaleUtils.scale( LINE_GAP );

		while( fixOverlapping ) {
			fixOverlapping = false;
			groupLinesY += fixOverlappingStep;
			int lastColumnIndex = -1;
			for( int i = 0; i < sortedIndices.length; i++ ) {
				int[] indices = sortedIndices[i];
				if( indices == null )
					continue;

				// detect overlapping --> move down
				if( i > 0 && indices[0] < lastColumnIndex ) {
					fixOverlapping = true;
					continue;
				}

				int xStart = 0;
				int xEnd = 0;
				for( int j = 0; j < indices.length; j++ ) {
					// get x location (center of column)
					int index = (indices[j] - r.cellCount) * 2;
					int x = xLinesArray[index] + ((xLinesArray[index + 1] - xLinesArray[index]) / 2);
					x -= xLinesArray[0];

					if( j == 0 )
						xStart = x;
					else if( j == indices.length - 1 )
						xEnd = x;

					g.drawLine( x, 1, x, groupLinesY );
				}
				g.drawLine( xStart + 1, groupLinesY, xEnd - 1, groupLinesY );

				lastColumnIndex = indices[indices.length - 1];
				sortedIndices[i] = null;
			}
		}

		// increase panel height if drawing higher
		if( groupLinesY >= getHeight() )
			updateSize( getWidth(), groupLinesY + 1 );
	}

	/** Paints again once the grid bounds have caught up with the grid. */
	private void updateLater() {
		EventQueue.invokeLater( this::repaint );
	}

	/** Resizes the panel to fit the drawn group lines and lays it out again. */
	private void updateSize( int width, int height ) {
		setSize( width, height );
		invalidate();
		repaint();
	}
}
