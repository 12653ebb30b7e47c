/*
 * Extends GridBagLayout so a designer grid can show gaps between columns and rows and keep every
 * column and row visibly sized. updateSpecs copies minimum sizes and resize weights from the
 * model's specs into columnWidths/rowHeights, adds the gap to each non-empty track except the
 * last, and can append a zero-width extra track. Each layout or size query then makes up to 10
 * passes of adjustOverflow, which enlarges tracks that came out too small and records their
 * computed size in overflowSizes. getLayoutResult turns the final dimensions into cached start/end
 * offsets, and that cache is dropped whenever properties change or the layout is invalidated.
 */
package com.garvodor;

import com.garvodor.runtime.GridBagSpec;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Arrays;

class GridBagGapLayout
    extends GridBagLayout
{
    final FormGridModel model;

    private final Container container;

    /**
     * Filled lazily by getLayoutResult and set to null by relayout, layoutContainer and
     * invalidateLayout, so the next request recomputes it.
     */
    private GridBounds cachedLayout;

    // computed column/row sizes of overflowing columns/rows
    private final int[][] overflowSizes = new int[][] { null, null };

    private int hGap;
    private int vGap;
    private boolean extraColumn;
    private boolean extraRow;

    GridBagGapLayout( FormGridModel model, Container container, int hgap, int vgap, boolean extraColumn, boolean extraRow ) {
        super();
        this.model = model;
        this.container = container;
        this.hGap = hgap;
        this.vGap = vgap;
        this.extraColumn = extraColumn;
        this.extraRow = extraRow;

        // Runs in the constructor so that columnWidths and rowHeights exist before the first size
        // query.
        updateSpecs();
    }

    int getHGap() {
        return hGap;
    }

    void setHGap( int hGap ) {
        this.hGap = hGap;

        // Every setter calls relayout, so a change is visible at once, including in the model's
        // column and row handles.
        relayout();
    }

    int getVGap() {
        return vGap;
    }

    void setVGap( int vGap ) {
        this.vGap = vGap;

        relayout();
    }

    void setExtraColumn( boolean extraColumn ) {
        this.extraColumn = extraColumn;

        relayout();
    }

    void setExtraRow( boolean extraRow ) {
        this.extraRow = extraRow;

        relayout();
    }

    /** copy column/row sizes to columnWidths and rowHeights */
    private void updateSpecs() {
        // update column specs
        int columns = model.columnRefs.size();
        int extra = (extraColumn ? 1 : 0);
        columnWidths = new int[columns + extra];
        columnWeights = new double[columns + extra];
        for( int i = 0; i < columns; i++ ) {
            GridBagSpec spec = (GridBagSpec) model.columnRefs.get( i ).getValue();
            columnWidths[i] = spec.getMinimumSize();
            // The gap is folded into the track's minimum size. For example, three columns with
            // minimum 50 and hGap 4 become 54, 54 and 50. A zero-width column gets no gap, and the
            // last column never gets one.
            if( hGap > 0 && columnWidths[i] > 0 && i < columns - 1 )
                columnWidths[i] += hGap;
            columnWeights[i] = spec.getResizeWeight();
        }
        // add extra column to grid
        if( extraColumn ) {
            columnWidths[columns] = 0;
            // Under GridBagLayout's proportional distribution, this tiny weight gives the extra
            // column all leftover width when every real column has weight 0, and a negligible
            // share otherwise.
            columnWeights[columns] = 0.0001;
        }

        // update row specs
        int rows = model.rowRefs.size();
        extra = (extraRow ? 1 : 0);
        rowHeights = new int[rows + extra];
        rowWeights = new double[rows + extra];
        for( int i = 0; i < rows; i++ ) {
            GridBagSpec spec = (GridBagSpec) model.rowRefs.get( i ).getValue();
            rowHeights[i] = spec.getMinimumSize();
            if( vGap > 0 && rowHeights[i] > 0 && i < rows - 1 )
                rowHeights[i] += vGap;
            rowWeights[i] = spec.getResizeWeight();
        }
        // add extra row to grid
        if( extraRow ) {
            rowHeights[rows] = 0;
            rowWeights[rows] = 0.0001;
        }
    }

    /** return size of column when it overflows */
    int getColumnOverflow( int column ) {
        // Returns -1 when no column has overflowed since the last layoutContainer. The array only
        // covers the non-extra columns of that layout.
        return (overflowSizes[0] != null) ? overflowSizes[0][column] : -1;
    }

    /** return size of row when it overflows */
    int getRowOverflow( int row ) {
        return (overflowSizes[1] != null) ? overflowSizes[1][row] : -1;
    }

    final void relayout() {
        // The steps run in this order: drop the cached offsets, rebuild the constraints, lay out
        // the container, and then rebuild the handles so they read the new positions.
        cachedLayout = null;
        reapplyConstraints();
        layoutContainer( container );
        if( model.columnHandles != null )
            model.columnHandles.rebuild();
        if( model.rowHandles != null )
            model.rowHandles.rebuild();
    }

    /** when changing properties, GridBagConstraints must be reapplied because
     *  the dimensions of the overflow cells may change.
     */
    private void reapplyConstraints() {
        for( Component comp : container.getComponents() ) {
            GridBagConstraints constraints = model.constraintsByComponent.get( comp );
            // Rebuilds each component's constraints from a clone of the entry in
            // constraintsByComponent, so the map entry itself is not handed to buildConstraints.
            // Components without an entry keep their current constraints.
            if( constraints != null )
                setConstraints( comp, (GridBagConstraints) model.buildConstraints( comp, constraints.clone() ) );
        }
    }

    @Override
    public Dimension preferredLayoutSize( Container parent ) {
        // Runs the overflow adjustment first, so the size the superclass reports already includes
        // the enlarged tracks.
        computeLayoutInfo( parent, PREFERREDSIZE );

        return super.preferredLayoutSize( parent );
    }

    @Override
    public Dimension minimumLayoutSize( Container parent ) {
        computeLayoutInfo( parent, MINSIZE );

        return super.minimumLayoutSize( parent );
    }

    private void computeLayoutInfo( Container parent, int sizeflag ) {
        updateSpecs();

        // save layout info to restore later
        var tempTerminal = layoutInfo;

        // adjust and compute layout info
        for( int i = 0; i < 10; i++ ) {
            // The result is assigned to layoutInfo because getLayoutDimensions, which
            // adjustOverflow uses, reads that field. The loop stops once a pass changes nothing.
            layoutInfo = super.getLayoutInfo( parent, sizeflag );

            if( !adjustOverflow() )
                break;
        }
        // Restores the layout info from the last layoutContainer so a size query does not replace
        // it. The enlarged columnWidths/rowHeights remain in place.
        layoutInfo = tempTerminal;
    }

    @Override
    public void layoutContainer( Container parent ) {
        cachedLayout = null;

        // reinitialize overflow
        overflowSizes[0] = null;
        // Clears the previous overflow data, so only tracks that overflow in this layout are
        // reported.
        overflowSizes[1] = null;

        // Reloads the specs from the model, which undoes enlargements made by earlier adjustment
        // passes.
        updateSpecs();

        try {
            super.layoutContainer( parent );
        } catch( Throwable ex ) {
            // A failure in the superclass layout is logged instead of propagated, and the
            // adjustment loop below still runs.
            model.getListener().getSelectionContext().logError( model.getRootContainer().getName(), "layoutContainer", ex );
        }

        // adjust and apply layout info
        for( int i = 0; i < 10; i++ ) {
            if( !adjustOverflow() )
                break;

            // Each adjustment needs another superclass layout before the enlarged minimum sizes
            // take effect. There are at most 10 rounds.
            super.layoutContainer( parent );
        }

        model.invalidateHandles();
    }

    /**
     * Checks if the computed width/height (variable "dims") of a column/row,
     * without gap, is smaller than a small minimum. If this occurs,
     * remember the computed size as overflow and enlarge the minimum size
     * (variable "sizes") of the column/row.
     */
    private boolean adjustOverflow() {
    	boolean adjusted = false;

        int[][] dims = getLayoutDimensions();

        for( int i = 0; i < dims.length; i++ ) {
            int[] dims_i = dims[i];
            int[] sizes = (i == 0) ? columnWidths : rowHeights;

            boolean extra = (i == 0) ? extraColumn : extraRow;
            // The extra track is excluded from both counts, so it is never checked or enlarged.
            int dimsLen = dims_i.length - (extra ? 1 : 0);
            int sizesLen = sizes.length - (extra ? 1 : 0);
            int gap = (i == 0) ? hGap : vGap;

            int lastSizesIndex = sizesLen - 1;

            // Check each dimension/size
            for( int j = 0; j < dimsLen && j < sizesLen; j++ ) {
            	int dim;
            	dim = dims_i[j];
            	// The gap is subtracted from every track except the last, mirroring where
            	// updateSpecs added it.
            	if( j < lastSizesIndex )
            	dim -= gap;

                // Worked example, assuming the scaled values are 5 and 20 and hGap is 4: a middle
                // column laid out 7 wide gives dim 3, which is below 5. overflowSizes stores 7-4=3
                // and the column's minimum becomes 24.
                if( dim < ScaleUtils.scale( 5 ) ) {
                    if( overflowSizes[i] == null ) {
                        // The array is sized to the non-extra tracks, and -1 marks a track that
                        // does not overflow.
                        overflowSizes[i] = new int[dimsLen];
                        Arrays.fill( overflowSizes[i], -1 );
                    }
                    overflowSizes[i][j] = dims_i[j];

                    // make the minimum size larger than predicted,
                    // so width/height expands
                    sizes[j] = ScaleUtils.scale( 20 );
                    if( j < lastSizesIndex ) {
	                    overflowSizes[i][j] = Math.max( overflowSizes[i][j] - gap, 0 );
	                    sizes[j] += gap;
                    }

                    // Returning true makes the caller run another layout pass.
                    adjusted = true;
                }
            }
        }

        return adjusted;
    }

    @Override
    protected void adjustForGravity( GridBagConstraints constraints, Rectangle r ) {
        super.adjustForGravity( constraints, r );

        // ensure a minimal width and height so that the component stays visible
        if( r.width <= 0 )
            r.width = 2;
        if( r.height <= 0 )
            r.height = 2;
    }

    @Override
    public void invalidateLayout( Container target ) {
        cachedLayout = null;

        super.invalidateLayout( target );
    }

    //---- getLayoutResult ----------------------------------------------------

    public GridBounds getLayoutResult() {
        if( cachedLayout == null ) {
	        // getLayoutDimensions reads layoutInfo, so a layout of model.getContainer() is forced
	        // when none has been done yet.
	        if( layoutInfo == null )
	            super.layoutContainer( model.getContainer() );

	        // An empty grid (no columns and rows, neither specified nor occupied by components) uses
	        // origin 0,0 and no dimensions, which gives a single offset per axis.
	        int[][] dim = getLayoutDimensions();
	        boolean empty = (dim[0].length == 0 && dim[1].length == 0);
	        Point origin = empty ? new Point() : getLayoutOrigin();
	        // Each axis yields a start and an end offset per track, with the extra track left out.
	        int[] cx = computeOffsets( origin.x, dim[0], hGap, extraColumn );
	        int[] cy = computeOffsets( origin.y, dim[1], vGap, extraRow );

	        boolean leftToRight = container.getComponentOrientation().isLeftToRight();
	        if( !leftToRight ) {
		        Insets insets = LafThemeManager.getInsetsWith( container, model.getListener().getSelectionContext().getLookAndFeel() );
	        	// For right-to-left orientation, the column offsets are mirrored across the
	        	// container width, corrected by the look-and-feel insets.
	        	cx = GridBounds.mirrorOffsets( cx, container.getWidth() + insets.left - insets.right );
	        }

	        // The result is reused until relayout, layoutContainer or invalidateLayout clears it.
	        cachedLayout = new GridBounds( 0, cx, cy, null, null, leftToRight, true );
        }
        return cachedLayout;
    }

    /**
     * Worked example with start 10, dim {54,54,50}, gap 4 and no extra track: the result is
     * [10,60,64,114,118,168]. Each pair is a track's start and end, with the gap between them. The
     * last end is corrected by +4 because the last track has no gap added. With no tracks, the
     * result is just [start].
     */
    private int[] computeOffsets( int start, int[] dim, int gap, boolean extra ) {
        int iend = dim.length - (extra ? 1 : 0);
        if( iend < 0 )
            iend = 0;

        int[] offsets = new int[Math.max( iend * 2, 1 )];
        offsets[0] = start;

        for( int i = 0, j = 1; i < iend; i++ ) {
            start += dim[i];
            offsets[j++] = start - gap;
            if( j < offsets.length )
                offsets[j++] = start;
        }

        if( iend > 0 && gap != 0 )
            offsets[offsets.length - 1] += gap;

        return offsets;
    }

}
