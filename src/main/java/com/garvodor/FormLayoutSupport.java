/*
 * Connects the JGoodies FormLayout to the designer's grid-layout policy. The layout's column and
 * row specs are stored as encoded string properties on a FormLayoutManager, and this class keeps
 * them as parsed lists of CellConstraintRef. Grid edits such as insert, remove, resize and set
 * change those lists and re-encode them at once, while property edits and registry changes
 * re-parse the strings and rebuild the wrapped FormLayout. Resizing turns dragged pixel sizes into
 * dialog-unit constants or bounds, and static helpers translate specs and cell constraints to and
 * from the neutral CellSpec and GridCell models, inserting gap specs when a gap is given.
 * setListener must run before createLayout or any parsing, because initSpecs supplies the codec,
 * type registry and defaults from the form's FormLayoutSettings.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.runtime.FormSpecCoder;
import com.jgoodies.forms.layout.BoundedSize;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.ConstantSize;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Size;
import com.jgoodies.forms.layout.Sizes;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FormLayoutSupport
extends AbstractGridLayoutPolicy
implements ObjectChangeListener, ChangeListener
{
	/**
	 * Keys of the four cell-constraint properties. Every reader in this class passes
	 * defaultGridSpan as the fallback, so an unset position or span counts as 1.
	 */
	final static String GRID_X_KEY = "gridX";
	final static String GRID_Y_KEY = "gridY";
	final static String GRID_WIDTH_KEY = "gridWidth";
	final static String GRID_HEIGHT_KEY = "gridHeight";

	final static int defaultGridSpan = 1;

	/**
	 * Layout property keys for the encoded column specs, the encoded row specs and the
	 * comma-separated group ids. createLayout, stateChanged and setLayoutProperty read them, and
	 * updateColumnSpecs and updateRowSpecs write them back after every grid edit.
	 */
	final static String PROP_COLUMN_SPECS = "$columnSpecs";
	final static String PROP_ROW_SPECS = "$rowSpecs";
	final static String PROP_COLUMN_GROUP_IDS = "$columnGroupIds";
	final static String PROP_ROW_GROUP_IDS = "$rowGroupIds";

	/**
	 * Pairs each axis's position key with its span key, with a default span of defaultGridSpan.
	 * getColumnAccessor and getRowAccessor hand out these shared static instances.
	 */
	private final static GridAccessor gridXDescriptor =
		new DualIntProperty( GRID_X_KEY, GRID_WIDTH_KEY, defaultGridSpan );
	private final static GridAccessor gridYDescriptor =
		new DualIntProperty( GRID_Y_KEY, GRID_HEIGHT_KEY, defaultGridSpan );

	/**
	 * getLayoutProperties checks the first field before building descriptors.
	 * getConstraintsProperties fills the second on its first call and returns it on every later
	 * call.
	 */
	private PropertyDescriptor[] specPropertyDescriptors;

	private PropertyDescriptor[] gridPropertyDescriptors;

	final static String CUSTOM = "custom";

	final ArrayList<CellConstraintRef> columns = new ArrayList<CellConstraintRef>();
	final ArrayList<CellConstraintRef> rows = new ArrayList<CellConstraintRef>();

	/**
	 * Created once per instance in the constructor, one per axis, with true for columns. They are
	 * returned by getColumnIndexHelper and getRowIndexHelper, and createAction uses them to adjust
	 * drop offsets and count new lines.
	 */
	private final DropIndexHelper columnIndexHelper;
	private final DropIndexHelper rowIndexHelper;

	/**
	 * Set by initSpecs from the form model's FormLayoutSettings and replaced whenever those
	 * settings change. Parsing, encoding, gap detection and default specs all go through these
	 * fields, so they must be set before any spec is parsed.
	 */
	FormLayoutSettings specFactory;
	ColumnRowTypeRegistry typeRegistry;
	SpecCodec specCoder;

	/**
	 * Parallel tables: alignmentToCode and codeToAlignment pair hAlignments[i] with
	 * hAlignCodes[i], and the vertical tables the same way. For example, LEFT pairs with 2 and
	 * RIGHT with 4. Index 0 is DEFAULT with -1, and it is the fallback in both directions.
	 */
	private static CellConstraints.Alignment[] hAlignments = { CellConstraints.DEFAULT, CellConstraints.LEFT, CellConstraints.CENTER, CellConstraints.RIGHT, CellConstraints.FILL };
	private static CellConstraints.Alignment[] vAlignments = { CellConstraints.DEFAULT, CellConstraints.TOP, CellConstraints.CENTER, CellConstraints.BOTTOM, CellConstraints.FILL };
	private static int[] hAlignCodes = { -1, 2, 0, 4, 5 };
	private static int[] vAlignCodes = { -1, 1, 0, 3, 5 };
	/**
	 * Flat triples of display label, alignment constant, and qualified constant name as text. They
	 * serve as the enumerationValues of the hAlign and vAlign descriptors, as the label source for
	 * serializeConstraints, and as choices in getComponentActions.
	 */
	static final Object[] hAlignEnumValues = new Object[] {
		"DEFAULT", CellConstraints.DEFAULT, "CellConstraints.DEFAULT",
		"LEFT", CellConstraints.LEFT, "CellConstraints.LEFT",
		"CENTER", CellConstraints.CENTER, "CellConstraints.CENTER",
		"RIGHT", CellConstraints.RIGHT, "CellConstraints.RIGHT",
		"FILL", CellConstraints.FILL, "CellConstraints.FILL"
	};
	static final Object[] vAlignEnumValues = new Object[] {
		"DEFAULT", CellConstraints.DEFAULT, "CellConstraints.DEFAULT",
		"TOP", CellConstraints.TOP, "CellConstraints.TOP",
		"CENTER", CellConstraints.CENTER, "CellConstraints.CENTER",
		"BOTTOM", CellConstraints.BOTTOM, "CellConstraints.BOTTOM",
		"FILL", CellConstraints.FILL, "CellConstraints.FILL"
	};

	/**
	 * Listed in the same order as the cell alignment triples, so DEFAULT at index 0 has no icon.
	 * getComponentActions passes each icon array together with its enum values.
	 */
	private static final String[] columnIcons = {
		null,
		"com/garvodor/designer/resources/header/columns_large.png#0_9x11",
		"com/garvodor/designer/resources/header/columns_large.png#2_13x11",
		"com/garvodor/designer/resources/header/columns_large.png#1_9x11",
		"com/garvodor/designer/resources/header/columns_large.png#3_12x11"
	};
	private static final String[] rowIcons = {
		null,
		"com/garvodor/designer/resources/header/rows_large.png#0_11x9",
		"com/garvodor/designer/resources/header/rows_large.png#2_11x13",
		"com/garvodor/designer/resources/header/rows_large.png#1_11x9",
		"com/garvodor/designer/resources/header/rows_large.png#3_11x12"
	};
	/**
	 * Same triple layout, used for spec default alignments. Unlike the cell alignment tables,
	 * these have no DEFAULT entry.
	 */
	static final Object[] columnAlignEnumValues = new Object[] {
		"LEFT", ColumnSpec.LEFT, "ColumnSpec.LEFT",
		"CENTER", ColumnSpec.CENTER, "ColumnSpec.CENTER",
		"RIGHT", ColumnSpec.RIGHT, "ColumnSpec.RIGHT",
		"FILL", ColumnSpec.FILL, "ColumnSpec.FILL"
	};
	static final Object[] rowAlignEnumValues = new Object[] {
		"TOP", RowSpec.TOP, "RowSpec.TOP",
		"CENTER", RowSpec.CENTER, "RowSpec.CENTER",
		"BOTTOM", RowSpec.BOTTOM, "RowSpec.BOTTOM",
		"FILL", RowSpec.FILL, "RowSpec.FILL"
	};

	public static final String INSERT_ROWS_ACTION_ID = "FormLayout.insertRows";

	/**
	 * An origin of 1 makes the grid 1-based, matching the FormLayout column and row numbers that
	 * getColumnSpec, getRowSpec and the edit methods take.
	 */
	public FormLayoutSupport() {
		origin = 1;
		columnIndexHelper = new DropIndexHelper( this, true );
		rowIndexHelper = new DropIndexHelper( this, false );
	}

	@Override
	public Class<?> getLayoutClass() {
		return FormLayout.class;
	}

	@Override
	public Class<?> getConstraintsClass() {
		return CellConstraints.class;
	}

	/**
	 * Parses both spec strings into columns and rows before wrapping, so the returned adapter
	 * starts from the current specs. A missing spec property reads as "" and missing group ids
	 * read as null. Parsing uses specCoder, so setListener must already have run initSpecs.
	 */
	@Override
	public LayoutAdapter createLayout( LayoutContainer container, FormLayoutManager layout ) {
		// get specs from layout
		String columnSpecsSpec = layout.getPropertyString( PROP_COLUMN_SPECS, "" );
		String rowSpecsSpec = layout.getPropertyString( PROP_ROW_SPECS, "" );
		String columnGroupIds = layout.getPropertyString( PROP_COLUMN_GROUP_IDS, null );
		String rowGroupIds = layout.getPropertyString( PROP_ROW_GROUP_IDS, null );

		parseColumnSpecs( columnSpecsSpec, columnGroupIds );
		parseRowSpecs( rowSpecsSpec, rowGroupIds );

		// wrap layout adapter
		return ComponentWrappers.wrapLayout( new LayoutHolder( this,
			ComponentWrappers.unwrapContainer( container ) ) );
	}

	@Override
	public void setListener( final DesignSurface session ) {
		// Settings load only after the superclass has stored the session, because initSpecs reads
		// the form model through getListener(). Wrapping in WeakListener means the global settings
		// hold this support only weakly.
		super.setListener( session );

		// init specs
		initSpecs();

		// add change listener to re-init specs when global spec definitions are changed
		FormLayoutSettings.addListener( new WeakListener( this ) );
	}

	private void initSpecs() {
		// init specs
		specFactory = FormLayoutSettings.getInstance( getListener().getFormModel() );
		typeRegistry = specFactory.getTypeRegistry();
		specCoder = specFactory.getFormsCodec();
	}

	@Override
	public void layoutContainer( LayoutContainer container, FormContainer formContainer,
			LayoutAdapter l )
	{
		// After the superclass has laid out the container, this instance registers with the global
		// ColumnRowTypeRegistry so that stateChanged can re-parse named spec references.
		super.layoutContainer( container, formContainer, l );

		// add change listener to update layout when global spec definitions are changed
		ColumnRowTypeRegistry.addChangeListener( this );
	}

	@Override
	public void uninitialize() {
		// Detaches both global listeners before the superclass tears down its own state.
		FormLayoutSettings.removeListener( this );
		ColumnRowTypeRegistry.removeChangeListener( this );

		super.uninitialize();
	}

	/**
	 * Handle changes of FormLayoutSettings
	 */
	@Override
	public void changed( final KeyedEvent e ) {
		initSpecs();
	}

	/**
	 * Handle changes of ColumnRowTypeRegistry
	 */
	@Override
	public void stateChanged( final ChangeEvent e ) {
		// Only spec strings that contain "id." references depend on the registry, so other specs
		// skip the work. After re-parsing, the FormLayout is rebuilt and then the container is
		// revalidated. A JComponent uses revalidate, while a plain AWT container is invalidated
		// and validated immediately.
		FormLayoutManager layout = getManager();
		String columnSpecsSpec = layout.getPropertyString( PROP_COLUMN_SPECS, "" );
		String rowSpecsSpec = layout.getPropertyString( PROP_ROW_SPECS, "" );
		if( columnSpecsSpec.contains( "id." ) || rowSpecsSpec.contains( "id." ) ) {
			// parse specs again if they contain "id." references
			String columnGroupIds = layout.getPropertyString( PROP_COLUMN_GROUP_IDS, null );
			String rowGroupIds = layout.getPropertyString( PROP_ROW_GROUP_IDS, null );
			parseColumnSpecs( columnSpecsSpec, columnGroupIds );
			parseRowSpecs( rowSpecsSpec, rowGroupIds );

			revalidateLayout();
			Container container = getContainer();
			if( container instanceof JComponent )
				((JComponent)container).revalidate();
			else {
				container.invalidate();
				container.validate();
			}
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// helper methods to work with Spec encoded in FormLayout properties

	private String encodeColumnSpecs() {
		// Joins the specCoder encoding of each column with ", " between entries, so three columns
		// give "a, b, c". An empty list returns null instead of "", and updateColumnSpecs passes
		// that null straight to setPropertyString.
		int size = columns.size();
		if( size == 0 )
			return null;

		StringBuilder columnSpecsSpec = new StringBuilder();
		for( int i = 0; i < size; i++ ) {
			if( i > 0 )
				columnSpecsSpec.append( ", " );
			CellConstraintRef ref = columns.get( i );
			columnSpecsSpec.append( specCoder.encodeColumnSpec( (ColumnSpec) ref.getValue() ) );
		}
		return columnSpecsSpec.toString();
	}

	/**
	 * Row counterpart of encodeColumnSpecs; each value is cast to RowSpec before encoding.
	 */
	private String encodeRowSpecs() {
		int size = rows.size();
		if( size == 0 )
			return null;

		StringBuilder rowSpecsSpec = new StringBuilder();
		for( int i = 0; i < size; i++ ) {
			if( i > 0 )
				rowSpecsSpec.append( ", " );
			CellConstraintRef ref = rows.get( i );
			rowSpecsSpec.append( specCoder.encodeRowSpec( (RowSpec) ref.getValue() ) );
		}
		return rowSpecsSpec.toString();
	}

	private String encodeColumnGroupIds() {
		return encodeGroupIds( columns );
	}

	private String encodeRowGroupIds() {
		return encodeGroupIds( rows );
	}

	/**
	 * Returns null when the list is empty or no entry carries a group id, so the property stays
	 * unset when grouping is not used. Otherwise every spec gets an entry, with 0 for ungrouped
	 * lines; groups on columns 1 and 3 only give "1, 0, 1".
	 */
	private String encodeGroupIds( ArrayList<CellConstraintRef> cellSpecs ) {
		int size = cellSpecs.size();
		if( size == 0 )
			return null;

		// do not write group ids if none is set
		boolean groupIdsUsed = false;
		for( CellConstraintRef ref : cellSpecs ) {
			if( ref.getExtra() != null ) {
				groupIdsUsed = true;
				break;
			}
		}
		if( !groupIdsUsed )
			return null;

		StringBuilder groupIds = new StringBuilder();
		for( int i = 0; i < size; i++ ) {
			if( i > 0 )
				groupIds.append( ", " );
			groupIds.append( getGroupId( cellSpecs.get( i ) ) );
		}
		return groupIds.toString();
	}

	/**
	 * A null spec string counts as empty. Group ids are matched to specs by position: missing
	 * trailing ids count as 0, surplus ids are dropped, and any id of 0 or less is stored as a
	 * null extra. For example, four columns with "2, 0, 2" get extras 2, null, 2, null. The list
	 * is cleared first, and each gap flag comes from typeRegistry.
	 */
	private void parseColumnSpecs( String columnSpecsSpec, String groupIdsSpec ) {
		if( columnSpecsSpec == null )
			columnSpecsSpec = "";

		ColumnSpec[] columnSpecs = specCoder.decodeColumnSpecs( columnSpecsSpec );
		int[] groupIds = FormSpecCoder.decodeIntArray( groupIdsSpec );

		columns.clear();
		columns.ensureCapacity( columnSpecs.length );
		for( int i = 0; i < columnSpecs.length; i++ ) {
			ColumnSpec columnSpec = columnSpecs[i];
			boolean gap = isColumnGapSpec( columnSpec );
			int groupId = (i < groupIds.length) ? groupIds[i] : 0;
			Integer groupIdInt = groupId > 0 ? groupId : null;
			columns.add( new CellConstraintRef( columnSpec, gap, groupIdInt ) );
		}
	}

	private void parseRowSpecs( String rowSpecsSpec, String groupIdsSpec ) {
		if( rowSpecsSpec == null )
			rowSpecsSpec = "";

		RowSpec[] rowSpecs = specCoder.decodeRowSpecs( rowSpecsSpec );
		int[] groupIds = FormSpecCoder.decodeIntArray( groupIdsSpec );

		rows.clear();
		rows.ensureCapacity( rowSpecs.length );
		for( int i = 0; i < rowSpecs.length; i++ ) {
			RowSpec rowSpec = rowSpecs[i];
			boolean gap = isRowGapSpec( rowSpec );
			int groupId = (i < groupIds.length) ? groupIds[i] : 0;
			Integer groupIdInt = groupId > 0 ? groupId : null;
			rows.add( new CellConstraintRef( rowSpec, gap, groupIdInt ) );
		}
	}

	@Override
	public int[] getColumnGroupIds() {
		// Returns one entry per column, with 0 for ungrouped columns. Unlike encodeColumnGroupIds,
		// it never returns null when nothing is grouped.
		int[] haExtendedColumnIds = new int[columns.size()];
		for( int i = 0; i < haExtendedColumnIds.length; i++ )
			haExtendedColumnIds[i] = getGroupId( columns.get( i ) );
		return haExtendedColumnIds;
	}

	@Override
	public int[] getRowGroupIds() {
		int[] haExtendedRowIds = new int[rows.size()];
		for( int i = 0; i < haExtendedRowIds.length; i++ )
			haExtendedRowIds[i] = getGroupId( rows.get( i ) );
		return haExtendedRowIds;
	}

	/**
	 * The extra must be null or an Integer; any other object fails the cast with
	 * ClassCastException.
	 */
	static int getGroupId( CellConstraintRef ref ) {
		Object groupId = ref.getExtra();
		return groupId != null ? (Integer) groupId : 0;
	}

	/**
	 * Gap detection goes to the registry of the current settings, so the same spec can be
	 * classified differently after the settings change.
	 */
	boolean isColumnGapSpec( ColumnSpec columnSpec ) {
		return typeRegistry.isGapSpec( columnSpec );
	}

	boolean isRowGapSpec( RowSpec rowSpec ) {
		return typeRegistry.isGapSpec( rowSpec );
	}

	/**
	 * The spec string is always written. Group ids go through setPropertyIfChanged, and
	 * encodeColumnGroupIds gives null when no column is grouped.
	 */
	private void updateColumnSpecs() {
		String columnSpecsSpec = encodeColumnSpecs();
		String groupIdsSpec = encodeColumnGroupIds();
		getManager().setPropertyString( PROP_COLUMN_SPECS, columnSpecsSpec );
		ComponentUtils.setPropertyIfChanged( getManager(), PROP_COLUMN_GROUP_IDS, groupIdsSpec );
	}

	private void updateRowSpecs() {
		String rowSpecsSpec = encodeRowSpecs();
		String groupIdsSpec = encodeRowGroupIds();
		getManager().setPropertyString( PROP_ROW_SPECS, rowSpecsSpec );
		ComponentUtils.setPropertyIfChanged( getManager(), PROP_ROW_GROUP_IDS, groupIdsSpec );
	}

	/**
	 * Encode the column spec at the given index as string term.
	 */
	final String encodeColumnAt( int i ) {
		// i is 1-based like getColumnSpec. The result is the registry's name for the spec, not the
		// specCoder encoding that is stored in the layout properties.
		ColumnSpec columnSpec = (ColumnSpec)getColumnSpec( i ).getValue();
		return typeRegistry.getSpecName( columnSpec );
	}

	/**
	 * Encode the row spec at the given index as string term.
	 */
	final String encodeRowAt( int i ) {
		RowSpec rowSpec = (RowSpec)getRowSpec( i ).getValue();
		return typeRegistry.getSpecName( rowSpec );
	}

	///////////////////////////////////////////////////////////////////////////
	// handle adding/removing rows/columns to/from a layouted container

	public static void updateLayoutSpecs( FormLayoutManager layout,
		int insertColumn, int removeColumnCount,
		boolean horizontal, FormElement parameter )
	{
		// Delegates to FormLayoutOptionsPanel.writeSpecs with the settings resolved for parameter;
		// no instance state of this class is involved.
		FormLayoutOptionsPanel.writeSpecs( layout,
			insertColumn, removeColumnCount, horizontal, FormLayoutSettings.getInstance( parameter ) );
	}

	@Override
	public Object getLayoutValue( ComponentView component ) {
		// Either exception thrown by the constraints lookup yields null instead of propagating to
		// the caller.
		FormLayout formLayout = ((LayoutHolder)getLayoutManager()).getFormLayout();
		try {
			return formLayout.getConstraints( ComponentWrappers.unwrapComponent( component ) );
		} catch( NullPointerException ex ) {
			return null;
		} catch( IllegalStateException ex ) {
			return null;
		}
	}

	@Override
	public void setLayoutProperty( String name, Object value ) {
		// Only the two spec keys are handled; all other names are ignored. The group ids read
		// before parsing are compared with the re-encoded ones and written back only when they
		// differ. This trims them to the spec count and drops all-zero lists: with two columns,
		// "1, 1, 1" is stored as "1, 1" and "0, 0" as null.
		switch( name ) {
			case PROP_COLUMN_SPECS:
				// update layout if columnSpecs property value was changed

				// parse column specs
				String columnGroupIds = getManager().getPropertyString( PROP_COLUMN_GROUP_IDS, null );
				parseColumnSpecs( (String) value, columnGroupIds );
				revalidateLayout();

				// store normalized group ids if they differ
				String newColumnGroupIds = encodeColumnGroupIds();
				if( !StringUtil.safeEquals( newColumnGroupIds, columnGroupIds ) )
					getManager().setPropertyString( PROP_COLUMN_GROUP_IDS, newColumnGroupIds );
				break;

			case PROP_ROW_SPECS:
				// update layout if rowSpecs property value was changed

				// parse row specs
				String rowGroupIds = getManager().getPropertyString( PROP_ROW_GROUP_IDS, null );
				parseRowSpecs( (String) value, rowGroupIds );
				revalidateLayout();

				// store normalized group ids if they differ
				String newRowGroupIds = encodeRowGroupIds();
				if( !StringUtil.safeEquals( newRowGroupIds, rowGroupIds ) )
					getManager().setPropertyString( PROP_ROW_GROUP_IDS, newRowGroupIds );
				break;

			default:
				break;
		}
	}

	/**
	 * The layout manager must be the LayoutHolder installed by createLayout, because it is cast
	 * before rebuilding.
	 */
	private void revalidateLayout() {
		((LayoutHolder)getLayoutManager()).rebuildLayout();
	}

	///////////////////////////////////////////////////////////////////////
	// override layout specific methods

	@Override
	public int getColumnCount() {
		return columns.size();
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public CellConstraintRef getColumnSpec( int colNum ) {
		// colNum 1 reads list index 0. A number outside 1..getColumnCount() throws
		// IndexOutOfBoundsException from the list.
		return columns.get( colNum - 1 );
	}

	@Override
	public void setColumnSpec( int colNum, CellConstraintRef colRef ) {
		// Replacing the ref immediately re-encodes every column into the layout properties, so
		// each single edit costs one full re-encode.
		columns.set( colNum - 1, colRef );
		updateColumnSpecs();
	}

	@Override
	public CellConstraintRef getRowSpec( int rowNum ) {
		return rows.get( rowNum - 1 );
	}

	@Override
	public void setRowSpec( int rowNum, CellConstraintRef rowRef ) {
		rows.set( rowNum - 1, rowRef );
		updateRowSpecs();
	}

	@Override
	public void insertColumns( int colNum, CellConstraintRef[] refs ) {
		// Each ref lands one slot after the previous one, so their order is kept. Inserting two
		// refs at column 3 puts them at list indexes 2 and 3, which are columns 3 and 4, and the
		// old column 3 moves to column 5. The properties are written once, after all inserts.
		for( int count = 0; count < refs.length; count++ )
			columns.add( colNum + count - 1, refs[count] );
		updateColumnSpecs();
	}

	@Override
	public void insertRows( int rowNum, CellConstraintRef[] refs ) {
		for( int count = 0; count < refs.length; count++ )
			rows.add( rowNum + count - 1, refs[count] );
		updateRowSpecs();
	}

	@Override
	public void removeColumns( int colNum, int length ) {
		// The same list index is removed length times, because later columns shift down after each
		// removal. Removing 2 at column 3 drops the old columns 3 and 4.
		for( int count = 0; count < length; count++ )
			columns.remove( colNum - 1 );
		updateColumnSpecs();
	}

	@Override
	public void removeRows( int rowNum, int length ) {
		for( int count = 0; count < length; count++ )
			rows.remove( rowNum - 1 );
		updateRowSpecs();
	}

	@Override
	public CellConstraintRef getNewColumnSpec() {
		// New specs come from the current settings' defaults. Plain specs use the single-argument
		// ref, while the gap variants below set the gap flag and leave the group null.
		return new CellConstraintRef( specFactory.getDefaultColumnSpec() );
	}

	@Override
	public CellConstraintRef getNewRowSpec() {
		return new CellConstraintRef( specFactory.getDefaultRowSpec() );
	}

	@Override
	public CellConstraintRef getNewColumnGapSpec() {
		return new CellConstraintRef( specFactory.getDefaultGapColumnSpec(), true, null );
	}

	@Override
	public CellConstraintRef getNewRowGapSpec() {
		return new CellConstraintRef( specFactory.getDefaultGapRowSpec(), true, null );
	}

	@Override
	public GridBounds getLayoutInfo() {
		// The cache lives in the LayoutHolder, so this also needs the adapter installed by
		// createLayout.
		return ((LayoutHolder)getLayoutManager()).getLayoutInfoCache();
	}

	@Override
	public GridGeometry getGridHelper() {
		// Clears the inherited gridHelper field before delegating, so the superclass is asked for
		// a helper without the one stored earlier.
		gridHelper = null;
		return super.getGridHelper();
	}

	@Override
	public FormBounds getCellInfo( FormLayoutConstraints constraints ) {
		// Each of the four grid properties reads as 1 when unset.
		return new FormBounds(
			constraints.getPropertyInt( FormLayoutSupport.GRID_X_KEY, FormLayoutSupport.defaultGridSpan ),
			constraints.getPropertyInt( FormLayoutSupport.GRID_Y_KEY, FormLayoutSupport.defaultGridSpan ),
			constraints.getPropertyInt( FormLayoutSupport.GRID_WIDTH_KEY, FormLayoutSupport.defaultGridSpan ),
			constraints.getPropertyInt( FormLayoutSupport.GRID_HEIGHT_KEY, FormLayoutSupport.defaultGridSpan ) );
	}

	@Override
	public void setCellInfo( FormLayoutConstraints constraints, FormBounds cc ) {
		// Every value is written with defaultGridSpan as its default, the same default that
		// getCellInfo uses when reading.
		constraints.setPropertyInt( GRID_X_KEY, cc.x, defaultGridSpan );
		constraints.setPropertyInt( GRID_Y_KEY, cc.y, defaultGridSpan );
		constraints.setPropertyInt( GRID_WIDTH_KEY, cc.width, defaultGridSpan );
		constraints.setPropertyInt( GRID_HEIGHT_KEY, cc.height, defaultGridSpan );
	}

	@Override
	public GridAccessor getColumnAccessor() {
		return gridXDescriptor;
	}

	@Override
	public GridAccessor getRowAccessor() {
		return gridYDescriptor;
	}

	@Override
	public boolean isIntelligapEnabled() {
		return specFactory.isIntelligapEnabled();
	}

	@Override
	public DropIndexHelper getColumnIndexHelper() {
		return columnIndexHelper;
	}

	@Override
	public DropIndexHelper getRowIndexHelper() {
		return rowIndexHelper;
	}

	@Override
	public boolean isResizeSupported() {
		return true;
	}

	@Override
	protected void onStructureChanged() {
		// The converter is recreated on every structure change, so conversions between dialog
		// units and pixels follow the current container.
		createDluConverter();
	}

	private void createDluConverter() {
		// The designer's look and feel is applied only while the converter is built, so its
		// measurements reflect that look and feel. The finally block restores the previous look
		// and feel even when construction throws.
		LafThemeManager.applyLookAndFeel( getListener().getSelectionContext().getLookAndFeel() );
		try {
			dluConverter = new DialogUnitConverter( getContainer() );
		} finally {
			LafThemeManager.restoreLookAndFeel();
		}
	}

	@Override
	protected void applyColumnSize( int column, int size, int mode ) {
		// mode is forwarded as computeSize's keyState. No holders are passed, because only the
		// resulting Size is needed here.
		CellConstraintRef ref = getColumnSpec( column );
		ColumnSpec spec = (ColumnSpec) ref.getValue();
		Size columnSize = computeSize( true, spec.getSize(), size, mode, null, null, null );
		setColumnSize( column, columnSize );
	}

	@Override
	protected void applyRowSize( int row, int size, int mode ) {
		CellConstraintRef ref = getRowSpec( row );
		RowSpec spec = (RowSpec) ref.getValue();
		Size rowSize = computeSize( false, spec.getSize(), size, mode, null, null, null );
		setRowSize( row, rowSize );
	}

	@Override
	protected void resetColumnSize( int column, int mode ) {
		// mode is ignored. The size becomes Sizes.DEFAULT, while alignment and resize weight are
		// carried over by setColumnSize.
		setColumnSize( column, Sizes.DEFAULT );
	}

	@Override
	protected void resetRowSize( int row, int mode ) {
		setRowSize( row, Sizes.DEFAULT );
	}

	private void setColumnSize( int column, Size size ) {
		CellConstraintRef ref = getColumnSpec( column );
		ColumnSpec spec = (ColumnSpec) ref.getValue();
		// Only the size changes; alignment and resize weight are carried over. setColumnSpec then
		// re-encodes the specs property.
		ColumnSpec newSpec = new ColumnSpec( spec.getDefaultAlignment(), size, spec.getResizeWeight() );
		setColumnSpec( column, new CellConstraintRef( ref, newSpec ) );
	}

	private void setRowSize( int row, Size size ) {
		CellConstraintRef ref = getRowSpec( row );
		RowSpec spec = (RowSpec) ref.getValue();
		RowSpec newSpec = new RowSpec( spec.getDefaultAlignment(), size, spec.getResizeWeight() );
		setRowSpec( row, new CellConstraintRef( ref, newSpec ) );
	}

	@Override
	protected String getUndoDescription( boolean columns, int pos, int oldSize,
		int size, int sizeDelta, int resizeMode )
	{
		// Runs the same computeSize as applyColumnSize and applyRowSize, but with holders, so the
		// text matches the size that will be applied. The text is "width " or "height ", then the
		// new constant, then the signed difference in parentheses when the old size had a constant
		// part. A positive difference gets an explicit '+', while a negative one already carries
		// its sign.
		CellConstraintRef ref = columns ? getColumnSpec( pos ) : getRowSpec( pos );
		FormSpec formSpec = (FormSpec) ref.getValue();
		Size spec = formSpec.getSize();

		ValueHolder newConstantSize = new ValueHolder();
		ValueHolder diff = new ValueHolder();
		StringHolder msgHolder = new StringHolder();
		computeSize( columns, spec, size, resizeMode, newConstantSize, diff, msgHolder );

		StringBuilder buf = new StringBuilder();
		buf.append( columns ? "width " : "height " );
		buf.append( FormSpecCoder.encodeSize( (Size) newConstantSize.value, true ) );

		// diff is filled only when computeSize found a constant value or bound in the old size,
		// that is, when isBounded was set.
		if( diff.value != null ) {
			String diffStr = FormSpecCoder.encodeSize( (Size) diff.value, true );

			// append diff
			buf.append( " (" );
			if( ((ConstantSize)diff.value).getValue() > 0 )
				buf.append( '+' );
			buf.append( diffStr );
			buf.append( ')' );
		}

		// When computeSize supplies a message format, the built text becomes its {0}. HTML formats
		// get the text XML-escaped first, so characters in it cannot break the markup.
		String result = buf.toString();

		// if message text is available, return formatted message
		if( msgHolder.value != null ) {
			// escape text for html messages
			if( msgHolder.value.startsWith( "<html>" ) )
				result = StringUtil.escapeXml( result );

			// format message
			result = MessageFormat.format( msgHolder.value, result );
		}

		return result;
	}

	/**
	 * Turns a dragged pixel size into a FormLayout Size for one column or row. The bit value 2 in
	 * keyState (extendConstant) chooses between changing the constant itself and adding or
	 * replacing a minimum bound. The optional holders receive the new constant part, the rounded
	 * difference to the old constant, and a description format; null holders are skipped.
	 */
	private Size computeSize( boolean column, Size size, int newPixelSize, int keyState, ValueHolder<ConstantSize> newConstantSize, ValueHolder<ConstantSize> diff, StringHolder messageFormat ) {
		boolean extendConstant = (keyState & 2) != 0;

		boolean isBounded = false;
		double oldSizeVal = 0;
		double newSizeVal = 0;
		// Dialog units of the axis are the fallback unit. An existing constant or constant bound
		// replaces it, so the new value keeps the unit already in use.
		ConstantSize.Unit siUnit = column ? ConstantSize.DLUX : ConstantSize.DLUY;
		String descFormat = null;
		Size newSize = null;
		ConstantSize newSizeBase = null;

		// The converter may not exist yet if a size is computed before onStructureChanged has
		// run.
		if( dluConverter == null )
			createDluConverter();

		// Worked case: a plain 50 dlu column dragged with extendConstant off leaves newSize null
		// here. The fallback below then makes a new constant, for example 57.123 dlu, and diff
		// becomes round(712.3) / 100 = 7.12 dlu. With extendConstant on, the result is bounded
		// with basis Sizes.DEFAULT and the new value as minimum, and the old constant is dropped.
		if( size instanceof ConstantSize ) {
			siUnit = ((ConstantSize)size).getUnit();
			oldSizeVal = ((ConstantSize)size).getValue();
			isBounded = true;

			if( !extendConstant ) {
				descFormat = "<html>{0}<br><b>Hint</b>: Press <b color=\"#0099FF\">Ctrl</b> to set <u>minimum</u> size</html>";
			} else {
				descFormat = "minimum {0}";
				newSizeVal = dluConverter.fromPixels( newPixelSize, siUnit );
				newSizeBase = new ConstantSize( newSizeVal, siUnit );
				newSize = new BoundedSize( Sizes.DEFAULT, newSizeBase, null );
			}
		} else if( size instanceof BoundedSize ) {
			// With extendConstant off, only the constant bound changes, and the lower bound takes
			// precedence over the upper; the basis and the other bound are kept. With
			// extendConstant on, newSize stays null and the whole size becomes a plain constant. A
			// bounded size with no constant bound also becomes a plain constant, but without a
			// diff, because isBounded stays false.
			BoundedSize boundedSize = (BoundedSize)size;
			if( boundedSize.getLowerBound() instanceof ConstantSize ) {
				ConstantSize lowSize = (ConstantSize)boundedSize.getLowerBound();
				siUnit = lowSize.getUnit();
				oldSizeVal = lowSize.getValue();
				isBounded = true;

				if( !extendConstant ) {
					descFormat = "<html>minimum {0}<br><b>Hint</b>: Press <b color=\"#0099FF\">Ctrl</b> to set <u>constant</u> size</html>";
					newSizeVal = dluConverter.fromPixels( newPixelSize, siUnit );
					newSizeBase = new ConstantSize( newSizeVal, siUnit );
					newSize = new BoundedSize( boundedSize.getBasis(), newSizeBase, boundedSize.getUpperBound() );
				}
			} else if( boundedSize.getUpperBound() instanceof ConstantSize ) {
				ConstantSize highSize = (ConstantSize)boundedSize.getUpperBound();
				siUnit = highSize.getUnit();
				oldSizeVal = highSize.getValue();
				isBounded = true;

				if( !extendConstant ) {
					descFormat = "<html>maximum {0}<br><b>Hint</b>: Press <b color=\"#0099FF\">Ctrl</b> to set <u>constant</u> size</html>";
					newSizeVal = dluConverter.fromPixels( newPixelSize, siUnit );
					newSizeBase = new ConstantSize( newSizeVal, siUnit );
					newSize = new BoundedSize( boundedSize.getBasis(), boundedSize.getLowerBound(), newSizeBase );
				}
			}
		} else {
			// Non-constant sizes, such as preferred or minimum. With extendConstant off, they
			// become a plain constant in the axis's dialog unit. With it on, the old size is kept
			// as the basis and the new value is added as the minimum, with no maximum. isBounded
			// stays false, so no diff is reported.
			if( !extendConstant ) {
				descFormat = "<html> {0}<br><b>Hint</b>: Press <b color=\"#0099FF\">Ctrl</b> to set <u>minimum</u> size</html>";
			} else {
				descFormat = "minimum {0}";
				newSizeVal = dluConverter.fromPixels( newPixelSize, siUnit );
				newSizeBase = new ConstantSize( newSizeVal, siUnit );
				newSize = new BoundedSize( size, newSizeBase, null );
			}
		}

		// Shared fallback for every branch that did not build a bounded size: the new value
		// becomes a constant in siUnit.
		if( newSize == null ) {
			newSizeVal = dluConverter.fromPixels( newPixelSize, siUnit );
			newSizeBase = new ConstantSize( newSizeVal, siUnit );
			newSize = newSizeBase;
		}

		if( newConstantSize != null )
			newConstantSize.value = newSizeBase;
		// The difference is rounded to two decimals by multiplying by 100, rounding and dividing
		// by 100d, so 7.123 becomes 7.12.
		if( diff != null && isBounded )
			diff.value = new ConstantSize( Math.round( (newSizeVal - oldSizeVal) * 100 ) / 100d, siUnit );

		if( messageFormat != null )
			messageFormat.value = descFormat;

		return newSize;
	}

	@Override
	public ComponentPlacement createAction( LayoutLocation dropL ) {
		// Maps the drop point to a grid offset and to column and row insertion indexes. The
		// dragged component's span comes from its constraints when they can be converted;
		// otherwise fresh CellConstraints with a span of 1 are used.
		Point dropPt = dropL.getLocation();
		GridGeometry grid = getGridHelper();
		Point offset = grid.mapPoint( dropPt.x, dropPt.y );

		// get width and height of component which should be dropped
		int width = FormLayoutSupport.defaultGridSpan;
		int height = FormLayoutSupport.defaultGridSpan;
		FormLayoutConstraints constraints = getCellConstraints( dropL.getConstraints(), true );
		if( constraints != null ) {
			width = constraints.getPropertyInt( FormLayoutSupport.GRID_WIDTH_KEY, FormLayoutSupport.defaultGridSpan );
			height = constraints.getPropertyInt( FormLayoutSupport.GRID_HEIGHT_KEY, FormLayoutSupport.defaultGridSpan );
		} else
			constraints = new FormLayoutConstraints( getConstraintsClass() );

		// get position in layout grid
		int columnIndex = grid.getGrid().getXIndex( offset.x, dropPt.x );
		int rowIndex = grid.getGrid().getYIndex( offset.y, dropPt.y );

		// get new dimension for layout grid
		int newCols = 1;
		int newRows = 1;

		// For a non-negative column index, the target column moves on by one if the index lies
		// past the mapped offset or the helper's adjustIndex is negative. It moves on by one more
		// when inserting after the last column, at index getColumnCount() + 1. newCols is the
		// number of drop actions the helper reports for that index; otherwise it stays 1.
		if( columnIndex >= 0 ) {
			int adjustIndex = columnIndexHelper.adjustIndex( columnIndex );
			if( columnIndex > offset.x || adjustIndex < 0 )
				offset.x++;

			if( columnIndex == getColumnCount() + 1 )
				offset.x++;

			newCols = columnIndexHelper.getDropActions( columnIndex, null, null ).length;
		}
		// Same adjustment for rows, using rowIndexHelper and getRowCount().
		if( rowIndex >= 0 ) {
			int adjustIndex = rowIndexHelper.adjustIndex( rowIndex );
			if( rowIndex > offset.y || adjustIndex < 0 )
				offset.y++;

			if( rowIndex == getRowCount() + 1 )
				offset.y++;

			newRows = rowIndexHelper.getDropActions( rowIndex, null, null ).length;
		}

		Rectangle dropArea = grid.getPaddedBounds( offset.x, offset.y, width, height,
			columnIndex, rowIndex, newCols, newRows );

		constraints.setPropertyInt( FormLayoutSupport.GRID_X_KEY, offset.x );
		constraints.setPropertyInt( FormLayoutSupport.GRID_Y_KEY, offset.y );
		constraints.setPropertyInt( FormLayoutSupport.GRID_WIDTH_KEY, width, FormLayoutSupport.defaultGridSpan );
		constraints.setPropertyInt( FormLayoutSupport.GRID_HEIGHT_KEY, height, FormLayoutSupport.defaultGridSpan );

		// The returned LayoutCell carries the constraints, the adjusted offset, the padded drop
		// area, and the insert indexes and counts that the drop will apply.
		return new LayoutCell( this, constraints,
			-1, offset, dropArea,
			columnIndex, rowIndex, newCols, newRows );
	}

	/**
	 * Create a {@link GridLayoutSpec} from the {@link FormContainer}.
	 */
	static GridLayoutSpec createLayoutModel( FormContainer grid, LayoutContext mode ) {
		// Decodes specs with the settings of mode's grid info, not an instance's settings, so the
		// method stays static. Group ids overwrite only the matching prefix of each array. comps
		// and cells stay parallel: cells[i] is the 0-based cell of comps[i].
		FormLayoutManager formLay = grid.getLayout();

		// decode layout specs from FormLayout properties
		FormLayoutSettings settings = FormLayoutSettings.getInstance( mode.getGridInfo() );
		SpecCodec formsCodec = settings.getFormsCodec();
		ColumnRowTypeRegistry typeRegistry = settings.getTypeRegistry();
		CellSpec[] columns = decodeSpecs( formLay.getPropertyString( PROP_COLUMN_SPECS, "" ), true, formsCodec, typeRegistry );
		CellSpec[] rows = decodeSpecs( formLay.getPropertyString( PROP_ROW_SPECS, "" ), false, formsCodec, typeRegistry );
		int[] columnGroupIds = FormSpecCoder.decodeIntArray( formLay.getPropertyString( PROP_COLUMN_GROUP_IDS ) );
		int[] rowGroupIds = FormSpecCoder.decodeIntArray( formLay.getPropertyString( PROP_ROW_GROUP_IDS ) );
		applyGroupIds( columns, columnGroupIds );
		applyGroupIds( rows, rowGroupIds );

		FormComponent[] comps = grid.getComponents();
		GridCell[] cells = new GridCell[comps.length];
		for( int i = 0; i < comps.length; i++ )
			cells[i] = toCellModel( comps[i].getConstraints() );
		return new GridLayoutSpec( columns, rows, 0, 0, comps, cells );
	}

	/**
	 * Only the overlapping prefix is applied. Surplus ids are ignored, and cell specs without an
	 * id keep their sizeGroupId.
	 */
	private static void applyGroupIds( CellSpec[] cellSpecs, int[] groupIds ) {
		// Example: three cell specs with ids "4, 4" get 4 on the first two, while the third keeps
		// its previous sizeGroupId.
		for( int i = 0; i < cellSpecs.length && i < groupIds.length; i++ )
			cellSpecs[i].sizeGroupId = groupIds[i];
	}

	/**
	 * Apply a {@link GridLayoutSpec} to the {@link FormContainer}.
	 */
	static void applyLayoutModel( GridLayoutSpec layout, FormContainer grid, LayoutContext mode ) {
		// Builds a fresh FormLayoutManager and installs it in place of the container's layout. A
		// positive hGap or vGap inserts a gap spec between neighbours, so the group ids get
		// matching 0 entries and every cell is stretched by expandSpans. That stretching changes
		// layout.cells in place. Only whether the gap is positive matters, not its size.
		SpecCodec formsCodec = FormLayoutSettings.getInstance( mode.getGridInfo() ).getFormsCodec();
		FormLayoutManager formLay = new FormLayoutManager( FormLayout.class );
		formLay.setProperty( PROP_COLUMN_SPECS, encodeSpecs( layout.columnSpecs, true, layout.hGap, formsCodec ) );
		formLay.setProperty( PROP_ROW_SPECS, encodeSpecs( layout.rowSpecs, false, layout.vGap, formsCodec ) );
		formLay.setProperty( PROP_COLUMN_GROUP_IDS, groupIdsString( layout.columnSpecs, layout.hGap ) );
		formLay.setProperty( PROP_ROW_GROUP_IDS, groupIdsString( layout.rowSpecs, layout.vGap ) );

		if( layout.hGap > 0 )
			expandSpans( layout.cells, true );
		if( layout.vGap > 0 )
			expandSpans( layout.cells, false );

		for( int i = 0; i < layout.components.length; i++ )
			formLay.setConstraints( layout.components[i], toConstraints( layout.cells[i] ) );
		grid.setLayout( formLay );
	}

	/**
	 * Null when the array is empty or every sizeGroupId is 0 or less; otherwise one entry per cell spec.
	 */
	private static String groupIdsString( CellSpec[] cellSpecs ) {
		// Example: ids 1, 0, 1 give "1, 0, 1", while ids 0, 0 or an empty array give null.
		boolean hasGroups = false;
		for( CellSpec cellSpec : cellSpecs ) {
			if( cellSpec.sizeGroupId > 0 ) {
				hasGroups = true;
				break;
			}
		}
		if( !hasGroups )
			return null;

		StringBuilder buf = new StringBuilder();
		for( int i = 0; i < cellSpecs.length; i++ ) {
			if( i > 0 )
				buf.append( ", " );
			buf.append( cellSpecs[i].sizeGroupId );
		}
		return buf.toString();
	}

	/**
	 * Like groupIdsString, but with a 0 entry for each gap spec that encodeSpecs inserts.
	 */
	private static String groupIdsString( CellSpec[] cellSpecs, int gap ) {
		// Example: "1, 0, 1" with a gap becomes "1, 0, 0, 0, 1", which matches the five specs that
		// encodeSpecs produces (spec, gap, spec, gap, spec). A null result stays null.
		String ids = groupIdsString( cellSpecs );
		return (ids != null && gap > 0) ? ids.replace( ", ", ", 0, " ) : ids;
	}

	/**
	 * Convert each cell (from 1 to n) to 2 cells (from 1 to 2n).
	 */
	private static void expandSpans( GridCell[] spans, boolean horizontal ) {
		// Works on 0-based positions: column c moves to 2c, where encodeSpecs places spec c, and a
		// span s grows to 2s - 1 to cover the gaps inside it. For example, column 1 with span 2
		// becomes column 2 with span 3, covering spec 1, the gap and spec 2.
		for( GridCell span : spans ) {
			if( horizontal ) {
				span.column += span.column;
				span.columnSpan += span.columnSpan - 1;
			} else {
				span.row += span.row;
				span.rowSpan += span.rowSpan - 1;
			}
		}
	}

	static CellSpec[] decodeSpecs( String encodedSpecs, boolean horizontal,
		SpecCodec codec, ColumnRowTypeRegistry typeRegistry )
	{
		FormSpec[] formSpecs = horizontal
			? codec.decodeColumnSpecs( encodedSpecs )
			: codec.decodeRowSpecs( encodedSpecs );

		CellSpec[] specs = new CellSpec[formSpecs.length];
		for( int i = 0; i < formSpecs.length; i++ )
			specs[i] = convertSpec( formSpecs[i], horizontal, typeRegistry );
		return specs;
	}

	/**
	 * Encode specs to FormLayout properties.
	 */
	static String encodeSpecs( CellSpec[] specs, boolean horizontal, int gap, SpecCodec formsCodec ) {
		// An empty array gives "" rather than null. With a positive gap, n specs become 2n - 1
		// form specs, so 3 become 5. The array is created as ColumnSpec[] or RowSpec[], so the
		// cast before the codec call holds.
		int cellCount = specs.length;
		if( cellCount == 0 )
			return "";
		if( gap > 0 )
			cellCount += specs.length - 1;

		FormSpec[] formSpecs = horizontal
			? new ColumnSpec[cellCount]
			: new RowSpec[cellCount];
		int i = 0;
		for( int r = 0; r < specs.length; r++ ) {
			// The fixed FormSpecs gap constants are used whatever the gap value is.
			if( gap > 0 && r > 0 ) {
				// insert gap specs between specs
				formSpecs[i++] = horizontal
					? FormSpecs.LABEL_COMPONENT_GAP_COLSPEC
					: FormSpecs.LINE_GAP_ROWSPEC;
			}
			formSpecs[i++] = toFormSpec( specs[r], horizontal );
		}
		return horizontal
			? formsCodec.encodeColumnSpecs( (ColumnSpec[]) formSpecs )
			: formsCodec.encodeRowSpecs( (RowSpec[]) formSpecs );
	}

	/**
	 * Convert from {@link FormSpec} to {@link CellSpec}.
	 */
	static CellSpec convertSpec( FormSpec spec, boolean horizontal, ColumnRowTypeRegistry typeRegistry ) {
		CellSpec s = new CellSpec();
		// The codes match those in hAlignCodes and vAlignCodes. FILL sets no code, so
		// defaultAlignment keeps CellSpec's initial value, and toFormSpec maps any unlisted code
		// back to FILL.
		FormSpec.DefaultAlignment defAlignmnet = spec.getDefaultAlignment();
		if( horizontal ) {
			if( defAlignmnet == ColumnSpec.LEFT )
				s.defaultAlignment = 2;
			else if( defAlignmnet == ColumnSpec.CENTER )
				s.defaultAlignment = 0;
			else if( defAlignmnet == ColumnSpec.RIGHT )
				s.defaultAlignment = 4;
		} else {
			if( defAlignmnet == RowSpec.TOP )
				s.defaultAlignment = 1;
			else if( defAlignmnet == RowSpec.CENTER )
				s.defaultAlignment = 0;
			else if( defAlignmnet == RowSpec.BOTTOM )
				s.defaultAlignment = 3;
		}

		Size size = spec.getSize();
		// A bounded size is split. Its basis becomes the preferred size handled below, and only
		// constant bounds are kept, each as a pixel size plus its physical unit.
		if( size instanceof BoundedSize ) {
			BoundedSize boundedSize = (BoundedSize)size;
			size = boundedSize.getBasis();

			if( boundedSize.getLowerBound() instanceof ConstantSize ) {
				// store minimum size
				ConstantSize minSize = (ConstantSize)boundedSize.getLowerBound();
				s.minimumSize = minSize.getPixelSize( null );
				s.minimumPhysicalSize = toUnitSpec( minSize );
			}

			if( boundedSize.getUpperBound() instanceof ConstantSize ) {
				// store maximum size
				ConstantSize maxSize = (ConstantSize)boundedSize.getUpperBound();
				s.maximumSize = maxSize.getPixelSize( null );
				s.maximumPhysicalSize = toUnitSpec( maxSize );
			}
		}

		// sizes
		if( size == Sizes.DEFAULT || size == Sizes.PREFERRED ) {
			// Sizes.DEFAULT and Sizes.PREFERRED both map to -1, which toFormSpec reads back as
			// Sizes.PREFERRED. Sizes.MINIMUM maps to -2, and any other non-constant size leaves
			// preferredSize unchanged.
			s.preferredSize = -1;
		} else if( size == Sizes.MINIMUM ) {
			s.preferredSize = -2;
		} else if( size instanceof ConstantSize ) {
			s.preferredSize = ((ConstantSize)size).getPixelSize( null );
			s.preferredPhysicalSize = toUnitSpec( (ConstantSize)size );
		}

		// weight
		s.resizeWeight = spec.getResizeWeight();

		// types
		if( horizontal ) {
			// Type codes are chosen by identity with the shared FormSpecs constants, so an equal
			// spec that is a different instance can only match the final registry check. A spec
			// that no check matches keeps CellSpec's initial type.
			if( spec == FormSpecs.RELATED_GAP_COLSPEC || spec == FormSpecs.LABEL_COMPONENT_GAP_COLSPEC )
				s.type = 2;
			else if( spec == FormSpecs.UNRELATED_GAP_COLSPEC )
				s.type = 3;
			else if( spec == FormSpecs.BUTTON_COLSPEC || spec == FormSpecs.GROWING_BUTTON_COLSPEC )
				s.type = 5;
			else if( spec == FormSpecs.GLUE_COLSPEC )
				s.type = 6;
			else if( typeRegistry.isGapSpec( spec ) )
				s.type = 1;
		} else {
			if( spec == FormSpecs.RELATED_GAP_ROWSPEC || spec == FormSpecs.LABEL_COMPONENT_GAP_ROWSPEC || spec == FormSpecs.LINE_GAP_ROWSPEC )
				s.type = 2;
			else if( spec == FormSpecs.UNRELATED_GAP_ROWSPEC )
				s.type = 3;
			else if( spec == FormSpecs.PARAGRAPH_GAP_ROWSPEC )
				s.type = 4;
			else if( spec == FormSpecs.GLUE_ROWSPEC )
				s.type = 6;
			else if( typeRegistry.isGapSpec( spec ) )
				s.type = 1;
		}

		return s;
	}

	/**
	 * Helper to convert {@link CellSpec} back to {@link FormSpec}.
	 */
	static FormSpec toFormSpec( CellSpec spec, boolean horizontal ) {
		// alignment
		FormSpec.DefaultAlignment defaultAlignment;
		// Inverse of convertSpec's alignment codes. Code 6 is treated like 0, and any other
		// unlisted code gives FILL.
		if( horizontal ) {
			switch( spec.defaultAlignment ) {
				case 0:
				case 6:
					defaultAlignment = ColumnSpec.CENTER;
					break;
				case 2:
					defaultAlignment = ColumnSpec.LEFT;
					break;
				case 4:
					defaultAlignment = ColumnSpec.RIGHT;
					break;
				default:
					defaultAlignment = ColumnSpec.FILL;
					break;
			}
		} else {
			switch( spec.defaultAlignment ) {
				case 0:
				case 6:
					defaultAlignment = RowSpec.CENTER;
					break;
				case 1:
					defaultAlignment = RowSpec.TOP;
					break;
				case 3:
					defaultAlignment = RowSpec.BOTTOM;
					break;
				default:
					defaultAlignment = RowSpec.FILL;
					break;
			}
		}

		// size
		Size size;
		// A preferred size of 0, or a negative value other than -1 or -2, falls back to Sizes.DEFAULT.
		if( spec.preferredSize == -1 ) {
			size = Sizes.PREFERRED;
		} else if( spec.preferredSize == -2 ) {
			size = Sizes.MINIMUM;
		} else if( spec.preferredSize > 0 )
			size = toConstantSize( spec.preferredSize, spec.preferredPhysicalSize, horizontal );
		else
			size = Sizes.DEFAULT;

		// minimum and maximum size
		ConstantSize min = (spec.minimumSize > 0)
			? toConstantSize( spec.minimumSize, spec.minimumPhysicalSize, horizontal )
			: null;
		ConstantSize max = (spec.maximumSize > 0)
			? toConstantSize( spec.maximumSize, spec.maximumPhysicalSize, horizontal )
			: null;
		// Bounds apply only to non-constant sizes; with a constant preferred size, the minimum and
		// maximum are dropped. For example, preferred -1 with minimumSize 40 gives
		// bounded(PREFERRED, 40, null).
		if( (min != null || max != null) && !(size instanceof ConstantSize) )
			size = Sizes.bounded( size, min, max );

		// create FormSpec depending on orientation
		if( horizontal )
			return new ColumnSpec( defaultAlignment, size, spec.resizeWeight );
		else
			return new RowSpec( defaultAlignment, size, spec.resizeWeight );
	}

	/**
	 * Pixel constants and unlisted units return null, which toConstantSize reads back as pixels.
	 * Both dialog-unit axes share MeasureUnit.DLU, and toConstantSize picks the axis again from
	 * horizontal.
	 */
	private static PhysicalSize toUnitSpec( ConstantSize size ) {
		double value = size.getValue();
		ConstantSize.Unit unit = size.getUnit();
		if( unit == ConstantSize.PIXEL )
			return null; // default

		MeasureUnit physicalUnit;
		if( unit == ConstantSize.DIALOG_UNITS_X || unit == ConstantSize.DIALOG_UNITS_Y )
			physicalUnit = MeasureUnit.DLU;
		else if( unit == ConstantSize.POINT )
			physicalUnit = MeasureUnit.POINT;
		else if( unit == ConstantSize.MILLIMETER )
			physicalUnit = MeasureUnit.MM;
		else if( unit == ConstantSize.CENTIMETER )
			physicalUnit = MeasureUnit.CM;
		else if( unit == ConstantSize.INCH )
			physicalUnit = MeasureUnit.INCH;
		else
			return null; // fallback to default

		return new PhysicalSize( value, physicalUnit );
	}

	private static ConstantSize toConstantSize( int value, PhysicalSize unitSpec, boolean horizontal ) {
		// Without a physical unit, the pixel value is used. With one, the stored physical value
		// wins, and the pixel value is only the fallback for units not listed. LPIXEL values are
		// cast to int and converted to dialog units by a converter created without a container.
		if( unitSpec == null )
			return Sizes.pixel( value );

		double constantValue = unitSpec.value;
		ConstantSize.Unit constantUnit;
		switch( unitSpec.unit ) {
			case DLU:
				constantUnit = horizontal ? ConstantSize.DIALOG_UNITS_X : ConstantSize.DIALOG_UNITS_Y;
				break;
			case LPIXEL:
				DialogUnitConverter dluConverter = new DialogUnitConverter( null );
				constantValue = horizontal
					? dluConverter.pixelsToDluX( (int)constantValue )
					: dluConverter.pixelsToDluY( (int)constantValue );
				constantUnit = horizontal ? ConstantSize.DIALOG_UNITS_X : ConstantSize.DIALOG_UNITS_Y;
				break;
			case POINT:
				constantUnit = ConstantSize.POINT;
				break;
			case MM:
				constantUnit = ConstantSize.MILLIMETER;
				break;
			case CM:
				constantUnit = ConstantSize.CENTIMETER;
				break;
			case INCH:
				constantUnit = ConstantSize.INCH;
				break;
			default:
				// fallback to pixel
				return Sizes.pixel( value );
		}
		return new ConstantSize( constantValue, constantUnit );
	}

	@Override
	public FormLayoutConstraints convertConstraints( FormBounds cc, FormLayoutConstraints existing ) {
		// Existing constraints are copied, not modified, and constraints of another class are
		// converted through ConstraintsAdapter. Only when neither gives a result are fresh
		// CellConstraints created. The position and span from cc then overwrite the result.
		FormLayoutConstraints constraints = getCellConstraints( existing, true );
		if( constraints == null )
			constraints = new FormLayoutConstraints( getConstraintsClass() );
		setCellInfo( constraints, cc );
		return constraints;
	}

	private static FormLayoutConstraints getCellConstraints( FormLayoutConstraints source, boolean copy ) {
		// Returns source itself only when copy is false. A null result from
		// ConstraintsAdapter.toGridCell gives null.
		if( source == null )
			return null;

		if( source.getConstraintsClass() == CellConstraints.class )
			return copy ? (FormLayoutConstraints)source.clone() : source;

		GridCell spec = ConstraintsAdapter.toGridCell( source );
		return (spec != null) ? toConstraints( spec ) : null;
	}

	/**
	 * Convert from FormLayout constraints to a cell span.
	 */
	static GridCell toCellModel( FormLayoutConstraints constraints ) {
		GridCell a = new GridCell();
		// FormLayout constraints are 1-based and GridCell positions 0-based; toConstraints adds
		// the 1 back. Unset spans read as 1.
		a.column = constraints.getPropertyInt( GRID_X_KEY, defaultGridSpan ) - 1;
		a.row = constraints.getPropertyInt( GRID_Y_KEY, defaultGridSpan ) - 1;
		a.columnSpan = constraints.getPropertyInt( GRID_WIDTH_KEY, defaultGridSpan );
		a.rowSpan = constraints.getPropertyInt( GRID_HEIGHT_KEY, defaultGridSpan );
		// An alignment not found in the tables falls back to code -1, which is DEFAULT. insets
		// stays null when unset.
		a.hAlign = alignmentToCode( constraints.getProperty( "hAlign", CellConstraints.DEFAULT ),
			hAlignments, hAlignCodes );
		a.vAlign = alignmentToCode( constraints.getProperty( "vAlign", CellConstraints.DEFAULT ),
			vAlignments, vAlignCodes );
		a.insets = (Insets) constraints.getProperty( "insets" );
		return a;
	}

	/**
	 * Convert from a cell span to FormLayout constraints.
	 */
	static FormLayoutConstraints toConstraints( GridCell cell ) {
		FormLayoutConstraints constraints = new FormLayoutConstraints( CellConstraints.class );
		// Positions are converted back to 1-based, so column 0 and row 2 become gridX 1 and gridY
		// 3. Insets are set only when present.
		constraints.setPropertyInt( GRID_X_KEY, cell.column + 1 );
		constraints.setPropertyInt( GRID_Y_KEY, cell.row + 1 );
		constraints.setPropertyInt( GRID_WIDTH_KEY, cell.columnSpan, defaultGridSpan );
		constraints.setPropertyInt( GRID_HEIGHT_KEY, cell.rowSpan, defaultGridSpan );
		constraints.setProperty( "hAlign", codeToAlignment( cell.hAlign, hAlignCodes, hAlignments ), hAlignments[0] );
		constraints.setProperty( "vAlign", codeToAlignment( cell.vAlign, vAlignCodes, vAlignments ), vAlignments[0] );
		if( cell.insets != null )
			constraints.setProperty( "insets", cell.insets, null );
		return constraints;
	}

	private static int alignmentToCode( Object alignment, CellConstraints.Alignment[] alignments, int[] codes ) {
		// Matching is by identity, which works because the tables hold the CellConstraints
		// alignment constants themselves.
		for( int i = 0; i < alignments.length; i++ )
			if( alignments[i] == alignment ) {
				return codes[i];
			}
		// alignment not found (should not happen) -> use default
		return codes[0];
	}

	private static CellConstraints.Alignment codeToAlignment( int alignCode, int[] codes, CellConstraints.Alignment[] alignments ) {
		// code 6 maps to the same alignment as code 0
		if( alignCode == 6 )
			alignCode = 0;

		// Example with the horizontal tables: code 2 gives LEFT, while code 1 is not in
		// hAlignCodes and gives DEFAULT, as does -1.
		for( int i = 0; i < codes.length; i++ )
			if( codes[i] == alignCode ) {
				return alignments[i];
			}
		// alignment not found -> use default
		return alignments[0];
	}

	///////////////////////////////////////////////////////////////////////////

	@Override
	public SelectionHandler getColumnHeaderPanel() {
		// Created on first request and reused afterwards. getColumnMenuActions reads the selected
		// indexes from columnHandles, so this panel must exist before that menu is built.
		if( columnHandles == null )
			columnHandles = new SelectionHandler( this, ColumnHeaderRenderer.class,
				new GroupBracketPanel( this ) );
		return columnHandles;
	}

	@Override
	public EditDisabledFormItem getRowHeaderPanel() {
		// Same lazy creation for rows. getRowMenuActions reads the selection from rowHandles.
		if( rowHandles == null )
			rowHandles = new EditDisabledFormItem( this, RowHeaderRenderer.class, new GroupLinesPanel( this ) );
		return rowHandles;
	}

	///////////////////////////////////////////////////////////////////////////

	private DialogUnitConverter dluConverter;

	@Override
	public SelectableComponent getComponentHandle( FormComponent info ) {
		return new SizeConstraintInfo( 255 );
	}

	@Override
	protected Dimension getDefaultCellSize() {
		// The settings' minimum sizes are converted to pixels against the current container;
		// non-constant sizes count as 0.
		return new Dimension( toPixelSize( specFactory.getMinimumColumnSize() ),
			toPixelSize( specFactory.getMinimumRowSize() ) );
	}

	@Override
	protected Dimension getDefaultGapSize() {
		// With intelligap off there is no default gap, so the result is an empty Dimension of 0 by
		// 0.
		if( !isIntelligapEnabled() )
			return new Dimension();

		// return width/height of default gap specs
		return new Dimension( toPixelSize( specFactory.getDefaultGapColumnSpec().getSize() ),
			toPixelSize( specFactory.getDefaultGapRowSpec().getSize() ) );
	}

	private int toPixelSize( Size size ) {
		// Only the lower bound of a bounded size counts. bounded(PREFERRED, 4dlu, null) gives the
		// pixel size of 4dlu, and a bounded size without a constant lower bound gives 0.
		if( size instanceof BoundedSize )
			size = ((BoundedSize)size).getLowerBound();
		if( size instanceof ConstantSize )
			return ((ConstantSize)size).getPixelSize( getContainer() );
		else
			return 0;
	}

	@Override
	public ActionGroup getComponentActions( final FormComponent[] selection, int type )
	{
		// Builds two property actions, horizontal then vertical. Each pairs the enum values with
		// the matching icon array and uses DEFAULT as its default value.
		FormDesignerPanel panel = getListener().getSelectionContext();
		ActionGroup alignmentProperties = new ActionGroup();

		PropertyBase alignAction = new PropertyBase( panel, selection,
			LayoutMessages.getString( LayoutMessages.H_ALIGN_KEY ), "hAlign",
			hAlignEnumValues, columnIcons, CellConstraints.DEFAULT, true );
		alignmentProperties.addAction( alignAction );

		alignAction = new PropertyBase( panel, selection,
			LayoutMessages.getString( LayoutMessages.V_ALIGN_KEY ), "vAlign",
			vAlignEnumValues, rowIcons, CellConstraints.DEFAULT, true );
		alignmentProperties.addAction( alignAction );

		return alignmentProperties;
	}

	@Override
	public ActionGroup getColumnMenuActions( MouseEvent e, int column ) {
		CellConstraintRef column_Ref = getNewColumnSpec();
		CellConstraintRef columnGap_Ref = getNewColumnGapSpec();

		// These two values get only an insert action, which createInsertAction clamps to 1 or
		// getColumnCount() + 1.
		if( column == Integer.MIN_VALUE || column == Integer.MAX_VALUE ) {
			return new ActionGroup( createInsertAction( column, true ) );
		}

		ActionGroup menu = new ActionGroup();
		menu.addActions( new Action[] {
			new InsertLineAction( this, true, column, 1, column_Ref, columnGap_Ref ),
			new DeleteLineAction( this, true ),
			new DeleteContentsAction( this, true ),
			new SplitLineAction( this, true, column, columnGap_Ref ) } );

		// Alignment and resize entries appear only for a content column, and only when every
		// selected column has the same gap flag as the clicked one. An empty selection passes
		// allHaveFlag.
		boolean isColumnGap = getColumnSpec( column ).isFlag();
		boolean canSetAllColumnSpecs_ToThisType = allHaveFlag( columnHandles.getSelectedCellIndexes(), true, isColumnGap );

		if( !isColumnGap && canSetAllColumnSpecs_ToThisType ) {
			menu.addNamedActions( LayoutMessages.getString( LayoutMessages.DEFAULT_ALIGN ),
				new Action[] {
					new AlignmentSpecList( this, true, 1280, ColumnSpec.LEFT ),
					new AlignmentSpecList( this, true, 1792, ColumnSpec.CENTER ),
					new AlignmentSpecList( this, true, 1536, ColumnSpec.RIGHT ),
					new AlignmentSpecList( this, true, 2048, ColumnSpec.FILL )
				} );

			menu.addNamedAction( LayoutMessages.getString( LayoutMessages.RESIZE_BEHAVIOR_KEY ),
				new InsetsAction( this, true ) );
		}

		menu.addAction( createTemplatesMenu( true, isColumnGap ) );

		if( !isColumnGap )
			menu.addActions( new Action[] {
				new GroupAction( this, true ),
				new ClearDuplicateBindingsAction( this, true ) } );

		menu.addActionGroup( new EditSpecAction( this, true ) );

		return menu;
	}

	@Override
	public ActionGroup getRowMenuActions( MouseEvent e, int row ) {
		CellConstraintRef row_Ref = getNewRowSpec();
		CellConstraintRef rowGap_Ref = getNewRowGapSpec();

		if( row == Integer.MIN_VALUE || row == Integer.MAX_VALUE ) {
			return new ActionGroup( createInsertAction( row, false ) );
		}

		ActionGroup menu = new ActionGroup();

		menu.addActions( new Action[] {
			new InsertLineAction( this, false, row, 1, row_Ref, rowGap_Ref ),
			new DeleteLineAction( this, false ),
			new DeleteContentsAction( this, false ),
			new SplitLineAction( this, false, row, rowGap_Ref ) } );

		// Same rule for rows, using the selection of rowHandles.
		boolean isRowGap = getRowSpec( row ).isFlag();
		boolean canSetAllRowSpecs_ToThisType = allHaveFlag( rowHandles.getSelectedCellIndexes(), false, isRowGap );

		if( !isRowGap && canSetAllRowSpecs_ToThisType ) {
			menu.addNamedActions( LayoutMessages.getString( LayoutMessages.DEFAULT_ALIGN ),
				new Action[] {
					new AlignmentSpecList( this, false, 3840, RowSpec.TOP ),
					new AlignmentSpecList( this, false, 4352, RowSpec.CENTER ),
					new AlignmentSpecList( this, false, 4096, RowSpec.BOTTOM ),
					new AlignmentSpecList( this, false, 4608, RowSpec.FILL ) } );

			menu.addNamedAction( LayoutMessages.getString( LayoutMessages.RESIZE_BEHAVIOR_KEY ),
				new InsetsAction( this, false ) );
		}

		menu.addAction( createTemplatesMenu( false, isRowGap ) );

		if( !isRowGap )
			menu.addActions( new Action[] {
				new GroupAction( this, false ),
				new ClearDuplicateBindingsAction( this, false ) } );

		menu.addActionGroup( new EditSpecAction( this, false ) );

		return menu;
	}

	private ActionGroup createTemplatesMenu( boolean column, boolean type ) {
		// The first group lists templates of the clicked line's kind (gap or not) at top level.
		// Templates of the other kind go into a named submenu appended to it.
		ActionGroup group = createTemplatesSubmenu( column, type,
			DialogMessages.getString( DialogMessages.GROUP_TEMPLATES ), false );
		group.addAction( createTemplatesSubmenu( column, !type,
			DialogMessages.getString( DialogMessages.GROUP_OTHER ), true ) );
		return group;
	}

	private ActionGroup createTemplatesSubmenu(
		boolean column, boolean type, String name, boolean submenu )
	{
		// Keeps only the registry definitions whose gap status equals type, and lists them in
		// registry order.
		ChoiceItem[] definitions = column
			? typeRegistry.getColumnSpecs()
			: typeRegistry.getRowSpecs();

		ActionGroup group = new ActionGroup( name );
		group.setSubMenu( submenu );

		for( ChoiceItem definition : definitions )
			if( typeRegistry.isGapSpec( definition.getFormSpec() ) == type )
				group.addAction( new FormSpecListModel( this, column, definition.name, definition.getFormSpec() ) );

		return group;
	}

	/**
	 * Returns true for an empty index array. The indexes are 1-based, like getColumnSpec and
	 * getRowSpec.
	 */
	private boolean allHaveFlag( int[] indexes, boolean column, boolean flag ) {
		for( int index : indexes ) {
			CellConstraintRef ref = column ? getColumnSpec( index ) : getRowSpec( index );
			if( ref.isFlag() != flag )
				return false;
		}
		return true;
	}

	@Override
	public Action getColumnAction( MouseEvent e, int column ) {
		return createAction( e, column, true );
	}

	@Override
	public Action getRowAction( MouseEvent e, int row ) {
		return createAction( e, row, false );
	}

	private Action createAction( MouseEvent e, int line, boolean column ) {
		// Integer.MIN_VALUE and MAX_VALUE produce an insert action; any other line number produces
		// the spec editor action for the axis.
		if( line == Integer.MIN_VALUE || line == Integer.MAX_VALUE )
			return createInsertAction( line, column );
		return new EditSpecAction( this, column );
	}

	private Action createInsertAction( int line, boolean column ) {
		// Clamps into 1..count+1. With 4 columns, MIN_VALUE becomes 1 and MAX_VALUE becomes 5, so
		// the insert goes before the first column or after the last.
		line = Math.min( Math.max( line, 1 ), (column ? getColumnCount() : getRowCount()) + 1 );
		return new InsertLineAction( this, column, line, 1,
			column ? getNewColumnSpec() : getNewRowSpec(), column ? getNewColumnGapSpec() : getNewRowGapSpec() );
	}

	@Override
	public DropHandler createOptionsPanel( FormElement parameter ) {
		FormLayoutSettings settings = FormLayoutSettings.getInstance( parameter );
		return new FormLayoutOptionsPanel( settings );
	}

	@Override
 	public PropertyDescriptor[] getLayoutProperties() {
		// cached ?
		if( specPropertyDescriptors != null )
			return specPropertyDescriptors;

		PropertyDescriptor[] descriptors;
		try {
			// columns
			BasePropertyDescriptor columnSpecs = new BasePropertyDescriptor( PROP_COLUMN_SPECS );
			columnSpecs.setDisplayName( "columnSpecs" );
			columnSpecs.setPropertyType( String.class );
			columnSpecs.setPropertyEditor( new SpecsPropertyEditor( this, true ) );
			columnSpecs.setValue( "notRestoreDefault", true );
			columnSpecs.setValue( "notNull", true );
			columnSpecs.setValue( "notMultiSelection", true );

			// rows
			BasePropertyDescriptor rowSpecs = new BasePropertyDescriptor( PROP_ROW_SPECS );
			rowSpecs.setDisplayName( "rowSpecs" );
			rowSpecs.setPropertyType( String.class );
			rowSpecs.setPropertyEditor( new SpecsPropertyEditor( this, false ) );
			rowSpecs.setValue( "notRestoreDefault", true );
			rowSpecs.setValue( "notNull", true );
			rowSpecs.setValue( "notMultiSelection", true );

			// return result
			descriptors = new PropertyDescriptor[] { columnSpecs, rowSpecs };
		} catch( IntrospectionException ex ) {
			// ignore
			descriptors = new PropertyDescriptor[0];
		}

		return descriptors;
	}

	@Override
	public PropertyDescriptor[] getConstraintsProperties() {
		// cached ?
		if( gridPropertyDescriptors != null )
			return gridPropertyDescriptors;

		// The built array, or the empty one after an IntrospectionException, is stored in
		// gridPropertyDescriptors and returned on every later call. The position and span editors
		// each receive this support and their axis.
		try {
			// cell coordinates -----------------------------------------------------

			// gridX
			BasePropertyDescriptor gridX = new BasePropertyDescriptor( GRID_X_KEY );
			gridX.setDisplayName( "grid x" );
			gridX.setPropertyType( int.class );
			gridX.setPropertyEditor( new IndexLimitHelper( this, true ) );
			gridX.setDefaultValue( Integer.valueOf( defaultGridSpan ) );

			// gridY
			BasePropertyDescriptor gridY = new BasePropertyDescriptor( GRID_Y_KEY );
			gridY.setDisplayName( "grid y" );
			gridY.setPropertyType( int.class );
			gridY.setPropertyEditor( new IndexLimitHelper( this, false ) );
			gridY.setDefaultValue( Integer.valueOf( defaultGridSpan ) );

			// gridWidth
			BasePropertyDescriptor gridWidth = new BasePropertyDescriptor( GRID_WIDTH_KEY );
			gridWidth.setDisplayName( "grid width" );
			gridWidth.setPropertyType( int.class );
			gridWidth.setPropertyEditor( new GridCountLayout( this, true ) );
			gridWidth.setDefaultValue( Integer.valueOf( defaultGridSpan ) );

			// gridHeight
			BasePropertyDescriptor gridHeight = new BasePropertyDescriptor( GRID_HEIGHT_KEY );
			gridHeight.setDisplayName( "grid height" );
			gridHeight.setPropertyType( int.class );
			gridHeight.setPropertyEditor( new GridCountLayout( this, false ) );
			gridHeight.setDefaultValue( Integer.valueOf( defaultGridSpan ) );

			// cell alignment -------------------------------------------------------

			// hAlign
			BasePropertyDescriptor hAlign = new BasePropertyDescriptor( "hAlign" );
			hAlign.setDisplayName( "h align" );
			hAlign.setPropertyType( CellConstraints.Alignment.class );
			hAlign.setValue( "enumerationValues", hAlignEnumValues );
			hAlign.setDefaultValue( CellConstraints.DEFAULT );

			// vAlign
			BasePropertyDescriptor vAlign = new BasePropertyDescriptor( "vAlign" );
			vAlign.setDisplayName( "v align" );
			vAlign.setPropertyType( CellConstraints.Alignment.class );
			vAlign.setValue( "enumerationValues", vAlignEnumValues );
			vAlign.setDefaultValue( CellConstraints.DEFAULT );

			// insets ---------------------------------------------------------------

			// insets
			BasePropertyDescriptor insets = new BasePropertyDescriptor( "insets" );
			insets.setDisplayName( "insets" );
			insets.setPropertyType( Insets.class );
			insets.setPropertyEditor( new InsetsPropertyEditor() );
			// The default insets are all zero, the same value serializeConstraints writes when no
			// insets are set.
			insets.setDefaultValue( new Insets( 0, 0, 0, 0 ));

			// return result
			gridPropertyDescriptors = new PropertyDescriptor[] { gridX, gridY, gridWidth, gridHeight, hAlign, vAlign, insets };
		} catch( IntrospectionException ex ) {
			// ignore
			gridPropertyDescriptors = new PropertyDescriptor[0];
		}

		return gridPropertyDescriptors;
	}

	@Override
	public String serializeLayout( FormLayoutManager layout ) {
		// Produces "columns; rows". Missing properties give empty parts, so "A, B; " means no row
		// specs are set.
		String columnSpecs = layout.getPropertyString( PROP_COLUMN_SPECS, "" );
		String rowSpecs = layout.getPropertyString( PROP_ROW_SPECS, "" );

		return columnSpecs + "; " + rowSpecs;
	}

	@Override
	public String serializeConstraints( FormLayoutConstraints constraints ) {
		// get properties
		int rCol = constraints.getPropertyInt( GRID_X_KEY, defaultGridSpan );
		int rRow = constraints.getPropertyInt( GRID_Y_KEY, defaultGridSpan );
		int colSpan = constraints.getPropertyInt( GRID_WIDTH_KEY, defaultGridSpan );
		int rowSpan = constraints.getPropertyInt( GRID_HEIGHT_KEY, defaultGridSpan );
		Object hAlign = constraints.getProperty( "hAlign", CellConstraints.DEFAULT );
		Object vAlign = constraints.getProperty( "vAlign", CellConstraints.DEFAULT );
		Insets insets = (Insets)constraints.getProperty( "insets" );
		if( insets == null )
			insets = new Insets( 0, 0, 0, 0);

		// get string values for enums
		String hAlignS = BeanInfoUtils.findLabelByValue( hAlign, hAlignEnumValues );
		String vAlignS = BeanInfoUtils.findLabelByValue( vAlign, vAlignEnumValues );

		// convert insets
		String insetsS = "[" + IdentifierUtil.formatInsets( insets ) + "]";

		return rCol + ", " + rRow + ", " + colSpan + ", " + rowSpan
			+ ", " + hAlignS + ", " + vAlignS + ", " + insetsS;
	}

	@Override
	public LayoutCodeGenerator createCodeGenerator() {
		return new FormLayoutCodeGenerator();
	}

	@Override
	protected void placeContainer( final FormContainer srcForm, FormBounds cc ) {
		// get column and row specs
		ColumnSpec[] columnSpecs = new ColumnSpec[cc.width];
		RowSpec[] rowSpecs = new RowSpec[cc.height];
		int[] columnGroupIds = new int[cc.width];
		int[] rowGroupIds = new int[cc.height];
		for( int i = 0; i < cc.width; i++ ) {
			// cc is in 1-based grid coordinates, matching getColumnSpec and getRowSpec.
			CellConstraintRef ref = getColumnSpec( cc.x + i );
			columnSpecs[i] = (ColumnSpec) ref.getValue();
			columnGroupIds[i] = getGroupId( ref );
		}
		for( int i = 0; i < cc.height; i++ ) {
			CellConstraintRef ref = getRowSpec( cc.y + i );
			rowSpecs[i] = (RowSpec) ref.getValue();
			rowGroupIds[i] = getGroupId( ref );
		}

		// set layout properties for column and row specs
		FormLayoutManager layout = srcForm.getLayout();
		layout.setProperty( PROP_COLUMN_SPECS, specCoder.encodeColumnSpecs( columnSpecs ));
		layout.setProperty( PROP_ROW_SPECS, specCoder.encodeRowSpecs( rowSpecs ));

		// The group id properties are written only when some group still has two members.
		// Otherwise the layout keeps whatever group ids it already held.
		String newColumnGroupIds = normalizeGroupIds( columnGroupIds );
		String newRowGroupIds = normalizeGroupIds( rowGroupIds );
		if( newColumnGroupIds != null )
			layout.setProperty( PROP_COLUMN_GROUP_IDS, newColumnGroupIds );
		if( newRowGroupIds != null )
			layout.setProperty( PROP_ROW_GROUP_IDS, newRowGroupIds );
	}

	/**
	 * Normalize group ids (switch group ids off if not used, but do not renumber them).
	 *
	 * @return	the encoded group ids, or null if no group is used
	 */
	private String normalizeGroupIds( int[] ids ) {
		// A single line cannot form a group. Ids used only once are cleared in ids itself, so the
		// caller's array changes, and ids are never renumbered. For example, {3, 0, 3, 5} becomes
		// "3, 0, 3, 0", and {5, 6} gives null.
		if( ids.length <= 1 )
			return null;

		// normalize ids, switch group ids off if not used (but do not renumber them)
		for( int i=0; i < ids.length; i++ ) {
			int id = ids[i];
			if( id == 0 )
				continue;

			boolean used = false;
			for( int j=0; j < ids.length; j++ ) {
				if( ids[j] == id && j != i ) {
					used = true;
					break;
				}
			}

			if( !used )
				ids[i] = 0;
		}

		// if no group any longer, return null
		boolean anyGroup = false;
		for( int id : ids ) {
			if( id > 0 ) {
				anyGroup = true;
				break;
			}
		}
		if( !anyGroup )
			return null;

		// encode group ids of all columns
		StringBuilder buf = new StringBuilder();
		for( int i=0; i < ids.length; i++ ) {
			if( i > 0 )
				buf.append( ", " );
			buf.append( ids[i] );
		}
		return buf.toString();
	}
}
