package com.garvodor;

import com.garvodor.runtime.TableConstraints;
import com.garvodor.runtime.TableSpec;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Component;
import java.awt.Container;

/**
 * The TableLayout of a designed container: it takes its column and row sizes from the layout
 * support's specs and gives the laid-out grid.
 */
class TableLayoutAdapter
	extends TableLayout
{
	final FormTableLayoutSupport owner;
	private final Container container;
	private GridBounds cachedLayout;

	TableLayoutAdapter( FormTableLayoutSupport owner, Container container, double[] columns, double[] rows ) {
		super( columns, rows );
		this.owner = owner;
		this.container = container;
	}

	@Override
	public void layoutContainer( Container parent ) {
		cachedLayout = null;
		super.layoutContainer( parent );
		owner.invalidateHandles();
	}

	@Override
	public void invalidateLayout( Container target ) {
		cachedLayout = null;
		super.invalidateLayout( target );
	}

	/**
	 * Takes the sizes of the owner's column and row specs and lays out the container again.
	 */
	void performLayout() {
		setColumn( specSizes( true ) );
		setRow( specSizes( false ) );
		cachedLayout = null;
		// the default alignments of the components come from the specs
		for( Component c : container.getComponents() ) {
			TableConstraints constraints = owner.componentConstraints.get( c );
			if( constraints != null )
				setConstraints( c, (TableLayoutConstraints) owner.updateConstraints( c, constraints ) );
		}

		container.invalidate();
		container.validate();
		container.repaint();
	}

	private double[] specSizes( boolean columns ) {
		int count = columns ? owner.getColumnCount() : owner.getRowCount();
		double[] sizes = new double[count];
		for( int i = 0; i < count; i++ ) {
			CellConstraintRef ref = columns ? owner.getColumnSpec( i ) : owner.getRowSpec( i );
			sizes[i] = ((TableSpec) ref.getValue()).getSize();
		}
		return sizes;
	}

	/**
	 * Returns the start and end of each column and row (gaps excluded), laying out the
	 * container first if needed.
	 */
	GridBounds getLayoutInfo() {
		if( cachedLayout == null ) {
			if( dirty || crSize == null || crOffset == null )
				layoutContainer( container );

			int[] cx = lines( 0 );
			int[] cy = lines( 1 );
			boolean leftToRight = container.getComponentOrientation().isLeftToRight();
			if( !leftToRight )
				cx = GridBounds.mirrorOffsets( cx, container.getWidth() );
			cachedLayout = new GridBounds( 0, cx, cy, null, null, leftToRight, true );
		}
		return cachedLayout;
	}

	/** Start/end pairs of the columns (z = 0) or rows (z = 1); only the start if there are none. */
	private int[] lines( int z ) {
		int count = crSize[z].length;
		if( count == 0 )
			return new int[] { crOffset[z][0] };

		// the offsets leave out the gaps: a cell starts at its offset plus the gaps before it
		int gap = (z == 0) ? hGap : vGap;
		int[] lines = new int[count * 2];
		for( int i = 0; i < count; i++ ) {
			lines[i * 2] = crOffset[z][i] + i * gap;
			lines[i * 2 + 1] = lines[i * 2] + crSize[z][i];
		}
		return lines;
	}

	/**
	 * Returns the laid-out width of the column, which may be less than its header cell.
	 */
	int getSpecialColumnSize( int column ) {
		getLayoutInfo();
		return crSize[0][column];
	}

	/**
	 * Returns the laid-out height of the row, which may be less than its header cell.
	 */
	int getSpecialRowSize( int row ) {
		getLayoutInfo();
		return crSize[1][row];
	}
}
