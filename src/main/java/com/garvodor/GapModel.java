/*
 * Adapts MigLayout constraints to a grid-based form designer. It parses the layout, column and row
 * constraint strings stored on the layout manager into an LC object and two editable lists of
 * DimConstraint, one for columns and one for rows. Column and row edits go through
 * putDimConstraint, insertConstraints and removeConstraints, which call fixGaps so that
 * neighbouring gapAfter and gapBefore values agree, and then write the edited list back to the
 * manager as a string. Between beginUpdate and endUpdate, inserts and removes also adjust extra
 * counts so that getColumnCount and getRowCount report lines the grid model does not show yet.
 * Grid geometry comes from createGridModel and computeGridOffsets. Each child's cell rectangle is
 * cached as a client property under GRID_BOUNDS_KEY, and drop placements, header menus, property
 * tables and resize undo texts are built from that state.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.layout.BoundSize;
import net.miginfocom.layout.ComponentWrapper;
import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.ContainerWrapper;
import net.miginfocom.layout.DimConstraint;
import net.miginfocom.layout.IDEUtil;
import net.miginfocom.layout.LayoutUtil;
import net.miginfocom.layout.UnitValue;

public abstract class GapModel
	extends AbstractGridLayoutPolicy
	implements ChangeListener
{
	/**
	 * Keys under which the layout manager stores the three constraint strings. createLayout reads
	 * them, the save methods write them, setLayoutProperty matches on them and placeContainer
	 * copies them to a nested container.
	 */
	public static final String LAYOUT_CONSTRAINTS_KEY = "$layoutConstraints";
	public static final String COLUMN_CONSTRAINTS_KEY = "$columnConstraints";
	public static final String ROW_CONSTRAINTS_KEY = "$rowConstraints";

	/**
	 * Client property keys on each child's constraints: the current cell rectangle, the rectangle
	 * before the first change since the last refresh, and a flag that storeGridBounds sets to
	 * true.
	 */
	static final String GRID_BOUNDS_KEY = "gridBounds";
	static final String GRID_BOUNDS_OLD_KEY = "gridBoundsOld";
	static final String GRID_BOUNDS_CHANGED_KEY = "gridBoundsChanged";

	/**
	 * One accessor per axis, shared by all instances; AxisAccessor gets true for columns and false
	 * for rows.
	 */
	private final static ConstraintAccessor COLUMN_MODE = new AxisAccessor(true);
	private final static ConstraintAccessor ROW_MODE = new AxisAccessor(false);

	/**
	 * Static, so the set-up in initDesignTime is done for the first instance only, not once per
	 * instance.
	 */
	private static boolean initialized;

	/**
	 * Cell indexes at or beyond this bound, positive or negative, are treated as pseudo cells;
	 * updateGridBounds and computeGridOffsets skip them.
	 */
	protected static final int MAX_CELL_INDEX = 30000;

	/**
	 * True only between beginUpdate and endUpdate; while it is set, getColumnCount and getRowCount
	 * add the two extra counts below.
	 */
	private boolean resizing;
	/**
	 * Net number of columns inserted minus removed since beginUpdate. For example, with 3 laid-out
	 * columns, inserting 2 gives 2 here and a count of 5 from getColumnCount. The value is reset
	 * only by the next beginUpdate and is ignored once resizing is false.
	 */
	private int extraColumnCount;
	private int extraRowCount;

	/**
	 * Built on the first call to createHandles and reused afterwards; only the targets are updated
	 * on later calls.
	 */
	private PropertyTableNode[] containerProperties;

	/**
	 * Both are created lazily by getComponentHandles and getHandlesFor and reused for every later
	 * selection.
	 */
	private MigConstraintsStringProperty valueProperty;
	private ConstraintProperty<?>[] componentProperties;

	//---- MigLayout specific stuff ------------------------------------------------

	protected net.miginfocom.layout.LC layoutConstraints;
	/**
	 * Replaced as a whole by each call to setColumnConstraintsString or setRowConstraintsString;
	 * the edits made through the lists below are not written into these objects.
	 */
	protected net.miginfocom.layout.AC columnConstraints;
	protected net.miginfocom.layout.AC rowConstraints;

	/**
	 * List index equals the column or row index, but a list may be shorter than the cell count;
	 * getDimConstraint then repeats the last entry for the higher indexes.
	 */
	private final ArrayList<DimConstraint> columnConstraintList = new ArrayList<>();
	private final ArrayList<DimConstraint> rowConstraintList = new ArrayList<>();

	/**
	 * Reused while requests name the same component; a request for any other object replaces it
	 * with a new wrapper.
	 */
	private ContainerWrapper cachedWrapper;


	/**
	 * initDesignTime is called on every construction, but its static flag limits the work to the
	 * first call.
	 */
	public GapModel() {
		initDesignTime();
	}

	private static void initDesignTime() {
		// Runs once per class. The scale listener keeps the design-time empty size in step with
		// scaling.
		if(initialized)
			return;

		// The flag is set before the rest of the set-up runs, so a second constructor call made
		// during that set-up returns at once.
		initialized = true;

		// Sets the empty size once now, because the listener registered next only fires on later
		// scale changes.
		updateDesignTimeSizes();

		ScaleUtils.addListener(e -> updateDesignTimeSizes());

		// Stores a false design-time flag under the null container key; createLayout later turns
		// design time on for the wrapper of each laid-out container.
		LayoutUtil.setDesignTime( null, false );

		//install LayoutConverterHolder
		LayoutConverterHolder.initialize();
	}

	/**
	 * Twenty units passed through ScaleUtils.scale, so the empty-cell size follows the current
	 * scale factor.
	 */
	private static void updateDesignTimeSizes() {
		LayoutUtil.setDesignTimeEmptySize( ScaleUtils.scale( 20 ) );
	}

	@Override
	public Class<?> getConstraintsClass() {
		return net.miginfocom.layout.CC.class;
	}

	/**
	 * Switches design time on for the target's wrapper before parsing, then parses all three
	 * strings; the column and row strings default to empty, while the layout string is passed as
	 * returned. The parsed fields must be set before the subclass builds the adapter from them.
	 */
	@Override
	public LayoutAdapter createLayout( LayoutContainer target, FormLayoutManager layout ) {
		assert LayoutUtil.isDesignTime( null );
		LayoutUtil.setDesignTime( getWrapper( ServiceLocator.unwrap( target ) ), true );

		// parse MigLayout properties
		String layoutPS = layout.getPropertyString( LAYOUT_CONSTRAINTS_KEY );
		String colPS = layout.getPropertyString( COLUMN_CONSTRAINTS_KEY, "" );
		String rowPS = layout.getPropertyString( ROW_CONSTRAINTS_KEY, "" );
		setLayoutConstraintString( layoutPS );
		setColumnConstraintsString( colPS );
		setRowConstraintsString( rowPS );

		return createLayoutFromConstraints(target, layoutConstraints, columnConstraints, rowConstraints);
	}

	/**
	 * Implemented by subclasses to build the adapter from the freshly parsed constraints.
	 */
	protected abstract LayoutAdapter createLayoutFromConstraints(
		LayoutContainer target, net.miginfocom.layout.LC layoutConstraints,
		net.miginfocom.layout.AC columnConstraints, net.miginfocom.layout.AC rowConstraints);

	/**
	 * Returns the component's "value" property, or null when that property is not set.
	 */
	@Override
	public Object createLayoutConstraints( FormLayoutConstraints constraints ) {
		Object value = constraints.getProperty( "value" );
		if( value != null )
			return value;

		return null;
	}

	/**
	 * Registers this instance as a listener on each layout pass after the superclass has finished;
	 * uninitialize removes it again.
	 */
	@Override
	public void layoutContainer( LayoutContainer target, FormContainer container, LayoutAdapter info ) {
		super.layoutContainer(target, container, info);

		// monitor LayoutConverterHolder changes
		LayoutConverterHolder.addChangeListener( this );
	}

	@Override
	public void uninitialize() {
		ConstraintConverter.clearCaches();

		// stop monitoring LayoutConverterHolder changes
		LayoutConverterHolder.removeChangeListener( this );

		super.uninitialize();
	}

	/**
	 * Implements ChangeListener only so that it can be registered with LayoutConverterHolder; the
	 * event itself causes no work here.
	 */
	@Override
	public void stateChanged( ChangeEvent e ) {
		// nothing to do
	}

	/**
	 * Returns true if left-to-right, false if right-to-left.
	 */
	@Override
	public boolean isLeftToRight() {
		return getGridModel().leftToRight;
	}

	/**
	 * Read from the grid model built by createGridModel, not from the layout constraints directly.
	 */
	@Override
	public boolean isTopToBottom() {
		return getGridModel().topToBottom;
	}

	//---- MigLayout specific stuff ------------------------------------------------

	protected abstract Object getContainerObject();

	/**
	 * Called by getWrapper only when the cached wrapper belongs to a different component.
	 */
	protected abstract ContainerWrapper createWrapper( Object component );

	protected ContainerWrapper getContainerWrapper() {
		return getWrapper(getContainerObject());
	}

	/**
	 * The cache is keyed by object identity, so callers that alternate between two objects create
	 * a new wrapper on every switch.
	 */
	protected ContainerWrapper getWrapper( Object cont ) {
		if(cachedWrapper == null || cachedWrapper.getComponent() != cont)
			cachedWrapper = createWrapper( cont );
		return cachedWrapper;
	}

	private String getLayoutConstraintString() {
		return IDEUtil.getConstraintString( layoutConstraints, false );
	}

	private void setLayoutConstraintString( String constrStr ) {
		layoutConstraints = ConstraintParser.parseLayoutConstraint( ConstraintParser.prepare( constrStr ) );
	}

	/**
	 * Built from the edited list rather than from columnConstraints, so changes made by
	 * putDimConstraint, insertConstraints and removeConstraints are included; true selects column
	 * syntax.
	 */
	private String getColumnConstraintsString() {
		DimConstraint[] array = columnConstraintList.toArray( new DimConstraint[columnConstraintList.size()] );
		return BoundSizeCodec.toConstraintString( array, true );
	}

	private String getRowConstraintsString() {
		DimConstraint[] array = rowConstraintList.toArray( new DimConstraint[rowConstraintList.size()] );
		return BoundSizeCodec.toConstraintString( array, false );
	}

	/**
	 * Parsing resets the list to the parsed entries, so any list edits that have not been saved
	 * are lost.
	 */
	private void setColumnConstraintsString( String constrStr ) {
		columnConstraints = ConstraintParser.parseColumnConstraints( ConstraintParser.prepare( constrStr ) );
		copyConstraints( columnConstraints, columnConstraintList );
	}

	private void setRowConstraintsString( String constrStr ) {
		rowConstraints = ConstraintParser.parseRowConstraints( ConstraintParser.prepare( constrStr ) );
		copyConstraints( rowConstraints, rowConstraintList );
	}

	/**
	 * The list gets the entries in the order getConstaints returns them and without copying them
	 * here, which is why edit paths in this class copy a DimConstraint before changing it.
	 */
	private void copyConstraints( net.miginfocom.layout.AC acObj, ArrayList<DimConstraint> constraintList ) {
		DimConstraint[] array = acObj.getConstaints();

		// Convert output array to ArrayList
		constraintList.clear();
		constraintList.ensureCapacity( array.length );
		for(DimConstraint c : array)
			constraintList.add(c);
	}

	@Override
	public int[] getColumnGroupIds() {
		return getSizeGroupIndices( true );
	}

	@Override
	public int[] getRowGroupIds() {
		return getSizeGroupIndices( false );
	}

	/**
	 * Maps each cell to a group number: 0 for no size group, otherwise the 1-based position of its
	 * group name in order of first appearance. For example, groups a, none, b, a on four columns
	 * give [1, 0, 2, 1]. Returns null when no cell has a group.
	 */
	private int[] getSizeGroupIndices( boolean horizontal ) {
		int cellCount = getCellCount( horizontal );

		int[] groupIndices = null;
		ArrayList<String> groupNames = null;

		// scan column specs from left to right for size group names
		for( int i = 0; i < cellCount; i++ ) {
			// Cells past the end of the list get the last list entry through getDimConstraint, so
			// trailing cells take part in the last entry's group.
			CellConstraintRef ref = horizontal ? getColumnSpec( i ) : getRowSpec( i );
			DimConstraint dimConstr = (DimConstraint) ref.getValue();
			String groupName = dimConstr.getSizeGroup();
			if( groupName == null )
				continue; // next cell

			// create arrays on demand (when first size group name is found)
			if( groupIndices == null ) {
				// The arrays are created only when the first group name is found, so the common
				// case without groups allocates nothing.
				groupIndices = new int[cellCount];
				groupNames = new ArrayList<>();
			}

			// A linear search over the names seen so far; for a few lines this costs less than
			// building a map.
			int groupIndex = groupNames.indexOf( groupName );
			if( groupIndex >= 0 )
				groupIndices[i] = groupIndex + 1; // plus 1 because 0 means "no group"
			else {
				// new group name
				groupNames.add( groupName );
				groupIndices[i] = groupNames.size(); // plus 1 implicitly (see above)
			}
		}

		// Columns follow the container's component orientation through LayoutUtil, while rows only
		// check the layout's top-to-bottom setting.
		if( groupIndices == null )
			return null; // no size groups

		// reverse index array if right-to-left/bottom-to-top
		if( (horizontal && !LayoutUtil.isLeftToRight( layoutConstraints, getContainerWrapper() )) ||
			(!horizontal && !layoutConstraints.isTopToBottom())) {
			// Swaps the ends in place toward the middle, so [1, 0, 2, 1] becomes [1, 2, 0, 1]; for
			// an odd length the middle entry stays where it is.
			for( int i = 0, middle = groupIndices.length / 2, j = groupIndices.length - 1; i < middle; i++, j-- ) {
				int temp = groupIndices[i];
				groupIndices[i] = groupIndices[j];
				groupIndices[j] = temp;
			}
		}

		return groupIndices;
	}

	/**
	 * Writes the list back through the manager, so the edit is kept as the column constraint
	 * string; saveRowConstraints does the same for rows.
	 */
	private void saveColumnConstraints() {
		String constraints = getColumnConstraintsString();
		getManager().setPropertyString( COLUMN_CONSTRAINTS_KEY, constraints );
	}

	private void saveRowConstraints() {
		String constraints = getRowConstraintsString();
		getManager().setPropertyString( ROW_CONSTRAINTS_KEY, constraints );
	}

	protected void updateGridBounds() {
		// Refreshes GRID_BOUNDS_KEY from the laid-out grid for every child and clears
		// GRID_BOUNDS_OLD_KEY. A component with no view, or one placed in a pseudo cell, gets
		// null, which makes hasGridBounds false for it.
		HashMap<Object, int[]> gridPositions = IDEUtil.getGridPositions( getContainerObject() );
		int columnCount = getColumnCount();
		int rowCount = getRowCount();
		for( FormComponent comp : getRootContainer().getComponents() ) {
			ComponentView view = getListener().getComponentNode( comp );
			FormBounds gridBounds = null;
			int[] bounds = view != null ? gridPositions.get( view.getTarget() ) : null;
			if( bounds != null ) {
				int x = bounds[0];
				int y = bounds[1];
				// ignore pseudo cells outside of the grid
				if( x >= 0 && x <= MAX_CELL_INDEX && y >= 0 && y <= MAX_CELL_INDEX ) {
					// Clips the span to the grid: with 4 columns, x 2 and a span of 5, the width
					// becomes 2.
					int width = Math.min( bounds[2], columnCount - x );
					int height = Math.min( bounds[3], rowCount - y );
					gridBounds = new FormBounds( x, y, width, height );
				}
			}
			// Each child is written even when gridBounds is null, so stale bounds from an earlier
			// pass never survive.
			FormLayoutConstraints constraints = comp.getConstraints();
			constraints.putClientProperty( GRID_BOUNDS_KEY, gridBounds );
			// Clearing the old value lets the next storeGridBounds record the bounds from this
			// refresh as the starting point.
			constraints.putClientProperty( GRID_BOUNDS_OLD_KEY, null );
		}
	}

	/**
	 * May return null when no grid gap is set; createGapMenu falls back to "related" in that case.
	 */
	BoundSize getGridGap( boolean horizontal ) {
		return horizontal ? layoutConstraints.getGridGapX() : layoutConstraints.getGridGapY();
	}

	/**
	 * Goes through getDimConstraint, so an index past the list gets the last entry's gap, or its
	 * gapBefore copied into gapAfter.
	 */
	BoundSize getGapAfter( boolean horizontal, int index ) {
		return getDimConstraint( horizontal, index ).getGapAfter();
	}

	/**
	 * Zeroes the extras at the start of every update, so counts from an earlier update are not
	 * carried over.
	 */
	@Override
	public void beginUpdate() {
		// enable resizing
		resizing = true;
		extraColumnCount = 0;
		extraRowCount = 0;
	}

	@Override
	public void endUpdate() {
		// disable resizing
		resizing = false;

		// Revalidates after the extra counts stop being applied, so that layout runs again with
		// the constraints saved during the update.
		getContainer().revalidate();
	}

	/**
	 * Only parses the new value into the fields; it does not save anything back to the manager,
	 * and other names are ignored.
	 */
	@Override
	public void setLayoutProperty( String name, Object value ) {
		switch( name ) {
			case LAYOUT_CONSTRAINTS_KEY:
				setLayoutConstraintString( (String) value );
				break;
			case COLUMN_CONSTRAINTS_KEY:
				setColumnConstraintsString( (String) value );
				break;
			case ROW_CONSTRAINTS_KEY:
				setRowConstraintsString( (String) value );
				break;
		}
	}

	/**
	 * Example: a grid model with 4 columns and 1 inserted column during an update reports 5; after
	 * endUpdate it reports 4 until the grid model is rebuilt.
	 */
	@Override
	public int getColumnCount() {
		return getGridModel().columnCount + (resizing ? extraColumnCount : 0);
	}

	@Override
	public int getRowCount() {
		return getGridModel().rowCount + (resizing ? extraRowCount : 0);
	}

	/**
	 * The returned reference may wrap the list's own DimConstraint object, so callers copy it
	 * before changing it, as setSize does.
	 */
	@Override
	public CellConstraintRef getColumnSpec( int index ) {
		return getConstraintProxy( true, index );
	}

	@Override
	public void setColumnSpec( int index, CellConstraintRef spec ) {
		setConstraint( true, index, spec );
	}

	@Override
	public CellConstraintRef getRowSpec( int index ) {
		return getConstraintProxy( false, index );
	}

	@Override
	public void setRowSpec( int index, CellConstraintRef spec ) {
		setConstraint( false, index, spec );
	}

	/**
	 * The extra count must rise only after insertConstraints, which reads the cell count from
	 * before the insert.
	 */
	@Override
	public void insertColumns( int columnIndex, CellConstraintRef[] spec ) {
		insertConstraints( columnConstraintList, columnIndex, spec );
		// Raised by the number of specs even when the list grew by a different amount, because it
		// tracks cells, not list entries.
		extraColumnCount += spec.length;
		saveColumnConstraints();
	}

	@Override
	public void insertRows( int rowIndex, CellConstraintRef[] spec ) {
		insertConstraints( rowConstraintList, rowIndex, spec );
		extraRowCount += spec.length;
		saveRowConstraints();
	}

	/**
	 * The full width is subtracted even when removeConstraints removed fewer entries, because
	 * entries past the end of the list stand for inherited cells. For example, removing 3 columns
	 * may remove only 1 list entry and still lower the count by 3.
	 */
	@Override
	public void removeColumns( int columnIndex, int width ) {
		removeConstraints( columnConstraintList, columnIndex, width );
		extraColumnCount -= width;
		saveColumnConstraints();
	}

	@Override
	public void removeRows( int rowIndex, int height ) {
		removeConstraints( rowConstraintList, rowIndex, height );
		extraRowCount -= height;
		saveRowConstraints();
	}

	private int getCellCount( boolean horizontal ) {
		return horizontal ? getColumnCount() : getRowCount();
	}

	/**
	 * The size group becomes the reference's extra value; setConstraint writes it back into the
	 * copy it stores.
	 */
	private CellConstraintRef getConstraintProxy( boolean horizontal, int index ) {
		DimConstraint dimConstr = getDimConstraint( horizontal, index );
		return new CellConstraintRef( dimConstr, false, dimConstr.getSizeGroup() );
	}

	/**
	 * Copies the value, applies the group name from the extra field, stores it with neighbour gaps
	 * synced, then saves only the axis that changed.
	 */
	private void setConstraint( boolean horizontal, int index, CellConstraintRef spec ) {
		DimConstraint dimConstr = BoundSizeCodec.copyConstraint( (DimConstraint) spec.getValue() ); // copy because DimConstraint is mutable
		dimConstr.setSizeGroup( (String) spec.getExtra() );
		putDimConstraint( horizontal, index, dimConstr );

		if( horizontal )
			saveColumnConstraints();
		else
			saveRowConstraints();
	}

	/**
	 * Returns the entry for the index; indexes past the end get the last entry, and an empty list
	 * gets a fresh default that is not stored. The index must not be negative.
	 */
	private DimConstraint getDimConstraint( boolean horizontal, int index ) {
		ArrayList<DimConstraint> constraintList = horizontal ? columnConstraintList : rowConstraintList;

		int size = constraintList.size();
		if( size == 0 )
			return new DimConstraint();

		// Example: a list of 2 entries and index 5 reads entry 1.
		int listIndex = Math.min( index, size - 1 );
		DimConstraint dimConstr = constraintList.get( listIndex );
		// Example: one entry with gapBefore 10 and no gapAfter in a 3-column grid. Indexes 0 and 1
		// get a copy with gapAfter 10, while index 2, the last cell, gets the entry unchanged,
		// because there is no next cell whose gap could differ.
		if( listIndex >= size - 1 && dimConstr.getGapBefore() != null &&
			dimConstr.getGapAfter() == null && index < getCellCount( horizontal ) - 1 )
		{
			// spec for last specified column or row has no gapAfter, but gapBefore is
			// specified and there are more columns or rows than constraints
			dimConstr = BoundSizeCodec.copyConstraint( dimConstr );
			dimConstr.setGapAfter( dimConstr.getGapBefore() );
		}

		return dimConstr;
	}

	// stores a constraint and keeps the gaps of the neighbour constraints in sync
	private void putDimConstraint( boolean horizontal, int index, DimConstraint dimConstr ) {
		// When the list is shorter than the cell count, it is first grown with copies of the last
		// entry. Otherwise index must already lie inside the list.
		ArrayList<DimConstraint> constraintList = horizontal ? columnConstraintList : rowConstraintList;
		int constraintsInList = constraintList.size();
		int numCells = getCellCount( horizontal );

		// Example: a list of 2 entries, 5 cells and index 3. newSize becomes 4 to reach the index,
		// then 5, because index is now the last entry and cells remain after it. Entry 4 then
		// keeps the old values instead of taking on the new constraint through the repeat-last
		// rule.
		if( constraintsInList < numCells ) {
			// grow the list so that it contains the constraint at the given index
			int newSize = constraintsInList;
			if( index >= constraintsInList )
				newSize = index + 1;
			// Grows by one more entry when the index would otherwise be the last one while cells
			// remain after it.
			if( newSize < numCells && index == newSize - 1 )
				newSize++;
			// If the gapAfter changes near the end of the list, one more entry is added, so the
			// list reaches two past the index before the next entry's gapBefore is updated.
			if( newSize < numCells && index >= newSize - 2 ) {
				// Read before the list grows, so the comparison uses the gap the cell has now,
				// including any gap filled in by getDimConstraint.
				DimConstraint currentConstraint = getDimConstraint( horizontal, index );
				if( BoundSizeCodec.boundSizeEqual(dimConstr.getGapAfter(), currentConstraint.getGapAfter()) == false )
					newSize++;
			}
			if( newSize > constraintsInList ) {
				// create default constraints and set them to last constraint of list
				DimConstraint lastDimConstr = constraintsInList > 0 ? constraintList.get( constraintsInList - 1 ) : new DimConstraint();
				// The padding entries are copies, so editing one of them later never changes the
				// others or the original last entry.
				for( int i = constraintsInList; i < newSize; i++ )
					constraintList.add( BoundSizeCodec.copyConstraint( lastDimConstr ) );

				// Aligns the gaps of the padded list before the new constraint goes in, so the
				// neighbour checks below start from a consistent list.
				fixGaps( constraintList );
			}
		}

		// store constraint
		constraintList.set( index, dimConstr );

		// set gap between previous and this column/row to this gap
		if( index > 0 && !BoundSizeCodec.boundSizeEqual( constraintList.get( index - 1 ).getGapAfter(), dimConstr.getGapBefore() ) ) {
			// The neighbour is copied, not changed in place, because getConstraintProxy may have
			// handed out the list's own object.
			DimConstraint prevDimConstr = BoundSizeCodec.copyConstraint( constraintList.get( index - 1 ) );
			prevDimConstr.setGapAfter( dimConstr.getGapBefore() );
			constraintList.set( index - 1, prevDimConstr );
		}

		// set gap between this and next column/row to this gap
		if( index + 1 < constraintList.size() && !BoundSizeCodec.boundSizeEqual( constraintList.get( index + 1 ).getGapBefore(), dimConstr.getGapAfter() ) ) {
			// Same as for the previous neighbour: the next entry's gapBefore takes this entry's
			// gapAfter on a fresh copy.
			DimConstraint nextDimConstr = BoundSizeCodec.copyConstraint( constraintList.get( index + 1 ) );
			nextDimConstr.setGapBefore( dimConstr.getGapAfter() );
			constraintList.set( index + 1, nextDimConstr );
		}
	}

	private void insertConstraints( ArrayList<DimConstraint> constraints, int index, CellConstraintRef[] specs ) {
		// If indexes are beyond the current constraint list length, then grow the list by making a copy of the last constraint.
		int oldCellCount = 0;
		// Set only when the insert point lies at or past the end of the list; it is the template
		// for the padding and for the trailing copy.
		DimConstraint growthConstraint = null;
		int constraintListSize = constraints.size();
		// oldCellCount is the cell count from before the insert, because insertColumns and
		// insertRows raise their extra counts only after this call returns.
		if( index >= constraintListSize ) {
			// True selects columns; the axis is identified by comparing the list object itself.
			oldCellCount = getCellCount( constraints == columnConstraintList );
			growthConstraint = constraintListSize > 0 ? constraints.get( constraintListSize - 1 ) : new DimConstraint();
			// Pads with copies of the last entry up to the insert index. For example, a list of 2
			// entries with an insert at 3 adds one copy, at index 2.
			for( int i = constraintListSize; i < index; i++ )
				constraints.add( BoundSizeCodec.copyConstraint( growthConstraint ) );
		}

		// add new columns/rows
		for( int i = 0; i < specs.length; i++ ) {
			// Each spec is copied, so the list never shares an object with the caller's spec.
			DimConstraint dimConstr = BoundSizeCodec.copyConstraint( (DimConstraint) specs[i].getValue() ); // copy because DimConstraint is mutable
			dimConstr.setSizeGroup( (String) specs[i].getExtra() );
			constraints.add( index + i, dimConstr );
		}

		// After an insert past the end, a copy of the old last entry is appended when cells
		// existed beyond the list. Example: list of 2, 4 old cells, 1 spec at index 3 gives 4
		// entries, and 4 + 1 > 4 adds a fifth, so the following cell keeps its inherited
		// constraint instead of repeating the inserted one.
		if( (index >= constraintListSize) && (oldCellCount + specs.length) > constraints.size() )
			constraints.add( BoundSizeCodec.copyConstraint( growthConstraint ) );

		// Inserted specs bring their own gaps, so the gaps at both edges of the insert are aligned
		// afterwards.
		fixGaps( constraints );
	}

	private void removeConstraints( ArrayList<DimConstraint> constraints, int index, int removeCount ) {
		// remove deleted columns/rows
		int constraintListSize = constraints.size();
		// Cells past the end of the list have no entry of their own, so nothing is removed; this
		// includes any index on an empty list.
		if( index >= constraintListSize )
			return;

		// limit the count to the end of the list
		if( index + removeCount - 1 >= constraintListSize - 1 ) {
			// Clamps the count to the end of the list. Example: a list of 3, 5 cells, index 1 and
			// count 4 gives 2, and because 5 > 3 the count drops to 1, keeping the last entry that
			// the remaining cells past the list still inherit.
			removeCount = constraintListSize - index;
			// When the cell count equals the list size, no entry is inherited, so all entries up
			// to the end are removed.
			if( getCellCount( constraints == columnConstraintList ) > constraintListSize && index + removeCount == constraintListSize )
				removeCount--;
		}

		for( int i = 0; i < removeCount; i++ )
			constraints.remove( index );

		// Removing entries brings formerly separate entries together, so their facing gaps are
		// aligned.
		fixGaps( constraints );
	}

	// makes the gapAfter of each constraint equal to the gapBefore of the next constraint
	private void fixGaps( ArrayList<DimConstraint> constraintList ) {
		// Fetched lazily, and at most once per call, only when two non-null gaps have to be
		// compared in pixels.
		ContainerWrapper parentWrapper = null;
		int parentSize = -1;
		// Goes from the end of the list to the front. Each step changes only the two facing gaps
		// of one pair, so one pass makes every pair agree.
		for( int i = constraintList.size() - 2; i >= 0; i-- ) {
			DimConstraint constr1 = constraintList.get( i );
			DimConstraint constr2 = constraintList.get( i + 1 );
			BoundSize boundSize1 = constr1.getGapAfter();
			BoundSize boundSize2 = constr2.getGapBefore();
			if( !BoundSizeCodec.boundSizeEqual( boundSize1, boundSize2 ) ) {
				// Choose which of gapAfter col 1, or gap col 2 that will have its value used, and the other discarded.
				boolean useGapFromFirst;
				// A gap that is set wins over a missing one; when both are set, the one that
				// resolves to more pixels wins, and on a tie the second entry's gapBefore is kept.
				if( boundSize1 != null && boundSize2 == null )
					useGapFromFirst = true;
				else if( boundSize1 == null && boundSize2 != null )
					useGapFromFirst = false;
				else {
					if( parentWrapper == null ) {
						parentWrapper = getContainerWrapper();
						// The width is used for columns and the height for rows, so relative units
						// resolve against the matching container extent.
						parentSize = constraintList == columnConstraintList ? parentWrapper.getWidth() : parentWrapper.getHeight();
					}
					// Example: a gapAfter of 5 px against a gapBefore of 10 px gives 5 > 10, which
					// is false, so the first entry's gapAfter becomes 10 px.
					useGapFromFirst = resolveGapPixels( boundSize1, parentSize, parentWrapper ) > resolveGapPixels( boundSize2, parentSize, parentWrapper );
				}

				if( useGapFromFirst ) {
					DimConstraint newDimConstr = BoundSizeCodec.copyConstraint( constr2 );
					newDimConstr.setGapBefore( boundSize1 );
					constraintList.set( i + 1, newDimConstr );
				}
				else {
					DimConstraint newDimConstr = BoundSizeCodec.copyConstraint( constr1 );
					newDimConstr.setGapAfter( constr2.getGapBefore() );
					constraintList.set( i, newDimConstr );
				}
			}
		}
	}

	private int resolveGapPixels( BoundSize boundSize, int parentSize, ContainerWrapper parentWrapper ) {
		// Uses the preferred value in pixels, or 0 when there is none; constrain then clamps the
		// value by the bound size's own minimum and maximum, so a gap with only a minimum of 8
		// resolves to 8.
		int pixels = boundSize.getPreferred() != null ? boundSize.getPreferred().getPixels( parentSize, parentWrapper, null ) : 0;
		return boundSize.constrain( pixels, parentSize, parentWrapper );
	}

	/**
	 * A new column takes the default column constraints from the form model's container settings;
	 * getNewRowSpec does the same for rows.
	 */
	@Override
	public CellConstraintRef getNewColumnSpec() {
		MigLayoutContainerSettings settings = MigLayoutContainerSettings.getInstance( getListener().getFormModel() );
		return new CellConstraintRef( settings.getParsedColumnConstraints() );
	}

	@Override
	public CellConstraintRef getNewRowSpec() {
		MigLayoutContainerSettings settings = MigLayoutContainerSettings.getInstance( getListener().getFormModel() );
		return new CellConstraintRef( settings.getParsedRowConstraints() );
	}

	/**
	 * Gaps are kept as gapBefore and gapAfter on each DimConstraint in this class, so no separate
	 * gap column or row spec is offered.
	 */
	@Override
	public CellConstraintRef getNewColumnGapSpec() {
		return null;
	}

	@Override
	public CellConstraintRef getNewRowGapSpec() {
		return null;
	}

	public abstract RowSpecs getGridModel();

	/**
	 * The resolver is rebuilt only when the grid model object differs by identity from the one it
	 * was built on; otherwise the cached helper is returned.
	 */
	public IdeGridCellResolver getGridCellResolver() {
		RowSpecs layoutModel = getGridModel();
		if( gridHelper == null || gridHelper.getGrid() != layoutModel )
			gridHelper = new IdeGridCellResolver( layoutModel, getDefaultCellSize(), getDefaultGapSize() );
		return (IdeGridCellResolver) gridHelper;
	}

	/**
	 * True only after updateGridBounds, storeGridBounds or createAction has stored a non-null
	 * rectangle for the component.
	 */
	@Override
	public boolean hasGridBounds( FormComponent c ) {
		return c.getConstraints().getClientProperty( GRID_BOUNDS_KEY ) != null;
	}

	/**
	 * Returns a copy, so callers can change the rectangle without altering the cached value.
	 */
	@Override
	public FormBounds getCellInfo( FormLayoutConstraints constraints ) {
		FormBounds gridBounds = (FormBounds) constraints.getClientProperty( GRID_BOUNDS_KEY );
		return gridBounds != null ? new FormBounds( gridBounds ) : null;
	}

	/**
	 * Writes the cell into the component constraint first, then caches a copy of the bounds as the
	 * new grid bounds.
	 */
	@Override
	public void setCellInfo( FormLayoutConstraints constraints, FormBounds bounds ) {
		ConstraintConverter.setCellBounds( constraints, bounds );
		storeGridBounds( constraints, new FormBounds( bounds ) );
	}

	static void storeGridBounds( FormLayoutConstraints constraints, FormBounds bounds ) {
		// The old value is captured only on the first change after a refresh. Example: bounds
		// (1,1) moved to (2,1) store (1,1) as old; a further move to (3,1) leaves the old value at
		// (1,1).
		if( constraints.getClientProperty( GRID_BOUNDS_OLD_KEY ) == null )
			constraints.putClientProperty( GRID_BOUNDS_OLD_KEY, constraints.getClientProperty( GRID_BOUNDS_KEY ) );
		constraints.putClientProperty( GRID_BOUNDS_KEY, bounds );
		constraints.putClientProperty( GRID_BOUNDS_CHANGED_KEY, true );
	}

	@Override
	public ConstraintAccessor getColumnAccessor() {
		return COLUMN_MODE;
	}

	@Override
	public ConstraintAccessor getRowAccessor() {
		return ROW_MODE;
	}

	@Override
	public boolean isResizeSupported() {
		return true;
	}

	/**
	 * Column and row resizes share applySize, with the axis passed as a flag.
	 */
	@Override
	protected void applyColumnSize( int column, int width, int modifiers ) {
		applySize( true, column, width, modifiers );
	}

	@Override
	protected void applyRowSize( int row, int height, int modifiers ) {
		applySize( false, row, height, modifiers );
	}

	@Override
	protected void resetColumnSize( int column, int modifiers ) {
		// The modifiers are not used; the size is reset to BoundSize.NULL_SIZE.
		setSize( true, column, BoundSize.NULL_SIZE );
	}

	/**
	 * As for columns, the modifiers are ignored and the size is reset to BoundSize.NULL_SIZE.
	 */
	@Override
	protected void resetRowSize( int row, int modifiers ) {
		setSize( false, row, BoundSize.NULL_SIZE );
	}

	/**
	 * Passes null holders, so resolveSize only computes the new bound size; getUndoDescription
	 * makes the same call with holders to build its text.
	 */
	private void applySize( boolean horizontal, int index, int newSize, int modifiers ) {
		DimConstraint dimConstr = getDimConstraint( horizontal, index );
		BoundSize newBoundSize = resolveSize( horizontal, dimConstr.getSize(), newSize, modifiers, null, null, null );
		setSize( horizontal, index, newBoundSize );
	}

	/**
	 * The size change goes through setConstraint, so neighbour gaps are synced and the axis is
	 * saved in the same step.
	 */
	private void setSize( boolean horizontal, int index, BoundSize newSize ) {
		CellConstraintRef ref = getConstraintProxy( horizontal, index );
		// The size is set on a copy, because the reference may wrap the list's own entry.
		DimConstraint dimConstr = BoundSizeCodec.copyConstraint( (DimConstraint) ref.getValue() ); // copy because DimConstraint is mutable
		dimConstr.setSize( newSize );
		setConstraint( horizontal, index, new CellConstraintRef( ref, dimConstr ) );
	}

	/**
	 * Builds a text such as "width", then the new value, then the change from the old value in
	 * parentheses when the old unit was kept. It then puts that text into the template that
	 * resolveSize chose.
	 */
	@Override
	protected String getUndoDescription( boolean horizontal, int index, int oldSize, int newSize, int originalSize, int modifiers ) {
		DimConstraint dimConstr = getDimConstraint( horizontal, index );
		BoundSize oldBoundSize = dimConstr.getSize();

		ValueHolder<UnitValue> unitHolder = new ValueHolder<>();
		ValueHolder<UnitValue> offsetHolder = new ValueHolder<>();
		StringHolder textHolder = new StringHolder();

		// Each branch of resolveSize calls resolveUnit exactly once, so unitHolder always has a
		// value afterwards.
		resolveSize( horizontal, oldBoundSize, newSize, modifiers, unitHolder, offsetHolder, textHolder );

		StringBuilder buf = new StringBuilder();
		buf.append( horizontal ? "width " : "height " );
		buf.append( unitHolder.value.getConstraintString() );
		if( offsetHolder.value != null ) {
			String offset = offsetHolder.value.getConstraintString();
			buf.append( " (" );
			// Only positive offsets get an explicit plus sign.
			if( offsetHolder.value.getValue() > 0 )
				buf.append( '+' );
			buf.append( offset ).append( ')' );
		}
		String desc = buf.toString();

		String resizeText = textHolder.value;
		if( resizeText != null ) {
			// The description is escaped before it goes into an HTML template, so its characters
			// cannot be read as markup; the plain "minimum {0}" template is filled in unescaped.
			if( resizeText.startsWith( "<html>" ) )
				desc = StringUtil.escapeXml( desc );
			// {0} in the template is replaced by the description; with no template, as in the Ctrl
			// cases that only set the preferred size, the plain description is returned.
			desc = MessageFormat.format( resizeText, desc );
		}
		return desc;
	}

	/**
	 * Chooses which part of the old size to change. With a minimum and no preferred size, a drag
	 * without Ctrl changes the minimum and a drag with Ctrl sets the preferred size; a maximum
	 * without a preferred size works the same way. Any other case changes the preferred size, or
	 * the minimum when Ctrl is held.
	 */
	private BoundSize resolveSize( boolean horizontal, BoundSize oldSize, int newSize, int modifiers, ValueHolder<UnitValue> unit, ValueHolder<UnitValue> offset, StringHolder text ) {
		boolean ctrlPressed = (modifiers & InputEvent.CTRL_MASK) != 0;

		String resizeText = null;

		UnitValue boundsPreferred = oldSize.getPreferred();
		UnitValue boundsMin = oldSize.getMin();
		UnitValue boundsMax = oldSize.getMax();
		// When both a minimum and a maximum are set but no preferred size, this branch is taken,
		// so the minimum is changed.
		if( boundsMin != null && boundsPreferred == null ) {
			if( !ctrlPressed ) {
				boundsMin = resolveUnit( horizontal, boundsMin, newSize, unit, offset );
				resizeText = "<html>minimum {0}<br>" +
					"<b>Hint</b>: Press <b color=\"#0099FF\">Ctrl</b> to set <u>preferred</u> size</html>";
			}
			else
				boundsPreferred = resolveUnit( horizontal, boundsPreferred, newSize, unit, offset );
		}
		else if( boundsMax != null && boundsPreferred == null ) {
			if( !ctrlPressed ) {
				boundsMax = resolveUnit( horizontal, boundsMax, newSize, unit, offset );
				resizeText = "<html>maximum {0}<br>" +
					"<b>Hint</b>: Press <b color=\"#0099FF\">Ctrl</b> to set <u>preferred</u> size</html>";
			}
			else
				boundsPreferred = resolveUnit( horizontal, boundsPreferred, newSize, unit, offset );
		}
		else {
			// Example: an old preferred size of 100 px dragged to 120 without Ctrl gives a
			// preferred size of 120 px, with the minimum and maximum left as they were.
			if( !ctrlPressed ) {
				boundsPreferred = resolveUnit( horizontal, boundsPreferred, newSize, unit, offset );
				resizeText = "<html>{0}<br>" +
					"<b>Hint</b>: Press <b color=\"#0099FF\">Ctrl</b> to set <u>minimum</u> size</html>";
			}
			else {
				boundsMin = resolveUnit( horizontal, boundsMin, newSize, unit, offset );
				resizeText = "minimum {0}";
			}
		}

		// Recombines the three parts, whether changed or not, into a new bound size; the old one
		// is never changed.
		BoundSize newBoundSize = BoundSizeCodec.createBoundSize( boundsMin, boundsPreferred, boundsMax );
		// The text holder is optional; applySize passes null because it only needs the size.
		if( text != null )
			text.value = resizeText;
		return newBoundSize;
	}

	/**
	 * Converts a pixel size into a unit value, keeping the unit of the old value where possible,
	 * and optionally reports the new value and its change from the old one.
	 */
	private UnitValue resolveUnit( boolean horizontal, UnitValue boundsUnit, int newSize, ValueHolder<UnitValue> unit, ValueHolder<UnitValue> offset ) {
		// Unit code used when the old value is missing or its unit is not kept: LPX for columns,
		// LPY for rows.
		int resolvedUnitType = horizontal ? UnitValue.LPX : UnitValue.LPY;
		// A null old value keeps the axis-based default unit and yields no offset.
		if( boundsUnit != null ) {
			// keep the unit of the old value if it is one of the supported units
			switch( boundsUnit.getUnit() ) {
				case UnitValue.PIXEL:
				case UnitValue.LPX:
				case UnitValue.LPY:
				case UnitValue.MM:
				case UnitValue.CM:
				case UnitValue.INCH:
				case UnitValue.PERCENT:
				case UnitValue.PT:
				case UnitValue.SPX:
				case UnitValue.SPY:
					resolvedUnitType = boundsUnit.getUnit();
					break;

				default:
					// An unsupported unit is treated as missing, so no offset is reported for it.
					boundsUnit = null;
					break;
			}
		}

		// A unit code of 0 takes the pixel count as is; any other unit is converted from pixels
		// against the container wrapper for the given axis.
		UnitValue resolvedUnit = BoundSizeCodec.createUnitValue( (resolvedUnitType == 0)
			? newSize
			: BoundSizeCodec.pixelsToUnits( newSize, resolvedUnitType, horizontal, getContainerWrapper() ), resolvedUnitType );

		if( unit != null )
			unit.value = resolvedUnit;

		// Example: an old value of 100 px and a new value of 120 px give an offset of 20 px. The
		// assert holds because a non-null old unit was the one copied into resolvedUnitType.
		if( offset != null && boundsUnit != null ) {
			assert boundsUnit.getUnit() == resolvedUnit.getUnit();

			// difference between the new and the old size in the same unit
			offset.value = BoundSizeCodec.createUnitValue( resolvedUnit.getValue() - boundsUnit.getValue(), resolvedUnit.getUnit() );
		}

		return resolvedUnit;
	}

	/**
	 * Drag events whose payload is "resize" go through filterSelection; all others are resolved by
	 * the superclass.
	 */
	@Override
	public DragEventBase resolveState( DragEventBase e ) {
		if( "resize".equals( e.getPayload() ) )
			return filterSelection( (DragEvent) e );
		return super.resolveState( e );
	}

	/**
	 * Turns a drop location into a placement: it finds the cell or gap under the pointer, chooses
	 * between inserting a new line and dropping into a cell, and stores the chosen cell in the
	 * constraints.
	 */
	@Override
	public ComponentPlacement createAction( LayoutLocation request ) {
		Point location = request.getLocation();
		IdeGridCellResolver grid = getGridCellResolver();
		// cellInfo is the cell index under the pointer, and cellBounds is the cell rectangle,
		// which may span several cells.
		Point cellInfo = grid.mapPoint( location.x, location.y );
		FormBounds cellBounds = grid.getCellRectangle( location.x, location.y );
		// Falls back to new, empty constraints of the CC class when none match the request.
		FormLayoutConstraints constraints = findConstraints( request.getConstraints(), true );
		if( constraints == null )
			constraints = new FormLayoutConstraints( getConstraintsClass() );

		// check whether the location is in a column gap or a row gap
		int isColumnDrag = grid.findColumn( cellInfo.x, location.x, cellBounds.x, cellBounds.width );
		int isRowDrag = grid.findRow( cellInfo.y, location.y, cellBounds.y, cellBounds.height );
		// For a cell spanning several rows that is hit in a column gap only, the row index under
		// the pointer is taken from the IDE grid, and the same is done for columns in a row gap.
		if( cellBounds.height > 1 && (isColumnDrag >= 0) && (isRowDrag < 0) )
			isRowDrag = grid.getIdeGrid().getYIndex( cellInfo.y, location.y );
		else if( cellBounds.width > 1 && (isRowDrag >= 0) && (isColumnDrag < 0) )
			isColumnDrag = grid.getIdeGrid().getXIndex( cellInfo.x, location.x );

		// Inserting a line always targets a single cell at the mapped cell origin, even when the
		// pointer was over a spanning cell.
		if( (isColumnDrag >= 0) || (isRowDrag >= 0) ) {
			cellBounds.x = cellInfo.x;
			cellBounds.y = cellInfo.y;
			cellBounds.width = 1;
			cellBounds.height = 1;
		}
		// If inserting with a column drag option, then shift the area to the right
		if( (isColumnDrag >= 0) && (isColumnDrag > cellBounds.x) )
			cellBounds.x++;
		// If inserting with a row drag option, then shift the area down
		if( (isRowDrag >= 0) && (isRowDrag > cellBounds.y) )
			cellBounds.y++;

		Rectangle paddedBounds = grid.getPaddedBounds( cellBounds.x, cellBounds.y, cellBounds.width, cellBounds.height, isColumnDrag, isRowDrag, 1, 1 );

		// -1 leaves the insert position unset; it is only changed when the drop targets an
		// occupied cell.
		int position = -1;
		boolean sameCell = false;
		String descr = null;

		if( isColumnDrag < 0 && isRowDrag < 0 ) { // not a column or row insert
			// A non-negative index means the drop goes into an existing cell, at that position
			// among the cell's components.
			int index = grid.computeDropBounds( location.x, location.y, cellBounds.x, cellBounds.y, paddedBounds );
			if( index >= 0 ) {
				sameCell = true;

				// find wrappers of component(s) in target cell
				DesignContext toolkit = getListener().getSelectionContext().getUIToolkit();
				ComponentWrapper[] wrappers = grid.getIdeGrid().getCellWrappers( cellBounds.x, cellBounds.y );
				// index may be out of range, which is why Math.min() is used here
				Object target = wrappers[Math.min( index, wrappers.length - 1 )].getComponent();

				FormComponent comp = getListener().getComponentOf( toolkit.getComponentInfo( target ) );
				// When the index is past the last wrapper, the position moves one further, so the
				// component is inserted after the last one. Example: with 2 wrappers and index 2,
				// wrappers[1] is the target and the position is its index plus 1.
				if( comp != null ) {
					position = comp.getParent().getComponentIndex( comp );
					// adjust index to appropriate component in container
					if( index >= wrappers.length )
						position++;
				}

				// check whether we drop a single component into the same cell it came from
				if( request instanceof DroppedComponentsLocation ) {
					// Only drops of existing components are checked; other request types always
					// produce a placement.
					FormComponent[] components = ((DroppedComponentsLocation)request).components;
					// Moving the only component of a cell back into that cell yields no placement,
					// unless the flag bit is set. The cell is only highlighted.
					if( wrappers.length == 1 &&
						!FlaggedItem.isCopyKeyDown( request.getFlags() ) &&
						StringUtil.containsEqual( components, comp ) )
					{
						// move cursor to cell and just display feedback figures
						highlightCell( cellBounds );
						return null;
					}
				}

				// create same cell message
				StringBuilder sb = new StringBuilder( 50 );
				// The header names the spanned area for cells larger than one cell, otherwise the
				// single cell.
				sb.append( "<html><p>" );
				if( cellBounds.width > 1 || cellBounds.height > 1 ) {
					sb.append( GeometryFormatter.describeBounds(
						new FormBounds( cellBounds.x, cellBounds.y, cellBounds.width, cellBounds.height ) ) );
				}
				else
					sb.append( GeometryFormatter.describeCell( new Point( cellBounds.x, cellBounds.y ) ) );
				sb.append( "</p>" );
				sb.append( "<p style=\"margin-top: 5px\">Same cell as:<br>" );
				// At most five names are listed; with 7 components the list ends with a line
				// saying 2 more.
				int maxLines = 5;
				for( int i = 0; i < wrappers.length && i < maxLines; i++ ) {
					FormComponent c = getListener().getComponentOf( toolkit.getComponentInfo( wrappers[i].getComponent() ) );
					sb.append( "&nbsp;- " ).append( c != null ? c.getName() : wrappers[i].getComponent().getClass().getName() ).append( "<br>" );
				}
				if( wrappers.length > maxLines )
					sb.append( "&nbsp;... (and " ).append( wrappers.length - maxLines ).append( " more)" );
				sb.append( "</p></html>" );
				descr = sb.toString();
			}
		}

		// Any highlight from an earlier call is removed, because a real placement replaces it.
		hideCellHighlight();

		// store cell info in constraints
		ConstraintConverter.setComponentConstraints( constraints, new net.miginfocom.layout.CC().cell( cellBounds.x, cellBounds.y, cellBounds.width, cellBounds.height ) );
		// The grid bounds are set directly here, without storeGridBounds, so no old value or
		// change flag is recorded for a drop.
		constraints.putClientProperty( GRID_BOUNDS_KEY, new FormBounds( cellBounds.x, cellBounds.y, cellBounds.width, cellBounds.height ) );

		// The two 1 values passed here match the ones passed to getPaddedBounds above.
		return new GridPlacement(this, constraints, position, new Point(cellBounds.x, cellBounds.y), paddedBounds, isColumnDrag, isRowDrag, 1, 1, sameCell, descr);
	}

	/**
	 * Reuses matching constraints when present; bounds are applied only when given, so a null
	 * bounds value returns the constraints unchanged.
	 */
	@Override
	public FormLayoutConstraints convertConstraints( FormBounds bounds, FormLayoutConstraints source ) {
		FormLayoutConstraints target = findConstraints( source, true );
		if( target == null )
			target = new FormLayoutConstraints( getConstraintsClass() );

		if( bounds != null )
			setCellInfo( target, bounds );
		return target;
	}

	protected abstract FormLayoutConstraints findConstraints( FormLayoutConstraints constraints, boolean horizontal );

	/**
	 * Created on first use and cached in fields inherited from the superclass; getRowHeaderPanel
	 * works the same way for rows.
	 */
	@Override
	public SelectionHandler getColumnHeaderPanel() {
		if(columnHandles == null)
			columnHandles = new SelectionHandler(this, AlignmentHeaderRenderer.class, new GroupBracketPanel(this));
		return columnHandles;
	}

	@Override
	public EditDisabledFormItem getRowHeaderPanel() {
		if(rowHandles == null)
			rowHandles = new EditDisabledFormItem(this, MigRowHeaderRenderer.class, new GroupLinesPanel(this));
		return rowHandles;
	}

	/**
	 * Returns null while no grid model exists.
	 */
	@Override
	public Figure findDropTarget( Point origin, boolean showGrid )
	{
		RowSpecs gridLayout = getGridModel();
		return (gridLayout != null) ? new GridLinesOverlay( origin, gridLayout ) : null;
	}

	/**
	 * Components without cached grid bounds get no handle.
	 */
	@Override
	public SelectableComponent getComponentHandle( FormComponent c ) {
		if(!hasGridBounds( c ))
			return null;

		return new SizeConstraintInfo(255);
	}

	/**
	 * An empty targets array passes the check, so the alignment and fill actions are still
	 * returned.
	 */
	@Override
	public ActionGroup getContainerActions( FormComponent[] targets, int flags ) {
		// disable if any target is not a container
		// disable if any target does not have MigLayout
		for(FormComponent t : targets) {
			if( !(t instanceof FormContainer) ||
				((FormContainer)t).getLayout() == null ||
				((FormContainer)t).getLayout().getLayoutClass() != getLayoutClass() )
			{
				return null;
			}
		}

		FormDesignerPanel panel = getListener().getSelectionContext();
		ActionGroup group = new ActionGroup();
		group.addAction( new AlignmentConstraintProperty( panel, targets, "Layout H align",
			ConstraintConverter.horizontalAlignOptions, ConstraintConverter.columnIcons, true, true ) );
		group.addAction( new AlignmentConstraintProperty( panel, targets, "Layout V align",
			ConstraintConverter.verticalAlignOptions, ConstraintConverter.rowIcons, true, false ) );
		group.addAction( new FillProperty( panel, targets, "Layout Fill" ) );
		return group;
	}

	/**
	 * These actions are built fresh for every call, with no check on the targets.
	 */
	@Override
	public ActionGroup getComponentActions( FormComponent[] targets, int flags ) {
		FormDesignerPanel panel = getListener().getSelectionContext();
		ActionGroup group = new ActionGroup();
		group.addAction(new GridAlignmentEditor( panel, targets,
			LayoutMessages.getString( LayoutMessages.H_ALIGN_KEY ), ConstraintConverter.horizontalAlignWithFill, ConstraintConverter.columnIconsWithSizes, true, true ) );
		group.addAction(new GridAlignmentEditor(panel, targets,
			LayoutMessages.getString( LayoutMessages.V_ALIGN_KEY ), ConstraintConverter.verticalAlignWithFill, ConstraintConverter.rowIconsWithSizes, true, false ) );
		group.addAction( new DockMenuProperty(panel, targets) );
        group.addAction( new TagColumn(panel, targets) );
        return group;
	}

	@Override
	public ActionGroup getColumnMenuActions( MouseEvent e, int column ) {
		return createHeaderMenu( e, column, true );
	}

	@Override
	public ActionGroup getRowMenuActions( MouseEvent e, int row ) {
		return createHeaderMenu( e, row, false );
	}

	/**
	 * Line values of Integer.MIN_VALUE and Integer.MAX_VALUE yield only an insert action, which
	 * createInsertAction clamps to the first and last line positions.
	 */
	private ActionGroup createHeaderMenu( MouseEvent e, int line, boolean horizontal ) {
		if( line == Integer.MIN_VALUE || line == Integer.MAX_VALUE )
			return new ActionGroup( createInsertAction( line, horizontal ) );

		// create column/row menu
		ActionGroup group = new ActionGroup();
		// The insert action inserts one line at this index, using the default spec for the axis.
		group.addActions( new Action[] {
			new InsertLineAction( this, horizontal, line, 1, horizontal ? getNewColumnSpec() : getNewRowSpec(), null ),
			new DeleteLineAction( this, horizontal ),
			new DeleteContentsAction( this, horizontal ),
			new SplitLineAction( this, horizontal, line, null )
		} );
		// Alignment entries differ by axis: seven for columns and five for rows.
		group.addNamedActions( LayoutMessages.getString( LayoutMessages.DEFAULT_ALIGN ), horizontal ?
			new Action[] {
				new DimAlignItem( this, horizontal, 1280, IDEUtil.LEFT ),
				new DimAlignItem( this, horizontal, 1792, IDEUtil.CENTER ),
				new DimAlignItem( this, horizontal, 1536, IDEUtil.RIGHT ),
				new DimAlignItem( this, horizontal, 2048, Boolean.TRUE ),
				new DimAlignItem( this, horizontal, 2304, IDEUtil.LEADING ),
				new DimAlignItem( this, horizontal, 2560, IDEUtil.TRAILING ),
				new DimAlignItem( this, horizontal, 2816, IDEUtil.LABEL )
			} : new Action[] {
				new DimAlignItem( this, horizontal, 3840, IDEUtil.TOP ),
				new DimAlignItem( this, horizontal, 4352, IDEUtil.CENTER ),
				new DimAlignItem( this, horizontal, 4096, IDEUtil.BOTTOM ),
				new DimAlignItem( this, horizontal, 4608, Boolean.TRUE ),
				new DimAlignItem( this, horizontal, 4864, IDEUtil.BASELINE_IDENTITY )
			}
		);
		group.addNamedAction( LayoutMessages.getString( LayoutMessages.RESIZE_BEHAVIOR_KEY ), new FlowAction( this, horizontal ) );
		group.addActions( new Action[] {
			new IndexedValueModel( this, this, horizontal ),
			new ClearDuplicateBindingsAction( this, horizontal )
		} );
		String dir = horizontal ? "Column" : "Row";
		// The gap entries are grouped in a submenu with one gap menu before and one after the
		// line.
		ActionGroup gaps = new ActionGroup( "Gaps", new Action[] {
			createGapMenu( "Before " + dir, horizontal, false ),
			createGapMenu( "After " + dir, horizontal, true )
		} );
		gaps.setSubMenu( true );
		group.addAction( gaps );
		group.addActionGroup( new LinePropertiesAction( this, horizontal, MigLinePropsPanel.class ) );
		return group;
	}

	@Override
	public Action getColumnAction( MouseEvent e, int column ) {
		return createHeaderAction( e, column, true );
	}

	@Override
	public Action getRowAction( MouseEvent e, int row ) {
		return createHeaderAction( e, row, false );
	}

	/**
	 * Clicks on an existing line open its properties, and clicks outside all lines insert a line.
	 */
	private Action createHeaderAction( MouseEvent e, int line, boolean horizontal ) {
		if( line == Integer.MIN_VALUE || line == Integer.MAX_VALUE )
			return createInsertAction( line, horizontal );

		return new LinePropertiesAction( this, horizontal, MigLinePropsPanel.class );
	}


	/**
	 * Clamps the line into 0 to the cell count, so Integer.MIN_VALUE becomes 0 and
	 * Integer.MAX_VALUE becomes the count, meaning an insert at the end.
	 */
	private Action createInsertAction( int line, boolean horizontal ) {
		// clamp line into the range of existing columns/rows
		line = Math.min( Math.max( line, 0 ), getCellCount( horizontal ) );
		GridBounds gridModel = getGridModel();
		// In right-to-left or bottom-to-top grids the clamped index is remapped through the grid
		// model before the insert.
		if( horizontal && !gridModel.leftToRight )
			line = gridModel.getXLast( line ) + 1;
		if( !horizontal && !gridModel.topToBottom )
			line = gridModel.getYLast( line ) + 1;
		return new InsertLineAction( this, horizontal, line, 1, horizontal ? getNewColumnSpec() : getNewRowSpec(), null );
	}

	/**
	 * The menu has a Default entry, one entry for each related gap option and a Zero entry,
	 * followed by the gap properties group.
	 */
	ActionGroup createGapMenu( String name, boolean horizontal, Boolean after ) {
		BoundSize defaultSize = getGridGap( horizontal );
		// The Default entry shows the layout's grid gap, or "related" when no grid gap is set.
		String defaultCon = defaultSize != null ? BoundSizeCodec.boundSizeToString( defaultSize ) : "related";
		ActionGroup group = new ActionGroup( name );
		group.addAction( new GapSpecEditor( this, horizontal, "Default", defaultCon, null, after ) );
		// relatedGapOptions is read in triples: the label at i, the value at i+2 and the string at
		// i+1, which is passed as the fifth argument. Its length must be a multiple of three.
		for( int i = 0; i < ConstraintConverter.relatedGapOptions.length; i += 3 ) {
			group.addAction( new GapSpecEditor( this, horizontal,
				(String) ConstraintConverter.relatedGapOptions[i], ConstraintConverter.relatedGapOptions[i+2],
				(String) ConstraintConverter.relatedGapOptions[i+1], after ) );
		}
		group.addAction( new GapSpecEditor( this, horizontal, "Zero", "0", "0", after ) );
		group.addActionGroup( new GapPropertiesAction( this, horizontal ) );
		return group;
	}

	Action createGapAction( MouseEvent e, boolean horizontal ) {
		return new GapPropertiesAction( this, horizontal );
	}

	@Override
	public ComponentNavigator getComponentNavigator() {
		return new ComponentBoundsSnapshot( this );
	}

	@Override
	public DropHandler createOptionsPanel( FormElement component ) {
		return new LayoutDropSupport( MigLayoutContainerSettings.getInstance( component ) );
	}

	/**
	 * Reads the parsed layout constraints of the component's MigLayout container settings.
	 */
	public static net.miginfocom.layout.LC getLayoutConstraints( FormElement component ) {
		return MigLayoutContainerSettings.getInstance( component ).getParsedLayoutConstraints();
	}

	/**
	 * Delegates to LayoutDropSupport with the settings of the given component.
	 */
	public static void applyLayout( FormLayoutManager manager, net.miginfocom.layout.LC constraintsObj, int flowX, int flowY, FormElement component ) {
		MigLayoutContainerSettings settings = MigLayoutContainerSettings.getInstance( component );
		LayoutDropSupport.applyLayoutTo( manager, constraintsObj, flowX, flowY, settings );
	}

	@Override
	public PropertyTableNode[] createHandles( FormContainer[] targets ) {
		// The property nodes are built once; later calls only point them at the new targets.
		if(containerProperties == null) {
			containerProperties = new PropertyTableNode[] {
				new MigConstraintsStringProperty( LAYOUT_CONSTRAINTS_KEY, "Layout Constraints" ),
				new InsetsProperty(),
				new GridGapsHandler(),
				new AlignmentProperty( true, ConstraintConverter.horizontalAlignOptions, ConstraintConverter.columnIcons ),
				new AlignmentProperty( false, ConstraintConverter.verticalAlignOptions, ConstraintConverter.rowIcons ),
				new FillPropertyHandler(),
				new HideModeProperty(),
				new FlowYProperty(),
				new RightToLeftProperty( getFormModel() ),
				new BottomToTopOption(),
				new VisualPaddingProperty(),
				new MigConstraintsStringProperty( COLUMN_CONSTRAINTS_KEY, "Column Constraints" ),
				new MigConstraintsStringProperty( ROW_CONSTRAINTS_KEY, "Row Constraints" ),
			};
		}

		// Only the two constraint-property types get the targets; other nodes in the array are
		// returned as they were built.
		for(PropertyTableNode p : containerProperties) {
			if(p instanceof MigConstraintsStringProperty)
				((MigConstraintsStringProperty)p).setComponents( targets );
			else if(p instanceof MigContainerConstraintsProperty)
				((MigContainerConstraintsProperty)p).setValues( targets );
		}

		return containerProperties;
	}

	@Override
	public PropertyTableNode getComponentHandles( FormComponent[] components ) {
		// Created on the first call with the "value" key and reused afterwards, like the arrays
		// above.
		if(valueProperty == null)
			valueProperty = new MigConstraintsStringProperty( "value", null );
		valueProperty.setComponents( components );
		return valueProperty;
	}

	@Override
	public PropertyTableNode[] getHandlesFor( FormComponent[] targets ) {
		// Built once and reused; every node gets the current targets before the array is returned.
		if(componentProperties == null) {
			componentProperties = new ConstraintProperty [] {
				new GridBoundsProperty(),
				new CellConstraintHandler(),
				new SpanHandler(),
				new GridAlignProperty( true, ConstraintConverter.horizontalAlignWithFill, ConstraintConverter.columnIconsWithSizes ),
				new GridAlignProperty( false, ConstraintConverter.verticalAlignWithFill, ConstraintConverter.rowIconsWithSizes ),
				new WidthConstraintSpec(),
				new HeightProperty(),
				new GapsProperty(),
				new PaddingConstraint(),
				new DockProperty(),
                new TagProperty()
			};
		}

		for( ConstraintProperty<?> p : componentProperties )
			p.setValues( targets );
		return componentProperties;
	}

	/**
	 * Ctrl+Alt+D prints the current sizes, grid positions and grid cells to standard output; other
	 * keys do nothing here.
	 */
	@Override
	public void handleKeyPress( KeyEvent e, FormComponent[] selectedComps ) {
		if( e.getKeyCode() == KeyEvent.VK_D ) {
			if( e.isControlDown() && e.isAltDown() ) {
				dumpSizes( getGridModel().getXLines(), getGridModel().getYLines() );
				dumpGridPositions();
				dumpGridCells();
			}
		}
	}

	private void dumpSizes( int[] minX, int[] minY ) {
		// Each result has row 0 with cell indexes and row 1 with gaps and sizes interleaved; rows
		// 2 and 3 are printed as they are.
		int[][] colSizes = IDEUtil.getColumnSizes( getContainerObject() );
		int[][] rowSizes = IDEUtil.getRowSizes( getContainerObject() );

		System.out.println( "----------------------------------------" );
		System.out.format( "%d columns, %d rows\n", colSizes[0].length, rowSizes[0].length );
		System.out.println( "column index   " + Arrays.toString( colSizes[0] ) );
		System.out.println( "column size    " + Arrays.toString( colSizes[1] ) );
		System.out.println( "column r size  " + Arrays.toString( colSizes[2] ) );
		System.out.println( "column ng size " + Arrays.toString( colSizes[3] ) );
		System.out.println( "column origins " + Arrays.toString( minX ) );
		System.out.println( "row    index   " + Arrays.toString( rowSizes[0] ) );
		System.out.println( "row    size    " + Arrays.toString( rowSizes[1] ) );
		System.out.println( "row    r size  " + Arrays.toString( rowSizes[2] ) );
		System.out.println( "row    ng size " + Arrays.toString( rowSizes[3] ) );
		System.out.println( "row    origins " + Arrays.toString( minY ) );

		dumpSizeTable( "---- columns ---------------------------", colSizes );
		dumpSizeTable( "---- rows ------------------------------", rowSizes );
	}

	/**
	 * Prints one line per cell from the interleaved row 1, then every row of the table.
	 */
	private static void dumpSizeTable( String description, int[][] sizes ) {
		System.out.println( description );
		System.out.println( "      index   size  (before / after gaps)" );
		int c = 0;
		// Cell c has its size at 2c+1, with its gaps on either side: for c 0 the size is entry 1,
		// the gap before is entry 0 and the gap after is entry 2.
		for( int z = 1; c < sizes[0].length; c++, z += 2 ) {
			System.out.printf( " %2d: %6d   %4d  ( %3d / %3d )\n", c, sizes[0][c], sizes[1][z], sizes[1][z - 1], sizes[1][z + 1] );
		}

		for( int r = 0; r < sizes.length; r++ )
			System.out.println( r + ": " + Arrays.toString( sizes[r] ) );
	}

	private void dumpGridPositions() {
		HashMap<Object, int[]> gridBounds = IDEUtil.getGridPositions( getContainerObject() );

		System.out.println( "---- grid positions --------------------" );
		System.out.println( gridBounds.size() );
		for( FormComponent comp : getRootContainer().getComponents() ) {
			FormLayoutConstraints constraints = comp.getConstraints();
			FormBounds requested = (FormBounds) constraints.getClientProperty( GRID_BOUNDS_KEY );
			// Components without cached bounds print -1 values, so they can be told apart from
			// real cells.
			if( requested == null )
				requested = new FormBounds( -1, -1, -1, -1 );

			// get GridBounds for component
			ComponentView view = getListener().getComponentNode( comp );
			int[] bounds = view != null ? gridBounds.get( view.getTarget() ) : null;
			if( bounds != null ) {
				// Each line shows the cached grid bounds, MigLayout's position and the cell and
				// span from the component constraint.
				net.miginfocom.layout.CC cc = ConstraintConverter.getComponentConstraints( comp.getConstraints() );
				System.out.format( "%15s: %2d, %2d,  %2d, %2d  /  %2d, %2d,  %5d, %2d  /  %2d, %2d,  %2d, %2d\n",
					comp.getName(), requested.x, requested.y, requested.width, requested.height,
					bounds[0], bounds[1], bounds[2], bounds[3],
					cc.getCellX(), cc.getCellY(), cc.getSpanX(), cc.getSpanY() );
			} else
				System.out.println( comp.getName() + " not found" );
		}
	}

	/**
	 * Prints every cell the resolver finds, with its span, flow direction and components.
	 */
	private void dumpGridCells() {
		DesignContext toolkit = getListener().getSelectionContext().getUIToolkit();
		Map<Point, IdeCell> gridCells = IdeGridCellResolver.getGridCells( getContainerWrapper(),
			IDEUtil.getGridPositions( getContainerObject() ), layoutConstraints.isFlowX() );

		System.out.println( "---- grid cells ------------------------" );
		System.out.println( gridCells.size() );
		for( IdeCell cell : gridCells.values() ) {
			System.out.printf( "%2d, %2d,  %2d, %2d,  %s  ",
				cell.x, cell.y, cell.spanX, cell.spanY, cell.flowx ? "flowx" : "flowy" );
			for( ComponentWrapper cw : cell.components ) {
				FormComponent comp = getListener().getComponentOf( toolkit.getComponentInfo( cw.getComponent() ) );
				System.out.print( ' ' );
				System.out.print( comp != null ? comp.getName() : cw.getComponent().getClass().getName() );
			}
			System.out.println();
		}
	}

	@Override
	public LayoutCodeGenerator createCodeGenerator() {
		return new MigCodeGenerator();
	}

	/**
	 * Copies the column and row specs covered by bounds into the nested container's manager.
	 * Example: bounds x 2 and width 3 copy columns 2, 3 and 4; the layout constraints of the root
	 * container are copied as they are.
	 */
	@Override
	protected void placeContainer( FormContainer container, FormBounds bounds ) {
		// getColumnSpec falls back on the last list entry, so the copied arrays are full even when
		// the list is shorter than the area.
		DimConstraint[] cCons = new DimConstraint[bounds.width];
		DimConstraint[] rCons = new DimConstraint[bounds.height];

		for( int col = 0; col < bounds.width; col++ )
			cCons[col] = (DimConstraint) getColumnSpec( bounds.x + col ).getValue();
		for( int row = 0; row < bounds.height; row++ )
			rCons[row] = (DimConstraint) getRowSpec( bounds.y + row ).getValue();

		FormLayoutManager manager = container.getLayout();
		manager.setProperty( COLUMN_CONSTRAINTS_KEY, BoundSizeCodec.toConstraintString( cCons, true ) );
		manager.setProperty( ROW_CONSTRAINTS_KEY, BoundSizeCodec.toConstraintString( rCons, false ) );
		manager.setProperty( LAYOUT_CONSTRAINTS_KEY, getRootContainer().getLayout().getProperty( LAYOUT_CONSTRAINTS_KEY ) );
	}

	/**
	 * Builds the grid model from the per-axis arrays: line offsets, direction flags, positions,
	 * cells and the origins inside each cell.
	 */
	protected RowSpecs createGridModel( int columns, int rows, int[][] sizes, int[][] gapSizes, Insets insets ) {
		// The alignment of the layout constraints shifts the offsets along each axis.
		int[] minX = computeGridOffsets( sizes, columns, insets.left, insets.right, layoutConstraints.getAlignX() );
		int[] minY = computeGridOffsets( gapSizes, rows, insets.top, insets.bottom, layoutConstraints.getAlignY() );

		boolean leftToRight = LayoutUtil.isLeftToRight( layoutConstraints, getWrapper( getContainerObject() ) );
		boolean topToBottom = layoutConstraints.isTopToBottom();

		// adjust minX/minY for right-to-left/bottom-to-top
		if( !leftToRight )
			minX = GridBounds.mirrorOffsets( minX, columns + insets.left - insets.right );
		// Mirroring uses the extent given for the axis, adjusted by the two insets.
		if( !topToBottom )
			minY = GridBounds.mirrorOffsets( minY, rows + insets.top - insets.bottom );

		// The positions are fetched once and shared by the cell computation and the model, so both
		// describe the same layout pass.
		HashMap<Object, int[]> gridPositions = IDEUtil.getGridPositions( getContainerObject() );
		Map<Point, IdeCell> gridCells = IdeGridCellResolver.getGridCells( getContainerWrapper(),
			gridPositions, layoutConstraints.isFlowX() );
		HashMap<Integer, int[]> columnOrigins = IdeGridCellResolver.getInCellOrigins( gridCells, true );
		HashMap<Integer, int[]> rowOrigins = IdeGridCellResolver.getInCellOrigins( gridCells, false );
		return new RowSpecs( columns, rows, minX, minY, null, null,
			leftToRight, topToBottom, sizes, gapSizes, columnOrigins, rowOrigins, gridCells, gridPositions );
	}

	/**
	 * Computes the positions of the grid lines from the size arrays.
	 * <p>
	 * Note: May produce an array that does not have the same length as the <code>sizes</code> array.
	 *
	 * @param sizes						Array with 0: component index, 1: gap sizes
	 * @return The coordinates in the grid.
	 */
	private int[] computeGridOffsets( int[][] sizes, int cellCount,
		int containerInsetsLeadingTop, int containerInsetsTrailingBottom, UnitValue preferred )
	{
		// Row 0 has cell indexes, and row 1 has a leading gap followed by a size and a gap for
		// each entry.
		int[] compInds = sizes[0];
		int[] sizes2 = sizes[1];
		// For n entries row 1 holds 2n+1 values, which is the 2 + 2n - 1 checked here.
		assert (sizes2.length == 2 + compInds.length * 2 - 1);

		// find highest cell index, ignoring pseudo cells
		int maxCellIndex = 0;
		// Pseudo cells are left out, so they do not enlarge the coordinate array.
		for( int compInd : compInds ) {
			if( compInd > -MAX_CELL_INDEX && compInd < MAX_CELL_INDEX && maxCellIndex < compInd )
				maxCellIndex = compInd;
		}

		// Two coordinates per cell, start and end, and never fewer than one coordinate.
		int[] gridCoords = new int[Math.max( (maxCellIndex + 1) * 2, 1 )];
		// Integer.MIN_VALUE marks coordinates that no cell writes; the loop at the end fills them.
		Arrays.fill( gridCoords, Integer.MIN_VALUE );

		// calculate start position
		int pos = containerInsetsLeadingTop + sizes2[0];
		// With an alignment, the leftover space avail is the extent minus the insets minus every
		// gap and size, and the alignment value resolved against it shifts the start.
		if( preferred != null ) {
			int avail = cellCount - containerInsetsLeadingTop - containerInsetsTrailingBottom;
			int[] copy = sizes2;
			for( int s : copy )
				avail -= s;
			pos += preferred.getPixels( avail, getContainerWrapper(), null );
		}
		gridCoords[0] = pos;

		// place cells
		int k = 1;
		// Example: inset 5 and row 1 of [4, 100, 6, 50, 4] with cells 0 and 1 give start 9, then
		// coordinates [9, 109, 115, 165].
		for( int i = 0; i < compInds.length; i++ ) {
			int cell = compInds[i];
			// Pseudo cells still advance the position by their size and trailing gap, so later
			// cells stay in place.
			if( cell <= -MAX_CELL_INDEX || cell >= MAX_CELL_INDEX ) { // skip pseudo cells outside of the index range
				pos += sizes2[k++];
				pos += sizes2[k++];
				continue;
			}
			// A cell's start coordinate is stored at 2 × index and its end coordinate at 2 × index
			// + 1.
			cell *= 2;

			gridCoords[cell] = pos;
			pos += sizes2[k++];

			gridCoords[cell + 1] = pos;
			pos += sizes2[k++];
		}

		// fill up with last position
		for( int i = 1; i < gridCoords.length; i++ ) {
			// A cell without an entry takes the previous coordinate. Example: for cells 0 and 2
			// only, coordinates 2 and 3 both get the end of cell 0, so cell 1 has zero width.
			if( gridCoords[i] == Integer.MIN_VALUE )
				gridCoords[i] = gridCoords[i - 1];
		}

		return gridCoords;
	}

	/**
	 * Picks the drag handler from the event payload, and the superclass handles any other payload.
	 */
	@Override
	public ComponentChangeListener create( DragEventBase event ) {
		Object mode = event.getPayload();
		if( "create".equals( mode ) )
			return new ImportRejectingHandler( this );
		if( "move".equals( mode ) )
			return new GridDragController( this );
		return super.create( event );
	}

	/**
	 * The grid helper is the same resolver that getGridCellResolver caches.
	 */
	@Override
	public GridGeometry getGridHelper() {
		return getGridCellResolver();
	}

	@Override
	public GridBounds getLayoutInfo() {
		return getGridModel();
	}
}
