/*
 * Adapts GridBagLayout to the form designer. Column and row specs are kept in three places that
 * must agree: lists of CellConstraintRef objects, decoded GridBagSpec arrays, and the encoded spec
 * strings stored in the FormLayoutManager. Every editing operation (set, insert, remove, resize)
 * changes a ref list and then re-encodes it, which rewrites both the stored string and the array.
 * Each component's logical constraints are copied into a map, and GridBagLayoutCreator turns them
 * into the concrete constraints the container gets. Static helpers convert to and from the neutral
 * GridLayoutSpec and GridCell forms. The code-generation methods emit either a full
 * GridBagConstraints constructor or field assignments, chosen by the settings attached in
 * setFormElement.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.runtime.GridBagConstraintsEx;
import com.garvodor.runtime.GridBagLayoutCreator;
import com.garvodor.runtime.GridBagSpec;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.Action;

/**
 * Designer layout support for GridBagLayout.
 */
public class FormGridModel
	extends AbstractGridLayoutPolicy
{
	//---- constants --------------------------------------

	// constraint property names
	private static final String GRIDX = "gridx";
	private static final String GRIDY = "gridy";
	private static final String GRIDWIDTH = "gridwidth";
	private static final String GRIDHEIGHT = "gridheight";

	// property names for FormLayoutManager
	static final String PROP_COLUMN_SPECS = "$columnSpecs";
	/**
	 * Keys for the encoded column and row spec strings, the gaps and the two align flags in the
	 * FormLayoutManager. Readers here fall back to an empty string, 0 or the DEF_ALIGN constants
	 * when a key is absent.
	 */
	static final String PROP_ROW_SPECS = "$rowSpecs";
	static final String PROP_HGAP = "$hGap";
	static final String PROP_VGAP = "$vGap";
	static final String PROP_ALIGN_LEFT = "$alignLeft";
	static final String PROP_ALIGN_TOP = "$alignTop";

	/**
	 * Pairs each start property with its span property, gridx with gridwidth here and gridy with
	 * gridheight for rows, so shared grid code can read and move a component's range on one axis.
	 */
	private static final ConstraintAccessor COLUMN_ACCESSOR =
		new DualIntProperty( GRIDX, GRIDWIDTH, 0 );
	private static final ConstraintAccessor ROW_ACCESSOR =
		new DualIntProperty( GRIDY, GRIDHEIGHT, 0 );

	/**
	 * Fallback values used whenever an align property is absent or set to null.
	 */
	static final boolean DEF_ALIGN_LEFT = false;
	static final boolean DEF_ALIGN_TOP = false;

	/**
	 * Shared by all instances; see getNewColumnSpec.
	 */
	private static CellConstraintRef defaultColumnRef;
	/**
	 * Row counterpart of defaultColumnRef; getNewRowSpec rebuilds it with the same identity check.
	 */
	private static CellConstraintRef defaultRowRef;

	private static PropertyDescriptor[] layoutDescriptors;
	/**
	 * Built on the first call to getConstraintsProperties and returned on later calls. If an
	 * IntrospectionException occurs, the empty array is cached the same way.
	 */
	private PropertyDescriptor[] constraintDescriptors;

	//---- fields ------------------------------------------

	/** The column refs. (refs are CellConstraintRef with a GridBagSpec value). */
	final ArrayList<CellConstraintRef> columnRefs = new ArrayList<>();
	/** The row refs. (refs are CellConstraintRef with a GridBagSpec value). */
	final ArrayList<CellConstraintRef> rowRefs = new ArrayList<>();

	/**
	 * Decoded specs kept in parallel with columnRefs and rowRefs and passed to
	 * GridBagLayoutCreator.updateConstraints by buildConstraints. They are replaced by
	 * setColumnSpecs/setRowSpecs on load and by the store methods after each edit, so after any of
	 * those calls they match the refs.
	 */
	private GridBagSpec[] columnSpecs;
	private GridBagSpec[] rowSpecs;

	/**
	 * The map from a component to the constraint properties.
	 * Keys are the unwrapped Components.
	 * Values are GridBagConstraintsEx.
	 */
	final HashMap<Component,GridBagConstraintsEx> constraintsByComponent = new HashMap<>();

	/**
	 * Maps an exact encoded spec string to its decoded array and is created on first use in
	 * getCachedSpecs. Every caller asking with an equal string receives the same array instance.
	 */
	private HashMap<String,GridBagSpec[]> specCache;

	/**
	 * Each entry is a triple: display label, int constant, and the Java source text for that
	 * constant. This matches the java.beans "enumerationValues" convention. appendOption walks the
	 * table in steps of 3, reading the value at i+1 and the code text at i+2.
	 */
	private static final Object[] anchorOptions = {
		"CENTER",		GridBagConstraintsEx.CENTER,	"GridBagConstraints.CENTER",
		"NORTH",		GridBagConstraintsEx.NORTH,		"GridBagConstraints.NORTH",
		"NORTHEAST",	GridBagConstraintsEx.NORTHEAST,	"GridBagConstraints.NORTHEAST",
		"EAST",			GridBagConstraintsEx.EAST,		"GridBagConstraints.EAST",
		"SOUTHEAST",	GridBagConstraintsEx.SOUTHEAST,	"GridBagConstraints.SOUTHEAST",
		"SOUTH",		GridBagConstraintsEx.SOUTH,		"GridBagConstraints.SOUTH",
		"SOUTHWEST",	GridBagConstraintsEx.SOUTHWEST,	"GridBagConstraints.SOUTHWEST",
		"WEST",			GridBagConstraintsEx.WEST,		"GridBagConstraints.WEST",
		"NORTHWEST",	GridBagConstraintsEx.NORTHWEST,	"GridBagConstraints.NORTHWEST",
		"BASELINE",					GridBagConstraintsEx.BASELINE,						"GridBagConstraints.BASELINE",
		"BASELINE_LEADING",			GridBagConstraintsEx.BASELINE_LEADING,				"GridBagConstraints.BASELINE_LEADING",
		"BASELINE_TRAILING",		GridBagConstraintsEx.BASELINE_TRAILING,				"GridBagConstraints.BASELINE_TRAILING",
		"ABOVE_BASELINE",			GridBagConstraintsEx.ABOVE_BASELINE,				"GridBagConstraints.ABOVE_BASELINE",
		"ABOVE_BASELINE_LEADING",	GridBagConstraintsEx.ABOVE_BASELINE_LEADING,		"GridBagConstraints.ABOVE_BASELINE_LEADING",
		"ABOVE_BASELINE_TRAILING",	GridBagConstraintsEx.ABOVE_BASELINE_TRAILING,		"GridBagConstraints.ABOVE_BASELINE_TRAILING",
		"BELOW_BASELINE",			GridBagConstraintsEx.BELOW_BASELINE,				"GridBagConstraints.BELOW_BASELINE",
		"BELOW_BASELINE_LEADING",	GridBagConstraintsEx.BELOW_BASELINE_LEADING,		"GridBagConstraints.BELOW_BASELINE_LEADING",
		"BELOW_BASELINE_TRAILING",	GridBagConstraintsEx.BELOW_BASELINE_TRAILING,		"GridBagConstraints.BELOW_BASELINE_TRAILING",
	};

	/**
	 * Same triple layout as anchorOptions, covering the four fill constants.
	 */
	private static final Object[] fillOptions = {
		"NONE",			GridBagConstraintsEx.NONE,			"GridBagConstraints.NONE",
		"HORIZONTAL",	GridBagConstraintsEx.HORIZONTAL,	"GridBagConstraints.HORIZONTAL",
		"VERTICAL",		GridBagConstraintsEx.VERTICAL,		"GridBagConstraints.VERTICAL",
		"BOTH",			GridBagConstraintsEx.BOTH,			"GridBagConstraints.BOTH",
	};

	/**
	 * Triples with no source text. -1 is DEFAULT, the same value readCell, createLayoutConstraints
	 * and the hAlign descriptor use when no alignment is set. The table serves the property sheet,
	 * the component action and the labels in serializeConstraints.
	 */
	private static final Object[] hAlignOptions = {
		"DEFAULT",		-1,	null,
		"LEFT",			2,	null,
		"CENTER",		0,	null,
		"RIGHT",		4,	null,
		"FILL",			5,	null,
	};

	/**
	 * Vertical counterpart. It adds the baseline codes 6, 7 and 8, which normalizeAlignment folds
	 * into 6 when reading cells.
	 */
	private static final Object[] vAlignOptions = {
		"DEFAULT",		-1,	null,
		"TOP",			1,	null,
		"CENTER",		0,	null,
		"BOTTOM",		3,	null,
		"FILL",			5,	null,
		"BASELINE",					6,	null,
		"ABOVE_BASELINE",			7,	null,
		"BELOW_BASELINE",			8,	null,
	};

	/**
	 * One icon per row of hAlignOptions, in the same order; the leading null belongs to DEFAULT.
	 * vAlignIcons likewise has one entry per row of vAlignOptions, eight in all.
	 */
	private static final String[] hAlignIcons = {
		null,
		"com/garvodor/designer/resources/header/columns_large.png#0_9x11", // left
		"com/garvodor/designer/resources/header/columns_large.png#2_13x11", // center
		"com/garvodor/designer/resources/header/columns_large.png#1_9x11", // right
		"com/garvodor/designer/resources/header/columns_large.png#3_12x11", // fill
	};

	private static final String[] vAlignIcons = {
		null,
		"com/garvodor/designer/resources/header/rows_large.png#0_11x9", // top
		"com/garvodor/designer/resources/header/rows_large.png#2_11x13", // center
		"com/garvodor/designer/resources/header/rows_large.png#1_11x9", // bottom
		"com/garvodor/designer/resources/header/rows_large.png#3_11x12", // fill
		"com/garvodor/designer/resources/header/rows_large.png#5_11x8", // baseline
		"com/garvodor/designer/resources/header/rows_large.png#6_11x9", // above baseline
		"com/garvodor/designer/resources/header/rows_large.png#7_11x9", // below baseline
	};

	/**
	 * Null until setFormElement runs. getLayoutVariableName, getVariableCode, getConstraintsCode,
	 * getConstraintsVariables and getImports all dereference it.
	 */
	private GridBagLayoutSettings settings;

	public FormGridModel() {
		// Sets the inherited origin to 0. Grid positions here are 0-based, as the gridx and gridy
		// defaults of 0 show.
		origin = 0;
	}

	@Override
	public Class<?> getLayoutClass() {
		return GridBagLayout.class;
	}

	@Override
	public Class<?> getConstraintsClass() {
		return GridBagConstraintsEx.class;
	}

	@Override
	public LayoutAdapter createLayout( LayoutContainer container, FormLayoutManager layout ) {
		String columnSpecsString = layout.getPropertyString( PROP_COLUMN_SPECS, "" );
		String rowSpecsString = layout.getPropertyString( PROP_ROW_SPECS, "" );
		int hGap = layout.getPropertyInt( PROP_HGAP, 0 );
		int vGap = layout.getPropertyInt( PROP_VGAP, 0 );
		boolean alignLeft = layout.getPropertyBoolean( PROP_ALIGN_LEFT, DEF_ALIGN_LEFT );
		boolean alignTop = layout.getPropertyBoolean( PROP_ALIGN_TOP, DEF_ALIGN_TOP );

		// The specs are loaded before the layout object is built. That way buildConstraints,
		// called for each child added afterwards, already sees the arrays for this layout.
		setColumnSpecs( columnSpecsString );
		setRowSpecs( rowSpecsString );

		// The gap layout receives this policy and the unwrapped container. The result is wrapped
		// again for the designer's view.
		return ComponentWrappers.wrapLayout( new GridBagGapLayout( this,
			ComponentWrappers.unwrapContainer( container ), hGap, vGap, alignLeft, alignTop ) );
	}

	private String columnSpecString() {
		return encodeRefs( columnRefs );
	}

	private String rowSpecString() {
		return encodeRefs( rowRefs );
	}

	/**
	 * Returns null rather than an encoded empty list when there are no refs; the store methods
	 * then write that null and decode it. Each ref's value must be a GridBagSpec, or the cast
	 * throws ClassCastException.
	 */
	private String encodeRefs(ArrayList<CellConstraintRef> refs) {
		int size = refs.size();
		if( size == 0 )
			return null;
		GridBagSpec[] specs = new GridBagSpec[size];
		for( int i = 0; i < size; i++ )
			specs[i] = (GridBagSpec) refs.get( i ).getValue();
		return GridBagSpec.encodeSpecs( specs );
	}

	/**
	 * Set column specs for current grid layout.
	 *
	 * @param columnSpecs new column spec string
	 */
	private void setColumnSpecs( String columnSpecs ) {
		this.columnSpecs = loadSpecs( columnSpecs, columnRefs );
	}

	/**
	 * Set row specs for current grid layout.
	 *
	 * @param rowSpecs new row spec string
	 */
	private void setRowSpecs( String rowSpecs ) {
		this.rowSpecs = loadSpecs( rowSpecs, rowRefs );
	}

	/**
	 * Replaces all refs with fresh CellConstraintRef wrappers, one per decoded spec. Any ref held from
	 * before a reload is no longer part of the list. The decoded array is returned so the caller
	 * keeps it in parallel with the refs.
	 */
	private GridBagSpec[] loadSpecs( String properties, ArrayList<CellConstraintRef> refs ) {
		GridBagSpec[] specs = GridBagSpec.decodeSpecs( properties );

		// set refs
		refs.clear();
		refs.ensureCapacity( specs.length );
		for( GridBagSpec spec : specs )
			refs.add( new CellConstraintRef( spec ) );

		return specs;
	}

	/**
	 * Store column specs from the column refs in the layout manager.
	 */
	private void storeColumnSpecs() {
		// The array is decoded again from the very string just stored, so the property and
		// columnSpecs always come from the same text rather than from separate copies.
		String columnSpecs = columnSpecString();
		getManager().setPropertyString( PROP_COLUMN_SPECS, columnSpecs );

		// set specs
		this.columnSpecs = GridBagSpec.decodeSpecs( columnSpecs );
	}

	/**
	 * Store row specs from the row refs in the layout manager.
	 */
	private void storeRowSpecs() {
		String rowSpecs = rowSpecString();
		this.getManager().setPropertyString( PROP_ROW_SPECS, rowSpecs );

		// Same round-trip as storeColumnSpecs: the array is re-decoded from the string just
		// written to the manager.
		this.rowSpecs = GridBagSpec.decodeSpecs( rowSpecs );
	}

	/**
	 * Get short spec description.
	 *
	 * @param specRef the spec ref whose text description should be returned
	 * @return text description of the spec
	 */
	static String describeSpec( CellConstraintRef specRef ) {
		// Examples: alignment 5 (the FILL code in the option tables), minimum 0, weight 0 gives
		// the none text. Alignment 5, minimum 20, weight 1 gives "20:grow". Alignment 2, minimum
		// 10, weight 0.5 gives GridBagSpec.toString(2) followed by ":10:grow(0.5)".
		GridBagSpec spec = (GridBagSpec) specRef.getValue();
		int defaultAlignment = spec.getDefaultAlignment();
		int minimumSize = spec.getMinimumSize();
		double resizeWeight = spec.getResizeWeight();

		// if empty spec, return the "none" text
		if( defaultAlignment == 5 &&
			minimumSize == 0 &&
			resizeWeight == 0 )
		  return NoneNames.getNoneText( 0 );

		// format
		StringBuilder buf = new StringBuilder();
		// The alignment prefix is left out only for 5, so a filling spec shows just its size and
		// growth.
		if( defaultAlignment != 5 )
			buf.append( GridBagSpec.toString( defaultAlignment ) ).append( ':' );
		buf.append( minimumSize );
		if( resizeWeight != 0 ) {
			buf.append( ":grow" );
			// A weight of exactly 1 prints as plain "grow"; any other non-zero weight is appended
			// in parentheses.
			if( resizeWeight != 1 )
				buf.append( '(' ).append( resizeWeight ).append( ')' );
		}

		return buf.toString();
	}


	//---- add/remove --------------------------------------

	@Override
	public void addChild( LayoutContainer container, ComponentView component, Object constraints, int index ) {
		// The map keeps a clone of the logical constraints exactly as passed in, which
		// getLayoutValue later returns. The container instead receives the converted result built
		// from the original object.
		Component unwrappedComponent = ComponentWrappers.unwrapComponent( component );

		// store in map
		GridBagConstraintsEx constraintsCopy = (GridBagConstraintsEx) ((GridBagConstraintsEx)constraints).clone();
		constraintsByComponent.put( unwrappedComponent, constraintsCopy );

		// build proper constraints
		Object gbc = buildConstraints( unwrappedComponent, constraints );

		// add to container
		super.addChild( container, component, gbc, index );
	}

	/**
	 * The map entry is removed before the component leaves the container, so getLayoutValue
	 * returns null for it afterwards.
	 */
	@Override
	public void removeChild( LayoutContainer container, ComponentView component ) {
		// remove from map
		constraintsByComponent.remove( ComponentWrappers.unwrapComponent( component ) );

		// remove from container
		super.removeChild( container, component );
	}

	@Override
	public Object getLayoutValue( ComponentView component ) {
		Component unwrappedComponent = ComponentWrappers.unwrapComponent( component );
		// Returns the map's own stored copy, not a new one, or null for a component never added or
		// already removed.
		return constraintsByComponent.get( unwrappedComponent );
	}

	@Override
	public void setLayoutValue( ComponentView component, Object constraints ) {
		// Same two steps as addChild: store a clone of the logical values, then push the converted
		// constraints to the container.
		Component unwrappedComponent = ComponentWrappers.unwrapComponent( component );

		// store in map
		GridBagConstraintsEx constraintsCopy = (GridBagConstraintsEx) ((GridBagConstraintsEx)constraints).clone();
		constraintsByComponent.put( unwrappedComponent, constraintsCopy );

		// build proper constraints
		Object gbc = buildConstraints( unwrappedComponent, constraints );

		// set constraints
		super.setLayoutValue( component, gbc );
	}

	/**
	 * Building the real component constraints for a logical set of constraint properties.
	 */
	Object buildConstraints( Component component, Object constraints ) {
		// get hGap/vGap
		FormLayoutManager layout = getManager();
		// Gaps are read from the manager on every call, so a gap change affects constraints built
		// after it. The current spec arrays go to updateConstraints along with them.
		int hGap = layout.getPropertyInt( PROP_HGAP, 0 );
		int vGap = layout.getPropertyInt( PROP_VGAP, 0 );

		// build constraints
		return GridBagLayoutCreator.updateConstraints( constraints,
			columnSpecs, rowSpecs, hGap, vGap );
	}


	//---- property --------------------------------------

	@Override
	public void setLayoutProperty( String name, Object value ) {
		// Spec changes reload the refs and arrays, then force a relayout. Gap and align changes go
		// straight to the GridBagGapLayout, with null meaning 0 or the DEF_ALIGN default. Align
		// left maps to setExtraColumn and align top to setExtraRow. Unknown names fall through and
		// are ignored.
		switch( name ) {
			case PROP_COLUMN_SPECS:
				// Reloading replaces every CellConstraintRef, so refs obtained earlier through
				// getColumnSpec no longer belong to columnRefs.
				setColumnSpecs( (String) value );
				((GridBagGapLayout)getLayoutManager()).relayout();
				break;
			case PROP_ROW_SPECS:
				setRowSpecs( (String) value );
				((GridBagGapLayout)getLayoutManager()).relayout();
				break;
			case PROP_HGAP:
				((GridBagGapLayout)getLayoutManager()).setHGap( value != null ? ((Integer)value).intValue() : 0 );
				break;
			case PROP_VGAP:
				((GridBagGapLayout)getLayoutManager()).setVGap( value != null ? ((Integer)value).intValue() : 0 );
				break;
			case PROP_ALIGN_LEFT:
				((GridBagGapLayout)getLayoutManager()).setExtraColumn( value != null ? ((Boolean)value).booleanValue() : DEF_ALIGN_LEFT );
				break;
			case PROP_ALIGN_TOP:
				((GridBagGapLayout)getLayoutManager()).setExtraRow( value != null ? ((Boolean)value).booleanValue() : DEF_ALIGN_TOP );
				break;
		}
	}


	//---- row/column --------------------------------------

	@Override
	public int getColumnCount() {
		// The number of specs in the list. This can differ from the number of columns the
		// components actually occupy.
		return columnRefs.size();
	}

	@Override
	public int getRowCount() {
		return rowRefs.size();
	}

	@Override
	public CellConstraintRef getColumnSpec( int column ) {
		// ArrayList.get throws IndexOutOfBoundsException for a column outside 0 to
		// getColumnCount()-1.
		return columnRefs.get( column );
	}

	@Override
	public void setColumnSpec( int column, CellConstraintRef columnRef ) {
		columnRefs.set( column, columnRef );
		// Re-encoding the whole list keeps the stored property and columnSpecs in step with the
		// replaced ref.
		storeColumnSpecs();
	}

	@Override
	public CellConstraintRef getRowSpec( int row ) {
		return rowRefs.get( row );
	}

	@Override
	public void setRowSpec( int row, CellConstraintRef rowRef ) {
		rowRefs.set( row, rowRef );
		storeRowSpecs();
	}

	@Override
	public void insertColumns( int column, CellConstraintRef[] columnRefArray ) {
		// Adding at column+i keeps the given order. Example: [a,b,c] with column 2 and refs r0,r1
		// becomes [a,b,r0,r1,c]. column may equal the size to append. The specs are stored once,
		// after all inserts.
		for( int i = 0; i < columnRefArray.length; i++ )
			columnRefs.add( column+i, columnRefArray[i] );
		storeColumnSpecs();
	}

	@Override
	public void insertRows( int row, CellConstraintRef[] rowRefArray ) {
		for( int i = 0; i < rowRefArray.length; i++ )
			rowRefs.add( row+i, rowRefArray[i] );
		storeRowSpecs();
	}

	@Override
	public void removeColumns( int column, int count ) {
		// Removing at the same index count times deletes the run column to column+count-1, because
		// later items shift down each time. Example: [a,b,c,d] with column 1 and count 2 becomes
		// [a,d].
		for( int i = 0; i < count; i++ )
			columnRefs.remove( column );
		storeColumnSpecs();
	}

	@Override
	public void removeRows( int row, int count ) {
		// Same shifting removal as removeColumns, applied to rows, followed by a single store.
		for( int i = 0; i < count; i++ )
			rowRefs.remove( row );
		storeRowSpecs();
	}

	@Override
	public CellConstraintRef getNewColumnSpec() {
		// Defaults come from the form model reached through the listener, so a listener must be
		// set before this is called.
		ColumnRowDefaults defaults = ColumnRowDefaults.of( getListener().getFormModel() );
		// The cached ref is static and shared by all instances. It is rebuilt only when the
		// defaults hand out a different spec object (an identity check). While the default spec
		// stays the same, callers get the same CellConstraintRef.
		if( defaultColumnRef == null || defaultColumnRef.getValue() != defaults.getColumnSpec() )
			defaultColumnRef = new CellConstraintRef( defaults.getColumnSpec() );
		return defaultColumnRef;
	}

	@Override
	public CellConstraintRef getNewRowSpec() {
		ColumnRowDefaults defaults = ColumnRowDefaults.of( getListener().getFormModel() );
		// Same identity-checked static cache as getNewColumnSpec, using the row spec from the
		// defaults.
		if( defaultRowRef == null || defaultRowRef.getValue() != defaults.getRowSpec() )
			defaultRowRef = new CellConstraintRef( defaults.getRowSpec() );
		return defaultRowRef;
	}

	@Override
	public CellConstraintRef getNewColumnGapSpec() {
		// No separate gap line is offered here; spacing comes from the hGap and vGap layout
		// properties.
		return null;
	}

	@Override
	public CellConstraintRef getNewRowGapSpec() {
		return null;
	}

	@Override
	public GridBounds getLayoutInfo() {
		// Assumes the current layout manager is the GridBagGapLayout created in createLayout; any
		// other type makes the cast throw.
		return ((GridBagGapLayout) getLayoutManager()).getLayoutResult();
	}

	//---- constraints -------------------------------------

	@Override
	public FormBounds getCellInfo( FormLayoutConstraints constraints ) {
		// Absent properties read as position 0 and span 1, so an empty constraints object
		// describes the single top-left cell (0,0,1,1).
		return new FormBounds(
			constraints.getPropertyInt( GRIDX, 0 ),
			constraints.getPropertyInt( GRIDY, 0 ),
			constraints.getPropertyInt( GRIDWIDTH, 1 ),
			constraints.getPropertyInt( GRIDHEIGHT, 1 ) );
	}

	@Override
	public void setCellInfo( FormLayoutConstraints constraints, FormBounds bounds ) {
		// Written with the same defaults getCellInfo reads with, so a setCellInfo/getCellInfo pair
		// gives the bounds back unchanged.
		constraints.setPropertyInt( GRIDX, bounds.x, 0 );
		constraints.setPropertyInt( GRIDY, bounds.y, 0 );
		constraints.setPropertyInt( GRIDWIDTH, bounds.width, 1 );
		constraints.setPropertyInt( GRIDHEIGHT, bounds.height, 1 );
	}

	@Override
	public ConstraintAccessor getColumnAccessor() {
		return COLUMN_ACCESSOR;
	}

	@Override
	public ConstraintAccessor getRowAccessor() {
		return ROW_ACCESSOR;
	}


	//---- resize ------------------------------------------

	@Override
	public boolean isResizeSupported() {
		return true;
	}

	@Override
	protected void applyColumnSize( int x, int size, int mouseModifier ) {
		// The new size is taken directly as the minimum size. The modifier is not used.
		setColumnMinimum( x, size );
	}

	@Override
	protected void applyRowSize( int y, int size, int mouseModifier ) {
		// As for columns, the dragged size becomes the row's minimum size; the modifier is
		// ignored.
		setRowMinimum( y, size );
	}

	@Override
	protected void resetColumnSize( int x, int mouseModifier ) {
		// A reset sets the minimum to 0, keeping the spec's alignment and resize weight.
		setColumnMinimum( x, 0 );
	}

	@Override
	protected void resetRowSize( int y, int mouseModifier ) {
		setRowMinimum( y, 0 );
	}

	private void setColumnMinimum( int column, int minimumSize ) {
		CellConstraintRef oldRef = getColumnSpec( column );
		GridBagSpec oldSpec = (GridBagSpec) oldRef.getValue();
		// A new spec is built instead of changing the old one. Only the minimum size differs;
		// alignment and weight are copied over.
		GridBagSpec newSpec = new GridBagSpec( oldSpec.getDefaultAlignment(),
			minimumSize, oldSpec.getResizeWeight() );
		// Going through setColumnSpec re-encodes the property and the array as well as replacing
		// the ref.
		setColumnSpec( column, new CellConstraintRef( oldRef, newSpec ) );
	}

	private void setRowMinimum( int row, int minimumSize ) {
		CellConstraintRef oldRef = getRowSpec( row );
		GridBagSpec oldSpec = (GridBagSpec) oldRef.getValue();
		// Row counterpart: the spec is rebuilt with the new minimum and stored through setRowSpec.
		GridBagSpec newSpec = new GridBagSpec( oldSpec.getDefaultAlignment(),
			minimumSize, oldSpec.getResizeWeight() );
		setRowSpec( row, new CellConstraintRef( oldRef, newSpec ) );
	}

	@Override
	protected String getUndoDescription( boolean isColumnRef, int index, int oldSize,
									  int minimumSize, int sizeChange, int modifiers )
	{
		// Example: a column with minimumSize 40 and sizeChange 10 gives "minimum width 40 (" plus
		// GeometryFormatter.signedNumber(10) plus ")".
		return "minimum " + (isColumnRef ? "width " : "height ") + minimumSize +
			" (" + GeometryFormatter.signedNumber( sizeChange ) +  ')';
	}

	//---- dnd ---------------------------------------------

	@Override
	public ComponentPlacement createAction( LayoutLocation layoutLocation ) {
		Point point = layoutLocation.getLocation();
		GridGeometry geometry = getGridHelper();

		// get x,y grid index
		Point grid = geometry.mapPoint( point.x, point.y );

		// get cell width/height
		int cellWidth = 1;
		int cellHeight = 1;
		// Requests a copy, so setting grid values below never changes the dragged component's own
		// constraints. Constraints of another layout class are converted, or give null when
		// conversion fails.
		FormLayoutConstraints oldConstraints = asGridBagConstraints( layoutLocation.getConstraints(), true );
		FormLayoutConstraints constraints;
		// A dragged component keeps its span; a new component, or one whose constraints could not
		// be converted, starts as a 1x1 cell.
		if( oldConstraints != null ) {
			cellWidth = oldConstraints.getPropertyInt( GRIDWIDTH, 1 );
			cellHeight = oldConstraints.getPropertyInt( GRIDHEIGHT, 1 );
			constraints = oldConstraints;
		} else
			constraints = new FormLayoutConstraints( getConstraintsClass() );

		// get hBorder/vBorder
		int hBorder = geometry.getGrid().getXIndex( grid.x, point.x );
		// getXIndex and getYIndex return -1 when the point lies away from a border; a border index
		// above the cell index moves the drop one cell forward.
		int vBorder = geometry.getGrid().getYIndex( grid.y, point.y );

		// adjust to border
		if( hBorder >= 0 && hBorder > grid.x )
			grid.x++;
		// Example: grid.y 2 with vBorder 3 moves the drop to row 3; vBorder 2 or -1 leaves it at
		// row 2. The same rule applies horizontally.
		if( vBorder >= 0 && vBorder > grid.y )
			grid.y++;

		// get drag rectangle
		Rectangle dragBounds = geometry.getPaddedBounds(
			grid.x, grid.y, cellWidth, cellHeight, hBorder, vBorder, 1, 1 );

		// set constraints
		constraints.setPropertyInt( GRIDX, grid.x, 0 );
		// The drop position and span are written into the constraints that the LayoutCell carries.
		constraints.setPropertyInt( GRIDY, grid.y, 0 );
		constraints.setPropertyInt( GRIDWIDTH, cellWidth, 1 );
		constraints.setPropertyInt( GRIDHEIGHT, cellHeight, 1 );

		return new LayoutCell( this, constraints, -1,
			grid, dragBounds, hBorder, vBorder, 1, 1 );
	}


	//---- binary serialization ----------------------------

	static GridLayoutSpec readLayout( FormContainer container ) {
		FormLayoutManager layout = container.getLayout();

		// read constraints
		FormComponent[] components = container.getComponents();
		// One GridCell per component, in component order, so cells[i] belongs to components[i].
		GridCell[] cells = new GridCell[components.length];
		int columns = 0;
		int rows = 0;
		for( int i = 0; i < components.length; i++ ) {
			cells[i] = readCell( components[i].getConstraints() );
			// The grid extent is the largest end index. Example: a cell at column 2 with span 3
			// needs 5 columns.
			columns = Math.max( cells[i].column + cells[i].columnSpan, columns );
			rows = Math.max( cells[i].row + cells[i].rowSpan, rows );
		}

		// read layout (a spec for every column and row of the components)
		CellSpec[] columnSpecs = parseSpecs( layout.getPropertyString( PROP_COLUMN_SPECS, "" ), columns );
		// parseSpecs pads with default specs up to the extent just computed, so the indexing in
		// the next loop never runs past the array.
		CellSpec[] rowSpecs = parseSpecs( layout.getPropertyString( PROP_ROW_SPECS, "" ), rows );
		// a column (row) grows at least by the weights of its components (in the last one they span)
		for( int i = 0; i < components.length; i++ ) {
			// Index of the last column or row a component spans. Example: column 1, span 2 gives
			// index 2.
			CellSpec columnSpec = columnSpecs[cells[i].column + cells[i].columnSpan - 1];
			CellSpec rowSpec = rowSpecs[cells[i].row + cells[i].rowSpan - 1];
			// Example: a component at column 1, span 2 and weightx 0.5 raises
			// columnSpecs[2].resizeWeight to at least 0.5; a weight that is already larger stays.
			columnSpec.resizeWeight = Math.max( columnSpec.resizeWeight, components[i].getConstraints().getPropertyDouble( "weightx", 0 ) );
			rowSpec.resizeWeight = Math.max( rowSpec.resizeWeight, components[i].getConstraints().getPropertyDouble( "weighty", 0 ) );
		}
		int hGap = layout.getPropertyInt( PROP_HGAP, 0 );
		int vGap = layout.getPropertyInt( PROP_VGAP, 0 );

		return new GridLayoutSpec( columnSpecs, rowSpecs, hGap, vGap, components, cells );
	}

	static void writeLayout( GridLayoutSpec spec, FormContainer container ) {
		// write layout
		FormLayoutManager layout = new FormLayoutManager( GridBagLayout.class );
		// Columns are encoded with horizontal true, so baseline alignment becomes center; rows
		// keep baseline.
		layout.setProperty( PROP_COLUMN_SPECS, encodeSpecs( spec.columnSpecs, true ) );
		layout.setProperty( PROP_ROW_SPECS, encodeSpecs( spec.rowSpecs, false ) );
		layout.setPropertyInt( PROP_HGAP, spec.hGap, 0 );
		layout.setPropertyInt( PROP_VGAP, spec.vGap, 0 );
		// Both align flags are written as true, whatever the source layout had.
		layout.setPropertyBoolean( PROP_ALIGN_TOP, true, DEF_ALIGN_TOP );
		layout.setPropertyBoolean( PROP_ALIGN_LEFT, true, DEF_ALIGN_LEFT );

		// write constraints
		for( int i = 0; i < spec.components.length; i++ )
			layout.setConstraints( spec.components[i], writeCell( spec.cells[i] ) );

		container.setLayout( layout );
	}

	static CellSpec[] parseSpecs( String str, int count ) {
		GridBagSpec[] gridBagSpecs = GridBagSpec.decodeSpecs( str );
		// columns (rows) without spec get the default spec, as GridBagLayoutCreator lays them out
		CellSpec[] specs = new CellSpec[Math.max( gridBagSpecs.length, count )];
		for( int i = 0; i < specs.length; i++ )
			specs[i] = (i < gridBagSpecs.length) ? toCellSpec( gridBagSpecs[i] ) : new CellSpec();
		return specs;
	}

	static String encodeSpecs( CellSpec[] specs, boolean horizontal ) {
		GridBagSpec[] gridBagSpecs = new GridBagSpec[specs.length];
		// Each CellSpec maps one-to-one to a GridBagSpec; horizontal only affects how baseline
		// alignment is treated.
		for( int i = 0; i < gridBagSpecs.length; i++ )
			gridBagSpecs[i] = toGridBagSpec( specs[i], horizontal );
		return GridBagSpec.encodeSpecs( gridBagSpecs );
	}

	static CellSpec toCellSpec( GridBagSpec gridBagSpec ) {
		CellSpec spec = new CellSpec();
		// Above- and below-baseline codes 7 and 8 are folded into 6 on the way in.
		spec.defaultAlignment = normalizeAlignment( gridBagSpec.getDefaultAlignment() );
		// GridBagSpec has no preferred size, so the cell spec always gets -1 here.
		spec.preferredSize = -1;
		spec.minimumSize = gridBagSpec.getMinimumSize();
		spec.resizeWeight = gridBagSpec.getResizeWeight();
		return spec;
	}

	static GridBagSpec toGridBagSpec( CellSpec spec, boolean horizontal ) {
		// Falls back to the preferred size when there is no positive minimum size. Example: minimum
		// 0 and preferred size 6 gives 6; minimum 10 and preferred size 6 gives 10; both at or below 0
		// gives 0.
		int minimumSize = (spec.minimumSize > 0) ? spec.minimumSize :
			(spec.preferredSize > 0) ? spec.preferredSize : 0;
		return new GridBagSpec( toGridAlignment( spec.defaultAlignment, horizontal ),
			minimumSize, spec.resizeWeight );
	}

	/** Maps above/below baseline alignment to baseline alignment. */
	private static int normalizeAlignment( int alignment ) {
		// Example: 7 or 8 becomes 6; every other code, including -1, passes through unchanged.
		if( alignment == 7 ||
			alignment == 8)
		  alignment = 6;
		return alignment;
	}

	/** Maps horizontal baseline alignment to center alignment. */
	private static int toGridAlignment( int alignment, boolean horizontal ) {
		if( alignment == 6 && horizontal )
			alignment = 0;
		return alignment;
	}

	@Override
	public FormLayoutConstraints convertConstraints( FormBounds cellBounds, FormLayoutConstraints constraints ) {
		// The result is always a separate object, even when the input is already of this layout's
		// class. Only the cell position and span are overwritten, so the other properties survive.
		FormLayoutConstraints gbc = asGridBagConstraints( constraints, true );
		if( gbc == null )
			gbc = new FormLayoutConstraints( getConstraintsClass() );
		setCellInfo( gbc, cellBounds );
		return gbc;
	}

	private static FormLayoutConstraints asGridBagConstraints( FormLayoutConstraints constraints, boolean copy ) {
		if( constraints == null )
			return null;

		// Copies are made only when asked; a foreign constraints class goes through
		// ConstraintsAdapter.toGridCell and writeCell, which builds a new object either way.
		if( constraints.getConstraintsClass() == GridBagConstraintsEx.class )
			return copy ? (FormLayoutConstraints) constraints.clone() : constraints;

		GridCell cell = ConstraintsAdapter.toGridCell( constraints );
		return (cell != null) ? writeCell( cell ) : null;
	}

	static GridCell readCell( FormLayoutConstraints constraints ) {
		GridCell cell = new GridCell();
		cell.column = constraints.getPropertyInt( GRIDX, 0 );
		cell.row = constraints.getPropertyInt( GRIDY, 0 );
		cell.columnSpan = constraints.getPropertyInt( GRIDWIDTH, 1 );
		cell.rowSpan = constraints.getPropertyInt( GRIDHEIGHT, 1 );
		// Absent alignments read as -1. Only vAlign is normalized, since the baseline codes exist
		// only for the vertical axis.
		cell.hAlign = constraints.getPropertyInt( "hAlign", -1 );
		cell.vAlign = constraints.getPropertyInt( "vAlign", -1 );
		cell.vAlign = normalizeAlignment( cell.vAlign );
		cell.insets = (Insets) constraints.getProperty( "insets" );
		return cell;
	}

	static FormLayoutConstraints writeCell( GridCell cell ) {
		FormLayoutConstraints constraints = new FormLayoutConstraints( GridBagConstraintsEx.class );
		constraints.setPropertyInt( GRIDX, cell.column, 0 );
		constraints.setPropertyInt( GRIDY, cell.row, 0 );
		constraints.setPropertyInt( GRIDWIDTH, cell.columnSpan, 1 );
		constraints.setPropertyInt( GRIDHEIGHT, cell.rowSpan, 1 );
		// Horizontal baseline 6 is written as center 0; vertical values pass toGridAlignment
		// unchanged.
		constraints.setPropertyInt( "hAlign",
			toGridAlignment( cell.hAlign, true ), -1 );
		constraints.setPropertyInt( "vAlign",
			toGridAlignment( cell.vAlign, false ), -1 );
		constraints.setProperty( "insets", cell.insets );
		return constraints;
	}


	//---- selection handling ------------------------------

	@Override
	public SelectionHandler getColumnHeaderPanel() {
		// Created on first request and reused afterwards; getRowHeaderPanel does the same for
		// rows.
		if( columnHandles == null )
			columnHandles = new SelectionHandler( this,
				GridBagAlignmentHeader.class, null );
		return columnHandles;
	}

	@Override
	public EditDisabledFormItem getRowHeaderPanel() {
		if( rowHandles == null )
			rowHandles = new EditDisabledFormItem( this,
				GridBagRowHeaderRenderer.class, null );
		return rowHandles;
	}

	@Override
	public SelectableComponent getComponentHandle( FormComponent component ) {
		// A new handle is built on every call.
		return new SizeConstraintInfo( 255 );
	}

	@Override
	protected Dimension getDefaultGapSize() {
		GridBagGapLayout layout = (GridBagGapLayout) getLayoutManager();
		// Reports the gaps currently set on the GridBagGapLayout, not the values stored in the
		// manager properties.
		return new Dimension( layout.getHGap(), layout.getVGap() );
	}

	//---- actions -----------------------------------------

	@Override
	public ActionGroup getComponentActions( FormComponent[] components, int selectedComponentIndex ) {
		FormDesignerPanel designContext = getListener().getSelectionContext();

		// -1 is the DEFAULT entry of both alignment tables and is passed in that role to each
		// property action.
		Integer none = -1;
		ActionGroup actions = new ActionGroup();
		actions.addAction( new PropertyBase( designContext,
			components, LayoutMessages.getString( LayoutMessages.H_ALIGN_KEY ),
			"hAlign", hAlignOptions,
			hAlignIcons, none, true ) );
		actions.addAction( new PropertyBase( designContext,
			components, LayoutMessages.getString( LayoutMessages.V_ALIGN_KEY ),
			"vAlign", vAlignOptions,
			vAlignIcons, none, true ) );
		return actions;
	}

	@Override
	public ActionGroup getColumnMenuActions( MouseEvent e, int col_or_row ) {
		return buildMenu( e, col_or_row, true );
	}

	@Override
	public ActionGroup getRowMenuActions( MouseEvent e, int col_or_row ) {
		return buildMenu( e, col_or_row, false );
	}

	private ActionGroup buildMenu( MouseEvent e, int col_or_row, boolean columnLine ) {
		CellConstraintRef newRef = columnLine ? getNewColumnSpec() : getNewRowSpec();

		// The two extreme int values get only an insert action. createInsertAction clamps them to
		// the first or last insert position.
		if( col_or_row == Integer.MIN_VALUE || col_or_row == Integer.MAX_VALUE )
			return new ActionGroup( createInsertAction( col_or_row, columnLine ) );

		ActionGroup actions = new ActionGroup();
		actions.addActions( new Action[] {
			new InsertLineAction( this, columnLine, col_or_row, 1, newRef, null ),
			new DeleteLineAction( this, columnLine ),
			new DeleteContentsAction( this, columnLine ),
			new SplitLineAction( this, columnLine, col_or_row, null ),
		} );

		// The final argument of each action matches a code from the alignment tables: 2, 0, 4, 5
		// for left, center, right, fill, and 1, 0, 3, 5 plus the baseline codes 6 to 8 for rows.
		actions.addNamedActions( LayoutMessages.getString( LayoutMessages.DEFAULT_ALIGN ), columnLine
			? new Action[] {
				new GridBagAlignmentColumn( this, columnLine, 1280, 2 ),
				new GridBagAlignmentColumn( this, columnLine, 1792, 0 ),
				new GridBagAlignmentColumn( this, columnLine, 1536, 4 ),
				new GridBagAlignmentColumn( this, columnLine, 2048, 5 ),
			}
			: new Action[] {
				new GridBagAlignmentColumn( this, columnLine, 3840, 1 ),
				new GridBagAlignmentColumn( this, columnLine, 4352, 0 ),
				new GridBagAlignmentColumn( this, columnLine, 4096, 3 ),
				new GridBagAlignmentColumn( this, columnLine, 4608, 5 ),
				new GridBagAlignmentColumn( this, columnLine, 4864, 6 ),
				new GridBagAlignmentColumn( this, columnLine, 5120, 7 ),
				new GridBagAlignmentColumn( this, columnLine, 5376, 8 ),
			} );

		actions.addNamedAction( LayoutMessages.getString( LayoutMessages.RESIZE_BEHAVIOR_KEY ),
			new ResizeWeightEditor( this, columnLine ) );

		actions.addActionGroup( new LinePropertiesAction( this, columnLine, GridBagLinePropsPanel.class ) );

		return actions;
	}

	@Override
	public Action getColumnAction( MouseEvent e, int col_or_row ) {
		return getSingleAction( e, col_or_row, true );
	}

	@Override
	public Action getRowAction( MouseEvent e, int col_or_row ) {
		return getSingleAction( e, col_or_row, false );
	}

	private Action getSingleAction( MouseEvent e, int col_or_row, boolean columnLine ) {
		// Same extreme-value rule as buildMenu; any other index opens the line properties.
		if( col_or_row == Integer.MIN_VALUE || col_or_row == Integer.MAX_VALUE )
			return createInsertAction( col_or_row, columnLine );

		return new LinePropertiesAction( this, columnLine, GridBagLinePropsPanel.class );
	}

	private Action createInsertAction( int col_or_row, boolean columnLine ) {
		// Clamps to 0 through the line count. Example: Integer.MAX_VALUE with 5 columns gives 5,
		// and Integer.MIN_VALUE gives 0.
		col_or_row = Math.min( Math.max( col_or_row, 0 ),
			columnLine ? getColumnCount() : getRowCount() );
		// For a right-to-left grid the column index is remapped through getXLast before the insert
		// action is built.
		if( columnLine && !getGridBounds().leftToRight ) {
			// adjust index for right-to-left layout
			col_or_row = getGridBounds().getXLast( col_or_row ) + 1;
		}
		return new InsertLineAction( this, columnLine, col_or_row, 1,
			columnLine ? getNewColumnSpec() : getNewRowSpec(), null );
	}

	@Override
	public DropHandler createOptionsPanel(FormElement element) {
		ColumnRowDefaults defaults = ColumnRowDefaults.of( element );
		// The panel works on the column and row defaults of the given element.
		return new GridBagOptionsPanel( defaults );
	}

	public static void applyGridBagProperties( FormLayoutManager layoutManager,
			int hAlign, int vAlign,
			int weightx, int weighty,
			boolean compressHorizontal,
			boolean compressVertical,
			FormElement element )
	{
		// Delegates to GridBagOptionsPanel with the defaults of the given element.
		GridBagOptionsPanel.applyGridBagProperties( layoutManager, hAlign, vAlign,
			weightx, weighty, compressHorizontal, compressVertical,
			ColumnRowDefaults.of( element ) );
	}


	//---- property descriptors ----------------------------

	@Override
	public PropertyDescriptor[] getLayoutProperties() {
		// Returns the static array only when it is already set; otherwise it builds the four
		// descriptors for gaps and align flags.
		if( layoutDescriptors != null )
			return layoutDescriptors;

		Class<?> layoutClass = null;

		PropertyDescriptor[] descriptors;
		try {
			BasePropertyDescriptor hgap = new BasePropertyDescriptor(PROP_HGAP);
			hgap.setDisplayName( "horizontal gap" );
			hgap.setPropertyType( Integer.TYPE );
			hgap.setDefaultValue( 0 );
			hgap.setPropertyEditor( new UnboundedRangeModel() );

			BasePropertyDescriptor vgap = new BasePropertyDescriptor(PROP_VGAP);
			vgap.setDisplayName( "vertical gap" );
			vgap.setPropertyType( Integer.TYPE );
			vgap.setDefaultValue( 0 );
			vgap.setPropertyEditor( new UnboundedRangeModel() );

			BasePropertyDescriptor alignLeft = new BasePropertyDescriptor( PROP_ALIGN_LEFT );
			alignLeft.setDisplayName( "align left" );
			alignLeft.setPropertyType( Boolean.TYPE );
			alignLeft.setDefaultValue( DEF_ALIGN_LEFT );

			BasePropertyDescriptor alignTop = new BasePropertyDescriptor( PROP_ALIGN_TOP );
			alignTop.setDisplayName( "align top" );
			alignTop.setPropertyType( Boolean.TYPE );
			alignTop.setDefaultValue( DEF_ALIGN_TOP );

			descriptors = new PropertyDescriptor[] { hgap, vgap, alignLeft, alignTop };
		} catch( IntrospectionException ex ) {
			// An IntrospectionException while building the descriptors leaves the property sheet
			// with no layout properties.
			descriptors = new PropertyDescriptor[0];
		}

		return descriptors;
	}

	@Override
	public PropertyDescriptor[] getConstraintsProperties() {
		if( constraintDescriptors != null )
			return constraintDescriptors;

		try {
			BasePropertyDescriptor gx = new BasePropertyDescriptor( GRIDX );
			gx.setDisplayName( "grid x" );
			gx.setPropertyType( Integer.TYPE );
			// Grid position editors get this policy and an axis flag; the span editors below
			// follow the same pattern.
			gx.setPropertyEditor( new IndexLimitHelper( this, true ) );
			gx.setDefaultValue( 0 );

			BasePropertyDescriptor gy = new BasePropertyDescriptor( GRIDY );
			gy.setDisplayName( "grid y" );
			gy.setPropertyType( Integer.TYPE );
			gy.setPropertyEditor( new IndexLimitHelper( this, false ) );
			gy.setDefaultValue( 0 );

			BasePropertyDescriptor gwidth = new BasePropertyDescriptor( GRIDWIDTH );
			gwidth.setDisplayName( "grid width" );
			gwidth.setPropertyType( Integer.TYPE );
			gwidth.setPropertyEditor( new GridCountLayout( this, true ) );
			gwidth.setDefaultValue( 1 );

			BasePropertyDescriptor gheight = new BasePropertyDescriptor( GRIDHEIGHT );
			gheight.setDisplayName( "grid height" );
			gheight.setPropertyType( Integer.TYPE );
			gheight.setPropertyEditor( new GridCountLayout( this, false ) );
			gheight.setDefaultValue( 1 );

			// The alignment descriptors use the option tables as their enumerationValues, so the
			// sheet shows the tables' labels and -1 as the default.
			BasePropertyDescriptor hAlign = new BasePropertyDescriptor( "hAlign", GridBagConstraintsEx.class );
			hAlign.setDisplayName( "h align" );
			hAlign.setValue( "enumerationValues", hAlignOptions );
			hAlign.setDefaultValue( -1 );

			BasePropertyDescriptor vAlign = new BasePropertyDescriptor( "vAlign", GridBagConstraintsEx.class );
			vAlign.setDisplayName( "v align" );
			vAlign.setValue( "enumerationValues", vAlignOptions );
			vAlign.setDefaultValue( -1 );

			BasePropertyDescriptor wx = new BasePropertyDescriptor( "weightx" );
			wx.setDisplayName( "weight x" );
			wx.setPropertyType( Double.TYPE );
			wx.setDefaultValue( new Double( 0 ) );

			BasePropertyDescriptor wy = new BasePropertyDescriptor( "weighty" );
			wy.setDisplayName( "weight y" );
			wy.setPropertyType( Double.TYPE );
			wy.setDefaultValue( new Double( 0 ) );

			BasePropertyDescriptor insets = new BasePropertyDescriptor( "insets" );
			insets.setDisplayName( "insets" );
			insets.setPropertyType( Insets.class );
			insets.setPropertyEditor( new InsetsPropertyEditor() );
			// Zero insets are the default that both the property sheet and code generation treat
			// as "no insets".
			insets.setDefaultValue( new Insets( 0, 0, 0, 0 ) );

			BasePropertyDescriptor ipadx = new BasePropertyDescriptor( "ipadx" );
			ipadx.setDisplayName( "ipad x" );
			ipadx.setPropertyType( Integer.TYPE );
			ipadx.setDefaultValue( 0 );

			BasePropertyDescriptor ipady = new BasePropertyDescriptor( "ipady" );
			ipady.setDisplayName( "ipad y" );
			ipady.setPropertyType( Integer.TYPE );
			ipady.setDefaultValue( 0 );

			constraintDescriptors = new PropertyDescriptor[] {
				gx, gy, gwidth, gheight, hAlign, vAlign, wx, wy, insets, ipadx, ipady
			};
		} catch( IntrospectionException ex ) {
			constraintDescriptors = new PropertyDescriptor[0];
		}

		return constraintDescriptors;
	}


	//---- code generation ---------------------------------

	@Override
	public String serializeLayout( FormLayoutManager layout ) {
		// Example: gaps 5 and 0 with alignLeft true and alignTop false give "5, 0, true, false".
		int hgap = layout.getPropertyInt( PROP_HGAP, 0 );
		int vgap = layout.getPropertyInt( PROP_VGAP, 0 );
		boolean alignLeft = layout.getPropertyBoolean( PROP_ALIGN_LEFT, DEF_ALIGN_LEFT );
		boolean alignTop = layout.getPropertyBoolean( PROP_ALIGN_TOP, DEF_ALIGN_TOP );

		// format like: 1, 2, true, false
		return hgap + ", "+ vgap + ", "+ alignLeft + ", " + alignTop;
	}

	@Override
	public String serializeConstraints( FormLayoutConstraints constraints ) {
		int x = constraints.getPropertyInt( GRIDX, 0 );
		int y = constraints.getPropertyInt( GRIDY, 0 );
		int gridwidth = constraints.getPropertyInt( GRIDWIDTH, 1 );
		int gridheight = constraints.getPropertyInt( GRIDHEIGHT, 1 );
		int hAlign = constraints.getPropertyInt( "hAlign", -1 );
		int vAlign = constraints.getPropertyInt( "vAlign", -1 );
		double weightx = constraints.getPropertyDouble( "weightx", 0 );
		double weighty = constraints.getPropertyDouble( "weighty", 0 );
		// Missing insets are printed as zero insets rather than failing inside formatInsets.
		Insets insets = (Insets) constraints.getProperty( "insets" );
		if( insets == null )
			insets = new Insets( 0, 0, 0, 0 );
		int ipadx = constraints.getPropertyInt( "ipadx", 0 );
		int ipady = constraints.getPropertyInt( "ipady", 0 );

		// Alignment codes are printed as their table labels, for example -1 as DEFAULT.
		String hAlignStr = BeanInfoUtils.findLabelByInt( hAlign, hAlignOptions );
		String vAlignStr = BeanInfoUtils.findLabelByInt( vAlign, vAlignOptions );

		// format like: 1, 2, 3, 4, LEFT, BOTTOM, 0.0, 5.0, [insets], 6, 7
		return x + ", "+ y + ", "+ gridwidth + ", " + gridheight + ", "+
			   hAlignStr + ", "+ vAlignStr + ", " +
			   weightx + ", "+ weighty + ", "+
			   "["+ IdentifierUtil.formatInsets( insets ) + "], "+
			   ipadx + ", "+ ipady;
	}

	@Override
	public void setFormElement( FormElement formElement ) {
	    super.setFormElement( formElement );
	    // Settings are looked up per form element; every code-generation method that reads them
	    // depends on this call having happened.
	    settings = GridBagLayoutSettings.getInstance( formElement );
	}

	@Override
	public String getLayoutCode( FormLayoutManager layout, String variable ) {
		String columnSpecsString = layout.getPropertyString( PROP_COLUMN_SPECS, "" );
		String rowSpecsString = layout.getPropertyString( PROP_ROW_SPECS, "" );
		int hGap = layout.getPropertyInt( PROP_HGAP, 0 );
		int vGap = layout.getPropertyInt( PROP_VGAP, 0 );
		boolean alignLeft = layout.getPropertyBoolean( PROP_ALIGN_LEFT, DEF_ALIGN_LEFT );
		boolean alignTop = layout.getPropertyBoolean( PROP_ALIGN_TOP, DEF_ALIGN_TOP );

		// parse specs
		GridBagSpec[] columnSpecs = getCachedSpecs( columnSpecsString );
		GridBagSpec[] rowSpecs = getCachedSpecs( rowSpecsString );

		// compute values
		int[] columnWidths = GridBagLayoutCreator.computeMinSize( columnSpecs, hGap, alignLeft );
		int[] rowHeights = GridBagLayoutCreator.computeMinSize( rowSpecs, vGap, alignTop );
		double[] columnWeights = GridBagLayoutCreator.computeWeights( columnSpecs, alignLeft );
		double[] rowWeights = GridBagLayoutCreator.computeWeights( rowSpecs, alignTop );

		// When GridBagLayoutCreator computes none of the four arrays, no layout code is generated.
		if( columnWidths == null && rowHeights == null && columnWeights == null && rowWeights == null )
			return null;

		// build buf
		StringBuilder buf = new StringBuilder( 100 );
		// One statement per non-null array, in a fixed order. Example with variable "panel":
		// "((GridBagLayout)panel.getLayout()).columnWidths = new int[] {…};".
		appendIntArray( buf, variable, "columnWidths", columnWidths );
		appendIntArray( buf, variable, "rowHeights", rowHeights );
		appendDoubleArray( buf, variable, "columnWeights", columnWeights );
		appendDoubleArray( buf, variable, "rowWeights", rowWeights );
		return buf.toString();
	}

	private void appendIntArray( StringBuilder buf, String variable, String name, int[] array ) {
		if( array == null )
			return;

		// A newline is added only between statements, so the result has no leading or trailing
		// newline.
		if( buf.length() > 0 )
			buf.append( '\n' );

		buf.append( "((GridBagLayout)" );
		// For "this" the call becomes plain getLayout(), with no qualifier.
		if( !variable.equals( "this" ) )
			buf.append( variable ).append( '.' );
		buf.append( "getLayout()" ).append( ')' )
			.append( '.' ).append( name ).append( " = new int[] {" );
		for( int i = 0; i < array.length; i++ ) {
			if( i > 0 )
				buf.append( ", " );
			buf.append( array[i] );
		}
	  buf.append( "};" );
	}

	private void appendDoubleArray( StringBuilder buf, String variable, String name, double[] array ) {
		if( array == null )
			return;

		// Same statement format and separator rule as appendIntArray, with a double[] initializer.
		if( buf.length() > 0 )
			buf.append( '\n' );

		buf.append( "((GridBagLayout)" );
		if( !variable.equals( "this" ) )
			buf.append( variable ).append( '.' );
		buf.append( "getLayout()" ).append( ')' )
			.append( '.' ).append( name ).append( " = new double[] {" );
		for( int i = 0; i < array.length; i++ ) {
			if( i > 0 )
				buf.append( ", " );
			buf.append( array[i] );
		}
		buf.append( "};" );
	}

	@Override
	public String getLayoutVariableName() {
		// "gbc" is the variable name only in the empty-constructor style; otherwise there is none.
		return settings.getEmptyGbcConstructor() ? "gbc" : null;
	}

	@Override
	public String getVariableCode( String variable ) {
		// Example: variable "gbc" gives "GridBagConstraints gbc;".
		return settings.getEmptyGbcConstructor() ? "GridBagConstraints " + variable + ';' : null;
	}

	/**
	 * The view's constraints as the runtime and the code read them: an unset grid x or y is 0,
	 * not the RELATIVE of new GridBagConstraints.
	 */
	@Override
	public Object createLayoutConstraints( FormLayoutConstraints constraints ) {
		GridBagConstraintsEx gbc = new GridBagConstraintsEx();
		gbc.gridx = constraints.getPropertyInt( GRIDX, 0 );
		gbc.gridy = constraints.getPropertyInt( GRIDY, 0 );
		gbc.gridwidth = constraints.getPropertyInt( GRIDWIDTH, 1 );
		gbc.gridheight = constraints.getPropertyInt( GRIDHEIGHT, 1 );
		gbc.setHAlign( constraints.getPropertyInt( "hAlign", -1 ) );
		gbc.setVAlign( constraints.getPropertyInt( "vAlign", -1 ) );
		gbc.weightx = constraints.getPropertyDouble( "weightx", 0 );
		gbc.weighty = constraints.getPropertyDouble( "weighty", 0 );
		// Missing insets keep the instance that the new GridBagConstraintsEx already holds.
		gbc.insets = (Insets) constraints.getProperty( "insets", gbc.insets );
		gbc.ipadx = constraints.getPropertyInt( "ipadx", 0 );
		gbc.ipady = constraints.getPropertyInt( "ipady", 0 );
		return gbc;
	}

	GridBagConstraintsEx getConstraintsEx( FormLayoutConstraints constraints ) {
		FormLayoutManager layout = constraints.getLayout();
		int hGap = layout.getPropertyInt( PROP_HGAP, 0 );
		int vGap = layout.getPropertyInt( PROP_VGAP, 0 );

		GridBagConstraintsEx gbc = (GridBagConstraintsEx) createLayoutConstraints( constraints );

		// convert virtual constraints to concrete constraints
		if( hGap != 0 || vGap != 0 ||
			gbc.getHAlign() == -1 ||
			gbc.getVAlign() == -1 )
		{
			String columnSpecs = layout.getPropertyString( PROP_COLUMN_SPECS, "" );
			String rowSpecs = layout.getPropertyString( PROP_ROW_SPECS, "" );

			// Spec arrays come from the cache keyed by the manager's strings, not from this
			// instance's columnSpecs and rowSpecs.
			gbc = (GridBagConstraintsEx) GridBagLayoutCreator.updateConstraints( gbc,
				getCachedSpecs( columnSpecs ), getCachedSpecs( rowSpecs ), hGap, vGap);
		}

		return gbc;
	}

	@Override
	public String getConstraintsCode( FormLayoutConstraints constraints, String variable ) {
		// The constructor form is generated only when the empty-constructor setting is off;
		// getConstraintsVariables covers the other case.
		if( settings.getEmptyGbcConstructor() )
			return null;

		// get gridbag constraints
		GridBagConstraintsEx gbc = getConstraintsEx( constraints );
		// Anchor and fill are derived from the alignments before they are looked up in the option
		// tables.
		gbc.updateAnchorFill();

		// format anchor and fill
		String anchor = BeanInfoUtils.findValueByInt( gbc.anchor, anchorOptions );
		String fill = BeanInfoUtils.findValueByInt( gbc.fill, fillOptions );

		// generate constructor
		// format like: new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
		//      GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
		//      new Insets(0, 0, 0, 0), 0, 0)
		StringBuilder buf = new StringBuilder( 100 );
		// The arguments follow the eleven-argument GridBagConstraints constructor order, and the
		// Insets arguments follow top, left, bottom, right.
		buf.append( "new GridBagConstraints(" ).
			append( gbc.gridx ).append( ", "  ).
			append( gbc.gridy ).append( ", "  ).
			append( gbc.gridwidth ).append( ", " ).
			append( gbc.gridheight ).append( ", " ).
			append( gbc.weightx ).append( ", " ).
			append( gbc.weighty ).append( ",\n\t" ).
			append( anchor ).append( ", " ).
			append( fill ).append( ",\n\t" ).
			append( "new Insets(" ).
			append( gbc.insets.top ).append( ", " ).
			append( gbc.insets.left ).append( ", " ).
			append( gbc.insets.bottom ).append( ", " ).
			append( gbc.insets.right ).append( ')' ).
			append( ", " ).append( gbc.ipadx ).
			append( ", " ).append( gbc.ipady ).append( ')' );

		return buf.toString();
	}

	@Override
	public String getConstraintsVariables( FormLayoutConstraints constraints, String variable ) {
		// Counterpart of getConstraintsCode, active only when the empty-constructor setting is on.
		if( ! settings.getEmptyGbcConstructor() )
			return null;

		// get gridbag constraints
		GridBagConstraintsEx gbc = getConstraintsEx( constraints );
		gbc.updateAnchorFill();

		// generate assignments
		// format like:
		//     gbc = new GridBagConstraints();
		//     gbc.gridx = 0;
		//     gbc.gridy = 2;
		//     gbc.weightx = 1.0;
		//     gbc.weighty = 1.0;
		//     gbc.insets.left = 1;
		StringBuilder buf = new StringBuilder( 100 );
		buf.append( variable ).append( " = new GridBagConstraints();\n" );
		// Each field is emitted only when it differs from the value new GridBagConstraints() sets.
		// gridx and gridy default to RELATIVE, so a position of 0 is still written.
		appendIntProperty( buf, variable, "gridx", gbc.gridx, GridBagConstraints.RELATIVE );
		appendIntProperty( buf, variable, "gridy", gbc.gridy, GridBagConstraints.RELATIVE );
		appendIntProperty( buf, variable, "gridwidth", gbc.gridwidth, 1 );
		appendIntProperty( buf, variable, "gridheight", gbc.gridheight, 1 );
		appendDoubleProperty( buf, variable, "weightx", gbc.weightx, 0 );
		appendDoubleProperty( buf, variable, "weighty", gbc.weighty, 0 );
		appendOption( buf, variable, "anchor", gbc.anchor, GridBagConstraints.CENTER, anchorOptions );
		appendOption( buf, variable, "fill", gbc.fill, GridBagConstraints.NONE, fillOptions );
		appendInsets( buf, variable, "insets", gbc.insets );
		appendIntProperty( buf, variable, "ipadx", gbc.ipadx, 0 );
		appendIntProperty( buf, variable, "ipady", gbc.ipady, 0 );

		return buf.toString();
	}

	private void appendIntProperty( StringBuilder buf, String variable, String name, int value, int defaultValue ) {
		// Skipping default values keeps the generated assignments to the fields that actually
		// change.
		if( value == defaultValue )
			return;

		buf.append( variable ).append( '.' ).append( name ).append( " = " );
		buf.append( value ).append( ";\n" );
	}

	private void appendDoubleProperty( StringBuilder buf, String variable, String name, double value, double defaultValue ) {
		if( value == defaultValue )
			return;

		buf.append( variable ).append( '.' ).append( name ).append( " = " );
		buf.append( value ).append( ";\n" );
	}

	private void appendInsets( StringBuilder buf, String variable, String name, Insets i ) {
		// All-zero insets produce nothing, because new GridBagConstraints() starts with zero
		// insets.
		if( i.top == 0 && i.bottom == 0 && i.left == 0 && i.right == 0 )
			return;

		// Only non-zero sides are written. Example: insets with left 5 and right 2 give
		// "gbc.insets.left = 5;" and "gbc.insets.right = 2;".
		appendInset( buf, variable, name, "top", i.top );
		appendInset( buf, variable, name, "left", i.left );
		appendInset( buf, variable, name, "bottom", i.bottom );
		appendInset( buf, variable, name, "right", i.right );
	}

	private void appendInset( StringBuilder buf, String variable, String name, String inset, int value ) {
		if( value == 0 )
			return;

		buf.append( variable ).append( '.' ).append( name ).append( '.' );
		buf.append( inset ).append( " = " ).append( value ).append( ";\n" );
	}

	private void appendOption( StringBuilder buf, String variable, String name,
		int value, int defaultValue, Object[] options )
	{
		if( value == defaultValue )
			return;

		// Steps through the triples; a value not found in the table produces no assignment at all.
		for( int i = 0; i < options.length; i += 3 ) {
			if( value == ((Integer)options[i+1]).intValue() ) {
				buf.append( variable ).append( '.' ).append( name ).append( " = " );
				buf.append( options[i+2] ).append( ";\n" );
				return;
			}
		}
	}

	@Override
	public String[] getImports( FormLayoutManager layout ) {
		// An empty container needs no imports. Otherwise the array holds the GridBagConstraints
		// class name and, in constructor style only, Insets; in the other style the second entry
		// is null.
		if( layout.getContainer().getComponentCount() == 0 )
			return null;

		return new String[] {
			GridBagConstraints.class.getName(),
			!settings.getEmptyGbcConstructor() ? Insets.class.getName() : null
		};
	}


	//---- utility methods ---------------------------------

	private GridBagSpec[] getCachedSpecs( String specs ) {
		if( specCache == null )
			specCache = new HashMap<>();

		// A miss decodes the string and stores the result, so later calls with the same text get
		// the same array.
		GridBagSpec[] parsedSpecs = specCache.get( specs );
		if( parsedSpecs == null ) {
			parsedSpecs = GridBagSpec.decodeSpecs( specs );
			specCache.put( specs, parsedSpecs );
		}

		return parsedSpecs;
	}


	//---- grid groups -------------------------------------

	@Override
	protected void placeContainer( FormContainer group, FormBounds groupBounds ) {
		// get group rows/columns specs
		ArrayList<CellConstraintRef> groupColumns = new ArrayList<>( groupBounds.width );
		ArrayList<CellConstraintRef> groupRows = new ArrayList<>( groupBounds.height );
		// Collects the refs of the group's columns and rows. Example: x 1 with width 2 takes
		// columns 1 and 2.
		for( int i = 0; i < groupBounds.width; i++ )
			groupColumns.add( getColumnSpec( groupBounds.x + i ) );
		for( int i = 0; i < groupBounds.height; i++ )
			groupRows.add( getRowSpec( groupBounds.y + i ) );

		// set group layout
		FormLayoutManager groupLayout = group.getLayout();
		// The group's layout receives only the specs of the range it covers, encoded the same way
		// as this layout's own.
		groupLayout.setProperty( PROP_COLUMN_SPECS, encodeRefs( groupColumns ) );
		groupLayout.setProperty( PROP_ROW_SPECS, encodeRefs( groupRows ) );

		// copy gap and align properties
		FormLayoutManager myLayout = getRootContainer().getLayout();
		// Gaps and align flags come from the root container's layout, not from this instance, and
		// are copied as raw values, including null.
		groupLayout.setProperty( PROP_HGAP, myLayout.getProperty( PROP_HGAP ) );
		groupLayout.setProperty( PROP_VGAP, myLayout.getProperty( PROP_VGAP ) );
		groupLayout.setProperty( PROP_ALIGN_TOP, myLayout.getProperty( PROP_ALIGN_TOP ) );
		groupLayout.setProperty( PROP_ALIGN_LEFT, myLayout.getProperty( PROP_ALIGN_LEFT ) );
	}
}
