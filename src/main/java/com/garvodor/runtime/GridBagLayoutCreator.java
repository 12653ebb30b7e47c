package com.garvodor.runtime;

import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Creates a GridBagLayout from the column and row specs ({@link GridBagSpec}) and gaps of the
 * form, and GridBagConstraints whose default alignments come from the specs and whose insets
 * hold the gaps.
 */
public class GridBagLayoutCreator
	extends AbstractLayoutCreator
{
	private GridBagSpec[] columnSpecs;
	private GridBagSpec[] rowSpecs;
	private int hGap;
	private int vGap;

	@Override
	public LayoutManager createLayoutManager( Container container, FormLayoutManager layout ) {
		columnSpecs = GridBagSpec.decodeSpecs( layout.getPropertyString( "$columnSpecs", "" ) ); //NON-NLS
		rowSpecs = GridBagSpec.decodeSpecs( layout.getPropertyString( "$rowSpecs", "" ) ); //NON-NLS
		hGap = layout.getPropertyInt( "$hGap", 0 ); //NON-NLS
		vGap = layout.getPropertyInt( "$vGap", 0 ); //NON-NLS
		boolean alignLeft = layout.getPropertyBoolean( "$alignLeft", false ); //NON-NLS
		boolean alignTop = layout.getPropertyBoolean( "$alignTop", false ); //NON-NLS

		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = computeMinSize( columnSpecs, hGap, alignLeft );
		gridBagLayout.rowHeights = computeMinSize( rowSpecs, vGap, alignTop );
		gridBagLayout.columnWeights = computeWeights( columnSpecs, alignLeft );
		gridBagLayout.rowWeights = computeWeights( rowSpecs, alignTop );
		return gridBagLayout;
	}

	@Override
	public Object createLayoutConstraints( FormLayoutConstraints constraints ) {
		GridBagConstraintsEx gbc = new GridBagConstraintsEx();
		if( constraints != null ) {
			gbc.gridx = constraints.getPropertyInt( "gridx", 0 ); //NON-NLS
			gbc.gridy = constraints.getPropertyInt( "gridy", 0 ); //NON-NLS
			gbc.gridwidth = constraints.getPropertyInt( "gridwidth", 1 ); //NON-NLS
			gbc.gridheight = constraints.getPropertyInt( "gridheight", 1 ); //NON-NLS
			gbc.setHAlign( constraints.getPropertyInt( "hAlign", -1 ) ); //NON-NLS
			gbc.setVAlign( constraints.getPropertyInt( "vAlign", -1 ) ); //NON-NLS
			gbc.weightx = constraints.getPropertyDouble( "weightx", 0 ); //NON-NLS
			gbc.weighty = constraints.getPropertyDouble( "weighty", 0 ); //NON-NLS
			Insets insets = (Insets) constraints.getProperty( "insets" ); //NON-NLS
			if( insets != null )
				gbc.insets = (Insets) insets.clone();
			gbc.ipadx = constraints.getPropertyInt( "ipadx", 0 ); //NON-NLS
			gbc.ipady = constraints.getPropertyInt( "ipady", 0 ); //NON-NLS
		}
		return updateConstraints( gbc, columnSpecs, rowSpecs, hGap, vGap );
	}

	/**
	 * Returns the minimum column widths (or row heights) for GridBagLayout: each spec's minimum
	 * size plus the gap (except for empty and last columns), and a zero-sized extra column if
	 * the columns are aligned to the left (top); GridBagLayout adds that column only for an
	 * entry here. Returns {@code null} if all are zero and there is no extra column.
	 */
	public static int[] computeMinSize( GridBagSpec[] specs, int gap, boolean extra ) {
		int count = specs.length;
		int[] sizes = new int[count + (extra ? 1 : 0)];
		boolean any = extra;
		for( int i = 0; i < count; i++ ) {
			int size = specs[i].getMinimumSize();
			if( gap > 0 && size > 0 && i < count - 1 )
				size += gap;
			sizes[i] = size;
			any |= (size != 0);
		}
		return any ? sizes : null;
	}

	/**
	 * Returns the column (or row) weights for GridBagLayout, with a tiny weight for an extra
	 * column (row) if the columns are aligned to the left (top), so that it takes the free space
	 * when no other column grows. Returns {@code null} if all are zero.
	 */
	public static double[] computeWeights( GridBagSpec[] specs, boolean extra ) {
		int count = specs.length;
		double[] weights = new double[count + (extra ? 1 : 0)];
		boolean any = extra;
		for( int i = 0; i < count; i++ ) {
			weights[i] = specs[i].getResizeWeight();
			any |= (weights[i] != 0);
		}
		if( extra )
			weights[count] = 0.0001;
		return any ? weights : null;
	}

	/**
	 * Returns a copy of the given GridBagConstraintsEx with default alignments taken from the
	 * column and row specs, gaps added to the right and bottom insets (except in the last
	 * column and row) and anchor and fill computed. Other constraints are returned as they are.
	 */
	public static Object updateConstraints( Object constraints, GridBagSpec[] columnSpecs,
		GridBagSpec[] rowSpecs, int hGap, int vGap )
	{
		if( !(constraints instanceof GridBagConstraintsEx) )
			return constraints;

		GridBagConstraintsEx gbc = (GridBagConstraintsEx) ((GridBagConstraintsEx)constraints).clone();
		if( gbc.getHAlign() < 0 )
			gbc.setHAlign( defaultAlignment( columnSpecs, gbc.gridx ) );
		if( gbc.getVAlign() < 0 )
			gbc.setVAlign( defaultAlignment( rowSpecs, gbc.gridy ) );

		if( hGap > 0 && !isLast( gbc.gridx, gbc.gridwidth, columnSpecs ) )
			gbc.insets.right += hGap;
		if( vGap > 0 && !isLast( gbc.gridy, gbc.gridheight, rowSpecs ) )
			gbc.insets.bottom += vGap;

		gbc.updateAnchorFill();
		return gbc;
	}

	private static int defaultAlignment( GridBagSpec[] specs, int index ) {
		return (specs != null && index >= 0 && index < specs.length)
			? specs[index].getDefaultAlignment()
			: GridBagSpec.FILL;
	}

	private static boolean isLast( int index, int span, GridBagSpec[] specs ) {
		int count = (specs != null) ? specs.length : 0;
		return span == GridBagConstraints.REMAINDER || span == GridBagConstraints.RELATIVE ||
			index < 0 || index + span >= count;
	}
}
