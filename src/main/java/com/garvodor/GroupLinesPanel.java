package com.garvodor;

import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Panel that renders group lines at the left of grouped rows in the grid editor.
 */
public class GroupLinesPanel
	extends Figure
	implements ViewRectSetter
{
	private static final int LINE_GAP = 3; // between nested group lines

	private final GridEditor table;

	/**
	 * Create new panel.
	 */
	public GroupLinesPanel( GridEditor table ) {
		this.table = table;
	}

	@Override
	public void setViewRect( Rectangle bounds ) {
		Point loc = table.getGridView().getLocation( table );
		GridBounds r = table.getGridBounds();
		// The width is at least twice the scaled gap plus 1, and it never shrinks here. Drawing
		// can widen it through updateSize.
		setBounds( bounds.x, r.getY() + loc.y, Math.max( getWidth(), ScaleUtils.scale( LINE_GAP * 2 ) + 1 ), r.getHeight() );
	}

	@Override
	public void paint( Graphics g ) {
		if( table.getRowCount() == 0 )
			return;

		int[] groupIds = table.getRowGroupIds();
		if( groupIds == null )
			return;
		final int[][] indices = GroupBracketPanel.groupIds2Indices( groupIds );
		if( indices == null )
			return;

		// grid bounds must match the current row count
		GridBounds r = table.getGridBounds();
		// When the grid bounds lag behind the row count, an update is scheduled and this paint is
		// skipped.
		if( r.yCount != table.getRowCount() ) {
			updateLater();
			return;
		}

		// adjust indices
		if( r.cellCount == 0 ) {
			// This changes the arrays from groupIds2Indices in place before drawing.
			for( int[] index : indices ) {
				for( int j = 0; j < index.length; j++ )
					index[j]--;
			}
		}

		// draw brackets that group rows
		drawGroupBrackets( g, indices, r );
	}

	/**
	 * Each pass draws the groups that start after the last group drawn in that pass, at x = pass ×
	 * step. Overlapping groups wait for the next pass further right. Drawn groups are set to null,
	 * so the array is consumed and the loop ends.
	 */
	protected void drawGroupBrackets( Graphics g, int[][] sortedIndices, GridBounds r )
	{
		if( sortedIndices == null )
			return;

		if( r.yCount == 0 )
			return; // do nothing if there are no rows

		g.setColor( ColorScheme.getGroupLineColor() );

		int[] yLinesArray = r.getYLines();
		int groupLinesX = 0;
		boolean fixOverlapping = true;
		final int fixOverlappingStep = ScaleUtils.scale( LINE_GAP );

		while( fixOverlapping ) {
			fixOverlapping = false;
			groupLinesX += fixOverlappingStep;
			int lastRowIndex = -1;
			for( int i = 0; i < sortedIndices.length; i++ ) {
				int[] indices = sortedIndices[i];
				if( indices == null )
					continue;

				// detect overlapping --> move to right
				if( i > 0 && indices[0] < lastRowIndex ) {
					fixOverlapping = true;
					continue;
				}

				int yStart = 0;
				int yEnd = 0;

				for( int j = 0; j < indices.length; j++ ) {
					// get y location (on rows)
					int index = (indices[j] - r.cellCount) * 2;
					int y = yLinesArray[index] + ((yLinesArray[index + 1] - yLinesArray[index]) / 2);
					y -= yLinesArray[0];

					if( j == 0 )
						yStart = y;
					else if( j == indices.length - 1 )
						yEnd = y;

					// draw line
					g.drawLine( 1, y, groupLinesX, y );
				}

				// The vertical line is inset by 1 at each end, so it does not redraw the end
				// pixels of the first and last ticks.
				g.drawLine( groupLinesX, yStart + 1, groupLinesX, yEnd - 1 );

				lastRowIndex = indices[indices.length - 1];
				sortedIndices[i] = null;
			}
		}

		// increase panel width if drawing wider
		if( groupLinesX >= getWidth() )
			updateSize( groupLinesX + 1, getHeight() );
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
