package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.runtime.TableConstraints;
import com.garvodor.runtime.TableLayoutCreator;
import com.garvodor.runtime.TableSpec;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstants;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.Action;

//---- class FormTableLayoutSupport ---------------------------------------

/**
 * Support for {@link info.clearthought.layout.TableLayout}.
 */
public class FormTableLayoutSupport
	extends AbstractGridLayoutPolicy
	implements TableLayoutConstants
{
	// property names for the LayoutConstraints of components
	private static final String KEY_GRID_X = "gridX";
	private static final String KEY_GRID_Y = "gridY";
	private static final String KEY_GRID_WIDTH = "gridWidth";
	private static final String KEY_GRID_HEIGHT = "gridHeight";

	// property names for the LayoutManager
	/** property name for $columnSpecs */
	static final String PROP_COLUMN_SPECS = "$columnSpecs";
	/** property name for $rowSpecs */
	static final String PROP_ROW_SPECS = "$rowSpecs";

	/** property name for hGap */
	static final String PROP_HGAP = "hGap";
	/** property name for vGap */
	static final String PROP_VGAP = "vGap";

	private static final ConstraintAccessor gridXSpanRange =
		new DualIntProperty( KEY_GRID_X, KEY_GRID_WIDTH, 0 );

	private static final ConstraintAccessor gridYSpanRange =
		new DualIntProperty( KEY_GRID_Y, KEY_GRID_HEIGHT, 0 );

	/**
	 * One instance is shared by every layout. It is returned for the leading and trailing columns
	 * and handed to every insert action.
	 */
	private static final CellConstraintRef defaultSpec = new CellConstraintRef( new TableSpec() );

	private static PropertyDescriptor[] layoutPropertyDescriptors;
	/**
	 * This cache is per instance because the range helpers of gridX, gridY, gridWidth and
	 * gridHeight are built with this layout support.
	 */
	private PropertyDescriptor[] constraintsPropertyDescriptors;

	/** column specs as CellConstraintRef of TableSpec */
	final ArrayList< CellConstraintRef > columnSpecList = new ArrayList<>();
	/** row specs as CellConstraintRef of TableSpec */
	final ArrayList< CellConstraintRef > rowSpecList = new ArrayList<>();

	/** column specs of $columnSpecs as array for use in LayoutManager */
	private TableSpec[] columnSpecs;
	/** row specs of $rowSpecs as array for use in LayoutManager */
	private TableSpec[] rowSpecs;

	/**
	 * Keyed by the unwrapped component. It holds the copies made in addChild and
	 * setLayoutValue, before spec references are added for the layout manager.
	 */
	final HashMap< Component, TableConstraints > componentConstraints = new HashMap<>();

	/** cache decoded column/row specs */
	private HashMap< String, TableSpec[] > specCache;

	//---- TableLayoutConstraints.Alignment <--> int code mapping -------------

	private static int[] hAlignCodes = {
		-1,
		TableLayoutConstraints.LEFT,
		TableLayoutConstraints.CENTER,
		TableLayoutConstraints.RIGHT,
		TableLayoutConstraints.FULL,
	};
	private static int[] vAlignCodes = {
		-1,
		TableLayoutConstraints.TOP,
		TableLayoutConstraints.CENTER,
		TableLayoutConstraints.BOTTOM,
		TableLayoutConstraints.FULL,
	};

	// horizontal model alignments: LEFT=2, CENTER=0, RIGHT=4, FULL rsp. FILL=5
	// vertical model alignments: TOP=1, CENTER=0, BOTTOM=3, FULL rsp. FILL=5
	private static int[] hAlignValues = { -1, 2, 0, 4, 5 };
	/**
	 * Each values table lines up by index with its codes table (hAlignValues with hAlignCodes,
	 * vAlignValues with vAlignCodes), because mapAlignment translates by position. For example,
	 * TableLayoutConstraints.RIGHT sits at index 3 of hAlignCodes, so it becomes model value 4.
	 * Index 0 holds -1 (default) in all four tables.
	 */
	private static int[] vAlignValues = { -1, 1, 0, 3, 5 };

	// enumeration values for the hAlign and vAlign properties
	private static final Object[] hAlignEnumValues = {
		"DEFAULT",  -1,  null,
		"LEFT",      0,  "TableLayoutConstraints.LEFT",
		"CENTER",    1,  "TableLayoutConstraints.CENTER",
		"RIGHT",     3,  "TableLayoutConstraints.RIGHT",
		"FILL",      2,  "TableLayoutConstraints.FULL",
	};
	/**
	 * Like hAlignEnumValues, each entry is a triple: label, the int stored in the vAlign
	 * constraint, and the source expression that getConstraintsCreationCode writes. DEFAULT has no
	 * expression. The ints are TableLayoutConstraints codes, not model values, so FILL is 2 here
	 * but 5 in vAlignValues.
	 */
	private static final Object[] vAlignEnumValues = {
		"DEFAULT",  -1,  null,
		"TOP",       0,  "TableLayoutConstraints.TOP",
		"CENTER",    1,  "TableLayoutConstraints.CENTER",
		"BOTTOM",    3,  "TableLayoutConstraints.BOTTOM",
		"FILL",      2,  "TableLayoutConstraints.FULL",
	};

	// icons for alignment editors
	private static final String[] columnHeaderIcons = {
		null,
		"com/garvodor/designer/resources/header/columns_large.png#0_9x11",
		"com/garvodor/designer/resources/header/columns_large.png#2_13x11",
		"com/garvodor/designer/resources/header/columns_large.png#1_9x11",
		"com/garvodor/designer/resources/header/columns_large.png#3_12x11",
	};

	/**
	 * Holds one icon per entry of the alignment enum tables, in the same order, and the null first
	 * entry belongs to DEFAULT. columnHeaderIcons goes with hAlign and this table with vAlign.
	 */
	private static final String[] rowHeaderIcons = {
		null,
		"com/garvodor/designer/resources/header/rows_large.png#0_11x9",
		"com/garvodor/designer/resources/header/rows_large.png#2_11x13",
		"com/garvodor/designer/resources/header/rows_large.png#1_11x9",
		"com/garvodor/designer/resources/header/rows_large.png#3_11x12",
	};

	public FormTableLayoutSupport() {
		origin = 0;
	}

	//---- LayoutSupport implementation ---------------------------------------

	@Override
	public Class<?> getLayoutClass() {
		return TableLayout.class;
	}

	@Override
	public Class<?> getConstraintsClass() {
		return TableConstraints.class;
	}

	@Override
	public LayoutAdapter createLayout( LayoutContainer containerAdapter, FormLayoutManager layout ) {
		// get column and row specs from layout manager properties
		String columnSpecString = layout.getPropertyString( PROP_COLUMN_SPECS, "" );
		String rowSpecString = layout.getPropertyString( PROP_ROW_SPECS, "" );
		// Must run before the adapter is built, because toSizes reads the lists filled here.
		// updateConstraints later reads the columnSpecs and rowSpecs arrays set here as well.
		setColumnSpecs( columnSpecString );
		setRowSpecs( rowSpecString );

		return ComponentWrappers.wrapLayout( new TableLayoutAdapter( this,
			ComponentWrappers.unwrapContainer( containerAdapter ),
			toSizes(columnSpecList), toSizes(rowSpecList) ) );
	}

	/**
	 * Gives one size per spec in list order; an empty list gives an empty array.
	 */
	private double[] toSizes( ArrayList< CellConstraintRef > specList ) {
		double[] sizes = new double[specList.size()];
		for( int i = 0; i < sizes.length; i++ )
			sizes[i] = ((TableSpec) specList.get( i ).getValue()).getSize();
		return sizes;
	}

	/**
	 * Get columnSpec property string.
	 */
	private String getColumnSpecString() {
		return buildSpecString( columnSpecList );
	}

	/**
	 * Get rowSpec property string.
	 */
	private String getRowSpecString() {
		return buildSpecString( rowSpecList );
	}

	/**
	 * An empty list gives null, not an empty string. Specs are joined with ", " using
	 * TableSpec.toString.
	 */
	private String buildSpecString( ArrayList< CellConstraintRef > specList ) {
		int count = specList.size();
		if( count == 0 )
			return null;

		StringBuilder buf = new StringBuilder();
		for( int i = 0; i < count; i++ ) {
			if( i > 0 )
				buf.append( ", " );
			buf.append( specList.get( i ).getValue().toString() );
		}
		return buf.toString();
	}

	/**
	 * Set columnSpec property string.
	 * Resulting specs are stored in columnSpecList and columnSpecs array.
	 */
	private void setColumnSpecs( String columnSpecString ) {
		columnSpecs = parseSpecs( columnSpecString, columnSpecList );
	}

	/**
	 * Set rowSpec property string.
	 * Resulting specs are stored in rowSpecList and rowSpecs array.
	 */
	private void setRowSpecs( String rowSpecString ) {
		rowSpecs = parseSpecs( rowSpecString, rowSpecList );
	}

	/**
	 * Clears and refills the given list, so the list and the returned array hold the same specs in
	 * the same order. Callers assign the array to columnSpecs or rowSpecs, keeping both views in
	 * step.
	 */
	private TableSpec[] parseSpecs( String specString, ArrayList< CellConstraintRef > specList ) {
		// decode specs
		TableSpec[] specs = TableSpec.decodeSpecs( specString );

		// store as CellConstraintRef of TableSpec
		specList.clear();
		specList.ensureCapacity( specs.length );
		for( TableSpec spec : specs )
			specList.add( new CellConstraintRef( spec ) );

		return specs;
	}

	/**
	 * Save columnSpec property string to form model.
	 * Does NOT set columnSpecList.
	 */
	private void saveColumnSpecs() {
		// Reads columnSpecList, so callers must update the list first. columnSpecs is decoded
		// again from the saved string, so the array holds equal but separate TableSpec objects
		// rather than the ones in the list.
		String specString = getColumnSpecString();
		getManager().setPropertyString( PROP_COLUMN_SPECS, specString );
		columnSpecs = TableSpec.decodeSpecs( specString );
	}

	/**
	 * Save rowSpec property string to form model.
	 * Does NOT set rowSpecList.
	 */
	private void saveRowSpecs() {
		String specString = getRowSpecString();
		getManager().setPropertyString( PROP_ROW_SPECS, specString );
		rowSpecs = TableSpec.decodeSpecs( specString );
	}

	/**
	 * Format a spec for use in column/row spec string.
	 */
	static String specToString( CellConstraintRef specValue ) {
		TableSpec spec = (TableSpec) specValue.getValue();
		int alignment = spec.getDefaultAlignment();
		double size = spec.getSize();

		StringBuilder buf = new StringBuilder();

		// append default alignment (if not FULL)
		if( alignment != 5 )
			buf.append( TableSpec.toString( alignment ) ).append( ':' );

		// append size
		if( size == TableLayoutConstants.PREFERRED )
			buf.append( "preferred" );
		else if( size == TableLayoutConstants.MINIMUM )
			buf.append( "minimum" );
		else if( size == TableLayoutConstants.FILL )
			buf.append( "grow" );
		else if( size == 0 || size >= 1 )
			buf.append( (int) size ).append( " pixel" );
		else {
			// relative sizes are between 0 (0%) and 1 (100%, but not 1 itself)
			int percent = (size == 0.9999) ? 100 : (int) (size * 100);
			buf.append( percent ).append( '%' );
		}

		return buf.toString();
	}

	@Override
	public void addChild( LayoutContainer containerAdapter,
		ComponentView childAdapter, Object constraints, int index )
	{
		Component component = ComponentWrappers.unwrapComponent( childAdapter );

		// copy constraints to keep unmodified copy
		componentConstraints.put( component, new TableConstraints( (TableConstraints) constraints ) );

		// update constraints add references to columnSpecs and rowSpecs
		constraints = updateConstraints( component, constraints );

		super.addChild( containerAdapter, childAdapter, constraints, index );
	}

	@Override
	public void removeChild( LayoutContainer containerAdapter, ComponentView childAdapter ) {
		// Keeps componentConstraints in step with the children, so a removed component's copy is
		// not kept.
		componentConstraints.remove( ComponentWrappers.unwrapComponent( childAdapter ) );
		super.removeChild( containerAdapter, childAdapter );
	}

	@Override
	public Object getLayoutValue( ComponentView childAdapter ) {
		// return constraints used in addChild() (not those used on LayoutManager)
		// to not return references to columnSpecs and rowSpecs
		return componentConstraints.get( ComponentWrappers.unwrapComponent( childAdapter ) );
	}

	@Override
	public void setLayoutValue( ComponentView childAdapter, Object constraints ) {
		Component component = ComponentWrappers.unwrapComponent( childAdapter );

		// copy constraints to keep unmodified copy
		componentConstraints.put( component, new TableConstraints( (TableConstraints) constraints ) );

		// update constraints add references to columnSpecs and rowSpecs
		constraints = updateConstraints( component, constraints );

		super.setLayoutValue( childAdapter, constraints );
	}

	Object updateConstraints( Component component, Object constraints ) {
		return TableLayoutCreator.updateConstraints( constraints, columnSpecs, rowSpecs );
	}

	@Override
	public void setLayoutProperty( String key, Object value ) {
		// Only the two spec properties are handled here, and other keys such as hGap and vGap are
		// ignored. After the specs change, the adapter lays out again so the grid reflects them.
		switch( key ) {
			case PROP_COLUMN_SPECS:
				// resulting specs are stored in columnSpecList and columnSpecs array
				setColumnSpecs( (String) value );
				((TableLayoutAdapter) getLayoutManager()).performLayout();
				break;

			case PROP_ROW_SPECS:
				// resulting specs are stored in rowSpecList and rowSpecs array
				setRowSpecs( (String) value );
				((TableLayoutAdapter) getLayoutManager()).performLayout();
				break;
		}
	}

	//---- TableDragSupport implementation ------------------------------------

	@Override
	public int getColumnCount() {
		return columnSpecList.size();
	}

	@Override
	public int getRowCount() {
		return rowSpecList.size();
	}

	@Override
	public CellConstraintRef getColumnSpec( int column ) {
		// Throws IndexOutOfBoundsException for a column outside 0..getColumnCount()-1.
		return columnSpecList.get( column );
	}

	/**
	 * The list is set first because saveColumnSpecs reads it to build the property string.
	 */
	@Override
	public void setColumnSpec( int column, CellConstraintRef spec ) {
		// update specs list and save property
		columnSpecList.set( column, spec );
		saveColumnSpecs();
	}

	@Override
	public CellConstraintRef getRowSpec( int row ) {
		return rowSpecList.get( row );
	}

	@Override
	public void setRowSpec( int row, CellConstraintRef spec ) {
		// update specs list and save property
		rowSpecList.set( row, spec );
		saveRowSpecs();
	}

	/**
	 * Adding at column + i keeps the given specs in order. column may equal getColumnCount() to
	 * append at the end.
	 */
	@Override
	public void insertColumns( int column, CellConstraintRef[] specs ) {
		// update specs list and save property
		for( int i = 0; i < specs.length; i++ )
			columnSpecList.add( column + i, specs[i] );
		saveColumnSpecs();
	}

	@Override
	public void insertRows( int row, CellConstraintRef[] specs ) {
		// update specs list and save property
		for( int i = 0; i < specs.length; i++ )
			rowSpecList.add( row + i, specs[i] );
		saveRowSpecs();
	}

	/**
	 * Removes at the same index each time because later elements shift down. For example, column 2
	 * with count 3 removes the original columns 2, 3 and 4.
	 */
	@Override
	public void removeColumns( int column, int count ) {
		// update specs list and save property
		for( int i = 0; i < count; i++ )
			columnSpecList.remove( column );
		saveColumnSpecs();
	}

	@Override
	public void removeRows( int row, int count ) {
		// update specs list and save property
		for( int i = 0; i < count; i++ )
			rowSpecList.remove( row );
		saveRowSpecs();
	}

	@Override
	public CellConstraintRef getNewColumnSpec() {
		return defaultSpec;
	}

	@Override
	public CellConstraintRef getNewRowSpec() {
		return defaultSpec;
	}

	/**
	 * No gap column or row is inserted with new columns and rows.
	 */
	@Override
	public CellConstraintRef getNewColumnGapSpec() {
		return null;
	}

	@Override
	public CellConstraintRef getNewRowGapSpec() {
		return null;
	}

	@Override
	public GridBounds getLayoutInfo() {
		return ((TableLayoutAdapter) getLayoutManager()).getLayoutInfo();
	}

	//---- SpanSupport --------------------------------------------------------

	@Override
	public FormBounds getCellInfo( FormLayoutConstraints constraints ) {
		// These defaults (0, 0, 1, 1) must match those in setCellInfo, toCellModel and the code
		// generator methods.
		return new FormBounds(
			constraints.getPropertyInt( KEY_GRID_X, 0 ),
			constraints.getPropertyInt( KEY_GRID_Y, 0 ),
			constraints.getPropertyInt( KEY_GRID_WIDTH, 1 ),
			constraints.getPropertyInt( KEY_GRID_HEIGHT, 1 ) );
	}

	@Override
	public void setCellInfo( FormLayoutConstraints constraints, FormBounds bounds ) {
		constraints.setPropertyInt( KEY_GRID_X, bounds.x, 0 );
		constraints.setPropertyInt( KEY_GRID_Y, bounds.y, 0 );
		constraints.setPropertyInt( KEY_GRID_WIDTH, bounds.width, 1 );
		constraints.setPropertyInt( KEY_GRID_HEIGHT, bounds.height, 1 );
	}

	@Override
	public ConstraintAccessor getColumnAccessor() {
		return gridXSpanRange;
	}

	@Override
	public ConstraintAccessor getRowAccessor() {
		return gridYSpanRange;
	}

	@Override
	public boolean isResizeSupported() {
		return true;
	}

	//---- BaseResizeSupport implementation -----------------------------------

	@Override
	protected void applyColumnSize( int column, int newSize, int modifiers ) {
		// update column spec
		resizeColumn( column, newSize );
	}

	@Override
	protected void applyRowSize( int row, int newSize, int modifiers ) {
		// update row spec
		resizeRow( row, newSize );
	}

	/**
	 * The whole column gets the PREFERRED size, whatever the span of the component.
	 */
	@Override
	protected void resetColumnSize( int column, int modifiers ) {
		resizeColumn( column, PREFERRED );
	}

	@Override
	protected void resetRowSize( int row, int modifiers ) {
		resizeRow( row, PREFERRED );
	}

	/**
	 * Change size of a column to given size.
	 * Sets the column spec and saves it to the layout manager.
	 */
	private void resizeColumn( int column, double sizeSpec ) {
		// Keeps the default alignment and replaces only the size. New TableSpec and CellConstraintRef
		// objects are built, so no spec held elsewhere is changed. setColumnSpec then saves the
		// property.
		CellConstraintRef columnTagged = getColumnSpec( column );
		TableSpec spec = (TableSpec) columnTagged.getValue();
		spec = new TableSpec( spec.getDefaultAlignment(), sizeSpec );
		setColumnSpec( column, new CellConstraintRef( columnTagged, spec ) );
	}

	/**
	 * Change size of a row to given size.
	 * Sets the row spec and saves it to the layout manager.
	 */
	private void resizeRow( int row, double sizeSpec ) {
		CellConstraintRef rowTagged = getRowSpec( row );
		TableSpec spec = (TableSpec) rowTagged.getValue();
		spec = new TableSpec( spec.getDefaultAlignment(), sizeSpec );
		setRowSpec( row, new CellConstraintRef( rowTagged, spec ) );
	}

	//---- DnD support methods ------------------------------------------------

	@Override
	public ComponentPlacement createAction( LayoutLocation info ) {
		// get drop position in grid of the grid panel
		Point location = info.getLocation();
		GridGeometry grid = getGridHelper();
		Point gridPoint = grid.mapPoint( location.x, location.y );

		// extract target constraints, if set
		int gridWidth = 1;
		int gridHeight = 1;
		// Always works on a copy, so setting gridX/gridY below never changes the constraints of
		// the dragged component. Width and height come from that copy, while x and y come from the
		// drop point.
		FormLayoutConstraints targetConstraints = convertConstraints( info.getConstraints(), true );
		if( targetConstraints != null ) {
			gridWidth = targetConstraints.getPropertyInt( KEY_GRID_WIDTH, 1 );
			gridHeight = targetConstraints.getPropertyInt( KEY_GRID_HEIGHT, 1 );
		} else {
			// no target constraints - create new constraints
			targetConstraints = new FormLayoutConstraints( getConstraintsClass() );
		}

		// determine whether drop occurred near a divider
		int dividerX = grid.getGrid().getXIndex( gridPoint.x, location.x );
		int dividerY = grid.getGrid().getYIndex( gridPoint.y, location.y );
		// if drop occurred on a divider after the cell, increment gridX/gridY
		if( dividerX >= 0 && dividerX > gridPoint.x )
			gridPoint.x++;
		// A negative divider index means the point is not near a divider. For example, a point in
		// column 2 near divider 3 moves gridX to 3, so the component lands after that column.
		if( dividerY >= 0 && dividerY > gridPoint.y )
			gridPoint.y++;

		// determine bounds of target grid cell(s)
		Rectangle target = grid.getPaddedBounds(
			gridPoint.x, gridPoint.y, gridWidth, gridHeight, dividerX, dividerY, 1, 1 );

		// update target gridX/gridY/gridWidth/gridHeight constraints
		targetConstraints.setPropertyInt( KEY_GRID_X, gridPoint.x, 0 );
		targetConstraints.setPropertyInt( KEY_GRID_Y, gridPoint.y, 0 );
		targetConstraints.setPropertyInt( KEY_GRID_WIDTH, gridWidth, 1 );
		targetConstraints.setPropertyInt( KEY_GRID_HEIGHT, gridHeight, 1 );

		return new LayoutCell( this, targetConstraints, -1,
			gridPoint, target, dividerX, dividerY, 1, 1 );
	}

	//---- model conversion methods -------------------------------------------

	/**
	 * Convert a FormContainer with TableLayout to a {@link GridLayoutSpec}.
	 */
	static GridLayoutSpec toLayoutModel( FormContainer container ) {
		FormLayoutManager layout = container.getLayout();

		CellSpec[] columnSpecModels = parseToSpecModels( layout.getPropertyString( PROP_COLUMN_SPECS, "" ) );
		CellSpec[] rowSpecModels = parseToSpecModels( layout.getPropertyString( PROP_ROW_SPECS, "" ) );
		int hGap = layout.getPropertyInt( PROP_HGAP, 0 );
		int vGap = layout.getPropertyInt( PROP_VGAP, 0 );

		// convert component constraints to models
		FormComponent[] comps = container.getComponents();
		// constraintModels is index-aligned with comps, as GridLayoutSpec pairs them.
		GridCell[] constraintModels = new GridCell[comps.length];
		for( int i = 0; i < comps.length; i++ )
			constraintModels[i] = toCellModel( comps[i].getConstraints() );

		return new GridLayoutSpec( columnSpecModels, rowSpecModels, hGap, vGap,
			comps, constraintModels );
	}

	/**
	 * Replace the layout manager and component constraints of a FormContainer
	 * with the layout manager and component constraints as described in the given
	 * {@link GridLayoutSpec}.
	 */
	static void applyLayoutModel( GridLayoutSpec layoutModel, FormContainer container ) {
		// Builds a new layout manager rather than changing the current one. components and
		// cellConstraints are paired by index. The container gets the manager only after all
		// constraints are set.
		FormLayoutManager layout = new FormLayoutManager( TableLayout.class );

		// from layout model to layout manager
		layout.setProperty( PROP_COLUMN_SPECS,
			formatSpecModels( layoutModel.columnSpecs ) );
		layout.setProperty( PROP_ROW_SPECS,
			formatSpecModels( layoutModel.rowSpecs ) );
		layout.setPropertyInt( PROP_HGAP, layoutModel.hGap, 0 );
		layout.setPropertyInt( PROP_VGAP, layoutModel.vGap, 0 );

		// from constraint models to FormLayoutConstraints and set them to components
		for( int i = 0; i < layoutModel.components.length; i++ )
			layout.setConstraints( layoutModel.components[i], toConstraintsModel( layoutModel.cells[i] ) );

		// install new LayoutManager and constraints
		container.setLayout( layout );
	}

	static CellSpec[] parseToSpecModels( String specString ) {
		TableSpec[] specs = TableSpec.decodeSpecs( specString );
		CellSpec[] specModels = new CellSpec[specs.length];
		for( int i = 0; i < specs.length; i++ )
			specModels[i] = toSpecModel( specs[i] );

		return specModels;
	}

	static String formatSpecModels( CellSpec[] specModels ) {
		TableSpec[] specs = new TableSpec[specModels.length];
		for( int i = 0; i < specModels.length; i++ )
			specs[i] = fromSpecModel( specModels[i] );

		return TableSpec.encodeSpecs( specs );
	}

	/**
	 * Maps a size onto preferredSize and resizeWeight, with preferredSize starting at -1. FILL
	 * gives weight 1. PREFERRED keeps preferredSize -1 and MINIMUM gives preferredSize -2. A pixel
	 * size of 1 or more becomes the truncated preferredSize, so 150.0 gives 150. A fraction below 1
	 * becomes the weight, so 0.25 gives 0.25. Size 0 keeps preferredSize -1, so it comes back as
	 * PREFERRED from fromSpecModel.
	 */
	static CellSpec toSpecModel( TableSpec spec ) {
		CellSpec specModel = new CellSpec();
		specModel.defaultAlignment = spec.getDefaultAlignment();

		double specSize = spec.getSize();
		specModel.preferredSize = -1;
		if( specSize == FILL )
			specModel.resizeWeight = 1;
		else if( specSize == PREFERRED )
			specModel.preferredSize = -1;
		else if( specSize == MINIMUM )
			specModel.preferredSize = -2;
		else if( specSize >= 1 )
			specModel.preferredSize = (int) specSize;
		else if( specSize > 0 && specSize < 1 )
			specModel.resizeWeight = specSize;
		// else specSize == 0 --> no alternative

		return specModel;
	}

	/**
	 * resizeWeight is checked before preferredSize, so weight 0.5 with preferredSize 10 gives size
	 * 0.5. Weight 1 means FILL. A preferredSize of 0, or a negative preferredSize other than -1 and
	 * -2, falls back to PREFERRED.
	 */
	static TableSpec fromSpecModel( CellSpec specModel ) {
		double specSize;
		if( specModel.resizeWeight == 1 )
			specSize = FILL;
		else if( specModel.resizeWeight > 0 )
			specSize = specModel.resizeWeight;
		else if( specModel.preferredSize > 0 )
			specSize = specModel.preferredSize;
		else if( specModel.preferredSize == -1 )
			specSize = PREFERRED;
		else if( specModel.preferredSize == -2 )
			specSize = MINIMUM;
		else
			specSize = PREFERRED;

		// create a new TableSpec with the normalized default alignment
		return new TableSpec( normalizeAlignment( specModel.defaultAlignment ), specSize );
	}

	/**
	 * Convert the given constraints to table constraints
	 * and set the given grid bounds to them.
	 */
	@Override
	public FormLayoutConstraints convertConstraints( FormBounds bounds,
		FormLayoutConstraints constraints )
	{
		// convert current constraints
		FormLayoutConstraints targetConstraints = convertConstraints( constraints, true );
		// Constraints that cannot be converted are replaced by fresh table constraints.
		if( targetConstraints == null )
			targetConstraints = new FormLayoutConstraints( getConstraintsClass() );

		// set target gridX/gridY/gridWidth/gridHeight constraints
		setCellInfo( targetConstraints, bounds );

		return targetConstraints;
	}

	/**
	 * Convert a FormLayoutConstraints to TableLayout table constraints
	 * ({@link TableConstraints}) copying it if it was already table constraints.
	 *
	 * @param constraints    table/grid constraints to be converted
	 * @param simpleCopy     create simple copy of table constraints?
	 */
	private static FormLayoutConstraints convertConstraints( FormLayoutConstraints constraints,
		boolean simpleCopy )
	{
		// Null gives null. Table constraints are cloned or returned as is. Any other constraints
		// go through a grid cell, and null comes back if that conversion fails.
		if( constraints == null )
			return null;

		if( constraints.getConstraintsClass() == TableConstraints.class ) {
			// passed constraints are table constraints
			// - only make a copy when asked
			return simpleCopy ? (FormLayoutConstraints) constraints.clone() : constraints;
		}

		// constraints are not table constraints - maybe they are grid constraints
		GridCell targetCell = ConstraintsAdapter.toGridCell( constraints );
		return (targetCell != null) ? toConstraintsModel( targetCell ) : null;
	}

	/**
	 * Convert TableConstraints to model.
	 */
	static GridCell toCellModel( FormLayoutConstraints constraints ) {
		GridCell model = new GridCell();
		model.column = constraints.getPropertyInt( KEY_GRID_X, 0 );
		model.row = constraints.getPropertyInt( KEY_GRID_Y, 0 );
		model.columnSpan = constraints.getPropertyInt( KEY_GRID_WIDTH, 1 );
		model.rowSpan = constraints.getPropertyInt( KEY_GRID_HEIGHT, 1 );

		model.hAlign = mapAlignment( constraints.getPropertyInt( "hAlign", -1 ),
			hAlignCodes, hAlignValues );
		model.vAlign = mapAlignment( constraints.getPropertyInt( "vAlign", -1 ),
			vAlignCodes, vAlignValues );

		return model;
	}

	/**
	 * Convert model to TableConstraints.
	 */
	static FormLayoutConstraints toConstraintsModel( GridCell targetCell ) {
		FormLayoutConstraints targetConstraints = new FormLayoutConstraints( TableConstraints.class );
		targetConstraints.setPropertyInt( KEY_GRID_X, targetCell.column, 0 );
		targetConstraints.setPropertyInt( KEY_GRID_Y, targetCell.row, 0 );
		targetConstraints.setPropertyInt( KEY_GRID_WIDTH, targetCell.columnSpan, 1 );
		targetConstraints.setPropertyInt( KEY_GRID_HEIGHT, targetCell.rowSpan, 1 );
		targetConstraints.setPropertyInt( "hAlign", mapAlignment( normalizeAlignment( targetCell.hAlign ),
			hAlignValues, hAlignCodes ), hAlignCodes[0] );
		targetConstraints.setPropertyInt( "vAlign", mapAlignment( normalizeAlignment( targetCell.vAlign ),
			vAlignValues, vAlignCodes ), vAlignCodes[0] );

		return targetConstraints;
	}

	/**
	 * Translates a value by its position in fromValues, and the first match wins. A value not in
	 * the table yields toValues[0], which is -1 (default) in every table passed here.
	 */
	private static int mapAlignment( int alignment, int[] fromValues, int[] toValues ) {
		for( int i = 0; i < fromValues.length; i++ )
			if( fromValues[i] == alignment )
				return toValues[i];
		return toValues[0];
	}

	/**
	 * Returns 0 for alignment 6, otherwise the given alignment.
	 */
	private static int normalizeAlignment( int alignment ) {
		// Model alignment 6 is treated like 0, which the model table above lists as CENTER. This
		// is applied before a model value is mapped to a constraint code or stored in a TableSpec.
		return (alignment == 6) ? 0 : alignment;
	}

	//---- presentation interfaces --------------------------------------------

	@Override
	public SelectionHandler getColumnHeaderPanel() {
		if( columnHandles == null )
			columnHandles = new SelectionHandler
				( this, TableHeaderRenderer.class, null );
		return columnHandles;
	}

	@Override
	public EditDisabledFormItem getRowHeaderPanel() {
		if( rowHandles == null )
			rowHandles = new EditDisabledFormItem
				( this, TableLayoutRowHeaderRenderer.class, null );
		return rowHandles;
	}

	@Override
	public SelectableComponent getComponentHandle( FormComponent component ) {
		return new SizeConstraintInfo( 255 );
	}

	@Override
	protected Dimension getDefaultGapSize() {
		TableLayoutAdapter layoutAdapter = (TableLayoutAdapter) getLayoutManager();
		return new Dimension(
			layoutAdapter.getHGap(),
			layoutAdapter.getVGap() );
	}

	//---- action group creation methods --------------------------------------

	@Override
	public ActionGroup getComponentActions( FormComponent[] components,
		int corner )
	{
		// get form designer panel
		FormDesignerPanel formPanel = getListener().getSelectionContext();

		ActionGroup actions = new ActionGroup();
		Integer defValue = Integer.valueOf( -1 );
		actions.addAction( new PropertyBase
			( formPanel, components, LayoutMessages.getString( LayoutMessages.H_ALIGN_KEY ),
				"hAlign", hAlignEnumValues, columnHeaderIcons, defValue, true ) );
		actions.addAction( new PropertyBase
			( formPanel, components, LayoutMessages.getString( LayoutMessages.V_ALIGN_KEY ),
				"vAlign", vAlignEnumValues, rowHeaderIcons, defValue, true ) );
		return actions;
	}

	@Override
	public ActionGroup getColumnMenuActions( MouseEvent e, int topLevelIndex ) {
		return buildMenu( e, topLevelIndex, true );
	}

	@Override
	public ActionGroup getRowMenuActions( MouseEvent e, int topLevelIndex ) {
		return buildMenu( e, topLevelIndex, false );
	}

	/**
	 * Integer.MIN_VALUE and Integer.MAX_VALUE mark the [none] and [add] headers, which only offer
	 * an insert action.
	 */
	private ActionGroup buildMenu( MouseEvent e, int topLevelIndex, boolean columnMode ) {
		// [none] and [add] headers
		if( topLevelIndex == Integer.MIN_VALUE || topLevelIndex == Integer.MAX_VALUE ) {
			return new ActionGroup( createIndexAction( topLevelIndex, columnMode ) );
		}

		ActionGroup actions = new ActionGroup();

		// add insert action
		actions.addActions( new Action[] {
			new InsertLineAction( this, columnMode, topLevelIndex, 1, defaultSpec, null ),
			new DeleteLineAction( this, columnMode ),
			new DeleteContentsAction( this, columnMode ),
			new SplitLineAction( this, columnMode, topLevelIndex, null )
		} );

		// add alignment menu
		if( columnMode ) {
			// The last argument of each AlignmentAction is the model alignment from the table
			// above hAlignValues: LEFT 2, CENTER 0, RIGHT 4, FILL 5. In the row branch it is TOP
			// 1, CENTER 0, BOTTOM 3, FILL 5.
			actions.addNamedActions( LayoutMessages.getString( LayoutMessages.DEFAULT_ALIGN ),
				new Action[] {
					new ColumnAlignmentTableModel( this, columnMode, 1280, 2 ),
					new ColumnAlignmentTableModel( this, columnMode, 1792, 0 ),
					new ColumnAlignmentTableModel( this, columnMode, 1536, 4 ),
					new ColumnAlignmentTableModel( this, columnMode, 2048, 5 )
				} );
		} else {
			actions.addNamedActions( LayoutMessages.getString( LayoutMessages.DEFAULT_ALIGN ),
				new Action[] {
					new ColumnAlignmentTableModel( this, columnMode, 3840, 1 ),
					new ColumnAlignmentTableModel( this, columnMode, 4352, 0 ),
					new ColumnAlignmentTableModel( this, columnMode, 4096, 3 ),
					new ColumnAlignmentTableModel( this, columnMode, 4608, 5 )
				} );
		}

		// resize menu
		actions.addNamedActions( LayoutStrings.getName( 0 ),
			new Action[] {
				new ColumnSizeHandler( this, columnMode, 768, PREFERRED ),
				new ColumnSizeHandler( this, columnMode, 1024, MINIMUM ),
				new ColumnSizeHandler( this, columnMode, 1280, FILL )
			} );

		actions.addActionGroup( new LinePropertiesAction( this, columnMode, TableLinePropertiesPanel.class ) );

		return actions;
	}

	@Override
	public Action getColumnAction( MouseEvent e, int topLevelIndex ) {
		return createInsertOrPropertiesAction( e, topLevelIndex, true );
	}

	@Override
	public Action getRowAction( MouseEvent e, int topLevelIndex ) {
		return createInsertOrPropertiesAction( e, topLevelIndex, false );
	}

	private Action createInsertOrPropertiesAction( MouseEvent e, int topLevelIndex, boolean columnMode ) {
		// [none] and [add] headers
		if( topLevelIndex == Integer.MIN_VALUE || topLevelIndex == Integer.MAX_VALUE )
			return createIndexAction( topLevelIndex, columnMode );

		return new LinePropertiesAction( this, columnMode, TableLinePropertiesPanel.class );
	}

	/**
	 * Clamps into 0..count, so the [none] header (MIN_VALUE) gives 0 and the [add] header
	 * (MAX_VALUE) gives the count, e.g. 5 with five columns. A right-to-left layout converts the
	 * column index through getXLast.
	 */
	private Action createIndexAction( int topLevelIndex, boolean columnMode ) {
		// [none] header --> index 0
		// [add] header --> index last + 1
		int index = Math.min(
			Math.max( topLevelIndex, 0 ), columnMode ? getColumnCount() : getRowCount() );
		if( columnMode && !getLayoutInfo().leftToRight )
			index = getLayoutInfo().getXLast( index ) + 1;

		return new InsertLineAction( this, columnMode, index, 1, defaultSpec, null );
	}

	//---- property handling --------------------------------------------------

	@Override
	public DropHandler createOptionsPanel( FormElement container ) {
		return new TableLayoutOptionsPanel();
	}

	@Override
	public PropertyDescriptor[] getLayoutProperties() {
		if( layoutPropertyDescriptors != null )
			return layoutPropertyDescriptors;

		PropertyDescriptor[] properties = null;
		try {
			BasePropertyDescriptor hGap = new BasePropertyDescriptor( PROP_HGAP, TableLayout.class );
			hGap.setDisplayName( "horizontal gap" );
			hGap.setDefaultValue( 0 );
			hGap.setPropertyEditor( new UnboundedRangeModel() );

			BasePropertyDescriptor vGap = new BasePropertyDescriptor( PROP_VGAP, TableLayout.class );
			vGap.setDisplayName( "vertical gap" );
			vGap.setDefaultValue( 0 );
			vGap.setPropertyEditor( new UnboundedRangeModel() );

			properties = new PropertyDescriptor[] { hGap, vGap };
		} catch( java.beans.IntrospectionException e ) {
			// An IntrospectionException yields an empty array instead of being thrown.
			properties = new PropertyDescriptor[] {};
		}

		return properties;
	}

	@Override
	public PropertyDescriptor[] getConstraintsProperties() {
		if( constraintsPropertyDescriptors != null )
			return constraintsPropertyDescriptors;

		try {
			BasePropertyDescriptor gridX = new BasePropertyDescriptor( KEY_GRID_X, TableConstraints.class );
			gridX.setDisplayName( "grid x" );
			gridX.setPropertyEditor( new IndexLimitHelper( this, true ) );
			gridX.setDefaultValue( 0 );

			BasePropertyDescriptor gridY = new BasePropertyDescriptor( KEY_GRID_Y, TableConstraints.class );
			gridY.setDisplayName( "grid y" );
			gridY.setPropertyEditor( new IndexLimitHelper( this, false ) );
			gridY.setDefaultValue( 0 );

			BasePropertyDescriptor gridWidth = new BasePropertyDescriptor( KEY_GRID_WIDTH, TableConstraints.class );
			gridWidth.setDisplayName( "grid width" );
			gridWidth.setPropertyEditor( new GridCountLayout( this, true ) );
			gridWidth.setDefaultValue( 1 );

			BasePropertyDescriptor gridHeight = new BasePropertyDescriptor( KEY_GRID_HEIGHT, TableConstraints.class );
			gridHeight.setDisplayName( "grid height" );
			gridHeight.setPropertyEditor( new GridCountLayout( this, false ) );
			gridHeight.setDefaultValue( 1 );

			BasePropertyDescriptor hAlign = new BasePropertyDescriptor( "hAlign", TableConstraints.class );
			hAlign.setDisplayName( "h align" );
			hAlign.setValue( "enumerationValues", hAlignEnumValues );
			hAlign.setDefaultValue( -1 );

			BasePropertyDescriptor vAlign = new BasePropertyDescriptor( "vAlign", TableConstraints.class );
			vAlign.setDisplayName( "v align" );
			vAlign.setValue( "enumerationValues", vAlignEnumValues );
			vAlign.setDefaultValue( -1 );

			constraintsPropertyDescriptors = new PropertyDescriptor[] {
				gridX, gridY, gridWidth, gridHeight, hAlign, vAlign };
		} catch( IntrospectionException e ) {
			constraintsPropertyDescriptors = new PropertyDescriptor[] {};
		}

		return constraintsPropertyDescriptors;
	}

	//---- code generator methods ---------------------------------------------

	@Override
	public String serializeLayout( FormLayoutManager layout ) {
		// Produces the gaps as "hGap, vGap"; for example, 5 and 0 give "5, 0".
		return layout.getPropertyInt( PROP_HGAP, 0 ) +
			", " + layout.getPropertyInt( PROP_VGAP, 0 );
	}

	@Override
	public String serializeConstraints( FormLayoutConstraints constraints ) {
		int x = constraints.getPropertyInt( KEY_GRID_X, 0 );
		int y = constraints.getPropertyInt( KEY_GRID_Y, 0 );
		int w = constraints.getPropertyInt( KEY_GRID_WIDTH, 1 );
		int h = constraints.getPropertyInt( KEY_GRID_HEIGHT, 1 );
		int hAlign = constraints.getPropertyInt( "hAlign", -1 );
		int vAlign = constraints.getPropertyInt( "vAlign", -1 );
		String hAlignStr = BeanInfoUtils.findLabelByInt( hAlign, hAlignEnumValues );
		String vAlignStr = BeanInfoUtils.findLabelByInt( vAlign, vAlignEnumValues );

		return x + ", " + y + ", " + w + ", " + h + ", " + hAlignStr + ", " + vAlignStr;
	}

	@Override
	public String getConstructorArgs( FormLayoutManager layout, String containerName ) {
		String columnSpecString = layout.getPropertyString( PROP_COLUMN_SPECS, "" );
		String rowSpecString = layout.getPropertyString( PROP_ROW_SPECS, "" );

		return "new double[][] {\n" +
			"\t{" + formatSpecsSource( columnSpecString ) + "},\n" +
			"\t{" + formatSpecsSource( rowSpecString ) + "}}";
	}

	/**
	 * Special sizes become TableLayout constants. Whole pixel sizes and 0 print as int, and a
	 * fraction prints as a double. For example, 120.0, FILL and 0.5 give "120, TableLayout.FILL,
	 * 0.5". Sizes of 1 or more are truncated, so 120.7 gives 120.
	 */
	private String formatSpecsSource( String specString ) {
		StringBuilder specs = new StringBuilder();
		TableSpec[] specs2 = TableSpec.decodeSpecs( specString );
		for( int i = 0; i < specs2.length; i++ ) {
			if( i > 0 )
				specs.append( ", " );

			double size = specs2[i].getSize();
			if( size == PREFERRED )
				specs.append( "TableLayout.PREFERRED" );
			else if( size == MINIMUM )
				specs.append( "TableLayout.MINIMUM" );
			else if( size == FILL )
				specs.append( "TableLayout.FILL" );
			else if( size >= 1 || size == 0 )
				specs.append( (int) size );
			else
				specs.append( size );
		}

		return specs.toString();
	}

	@Override
	public String getLayoutCode( FormLayoutManager layout, String containerName ) {
		int hGap = layout.getPropertyInt( PROP_HGAP, 0 );
		int vGap = layout.getPropertyInt( PROP_VGAP, 0 );

		// Only nonzero gaps get a setter call, and with both gaps zero no setup code is returned.
		if( hGap == 0 && vGap == 0 )
			return null;

		StringBuilder code = new StringBuilder( 100 );

		if( hGap != 0 )
			appendLayoutCall( code, containerName, "setHGap", hGap );

		if( vGap != 0 )
			appendLayoutCall( code, containerName, "setVGap", vGap );

		return code.toString();
	}

	/**
	 * For container "panel1" with setHGap and 5 this appends
	 * "((TableLayout)panel1.getLayout()).setHGap(5);". For "this" the container prefix is left
	 * out. Calls after the first are put on new lines.
	 */
	private void appendLayoutCall( StringBuilder code, String containerName, String methodName, int value ) {
		if( code.length() > 0 )
			code.append( '\n' );

		code.append( "((TableLayout)" );
		if( !containerName.equals( "this" ) )
			code.append( containerName ).append( '.' );
		code.append( "getLayout()" ).append( ").");
		code.append( methodName ).append( '(' ).append( value ).append( ");" );
	}

	@Override
	public String getConstraintsCode( FormLayoutConstraints constraints, String containerName ) {
		int x = constraints.getPropertyInt( KEY_GRID_X, 0 );
		int y = constraints.getPropertyInt( KEY_GRID_Y, 0 );
		int width = constraints.getPropertyInt( KEY_GRID_WIDTH, 1 );
		int height = constraints.getPropertyInt( KEY_GRID_HEIGHT, 1 );
		int hAlign = constraints.getPropertyInt( "hAlign", -1 );
		int vAlign = constraints.getPropertyInt( "vAlign", -1 );

		// determine specs of container
		FormLayoutManager layout = constraints.getLayout();

		// if component spans multiple grid cells, use FULL alignment
		if( hAlign == -1 ) {
			// Only a default (-1) alignment is replaced. A single-cell component gets the result
			// of updateHAlign for its column spec. A spanning component gets 2, the FILL entry of
			// hAlignEnumValues.
			if( width == 1 )
				hAlign = TableLayoutCreator.updateHAlign( hAlign, x,
					getCachedSpecs( layout.getPropertyString( PROP_COLUMN_SPECS, "" ) ) );
			else
				hAlign = 2;  // FULL
		}
		if( vAlign == -1 ) {
			if( height == 1 )
				vAlign = TableLayoutCreator.updateVAlign( vAlign, y,
					getCachedSpecs( layout.getPropertyString( PROP_ROW_SPECS, "" ) ) );
			else
				vAlign = 2;  // FULL
		}

		String hAlignStr = BeanInfoUtils.findValueByInt( hAlign, hAlignEnumValues );
		String vAlignStr = BeanInfoUtils.findValueByInt( vAlign, vAlignEnumValues );

		// TableLayoutConstraints takes the first and last cell inclusive, so the end is start +
		// span - 1. For example, gridX 1 with gridWidth 3 gives columns 1 to 3.
		return "new TableLayoutConstraints(" +
			x + ", " + y + ", " +
			(x + width - 1) + ", " +
			(y + height - 1) + ", " +
			hAlignStr + ", " + vAlignStr + ')';
	}

	@Override
	public String[] getImports( FormLayoutManager layout ) {
		// only import TableLayoutConstraints if the container has components
		if( layout.getContainer().getComponentCount() == 0 )
			return null;

		return new String[] {
			TableLayoutConstraints.class.getName()
		};
	}

	/**
	 * Decoded arrays are cached by spec string and shared between callers, so they must not be
	 * modified. Entries stay for the lifetime of this object, and the map is created on first use.
	 */
	private TableSpec[] getCachedSpecs( String specString ) {
		if( specCache == null )
			specCache = new HashMap<>();

		TableSpec[] specs = specCache.get( specString );
		if( specs == null ) {
			specs = TableSpec.decodeSpecs( specString );
			specCache.put( specString, specs );
		}
		return specs;
	}

	//---- copy and paste methods ---------------------------------------------

	@Override
	protected void placeContainer( FormContainer container, FormBounds gridBounds ) {
		// get specs of all cells to be copied
		ArrayList columnSpecList = new ArrayList<>( gridBounds.width );
		ArrayList rowSpecList = new ArrayList<>( gridBounds.height );
		// Copies the specs of columns x to x+width-1 and of the matching rows. These locals hide
		// the fields of the same names, which are only read here through getColumnSpec and
		// getRowSpec.
		for( int i = 0; i < gridBounds.width; i++ )
			columnSpecList.add( getColumnSpec( gridBounds.x + i ) );
		for( int i = 0; i < gridBounds.height; i++ )
			rowSpecList.add( getRowSpec( gridBounds.y + i ) );

		// copy specs to new container
		FormLayoutManager newLayoutManager = container.getLayout();
		// A zero width or height makes buildSpecString return null, and that null is stored as the
		// property value.
		newLayoutManager.setProperty( PROP_COLUMN_SPECS, buildSpecString( columnSpecList ) );
		newLayoutManager.setProperty( PROP_ROW_SPECS, buildSpecString( rowSpecList ) );

		// copy gaps from the current container
		FormLayoutManager layout = getManager();
		newLayoutManager.setProperty( PROP_HGAP, layout.getProperty( PROP_HGAP ) );
		newLayoutManager.setProperty( PROP_VGAP, layout.getProperty( PROP_VGAP ) );
	}
}
