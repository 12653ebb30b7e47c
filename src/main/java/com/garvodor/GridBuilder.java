package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Arrays;

/** Builds a grid for a FormContainer's children using their bounds
 * and margins.
 *
 */
public class GridBuilder {

	/** Create a grid spec.
	 *
	 * @param children List of components that require layouting
	 * @param context Layout context instance
	 * @return Grid specification for the given children and context
	 */
	public static GridLayoutSpec computeGrid( FormComponent[] children,
											  LayoutContext context ) {
		// handle the empty case
		if (children.length == 0) {
			// No children gives a single 1x1 cell with no spans.
			return new GridLayoutSpec(
				// column (x-direction)
				new CellSpec[] { new CellSpec() },
				// row (y-direction)
				new CellSpec[] { new CellSpec() },
				// column and row separators
				5, 5,
				children,
				new GridCell[0] );
		}

		// first we create bounds for all child components that take
		// the margin into account
		Rectangle[] bounds = new Rectangle[children.length];
		for (int i = 0; i < children.length; i++) {
			// grab the component's bounds
			bounds[i] = context.getComponentBounds(children[i]);

			// and apply the component's margin
			Insets margin = context.getComponentInsets(children[i]);
			// The margin shrinks the bounds. For example, (10,10,100,20) with a margin of 2 on
			// every side becomes (12,12,96,16); margins wider than the component give a negative
			// size.
			if( margin != null ) {
				bounds[i].x += margin.left;
				bounds[i].y += margin.top;
				bounds[i].width -= margin.left + margin.right;
				bounds[i].height -= margin.top + margin.bottom;
			}
		}

		return buildGrid(children, bounds);
	}

	/** Build a grid specification for the given child components and its bounds.
	 *
	 * @param children List of components that require layouting
	 * @param bounds Bounds of the components that require layouting
	 * @return Grid specification for the given children and bounds.
	 */
	public static GridLayoutSpec buildGrid( FormComponent[] children,
											Rectangle[] bounds ) {
		// extract left/top/right/bottom coordinates
		int[] x = new int[children.length];
		int[] right = new int[children.length];
		int[] y = new int[children.length];
		int[] bottom = new int[children.length];
		for (int i = 0; i < children.length; i++) {
			Rectangle rect = bounds[i];
			x[i] = rect.x;
			// Right and bottom are inclusive edges but at least one pixel past the start. For
			// example, x=10, w=50 gives 59, and w=1 or w=0 gives 11.
			right[i] = rect.x+Math.max(rect.width-1, 1);
			y[i] = rect.y;
			bottom[i] = rect.y+Math.max(rect.height-1, 1);
		}

		// sort
		Arrays.sort(x);
		Arrays.sort(right);
		Arrays.sort(y);
		Arrays.sort(bottom);

		// merge the coordinates to create the grid in both directions
		int[] across = mergeCoordinates(x, right);
		int[] down = mergeCoordinates(y, bottom);

		// create the corresponding cell spans
		int numColumns = 0, numRows = 0;
		GridCell[] spans = new GridCell[children.length];
		for (int i = 0; i < children.length; i++) {
			Rectangle rect = bounds[i];
			int[] xspan = findSpan(across, rect.x,
				rect.x+Math.max(rect.width-1, 1));
			int[] yspan = findSpan(down, rect.y,
				rect.y+Math.max(rect.height-1, 1));
			spans[i] = new GridCell(xspan[0], yspan[0],
				xspan[1]-xspan[0],
				yspan[1]-yspan[0]);
			numColumns = Math.max(spans[i].column+spans[i].columnSpan,
				numColumns);
			numRows = Math.max(spans[i].row+spans[i].rowSpan,
				numRows);
		}

		// create the matching cell specs
		CellSpec[] columnSpec = new CellSpec[numColumns];
		CellSpec[] rowSpec = new CellSpec[numRows];
		for (int i=0; i<columnSpec.length; i++)
			columnSpec[i] = new CellSpec();
		for (int i=0; i<rowSpec.length; i++)
			rowSpec[i] = new CellSpec();

		// return GridLayoutSpec instance
		return new GridLayoutSpec(columnSpec, rowSpec, 5, 5, children, spans);
	}

	/**
	 * Both arrays must be sorted and non-empty. A grid line is added at the midpoint wherever a
	 * start follows an end, and a tie counts as an end. For example, a={0,100} and b={49,149} give
	 * {0,74,149}.
	 */
	private static int[] mergeCoordinates(int[] a, int[] b) {
		IntList coords = new IntList();

		coords.add(a[0]);

		// merge coordinates and include the average between
		// cells that begin in @a and spans cells that end in @b
		int j = 0, k = 0;
		int coordA = a[0];
		int[] lastStartingArray = a;
		int[] startingArray = null;
		while (j<a.length && k<b.length) {
			// figure out which coordinate we are interested in and
			// go to the next coordinate in that array
			int coord;
			if (a[j] < b[k]) {
				coord = a[j];
				j++;
				startingArray = a;
			} else {
				coord = b[k];
				k++;
				startingArray = b;
			}

			if ((lastStartingArray == b) &&
				(startingArray == a))
			{
				// add the average of the two numbers
				int coordAverage = (coord+coordA)/2;
				coords.add(coordAverage);
			}

			lastStartingArray = startingArray;
			coordA = coord;
		}

		coords.add(b[b.length-1]);

		return coords.toArray();
	}

	/** For two edges, find the span that connects them. A start on a grid line (a tie of
	 * mergeCoordinates) begins after that line.
	 */
	private static int[] findSpan(int[] i, int v1, int v2) {
		int[] coords = new int[2];
		for (int j = i.length-1; j>=0; j--)
			if (i[j] <= v1) {
				coords[0] = j;
				break;
			}
		for (int j = 0; j<i.length; j++)
			if (i[j] >= v2) {
				coords[1] = j;
				break;
			}
		return coords;
	}
}
