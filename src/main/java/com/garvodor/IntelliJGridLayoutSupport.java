/*
 * Adapts IntelliJ's GridLayoutManager to the form designer, keeping two lists of column and row
 * specs whose sizes mirror the layout's column and row count properties, and a map from each AWT
 * component to its constraints. createLayout and setLayoutProperty size the lists from those
 * properties; setLayoutProperty then has rebuildLayout swap in a new manager filled from the map,
 * while the insert, remove and set-spec methods edit the lists and write the counts back to the
 * layout's manager. getLayoutInfo caches grid geometry until the manager's cell bounds change.
 * Static helpers convert between grid constraints and neutral GridCell and GridLayoutSpec
 * descriptions, and further methods emit constructor and constraints source text.
 */
package com.garvodor;

import com.intellij.uiDesigner.core.AbstractLayout;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.garvodor.designer.wrapper.HSpacer;
import com.garvodor.designer.wrapper.VSpacer;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.runtime.IntelliJGridLayoutCreator;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;

public class IntelliJGridLayoutSupport extends AbstractGridLayoutPolicy
{ 
	public IntelliJGridLayoutSupport()
	{
		// Sets the inherited origin field to 0; the column and row properties read throughout this
		// class also fall back to 0 when absent.
		origin = 0;
	}

	/** Return the layout name */
	@Override
	public String getLayoutName() { return "IntelliJ IDEA GridLayout"; }
	/** Return the layout manager class */
	@Override
	public Class<?> getLayoutClass() { return GridLayoutManager.class; }
	/** Return the layout constraints class */
	@Override
	public Class<?> getConstraintsClass() { return GridConstraints.class; }


    @Override
    public LayoutAdapter createLayout(LayoutContainer panel, FormLayoutManager layout) {
		// Init the grid spec
		final int numColumns = layout.getPropertyInt( COLUMN_COUNT_PROP, 0 );
		// Both counts fall back to 0, so a layout with neither property gives empty spec lists
		// here.
		final int numRows = layout.getPropertyInt( ROW_COUNT_PROP, 0);
		// setColumnCount and setRowCount rebuild the lists from scratch, so any specs held before
		// are replaced by fresh null-backed entries.
		setColumnCount(numColumns);
		setRowCount(numRows);
		// Math.max keeps the manager at least 1×1 while the lists keep the real counts; with no
		// count properties the lists are empty, getColumnCount returns 0, yet the manager still
		// has one row and one column.
		final GridLayoutManager lm = new GridLayoutManager( Math.max( numRows, 1 ), Math.max( numColumns, 1 ));
		// The manager is returned wrapped; rebuildLayout later swaps in a new manager through
		// setDelegate instead of going through this method.
		return ComponentWrappers.wrapLayout( lm );
	}

    @Override
    public Object createLayoutConstraints( FormLayoutConstraints con )
	{
		// The same creator turns model constraints into GridConstraints in serializeConstraints,
		// getConstraintsCode and getImports, so the designer and the generated text agree.
		return IntelliJGridLayoutCreator.createConstraints( con );
	}

	/**
	 * Always reports no pending changes.
	 */
	@Override
	public boolean hasChanges() { return false; }

	/** Grid columns structure */
	private final ArrayList<CellConstraintRef> columns = new ArrayList<>();

	/** Grid rows structure */
	private final ArrayList<CellConstraintRef> rows = new ArrayList<>();

	/** Constraints cache */
	private final HashMap<Component, Object>  constraintsMap = new HashMap<>();

	private void setColumnCount( int count)
	{
		// Replaces every column spec; existing entries are lost even when the count is unchanged.
		resizeList(count, columns);
	}

	private void setRowCount( int count)
	{
		resizeList(count, rows);
	}


	/**
	 * Clears the list and refills it with num new entries, each wrapping null; for num 0 or below
	 * the loop never runs and the list stays empty.
	 */
	private void resizeList( int num, ArrayList<CellConstraintRef> list)
	{
		list.clear();
		// ensureCapacity only avoids repeated growth while the loop adds; with a negative num it
		// does nothing.
		list.ensureCapacity( num );
		for( int i = 0; i < num; i++)
			list.add(new CellConstraintRef(null));
	}

	private void updateColumnCountProperty()
	{
		// Writes the list size back as the column count property with 0 as its default, so the
		// model's count follows every structural edit made to the list.
		getManager().setPropertyInt( COLUMN_COUNT_PROP, columns.size(), 0);
	}

	private void updateRowCountProperty()
	{
		// Same as updateColumnCountProperty, for the row list.
		getManager().setPropertyInt( ROW_COUNT_PROP, rows.size(), 0);
	}


    @Override
    public void addChild( LayoutContainer container, ComponentView comp, Object con, int index )
	{
		// update constraints map
		constraintsMap.put( ComponentWrappers.unwrapComponent(comp), con);
		// The map entry is written first, keyed by the unwrapped AWT component, so getLayoutValue
		// and rebuildLayout find the constraints under the same key.
		super.addChild( container, comp, con, index);
	}

	@Override
	public void removeChild( LayoutContainer container, ComponentView comp )
	{
		// Drops the map entry so a later rebuildLayout does not look up constraints for a
		// component no longer in the container.
		constraintsMap.remove(ComponentWrappers.unwrapComponent(comp));
		super.removeChild( container, comp);
	}

	@Override
	public Object getLayoutValue( ComponentView component)
	{
		// Returns null for a component that was never passed to addChild or setLayoutValue, or
		// that was removed.
		return constraintsMap.get( ComponentWrappers.unwrapComponent(component) );
	}

	@Override
	public void setLayoutValue( ComponentView component, Object constraints )
	{
		// The map is keyed by the unwrapped component, matching addChild and removeChild.
		final Component comp = ComponentWrappers.unwrapComponent(component);
		constraintsMap.put( comp, constraints);
		final LayoutManager lm = getLayoutManager();
		try
		{
			// The component is removed and added again so the live manager picks up the new
			// constraints; an IllegalArgumentException from removal is ignored so the add below
			// still runs.
			lm.removeLayoutComponent( comp);
		}
		catch( IllegalArgumentException e) {}

		// LayoutManager2 takes the constraints object as given; a plain LayoutManager can only
		// take String constraints, and with any other constraints type the component stays out of
		// that manager.
		if( lm instanceof LayoutManager2)
		{
			( (LayoutManager2) lm ).addLayoutComponent( comp, constraints );
		}else if( constraints instanceof String ){
			lm.addLayoutComponent( (String) constraints, comp );
		}
		// Cell bounds may change with the new constraints, so the next getLayoutInfo builds fresh
		// geometry.
		cachedGridInfo = null;
	}

	/** Clear the cached info */
	@Override
	public void refresh()
	{
		// The cache is dropped before the superclass refresh runs.
		cachedGridInfo = null;
		super.refresh();
	}

	/** React to property changes */
	@Override
	public void setLayoutProperty( String name, Object value)
	{
		// Switching on a String needs a non-null name. A value that is not an Integer sets the
		// count to 0, giving an empty list.
		switch( name){
		case COLUMN_COUNT_PROP:
			setColumnCount( (value instanceof Integer) ? ((Integer)value).intValue() : 0);
			break;
		case ROW_COUNT_PROP:
			setRowCount( (value instanceof Integer) ? ((Integer)value).intValue() : 0);
			break;
		}
		// Runs for every property name, not just the two counts, so a gap or margin change also
		// gets a new manager built from the current lists.
		rebuildLayout();
	}

	/** Recreate the layout. Called from setLayoutProperty. */
	private void rebuildLayout()
	{
		// The container and its current manager supply the components and settings carried over to
		// the new manager.
		final Container container = getContainer();
		final GridLayoutManager oldLayout = (GridLayoutManager)getLayoutManager();
		// Sized from the lists with a floor of 1, as in createLayout; e.g. rows of size 0 and
		// columns of size 3 give a 1×3 manager.
		final GridLayoutManager newLayout = new GridLayoutManager( Math.max( rows.size(), 1), Math.max( columns.size(), 1));
		// Gaps, same-size flags and margin are copied from the old manager so changing the counts
		// does not reset them.
		newLayout.setHGap(oldLayout.getHGap());
		newLayout.setVGap(oldLayout.getVGap());
		newLayout.setSameSizeHorizontally(oldLayout.isSameSizeHorizontally());
		newLayout.setSameSizeVertically(oldLayout.isSameSizeVertically());
		newLayout.setMargin(oldLayout.getMargin());
		// Constraints come from the map kept by addChild and setLayoutValue, not from the old
		// manager.
		for( Component comp : container.getComponents() )
			newLayout.addLayoutComponent( comp, getLayoutValue( ComponentWrappers.wrapComponent( comp ) ) );
		// The wrapped delegate is replaced before validating, so the container is laid out by the
		// new manager.
		setDelegate( ComponentWrappers.wrapLayout( newLayout) );
		// Validation under the designer's look and feel fills in the new manager's cell bounds
		// before the handles are rebuilt.
		LafThemeManager.validateWith( container, getListener().getSelectionContext().getLookAndFeel() );
		// Cell geometry from the old manager no longer applies.
		cachedGridInfo = null;

		// The handle objects may not exist yet, so each is rebuilt only when present.
		if( columnHandles != null) columnHandles.rebuild();
		if( rowHandles != null) rowHandles.rebuild();
	}

    /**
     * Counts come from the lists, so they can be 0 while the manager holds one column or row.
     */
    @Override
    public int getColumnCount() { return columns.size(); }

    @Override
    public int getRowCount() { return rows.size(); }

    @Override
    public CellConstraintRef getColumnSpec( int col) { return columns.get( col); }

    @Override
    public void setColumnSpec( int col, CellConstraintRef value)
    {
        // Replaces one entry in place; the size does not change, but the count property is still
        // written.
        columns.set( col, value);
        updateColumnCountProperty();
    }

    @Override
    public CellConstraintRef getRowSpec( int row) { return rows.get( row); }

    @Override
    public void setRowSpec( int row, CellConstraintRef value)
    {
        // Replaces one row entry in place and writes the row count, as setColumnSpec does.
        rows.set( row, value);
        updateRowCountProperty();
    }

    @Override
    public void insertColumns( int columnIndex, CellConstraintRef[] newColumns)
    {
        // Each new column goes in at columnIndex+i, keeping the given order; inserting [a, b] at 2
        // into [c0, c1, c2] gives [c0, c1, a, b, c2]. An index beyond the list size throws
        // IndexOutOfBoundsException.
        for(int i=0; i<newColumns.length; i++)
            columns.add(columnIndex+i, newColumns[i]);
        updateColumnCountProperty();
    }

    @Override
    public void insertRows( int rowIndex, CellConstraintRef[] newRows )
    {
        // Same ordering as insertColumns, applied to the row list.
        for(int i=0; i<newRows.length; i++)
            rows.add(rowIndex+i, newRows[i]);
        updateRowCountProperty();
    }

    @Override
    public void removeColumns( int columnIndex, int columnCount)
    {
        // Removing at the same index each time works because later entries shift down; removing 2
        // at index 1 from [c0, c1, c2, c3] leaves [c0, c3].
        for(int i=0; i<columnCount; i++){
            columns.remove( columnIndex);
        }
        updateColumnCountProperty();
    }

    @Override
    public void removeRows( int rowIndex, int rowCount)
    {
        // Same shifting removal as removeColumns, applied to the row list.
        for(int i=0; i<rowCount; i++){
            rows.remove( rowIndex);
        }
        updateRowCountProperty();
    }


	/** Default cell */
	private static CellConstraintRef DEFAULT_CELL = new CellConstraintRef(null);

    /**
     * Every new column gets the same shared DEFAULT_CELL instance, so inserted entries may share
     * one reference.
     */
    @Override
    public CellConstraintRef getNewColumnSpec() { return DEFAULT_CELL; }

    /**
     * Rows share the same DEFAULT_CELL instance as columns.
     */
    @Override
    public CellConstraintRef getNewRowSpec() { return DEFAULT_CELL; }

    /**
     * Returns null for column gaps, with no spec to insert; the row gap method below does the
     * same.
     */
    @Override
    public CellConstraintRef getNewColumnGapSpec() { return null; }

    @Override
    public CellConstraintRef getNewRowGapSpec() { return null; }

	/** Cached gridInfo */
	private GridBounds cachedGridInfo;
	/** Array to check for changes */
	private int[] cachedXs, cachedYs, cachedWidths, cachedHeights;

	/** Get up-to-date GridInfo structure. This copies all relevant
	    information so that modifications do not affect the
	    underlying layout manager. */
	@Override
	public GridBounds getLayoutInfo()
	{
		// Validating first makes the manager's cell starts and sizes reflect the current container
		// before they are compared or copied.
		LafThemeManager.validateWith( getContainer(), getListener().getSelectionContext().getLookAndFeel());
		// The cast assumes the delegate is a GridLayoutManager, as createLayout and rebuildLayout
		// install.
		final GridLayoutManager lm = (GridLayoutManager)getLayoutManager();
		// layout changed since caching?
		if( cachedGridInfo != null &&
			(columns.size() != cachedGridInfo.xCount ||
			 rows.size() != cachedGridInfo.yCount ||
			 !Arrays.equals( cachedXs, lm.getXs()) ||
			 !Arrays.equals( cachedYs, lm.getYs()) ||
			 !Arrays.equals( cachedWidths, lm.getWidths()) ||
			 !Arrays.equals( cachedHeights, lm.getHeights()) ) )
			cachedGridInfo = null;
		// The cache is rebuilt when absent or when the condition above found a changed list size
		// or any changed start or size array.
		if( cachedGridInfo == null )
		{
			// The arrays are cloned so the snapshot kept for the next comparison is not the same
			// array object the manager returns.
			cachedXs = lm.getXs().clone();
			cachedYs = lm.getYs().clone();
			cachedWidths = lm.getWidths().clone();
			cachedHeights = lm.getHeights().clone();
			// Each axis becomes a flat start/end array, two entries per cell.
			int[] xx = expandBounds(cachedXs, cachedWidths);
			int[] yy = expandBounds(cachedYs, cachedHeights);
			cachedGridInfo = new GridBounds(0, xx, yy, null, null, true, true);
		}
		// Callers get the cached object itself, so repeated calls without layout changes return
		// the same instance.
		return cachedGridInfo;
	}

	/** Handy routine to build x, y bounds arrays */
	private int[] expandBounds(int[] starts, int[] widths)
	{
		// Pairs each start with start plus size: starts [0, 50] and widths [40, 30] give [0, 40,
		// 50, 80]. The widths array must be at least as long as starts.
		int[] bounds = new int[starts.length*2];
		int pos = 0;
		for( int i = 0; i < starts.length; i++)
		{
			bounds[pos++] = starts[i];
			bounds[pos++] = starts[i] + widths[i];
		}
		return bounds;
	}

	/** Extract the default gap values */
	private Dimension getDefaultGap()
	{
		// -1 in either part means not found yet; the walk starts at this container and moves
		// outward through its parents.
		Dimension gap = new Dimension( -1, -1);
		for( Container parent = getContainer(); parent != null;
			 parent = parent.getParent())
		{
			LayoutManager lm = parent.getLayout();
			// An animated wrapper is unwrapped so the gap is read from the manager it holds.
			if( lm instanceof AnimatedLayoutManager)
				lm = ( (AnimatedLayoutManager) lm ).getLayout();
			if( lm instanceof AbstractLayout)
			{
				// Each part is taken from the nearest AbstractLayout that gives a value other than
				// -1; an inner layout can supply the width and an outer one the height.
				if( gap.width == -1)
					gap.width = ( (AbstractLayout) lm ).getHGap();
				if( gap.height == -1)
					gap.height = ( (AbstractLayout) lm ).getVGap();
				// The walk stops as soon as both parts are known.
				if( gap.width != -1 && gap.height != -1 )
					break;
			}
		}
		// Parts still unset after the whole chain fall back to 10 horizontally and 5 vertically.
		if( gap.width == -1)
			gap.width = DEFAULT_HGAP;
		if( gap.height == -1)
			gap.height = DEFAULT_VGAP;
		return gap;
	}

	/** Extract gap properties */
	private static Dimension findDefaultGap( FormContainer parent )
	{
		// The same search as getDefaultGap, run over the form model instead of live containers,
		// reading hGap and vGap properties only from layouts whose class is GridLayoutManager.
		Dimension gap = new Dimension( -1, -1);
		for( ; parent != null; parent = parent.getParent())
		{
			FormLayoutManager flm = parent.getLayout();
			// Other layout classes are passed over, so their gaps never count.
			if( flm.getLayoutClass() == GridLayoutManager.class)
			{
				if( gap.width == -1) gap.width = flm.getPropertyInt( "hGap", -1);
				if( gap.height == -1) gap.height = flm.getPropertyInt( "vGap", -1);
				if( gap.width != -1 && gap.height != -1 )
					break;
			}
		}
		// With no grid layout up the chain, e.g. a grid inside a panel of another layout, the
		// result is 10×5.
		if( gap.width == -1) gap.width = DEFAULT_HGAP;
		if( gap.height == -1) gap.height = DEFAULT_VGAP;
		return gap;
	}


	/** Convert between constraints and cell specs */
	@Override
	public FormBounds getCellInfo( FormLayoutConstraints constraints)
	{
		// Missing properties give column and row 0 and spans of 1, so bare constraints describe a
		// single cell at the origin.
		return new FormBounds(
			constraints.getPropertyInt( COLUMN_PROP, 0),
			constraints.getPropertyInt( ROW_PROP, 0),
			constraints.getPropertyInt( COL_SPAN_PROP, 1),
			constraints.getPropertyInt( ROW_SPAN_PROP, 1) );
	}
	/** Set constraints cell spec */
	@Override
	public void setCellInfo( FormLayoutConstraints constraints, FormBounds cell)
	{
		// Writes the cell back with the same defaults getCellInfo reads with, so values equal to a
		// default round-trip unchanged.
		constraints.setPropertyInt( COLUMN_PROP, cell.x, 0);
		constraints.setPropertyInt( ROW_PROP, cell.y, 0);
		constraints.setPropertyInt( COL_SPAN_PROP, cell.width, 1);
		constraints.setPropertyInt( ROW_SPAN_PROP, cell.height, 1);
	}

    /**
     * Each accessor pairs an index property with its span property, so generic grid code edits
     * position and span through one object.
     */
    @Override
    public ConstraintAccessor getColumnAccessor() { return COLUMN_AXIS; }

    @Override
    public ConstraintAccessor getRowAccessor() { return ROW_AXIS; }

	// Property info keys
	private static final String COLUMN_PROP = "column";
	/**
	 * These keys are shared by getCellInfo, setCellInfo, createAction, toGridCell,
	 * toFormConstraints and the axis accessors, so renaming one must change them all.
	 */
	private static final String ROW_PROP = "row";
	private static final String COL_SPAN_PROP = "colSpan";
	private static final String ROW_SPAN_PROP = "rowSpan";



	/** Row/Column axis helpers */
	private static final ConstraintAccessor COLUMN_AXIS =
		new DualIntProperty( COLUMN_PROP, COL_SPAN_PROP, 0);
	/**
	 * The row axis pairs row with rowSpan, mirroring COLUMN_AXIS.
	 */
	private static final ConstraintAccessor ROW_AXIS =
		new DualIntProperty( ROW_PROP, ROW_SPAN_PROP, 0);

	/** Specific layout properties, in addition to COLUMN_COUNT_PROP/ROW_COUNT_PROP */
	static final String PROP_HGAP = "hGap";
	/**
	 * The gap keys are the same strings that findDefaultGap reads as literals.
	 */
	static final String PROP_VGAP = "vGap";

	// DEFAULT VALUES
	private static final int DEFAULT_HGAP = 10;
	/**
	 * Gap fallbacks used when no enclosing grid supplies a gap.
	 */
	private static final int DEFAULT_VGAP = 5;
	// horizontal/vertical size policy
	private static final int DEFAULT_SIZE_POLICY = ( GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW );
	/**
	 * A spacer wants to grow along its own axis; across it, it may only shrink.
	 */
	private static final int DEFAULT_SPACER_SIZE_POLICY = ( GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW);
	private static final int DEFAULT_SPACER_CROSS_SIZE_POLICY = GridConstraints.SIZEPOLICY_CAN_SHRINK;


	@Override
	public ComponentPlacement createAction( LayoutLocation req )
	{
		// The request's location is in container coordinates and is mapped to a grid coordinate
		// below.
		Point loc = req.getLocation();
		// Get geom
		GridGeometry geom = getGridHelper();
		// The mapped position might be before/after. Rectify later.
		Point coord = geom.mapPoint( loc.x, loc.y );

		// Replace constraints from the request with row, col, colSpan, rowSpan.
		int colSpan = 1;
		int rowSpan = 1;
		// Grid constraints are cloned so the request's own object is not changed; constraints of
		// another layout are converted through their grid cell.
		FormLayoutConstraints fcon = copyConstraints( req.getConstraints(), true);
		if( fcon != null)
		{
			// Spans of the dragged constraints are kept, so a component spanning two columns keeps
			// spanning two at the new place.
			colSpan = fcon.getPropertyInt( COL_SPAN_PROP, 1);
			rowSpan = fcon.getPropertyInt( ROW_SPAN_PROP, 1);
		} else
			fcon = new FormLayoutConstraints( getConstraintsClass() );
		// Get the directions (before/after)
		int diX = geom.getGrid().getXIndex(coord.x, loc.x);
		// The direction indexes tell whether the point lies before or after the mapped cell.
		int diY = geom.getGrid().getYIndex(coord.y, loc.y);
		// Adjust coordinates to fit relative to grid.
		if( diX > coord.x) coord.x++;
		// An index past the mapped coordinate moves the drop to the next cell: coord.x 2 with diX
		// 3 becomes column 3.
		if( diY > coord.y) coord.y++;
		// Get a padded rectangle for display
		Rectangle rc = geom.getPaddedBounds(
			coord.x, coord.y, colSpan, rowSpan,
			diX, diY, 1, 1 );
		// Position and spans overwrite whatever the copied constraints held; other properties such
		// as fill and anchor carry over.
		fcon.setPropertyInt( COLUMN_PROP, coord.x, 0);
		fcon.setPropertyInt( ROW_PROP, coord.y, 0);
		fcon.setPropertyInt( COL_SPAN_PROP, colSpan, 1);
		fcon.setPropertyInt( ROW_SPAN_PROP, rowSpan, 1);
		// The -1 argument and the padded rectangle go into the placement returned to the designer,
		// which displays the rectangle.
		return new LayoutCell( this, fcon, -1, coord, rc,
										  diX, diY, 1, 1 );
	}


	// Layout property keys
	static final String COLUMN_COUNT_PROP = "$columnCount";
	static final String ROW_COUNT_PROP = "$rowCount";



	@Override
	protected void addComponentAt( FormComponent comp, FormLayoutConstraints con, int type)
	{
		// Spacers of either class get the code generator's variableLocal flag before the
		// superclass adds them; other components pass through unchanged.
		String className = comp.getClassName();
		if( className.equals( HSpacer.class.getName() ) ||
			className.equals( VSpacer.class.getName() ))
		{
			comp.auxiliary().setPropertyBoolean( "JavaCodeGenerator.variableLocal", true);
		}
		super.addComponentAt( comp, con, type);
	}

	/**
	 * Turns a grid container into a neutral GridLayoutSpec: one CellSpec per column and row with a
	 * resize weight, the default gap, and the non-spacer components with their cells. Spacers are
	 * removed from the container as a side effect. Every component's column and row must lie below
	 * the count properties, or the spec arrays are indexed out of bounds.
	 */
	static GridLayoutSpec buildGridSpec( FormContainer container )
	{
		FormLayoutManager layout = container.getLayout();
		final int columnCount = layout.getPropertyInt( COLUMN_COUNT_PROP, 0);
		final int rowCount = layout.getPropertyInt( ROW_COUNT_PROP, 0);
		CellSpec[] columnSpecs = new CellSpec[columnCount];
		CellSpec[] rowSpecs = new CellSpec[rowCount];
		// Every column and row starts with a fresh CellSpec; weights are raised below.
		for( int i = 0; i < columnSpecs.length; i++)
			columnSpecs[i] = new CellSpec();
		for( int i = 0; i < rowSpecs.length; i++)
			rowSpecs[i] = new CellSpec();
		// Handy info
		Dimension defaultGap = findDefaultGap( container);

		// Examine components to determine column/row resizability.
		FormComponent[] components = container.getComponents();
		// These two lists stay parallel: the component and its cell are added at the same index.
		final ArrayList<FormComponent> wrapperList = new ArrayList<>( components.length );
		final ArrayList<GridCell> cellList = new ArrayList<>( components.length);
		boolean anyResizeH = false;
		boolean anyResizeV = false;
		for( FormComponent comp : components ) {
			FormLayoutConstraints fcon = comp.getConstraints();
			// Position, spans and alignment are read from the component's model constraints.
			final GridCell cell = toGridCell(fcon);
			// Check instance for spacers
			boolean isSpacer = false;
			// Ordinary components default to can-shrink and can-grow on both axes.
			int defaultHSizePolicy = DEFAULT_SIZE_POLICY;
			int defaultVSizePolicy = DEFAULT_SIZE_POLICY;
			String className = comp.getClassName();
			// The spacer classes are matched by their full class name; a spacer defaults to
			// growing along its axis and shrinking across it.
			if( className.equals( "com.garvodor.designer.wrapper.HSpacer"))
			{
				isSpacer = true;
				defaultHSizePolicy = DEFAULT_SPACER_SIZE_POLICY;
				defaultVSizePolicy = DEFAULT_SPACER_CROSS_SIZE_POLICY;
			}else if( className.equals( "com.garvodor.designer.wrapper.VSpacer"))
			{
				isSpacer = true;
				defaultHSizePolicy = DEFAULT_SPACER_CROSS_SIZE_POLICY;
				defaultVSizePolicy = DEFAULT_SPACER_SIZE_POLICY;
			}
			// An explicit policy on the constraints overrides the default chosen above.
			int hSizePolicy = fcon.getPropertyInt( "hSizePolicy", defaultHSizePolicy);
			int vSizePolicy = fcon.getPropertyInt( "vSizePolicy", defaultVSizePolicy);

			// hSizePolicy resizing algorithm
			double hResizeWeight = 0.0d;
			double vResizeWeight = 0.0d;
			// WANT_GROW gives full weight and marks the axis as having a growing column; CAN_GROW
			// alone gives the small partial weight; anything else stays 0.
			if( (hSizePolicy & GridConstraints.SIZEPOLICY_WANT_GROW ) != 0)
			{
				hResizeWeight = FULL_WEIGHT;
				anyResizeH = true;
			} else if( (hSizePolicy & GridConstraints.SIZEPOLICY_CAN_GROW) != 0)
				hResizeWeight = PARTIAL_WEIGHT;

			// vSizePolicy resizing algorithm
			if( (vSizePolicy & GridConstraints.SIZEPOLICY_WANT_GROW ) != 0)
			{
				vResizeWeight = FULL_WEIGHT;
				anyResizeV = true;
			} else if( (vSizePolicy & GridConstraints.SIZEPOLICY_CAN_GROW) != 0)
				vResizeWeight = PARTIAL_WEIGHT;

			// Readjust weight to maximum.
			if( columnSpecs[cell.column].resizeWeight < hResizeWeight)
				columnSpecs[cell.column].resizeWeight = hResizeWeight;

			// Readjust weight to maximum.
			if( rowSpecs[cell.row].resizeWeight < vResizeWeight)
				rowSpecs[cell.row].resizeWeight = vResizeWeight;

			// Add non-spacer components to the list
			if( !isSpacer )
			{
				// Spacers still contribute weights above but are left out of the returned
				// component and cell lists, and leave the container (the new grid has no cell for them).
				wrapperList.add( comp);
				cellList.add( cell);
			}
			else
				container.remove( comp );
		}

		// If any column/row has full weight, reset the partial
		// weights to zero
		if( anyResizeH)
			for( CellSpec columnSpec : columnSpecs )
				if( columnSpec.resizeWeight == PARTIAL_WEIGHT )
					columnSpec.resizeWeight = 0.0d;
		// Same reset for rows.
		if( anyResizeV)
			for( CellSpec rowSpec : rowSpecs )
				if( rowSpec.resizeWeight == PARTIAL_WEIGHT )
					rowSpec.resizeWeight = 0.0d;

		// Only non-spacer components and their cells go into the spec, in container order.
		return new GridLayoutSpec(
			columnSpecs, rowSpecs, defaultGap.width, defaultGap.height,
			wrapperList.toArray( new FormComponent[wrapperList.size()] ),
			cellList.toArray( new GridCell[cellList.size()] ) );
	}

	/**
	 * FULL_WEIGHT marks a column or row that wants to grow.
	 */
	private static final double FULL_WEIGHT = 1.0d;
	/**
	 * PARTIAL_WEIGHT is far below full weight and is compared by exact equality in the reset
	 * above.
	 */
	private static final double PARTIAL_WEIGHT = 0.01d;

	/** Apply a layout spec, possibly changing the container's layout */
	static void applyGridSpec( GridLayoutSpec spec, FormContainer container )
	{
		// A new layout model replaces the container's layout; only counts, gaps and per-component
		// constraints come from the spec.
		FormLayoutManager flm = new FormLayoutManager( GridLayoutManager.class );
		flm.setPropertyInt( COLUMN_COUNT_PROP, spec.columnSpecs.length, 0 );
		flm.setPropertyInt( ROW_COUNT_PROP, spec.rowSpecs.length, 0 );
		// Gap values are written with the 10 and 5 defaults, matching the fallbacks in the gap
		// searches.
		flm.setPropertyInt( PROP_HGAP, spec.hGap, DEFAULT_HGAP );
		flm.setPropertyInt( PROP_VGAP, spec.vGap, DEFAULT_VGAP );
		// Assign components: a cell without alignment takes the default alignment of its column
		// and row, a component in a growing column or row wants to grow, and one in a column or
		// row of a minimum size gets it as its own
		for( int i = 0; i < spec.components.length; i++)
		{
			// spec.components and spec.cells are parallel arrays indexed by the same i.
			GridCell cell = spec.cells[i];
			CellSpec columnSpec = spec.columnSpecs[cell.column];
			CellSpec rowSpec = spec.rowSpecs[cell.row];
			// A negative alignment means unset; the cell object in the spec is changed in place.
			if( cell.hAlign < 0 ) cell.hAlign = columnSpec.defaultAlignment;
			if( cell.vAlign < 0 ) cell.vAlign = rowSpec.defaultAlignment;
			// Alignments turn into fill and anchor here.
			FormLayoutConstraints con = toFormConstraints( cell);
			// Any positive weight makes the component want to grow: CAN_SHRINK | CAN_GROW |
			// WANT_GROW, with plain CAN_SHRINK | CAN_GROW as the default.
			if( columnSpec.resizeWeight > 0 )
				con.setPropertyInt( "hSizePolicy", DEFAULT_SIZE_POLICY | GridConstraints.SIZEPOLICY_WANT_GROW, DEFAULT_SIZE_POLICY);
			if( rowSpec.resizeWeight > 0 )
				con.setPropertyInt( "vSizePolicy", DEFAULT_SIZE_POLICY | GridConstraints.SIZEPOLICY_WANT_GROW, DEFAULT_SIZE_POLICY);
			// Only a positive minimum from the spec is set; the other part stays -1, so a column
			// minimum of 80 without a row minimum gives 80×-1.
			con.setProperty( "minimumSize", new Dimension( columnSpec.minimumSize > 0 ? columnSpec.minimumSize : -1,
				rowSpec.minimumSize > 0 ? rowSpec.minimumSize : -1 ), new Dimension( -1, -1 ) );
			// Constraints are registered on the new manager before it is attached to the
			// container.
			flm.setConstraints( spec.components[i], con );
		}
		// Assign new layout
		container.setLayout( flm );
		// GridLayoutManager gives the extra space to every row (column) if none grows: a spacer in
		// a new last row (column) takes it then
		addSpacer( container, spec.rowSpecs, VSpacer.class, ROW_PROP, ROW_COUNT_PROP );
		// Rows are handled before columns; each call sees only its own axis's specs.
		addSpacer( container, spec.columnSpecs, HSpacer.class, COLUMN_PROP, COLUMN_COUNT_PROP );
	}

	/** Adds a spacer of the class in a new last row (column) unless one of the specs grows. */
	private static void addSpacer( FormContainer container, CellSpec[] specs, Class<?> spacerClass, String indexProp, String countProp )
	{
		// Any positive weight on the axis means a column or row already takes extra space, so no
		// spacer is added.
		for( CellSpec spec : specs )
			if( spec.resizeWeight > 0 )
				return;
		// The spacer gets the same variableLocal flag that addComponentAt gives spacers.
		FormComponent spacer = new FormComponent( spacerClass.getName() );
		spacer.auxiliary().setPropertyBoolean( "JavaCodeGenerator.variableLocal", true);
		FormLayoutConstraints con = new FormLayoutConstraints( GridConstraints.class );
		// The spacer goes one past the last index, e.g. row 3 of a 3-row grid; its other index
		// keeps the default 0.
		con.setPropertyInt( indexProp, specs.length, 0);
		// The count grows by one on the container's current layout, which is the one applyGridSpec
		// just set, so the spacer's index is in range.
		container.getLayout().setPropertyInt( countProp, specs.length + 1, 0);
		container.add( spacer, con );
		// Names are assigned across the whole model after the spacer is added.
		new ComponentNameGenerator().assignNames( container.getModel() );
	}

	@Override
	public FormLayoutConstraints convertConstraints( FormBounds cell, FormLayoutConstraints oldConstrains)
	{
		// Starts from a copy of the old constraints so properties other than the cell carry over;
		// when there is nothing to copy or convert, a fresh grid constraints object is used.
		FormLayoutConstraints con = copyConstraints( oldConstrains, true);
		if( con == null)
			con = new FormLayoutConstraints( getConstraintsClass() );
		// Position and spans from the cell always overwrite the copied ones.
		setCellInfo( con, cell);
		return con;
	}

	/** Helper to copy constraints. Grid constraints are cloned if
	    removeIll == true, else returned as they are; constraints of
	    other layouts are converted via their grid cell. */
	private static FormLayoutConstraints copyConstraints( FormLayoutConstraints oldConstrains, boolean removeIll )
	{
		// Null input gives null, which callers treat as a cue to create fresh constraints.
		if( oldConstrains == null) return null;
		if( oldConstrains.getConstraintsClass() == GridConstraints.class )
			return removeIll ? (FormLayoutConstraints)oldConstrains.clone() : oldConstrains;
		// Try to get GridCell counterpart
		GridCell cell = ConstraintsAdapter.toGridCell( oldConstrains );
		// Constraints of another layout go through the adapter; when it finds no grid cell the
		// result is null.
		return cell != null ? toFormConstraints( cell ) : null;
	}

	/** Convenient helper */
	static GridCell toGridCell( FormLayoutConstraints constraints )
	{
		// Reads position and spans with defaults 0 and 1, then derives alignment from fill and
		// anchor.
		GridCell cell = new GridCell();
		cell.column = constraints.getPropertyInt( COLUMN_PROP, 0);
		cell.row = constraints.getPropertyInt( ROW_PROP, 0);
		cell.columnSpan = constraints.getPropertyInt( COL_SPAN_PROP, 1);
		cell.rowSpan = constraints.getPropertyInt( ROW_SPAN_PROP, 1);
		// Extract alignment
		int fill = constraints.getPropertyInt( "fill", GridConstraints.FILL_NONE);
		int anchor = constraints.getPropertyInt( "anchor", GridConstraints.ANCHOR_CENTER);
		// E.g. anchor NORTHWEST with fill NONE gives hAlign 2 and vAlign 1.
		cell.hAlign = toHAlign( anchor, fill);
		cell.vAlign = toVAlign( anchor, fill);
		return cell;
	}

	// Convenient helper
	static FormLayoutConstraints toFormConstraints( GridCell cell)
	{
		// The inverse of toGridCell: alignments go back into fill and anchor.
		FormLayoutConstraints flc = new FormLayoutConstraints( GridConstraints.class);
		flc.setPropertyInt( COLUMN_PROP, cell.column, 0);
		flc.setPropertyInt( ROW_PROP, cell.row, 0);
		flc.setPropertyInt( COL_SPAN_PROP, cell.columnSpan, 1);
		flc.setPropertyInt( ROW_SPAN_PROP, cell.rowSpan, 1);
		// E.g. hAlign 5 and vAlign 1 give FILL_HORIZONTAL with ANCHOR_NORTH.
		int fill = getFillValue( cell.hAlign, cell.vAlign);
		int anchor = getAnchorValue( cell.hAlign, cell.vAlign);
		// Fill and anchor are written with the same defaults toGridCell reads with.
		flc.setPropertyInt( "fill", fill, GridConstraints.FILL_NONE);
		flc.setPropertyInt( "anchor", anchor, GridConstraints.ANCHOR_CENTER);
		return flc;
	}

	// Cell alignment values: 0 center, 1 top, 2 left, 3 bottom, 4 right, 5 fill, 6 baseline

	private static int getFillValue( int hAlign, int vAlign )
	{
		// Value 5 on an axis means fill; both give FILL_BOTH and either alone its one-axis fill.
		if( hAlign == 5 && vAlign == 5 )
			return GridConstraints.FILL_BOTH;
		if( hAlign == 5 )
			return GridConstraints.FILL_HORIZONTAL;
		if( vAlign == 5 )
			return GridConstraints.FILL_VERTICAL;
		return GridConstraints.FILL_NONE;
	}

	private static int getAnchorValue( int hAlign, int vAlign )
	{
		// Treat baseline as center.
		if( hAlign == 6 ) hAlign = 0;
		if( vAlign == 6 ) vAlign = 0;

		// Northwest anchor
		if( hAlign == 2 && vAlign == 1 )
			return GridConstraints.ANCHOR_NORTHWEST;
		// North anchor
		if( ( hAlign == 0 || hAlign == 5 ) && vAlign == 1 )
			return GridConstraints.ANCHOR_NORTH;
		// East anchors
		if( hAlign == 4 && vAlign == 1 )
			return GridConstraints.ANCHOR_NORTHEAST;
		if( hAlign == 4 &&
			( vAlign == 0 || vAlign == 5) )
			return GridConstraints.ANCHOR_EAST;
		if( hAlign == 4 && vAlign == 3 )
			return GridConstraints.ANCHOR_SOUTHEAST;
		// South anchor
		if( ( hAlign == 0 || hAlign == 5 ) && vAlign == 3 )
			return GridConstraints.ANCHOR_SOUTH;
		// West anchors
		if( hAlign == 2 && vAlign == 3 )
			return GridConstraints.ANCHOR_SOUTHWEST;
		if( hAlign == 2 &&
			( vAlign == 0 || vAlign == 5) )
			return GridConstraints.ANCHOR_WEST;
		// Any remaining pair, such as center with center or left with baseline, gives center.
		return GridConstraints.ANCHOR_CENTER;
	}

	private static int toHAlign( int anchorValue, int fillMask)
	{
		// Horizontal or both fill wins over the anchor: anchor EAST with FILL_BOTH gives 5, not 4.
		if( fillMask == GridConstraints.FILL_BOTH ||
			fillMask == GridConstraints.FILL_HORIZONTAL) // fill horizontally
			return 5;
		// West-side anchors give left (2), east-side give right (4), and center, north and south
		// give 0.
		switch (anchorValue){
		case GridConstraints.ANCHOR_NORTHWEST:
		case GridConstraints.ANCHOR_WEST:
		case GridConstraints.ANCHOR_SOUTHWEST:
			return 2;
		case GridConstraints.ANCHOR_NORTHEAST:
		case GridConstraints.ANCHOR_EAST:
		case GridConstraints.ANCHOR_SOUTHEAST:
			return 4;
		case GridConstraints.ANCHOR_CENTER:
		case GridConstraints.ANCHOR_SOUTH:
		case GridConstraints.ANCHOR_NORTH:
			return 0;
		default:
			// An anchor value outside the listed cases falls back to fill (5).
			return 5;
		}
	}

	private static int toVAlign( int anchorValue, int fillMask)
	{
		// Vertical or both fill wins over the anchor, mirroring toHAlign.
		if( fillMask == GridConstraints.FILL_BOTH ||
			fillMask == GridConstraints.FILL_VERTICAL) // fill vertically
			return 5;
		// North-side anchors give top (1), center, west and east give 0, and south-side give
		// bottom (3); e.g. SOUTHEAST with FILL_HORIZONTAL gives vAlign 3 and hAlign 5.
		switch( anchorValue){
		case GridConstraints.ANCHOR_NORTHWEST:
		case GridConstraints.ANCHOR_NORTH:
		case GridConstraints.ANCHOR_NORTHEAST:
			return 1;
		case GridConstraints.ANCHOR_CENTER:
		case GridConstraints.ANCHOR_WEST:
		case GridConstraints.ANCHOR_EAST:
			return 0;
		case GridConstraints.ANCHOR_SOUTHWEST:
		case GridConstraints.ANCHOR_SOUTH:
		case GridConstraints.ANCHOR_SOUTHEAST:
			return 3;
		default:
			// An anchor outside the listed cases gives fill (5), as in toHAlign.
			return 5;
		}
	}

	/** Return the selection handle info for a component */
	@Override
	public SelectableComponent getComponentHandle(FormComponent comp)
	{
		// The same handle info is returned whatever the component.
		return new SizeConstraintInfo( 255 );
	}


    @Override
    protected Dimension getDefaultGapSize()
	{
		// The gap comes from the live container chain, not from the model search in
		// findDefaultGap.
		return getDefaultGap();
	}


    @Override
    public ActionGroup getComponentActions( FormComponent[] components, int onProperty)
	{
		// onProperty is not used; both entries below are built for every call.
		FormDesignerPanel fdp = getListener().getSelectionContext();
		ActionGroup pem = new ActionGroup();
		// Each entry edits its constraint property on all given components, using the enumeration
		// table and default value that the property descriptors also use.
		pem.addAction( new PropertyBase( fdp, components,
				FillAnchorNames.getName( 0),
				"fill", FILL_VALUES, null, Integer.valueOf( GridConstraints.FILL_NONE), false ) );
		pem.addAction( new PropertyBase( fdp, components,
				FillAnchorNames.getName( 1),
				"anchor", ANCHOR_VALUES, null, Integer.valueOf( GridConstraints.ANCHOR_CENTER), false ) );
		return pem;
	}

    @Override
    public ActionGroup getColumnMenuActions( MouseEvent evt, int column)
	{
		// Column and row menus share createMenu, which is told the axis by the flag.
		return createMenu( evt, column, true);
	}

    @Override
    public ActionGroup getRowMenuActions( MouseEvent evt, int row)
	{
		return createMenu( evt, row, false);
	}

	/**
	 * Integer.MIN_VALUE and Integer.MAX_VALUE are sentinels for a click outside the grid and give
	 * a menu with only an insert action.
	 */
	private ActionGroup createMenu( MouseEvent evt, int where, boolean isColumn)
	{
		if( where == Integer.MIN_VALUE || where == Integer.MAX_VALUE )
		{
			// Clamping maps MIN_VALUE to 0 and MAX_VALUE to the count, so with 4 columns MAX_VALUE
			// inserts at 4, after the last one.
			int pos = Math.min( Math.max( where, 0), isColumn ? getColumnCount() : getRowCount() );
			// For a right-to-left grid the column position is mapped through the layout info's
			// last x index, plus one.
			if( isColumn && !getLayoutInfo().leftToRight)
				pos = getLayoutInfo().getXLast( pos) + 1;
			// The single insert action adds one line using the shared default cell.
			return new ActionGroup( new InsertLineAction( this, isColumn, pos, 1, DEFAULT_CELL, null));
		}
		ActionGroup menu = new ActionGroup();
		// Inside the grid the menu offers insert at the clicked line, delete, delete contents and
		// split.
		menu.addActions( new Action[]{
		                            new InsertLineAction( this, isColumn, where, 1, DEFAULT_CELL, null ),
		                            new DeleteLineAction( this, isColumn ),
		                            new DeleteContentsAction( this, isColumn ),
		                            new SplitLineAction( this, isColumn, where, null ) } );
		return menu;
	}


	@Override
	public DropHandler createOptionsPanel( FormElement element )
	{
		// A new panel is made on each call; the element is not used.
		return new IntelliJGridLayoutPanel();
	}






	// LAYOUT PROPERTIES
	private static PropertyDescriptor[] layoutPropertyDescriptors;
    @Override
    public PropertyDescriptor[] getLayoutProperties()
	{
		if( layoutPropertyDescriptors != null)
			return layoutPropertyDescriptors;
		try
		{
			// Gap descriptors default to -1, the same unset value that serializeLayout and
			// getConstructorArgs use.
			BasePropertyDescriptor hgap = new BasePropertyDescriptor( PROP_HGAP, GridLayoutManager.class);
			hgap.setDisplayName( "horizontal gap");
			hgap.setDefaultValue( -1);
			BasePropertyDescriptor vgap = new BasePropertyDescriptor( PROP_VGAP, GridLayoutManager.class );
			vgap.setDisplayName( "vertical gap");
			vgap.setDefaultValue( -1);
			BasePropertyDescriptor sameSizeHor = new BasePropertyDescriptor( "sameSizeHorizontally" , GridLayoutManager.class );
			sameSizeHor.setDisplayName( "same size horizontally");
			sameSizeHor.setDefaultValue( Boolean.FALSE);
			BasePropertyDescriptor sameSizeVert = new BasePropertyDescriptor( "sameSizeVertically" , GridLayoutManager.class );
			sameSizeVert.setDisplayName( "same size vertically");
			sameSizeVert.setDefaultValue( Boolean.FALSE);

			BasePropertyDescriptor margin = new BasePropertyDescriptor( "margin" , GridLayoutManager.class );
			margin.setDisplayName( "margin");
			// The margin default is the zero insets object shared with serializeLayout and
			// getConstructorArgs.
			margin.setDefaultValue( DEFAULT_MARGIN);

			return new PropertyDescriptor[]{
				   hgap, vgap, sameSizeHor, sameSizeVert, margin};
		}
		catch( IntrospectionException e) {}
		// If building a descriptor throws IntrospectionException, an empty array is returned.
		return new PropertyDescriptor[0];
	}

	/** Default margin */
	private static final Insets DEFAULT_MARGIN = new Insets( 0, 0, 0, 0);

	// Enumeration values
	private static final Object[] ANCHOR_VALUES = new Object[]{
																  "Center", Integer.valueOf( GridConstraints.ANCHOR_CENTER), "GridConstraints." + "ANCHOR_CENTER", //$NON-NLS-1$ 
																  "North", Integer.valueOf( GridConstraints.ANCHOR_NORTH), "GridConstraints." + "ANCHOR_NORTH", //$NON-NLS-1$ 
																  "North East", Integer.valueOf( GridConstraints.ANCHOR_NORTHEAST), "GridConstraints." + "ANCHOR_NORTHEAST", //$NON-NLS-1$ 
																  "East", Integer.valueOf( GridConstraints.ANCHOR_EAST), "GridConstraints." + "ANCHOR_EAST", //$NON-NLS-1$ 
																  "South East", Integer.valueOf( GridConstraints.ANCHOR_SOUTHEAST), //$NON-NLS-1$ 
																  "GridConstraints." + "ANCHOR_SOUTHEAST", //$NON-NLS-1$ 
																  "South", Integer.valueOf( GridConstraints.ANCHOR_SOUTH), "GridConstraints." + "ANCHOR_SOUTH", //$NON-NLS-1$ 
																  "South West", Integer.valueOf( GridConstraints.ANCHOR_SOUTHWEST), //$NON-NLS-1$ 
																  "GridConstraints." + "ANCHOR_SOUTHWEST", //$NON-NLS-1$ 
																  "West", Integer.valueOf( GridConstraints.ANCHOR_WEST), "GridConstraints." + "ANCHOR_WEST", //$NON-NLS-1$ 
																  "North West", Integer.valueOf( GridConstraints.ANCHOR_NORTHWEST), //$NON-NLS-1$ 
																  "GridConstraints." + "ANCHOR_NORTHWEST", //$NON-NLS-1$ 
															  }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$ //$NON-NLS-13$ //$NON-NLS-14$ //$NON-NLS-15$ //$NON-NLS-16$ //$NON-NLS-17$ //$NON-NLS-18$ //$NON-NLS-19$ //$NON-NLS-20$ //$NON-NLS-21$ //$NON-NLS-22$ //$NON-NLS-23$

	/**
	 * Each enumeration table is a flat run of triples: display label, Integer value, and the
	 * source text for that value.
	 */
	private static final Object[] FILL_VALUES = new Object[]{
				"None", Integer.valueOf( GridConstraints.FILL_NONE), "GridConstraints." + "FILL_NONE", //$NON-NLS-1$ 
				"Horizontal", Integer.valueOf( GridConstraints.FILL_HORIZONTAL), "GridConstraints." + "FILL_HORIZONTAL", //$NON-NLS-1$ 
				"Vertical", Integer.valueOf( GridConstraints.FILL_VERTICAL), "GridConstraints." + "FILL_VERTICAL", //$NON-NLS-1$ 
				"Both", Integer.valueOf( GridConstraints.FILL_BOTH), "GridConstraints." + "FILL_BOTH"
															  }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

	/**
	 * Size policies are bit masks, so the combined masks have entries of their own besides the
	 * single flags.
	 */
	private static final Object[] SIZE_POLICY_VALUES = new Object[]{
				"Fixed", Integer.valueOf( GridConstraints.SIZEPOLICY_FIXED), "GridConstraints." + "SIZEPOLICY_FIXED", //$NON-NLS-1$ 
				"Can Shrink", Integer.valueOf( GridConstraints.SIZEPOLICY_CAN_SHRINK), "GridConstraints." + "SIZEPOLICY_CAN_SHRINK", //$NON-NLS-1$ 
				"Can Grow", Integer.valueOf( GridConstraints.SIZEPOLICY_CAN_GROW), "GridConstraints." + "SIZEPOLICY_CAN_GROW", //$NON-NLS-1$ 
				"Want Grow", Integer.valueOf( GridConstraints.SIZEPOLICY_WANT_GROW), "GridConstraints." + "SIZEPOLICY_WANT_GROW", //$NON-NLS-1$ 
				"Can Shrink, Can Grow", //$NON-NLS-1$
				Integer.valueOf( GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW),
				"GridConstraints." + "SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW", //$NON-NLS-1$ //$NON-NLS-2$
				"Can Grow, Want Grow", //$NON-NLS-1$
				Integer.valueOf( GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW),
				"GridConstraints." + "SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW", //$NON-NLS-1$ //$NON-NLS-2$
				"Can Shrink, Can Grow, Want Grow", //$NON-NLS-1$
				Integer.valueOf( GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW |
						GridConstraints.SIZEPOLICY_WANT_GROW),
				"GridConstraints." + "SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW" //$NON-NLS-1$ //$NON-NLS-2$
															  }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$ //$NON-NLS-13$ //$NON-NLS-14$ //$NON-NLS-15$ //$NON-NLS-16$

	/**
	 * These statics are shared by all instances; the four descriptor fields are kept so
	 * updateReadOnly can change their flags for each selection.
	 */
	private static PropertyDescriptor[] constraintsPropertyDescriptors;
	private static BasePropertyDescriptor FILL_DESCRIPTOR;
	private static BasePropertyDescriptor ANCHOR_DESCRIPTOR;
	private static BasePropertyDescriptor H_SIZE_POLICY_DESCRIPTOR;
	private static BasePropertyDescriptor V_SIZE_POLICY_DESCRIPTOR;

    @Override
    public PropertyDescriptor[] getCommonProperties( FormComponent[] components)
	{
		// Once built, the descriptors are reused and only their read-only flags and defaults are
		// updated for the current selection.
		if( constraintsPropertyDescriptors != null)
		{
			updateReadOnly( components);
			return constraintsPropertyDescriptors;
		}
		try
		{
			BasePropertyDescriptor column = new BasePropertyDescriptor( "column" , GridConstraints.class );
			column.setDisplayName( "grid x");
			// Column and row use an editor given this support object and an axis flag; the span
			// descriptors below use a different editor built the same way.
			column.setPropertyEditor( new IndexLimitHelper( this, true));
			column.setDefaultValue( 0);
			BasePropertyDescriptor row = new BasePropertyDescriptor( "row" , GridConstraints.class );
			row.setDisplayName( "grid y");
			row.setPropertyEditor( new IndexLimitHelper( this, false));
			row.setDefaultValue( 0);

			BasePropertyDescriptor colspan = new BasePropertyDescriptor( "colSpan" , GridConstraints.class );
			colspan.setDisplayName( "grid width");
			colspan.setPropertyEditor( new GridCountLayout( this, true));
			colspan.setDefaultValue( 1);
			BasePropertyDescriptor rowspan = new BasePropertyDescriptor( "rowSpan" , GridConstraints.class );
			rowspan.setDisplayName( "grid height");
			rowspan.setPropertyEditor( new GridCountLayout( this, false));
			rowspan.setDefaultValue( 1);

			FILL_DESCRIPTOR = new BasePropertyDescriptor( "fill" , GridConstraints.class );
			FILL_DESCRIPTOR.setDisplayName( "fill");
			FILL_DESCRIPTOR.setValue( "enumerationValues", FILL_VALUES);
			// Fill and anchor default to 0 here, while the size policies below default to the
			// can-shrink and can-grow mask.
			FILL_DESCRIPTOR.setDefaultValue( 0);

			ANCHOR_DESCRIPTOR = new BasePropertyDescriptor( "anchor" , GridConstraints.class );
			ANCHOR_DESCRIPTOR.setDisplayName( "anchor");
			ANCHOR_DESCRIPTOR.setValue( "enumerationValues", ANCHOR_VALUES);
			ANCHOR_DESCRIPTOR.setDefaultValue( 0);

			BasePropertyDescriptor indent = new BasePropertyDescriptor( "indent" , GridConstraints.class );
			indent.setDisplayName( "indent");
			indent.setPropertyType( Integer.TYPE );

			BasePropertyDescriptor useParentLayout = new BasePropertyDescriptor( "useParentLayout" , GridConstraints.class );
			useParentLayout.setDisplayName( "align grid with parent");
			useParentLayout.setPropertyType( Boolean.TYPE );

			H_SIZE_POLICY_DESCRIPTOR = new BasePropertyDescriptor( "hSizePolicy" , GridConstraints.class );
			H_SIZE_POLICY_DESCRIPTOR.setDisplayName( "horizontal size policy");
			H_SIZE_POLICY_DESCRIPTOR.setValue( "enumerationValues", SIZE_POLICY_VALUES);
			H_SIZE_POLICY_DESCRIPTOR.setDefaultValue( DEFAULT_SIZE_POLICY);

			V_SIZE_POLICY_DESCRIPTOR = new BasePropertyDescriptor( "vSizePolicy" , GridConstraints.class );
			V_SIZE_POLICY_DESCRIPTOR.setDisplayName( "vertical size policy");
			V_SIZE_POLICY_DESCRIPTOR.setValue( "enumerationValues", SIZE_POLICY_VALUES);
			V_SIZE_POLICY_DESCRIPTOR.setDefaultValue( DEFAULT_SIZE_POLICY);

			// The size descriptors default to -1×-1, which isSpecified treats as unspecified.
			BasePropertyDescriptor minSize = new BasePropertyDescriptor( "minimumSize" );
			minSize.setDisplayName( "minimum size");
			minSize.setPropertyType( Dimension.class );
			minSize.setDefaultValue( new Dimension( -1, -1));

			BasePropertyDescriptor prefSize = new BasePropertyDescriptor( "preferredSize" );
			prefSize.setDisplayName( "preferred size");
			prefSize.setPropertyType( Dimension.class );
			prefSize.setDefaultValue( new Dimension( -1, -1));

			BasePropertyDescriptor maxSize = new BasePropertyDescriptor( "maximumSize" );
			maxSize.setDisplayName( "maximum size");
			maxSize.setPropertyType( Dimension.class );
			maxSize.setDefaultValue( new Dimension( -1, -1));

			constraintsPropertyDescriptors = new PropertyDescriptor[]{
					                                    column, row, colspan, rowspan, FILL_DESCRIPTOR, ANCHOR_DESCRIPTOR, indent,
					                                    useParentLayout, H_SIZE_POLICY_DESCRIPTOR, V_SIZE_POLICY_DESCRIPTOR,
					                                    minSize, prefSize, maxSize };
		}
		catch( IntrospectionException e)
		{
			// On failure the cached array is empty, and later calls return it.
			constraintsPropertyDescriptors = new PropertyDescriptor[0];
		}
		updateReadOnly( components);
		return constraintsPropertyDescriptors;
	}

	/** Set up the read/only flags */
	private void updateReadOnly( FormComponent[] components)
	{
		// Does nothing until the descriptors exist.
		if( V_SIZE_POLICY_DESCRIPTOR == null) return;
		boolean hSpacer = false;
		boolean vSpacer = false;
		// A selection holding any spacer of a class sets that class's flag; one spacer among other
		// components is enough.
		for( FormComponent comp : components )
		{
			String className = comp.getClassName();
			if( className.equals( HSpacer.class.getName() ) )
				hSpacer = true;
			else if( className.equals( VSpacer.class.getName() ) )
				vSpacer = true;
		}
		// Update read only flag
		FILL_DESCRIPTOR.setValue( "readOnly", hSpacer || vSpacer);
		ANCHOR_DESCRIPTOR.setValue( "readOnly", hSpacer || vSpacer);
		H_SIZE_POLICY_DESCRIPTOR.setValue( "readOnly", vSpacer);
		V_SIZE_POLICY_DESCRIPTOR.setValue( "readOnly", hSpacer);
		// Update default value
		H_SIZE_POLICY_DESCRIPTOR.setDefaultValue( hSpacer ? DEFAULT_SPACER_SIZE_POLICY : DEFAULT_SIZE_POLICY);
		V_SIZE_POLICY_DESCRIPTOR.setDefaultValue( vSpacer ? DEFAULT_SPACER_SIZE_POLICY : DEFAULT_SIZE_POLICY);
	}


    @Override
    public String serializeLayout( FormLayoutManager flm)
	{
		// Missing properties fall back to zero margin, gaps of -1 and false flags.
		Insets margin = (Insets)flm.getProperty( "margin", DEFAULT_MARGIN);
		int hgap = flm.getPropertyInt( PROP_HGAP, -1);
		int vgap = flm.getPropertyInt( PROP_VGAP, -1);
		boolean sameHor = flm.getPropertyBoolean( "sameSizeHorizontally", false);
		boolean sameVert = flm.getPropertyBoolean( "sameSizeVertically", false);
		// E.g. hGap 8 with no vGap gives "8, -1, false, false, [" followed by the formatted margin
		// and "]".
		return hgap + ", " + vgap + ", " + sameHor + ", " + sameVert + ", [" + IdentifierUtil.formatInsets( margin ) + "]";
	}


    @Override
    public String serializeConstraints( FormLayoutConstraints flc)
	{
		// Reading through the runtime constraints gives the values the running layout would get,
		// defaults included.
		GridConstraints con = IntelliJGridLayoutCreator.createConstraints( flc);

		// Labels come from the enumeration tables by integer value.
		String anchor = BeanInfoUtils.findLabelByInt( con.getAnchor(), ANCHOR_VALUES );
		String fill = BeanInfoUtils.findLabelByInt( con.getFill(), FILL_VALUES );

		String hSizePolicy = BeanInfoUtils.findLabelByInt( con.getHSizePolicy(), SIZE_POLICY_VALUES );
		String vSizePolicy = BeanInfoUtils.findLabelByInt( con.getVSizePolicy(), SIZE_POLICY_VALUES);

		String minSize = formatDimension( con.myMinimumSize );
		String prefSize = formatDimension( con.myPreferredSize );
		String maxSize = formatDimension( con.myMaximumSize );

		// Order is column, row, column span, row span, then fill and anchor, the bracketed
		// policies and the three sizes, each size as [w, h] or null.
		return con.getColumn() + ", " + con.getRow() + ", " + con.getColSpan() + ", " + con.getRowSpan() + ", " +
			   fill + ", " + anchor + " [" + hSizePolicy + "], [" + vSizePolicy + "], " +
			   minSize + ", " + prefSize + ", " + maxSize;
	}

	private String formatDimension( Dimension d)
	{
		// Prints "[w, h]" or "null", so an unspecified size shows as null.
		if( isSpecified( d))
			return "[" + d.width + ", " + d.height + "]";
		return "null";
	}

	private boolean isSpecified( Dimension d)
	{
		// A null dimension, or -1 in both parts, counts as unspecified and is written as null;
		// a -1 part alone is the component's own size, as at run time.
		return d!=null && (d.width != -1 || d.height != -1);
	}


    @Override
    public String getConstructorArgs( FormLayoutManager layout, String inContainer)
	{
		// Counts fall back to 0 and are raised to 1 below, matching the manager built in
		// createLayout.
		final int numColumns = layout.getPropertyInt( COLUMN_COUNT_PROP, 0 );
		final int numRows = layout.getPropertyInt( ROW_COUNT_PROP, 0);
		final Insets margin = (Insets)layout.getProperty( "margin", DEFAULT_MARGIN);
		final int hgap = layout.getPropertyInt( PROP_HGAP, -1);
		final int vgap = layout.getPropertyInt( PROP_VGAP, -1);
		final boolean sameHor = layout.getPropertyBoolean( "sameSizeHorizontally", false);
		final boolean sameVert = layout.getPropertyBoolean( "sameSizeVertically", false);
		StringBuilder code = new StringBuilder( 50 );
		// Rows come before columns, then margin as top, left, bottom, right, then the gaps; 2 rows
		// and 3 columns with defaults give "2, 3, new Insets(0, 0, 0, 0), -1, -1".
		code.append( Math.max( numRows, 1)).append( ", " ).append( Math.max( numColumns, 1)).append( ", " ).
			append( "new Insets(" ).append( margin.top ).append( ", " ).append( margin.left ).append( ", " ).
			append( margin.bottom ).append( ", " ).append( margin.right ).append( "), " ).append( hgap )
			.append( ", " ).append( vgap ); //$NON-NLS-1$ 
		// Both same-size flags are appended together when either is true.
		if( sameHor || sameVert)
			code.append( ", " ).append( sameHor ).append( ", " ).append( sameVert );
		return code.toString();
	}

    @Override
    public String getConstraintsCode( FormLayoutConstraints formCon, String inContainer)
	{
		// Arguments follow GridConstraints' constructor order: row, column, row span, column span,
		// anchor, fill, the two policies, then minimum, preferred and maximum size.
		GridConstraints con = IntelliJGridLayoutCreator.createConstraints( formCon);
		// Each value is replaced by its source text from the tables, e.g.
		// GridConstraints.ANCHOR_WEST.
		final String anchor = BeanInfoUtils.findValueByInt( con.getAnchor(), ANCHOR_VALUES);
		final String fill = BeanInfoUtils.findValueByInt( con.getFill(), FILL_VALUES);
		final String hPolicy = BeanInfoUtils.findValueByInt( con.getHSizePolicy(), SIZE_POLICY_VALUES);
		final String vPolicy = BeanInfoUtils.findValueByInt( con.getVSizePolicy(), SIZE_POLICY_VALUES);

		StringBuilder code = new StringBuilder( 100);
		code.append( "new GridConstraints(" ).append( con.getRow() ).append( ", " ).append( con.getColumn() ).append( ", " ).
			append( con.getRowSpan() ).append( ", " ).append( con.getColSpan() ).append( ",\n\t" ).
			append( anchor ).append( ", " ).append( fill ).append( ",\n\t" ).
			append( hPolicy ).append( ",\n\t" ).append( vPolicy ).append( ",\n\t" );
		appendDimension( code, con.myMinimumSize);
		code.append( ", " );
		appendDimension( code, con.myPreferredSize);
		code.append( ", " );
		appendDimension( code, con.myMaximumSize);
		// Indent is written when it is non-zero or when useParentLayout must follow it; e.g.
		// indent 0 with useParentLayout true ends ", 0, true)".
		if( con.getIndent() != 0 || con.isUseParentLayout())
		{
			code.append( ", " );
			code.append( con.getIndent());
			// useParentLayout is written only when true, after the indent.
			if( con.isUseParentLayout())
			{
				code.append( ", " );
				code.append( con.isUseParentLayout());
			}
		}
		code.append( ')' );
		return code.toString();
	}

	/** Append dimension constructor */
	private void appendDimension( StringBuilder code, Dimension d)
	{
		// Unspecified sizes become a literal null argument; any other becomes a new Dimension
		// expression.
		if( isSpecified( d))
			code.append( "new Dimension(" ).append( d.width ).append( ", " ).append( d.height ).append( ')' );
		else
			code.append( "null" );
	}



    @Override
    public String[] getImports( FormLayoutManager defaultLayout )
	{
		// A container with no children needs only Insets, which the constructor arguments use.
		if( defaultLayout.getContainer().getComponentCount() == 0)
			return new String[]{ Insets.class.getName()};
		boolean needDimension = false;
		// Each entry's value holds a component's constraints; the loop stops at the first with any
		// size specified.
		for( Object o : defaultLayout )
		{
			Map.Entry e = (Map.Entry)o;
			GridConstraints con = IntelliJGridLayoutCreator.createConstraints( (FormLayoutConstraints)e.getValue() );
			if( isSpecified( con.myMinimumSize) || isSpecified( con.myPreferredSize ) ||
				isSpecified( con.myMaximumSize) )
			{
				needDimension = true;
				break;
			}
		}
		// The third slot is null when no component needs Dimension.
		return new String[]{
				   GridConstraints.class.getName(), Insets.class.getName(),
				   needDimension ? Dimension.class.getName() : null };
	}

	@Override
	protected FormLayoutConstraints createConstraints( FormBounds bounds)
	{
		// Passing null makes convertConstraints start from fresh grid constraints, then set the
		// cell.
		FormLayoutConstraints constraints = convertConstraints( bounds, null);
		// Tack on some displayable properties
		constraints.setPropertyInt( "fill", GridConstraints.FILL_BOTH);
		return constraints;
	}

	@Override
	protected void placeContainer( FormContainer container, FormBounds extents)
	{
		FormLayoutManager layout = container.getLayout();
		// The nested container's grid gets one column per unit of extent width and one row per
		// unit of height.
		layout.setPropertyInt( COLUMN_COUNT_PROP, extents.width, 0 );
		layout.setPropertyInt( ROW_COUNT_PROP, extents.height, 0 );

		// Also copy hgap, vgap, etc. from the default layout
		FormLayoutManager dlayout = getManager();
		// Gaps and same-size flags are copied from this layout's manager so the nested grid
		// matches the outer one.
		layout.setProperty( PROP_HGAP, dlayout.getProperty( PROP_HGAP) );
		layout.setProperty( PROP_VGAP, dlayout.getProperty( PROP_VGAP) );
		layout.setProperty( "sameSizeHorizontally", dlayout.getProperty( "sameSizeHorizontally" ) );
		layout.setProperty( "sameSizeVertically", dlayout.getProperty( "sameSizeVertically" ) );
	}
}
