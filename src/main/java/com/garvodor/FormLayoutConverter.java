package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.Container;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;

import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.ContainerWrapper;
import net.miginfocom.layout.IDEUtil;
import net.miginfocom.layout.PlatformDefaults;
import net.miginfocom.swing.MigLayout;
import net.miginfocom.swing.SwingContainerWrapper;

/**
 * Helper methods for conversions between MigLayout form layouts and grid layout models.
 */
public class FormLayoutConverter
{
	// MigLayout form layout ==> grid layout model

	public static GridLayoutSpec toMigModel( FormContainer formContainer, LayoutContext context )
	{
		// get FormLayoutManager
		FormLayoutManager formLayoutManager = formContainer.getLayout();

		// get container wrapper
		LayoutContainer layoutContainer = (LayoutContainer) context.getComponentSpec( formContainer );
		// The wrapper is needed only to convert units into pixels.
		SwingContainerWrapper containerWrapper = new SwingContainerWrapper( (Container) layoutContainer.getTarget() );

		// get LC
		String layoutString = formLayoutManager.getPropertyString( "$layoutConstraints" );
		// The layout constraints are read here only for their grid gaps.
		net.miginfocom.layout.LC lc = ConstraintParser.parseLayoutConstraint(
			ConstraintParser.prepare( layoutString ) );

		// parse column and row constraints
		ArrayList<CellSpec> columnSpecs = new ArrayList<CellSpec>( Arrays.asList(
			parseDimSpecs( formLayoutManager.getPropertyString( "$columnConstraints", "" ), true, containerWrapper ) ) );
		ArrayList<CellSpec> rowSpecs = new ArrayList<CellSpec>( Arrays.asList(
			parseDimSpecs( formLayoutManager.getPropertyString( "$rowConstraints", "" ), false, containerWrapper ) ) );

		// get gaps (in pixels)
		int hGap = BoundSizeCodec.toPixels( (lc.getGridGapX() != null)
			? lc.getGridGapX() : PlatformDefaults.getGridGapX(), containerWrapper );
		// Without a grid gap in the layout constraints, the platform default gap is used.
		int vGap = BoundSizeCodec.toPixels( (lc.getGridGapY() != null)
			? lc.getGridGapY() : PlatformDefaults.getGridGapY(), containerWrapper );

		// get cells of components
		FormComponent[] formComponents = formContainer.getComponents();
		ArrayList<FormComponent> components = new ArrayList<FormComponent>( formComponents.length );
		ArrayList<GridCell> cells = new ArrayList<GridCell>( formComponents.length );
		ArrayList<FormComponent> dockComponents = new ArrayList<FormComponent>();
		ArrayList<FormComponent> noCellComponents = new ArrayList<FormComponent>();

		// read cells of components and calculate grid size
		int columns = 0;
		int rows = 0;
		CellLookup gridLayoutHelper = new CellLookup( formContainer );
		for( FormComponent component : formComponents )
		{
			// get cell bounds
			FormBounds bounds = gridLayoutHelper.getCellBounds( component );
			if( bounds == null )
			{
				// component without cell
				noCellComponents.add( component );
				continue;
			}
			// The ±30000 bounds are the only test for docking. Any component outside them is
			// treated as docked.
			if( bounds.x < -30000 || bounds.x > 30000 ) // docked components lie outside of the grid
			{
				// components with docking constraints
				//   are not added to grid model first
				dockComponents.add( component );
				continue;
			}

			// read cell of component
			GridCell cell = readCell( component.getConstraints(), gridLayoutHelper, containerWrapper );

			components.add( component );
			cells.add( cell );

			// The grid size is the largest end index over all cells, e.g. column 2 with span 3
			// needs 5 columns.
			columns = Math.max( cell.column + cell.columnSpan, columns );
			rows = Math.max( cell.row + cell.rowSpan, rows );
		}

		// ensure that for every column/row a spec exists (create missing specs from last one)
		for( int i = columnSpecs.size(); i < columns; i++ )
			columnSpecs.add( columnSpecs.get( i - 1 ) );
		// Missing specs repeat the last parsed one, sharing the same object. With 2 specs and 4
		// rows, rows 2 and 3 reuse spec 1.
		for( int i = rowSpecs.size(); i < rows; i++ )
			rowSpecs.add( rowSpecs.get( i - 1 ) );

		// add components without cell to grid model
		for( FormComponent component : noCellComponents )
		{
			components.add( component );
			// Each component without a cell gets its own new row below the grid, in column 0. The
			// row index is taken before the spec is added.
			cells.add( new GridCell( 0, rowSpecs.size(), 1, 1 ) );
			rowSpecs.add( new CellSpec() );
		}

		// handle components which should be added in BorderLayout manner
		if( !dockComponents.isEmpty() )
		{
			// calculate numbers of new needed rows and columns
			int north = 0;
			int south = 0;
			int west = 0;
			int east = 0;
			for( FormComponent component : dockComponents )
			{
				net.miginfocom.layout.CC compCC = ConstraintConverter.getComponentConstraints( component.getConstraints() );
				// Dock side codes: 0 north, 1 west, 2 south, 3 east. Other values are not counted.
				switch( compCC.getDockSide() )
				{
					case 0: north++; break;
					case 1: west++; break;
					case 2: south++; break;
					case 3: east++; break;
				}
			}

			// shift column/row of components already on grid
			if( north > 0 || west > 0 )
			{
				// This shifts every cell already in the model, including cells of components
				// without a cell, before the new rows and columns are inserted at index 0.
				for( GridCell cell : cells )
				{
					cell.column += west;
					cell.row += north;
				}
			}

			// add new needed rows and columns
			for( int i = 0; i < north; i++ )
				rowSpecs.add( i, new CellSpec() );
			for( int i = 0; i < south; i++ )
				rowSpecs.add( new CellSpec() );
			for( int i = 0; i < west; i++ )
				columnSpecs.add( i, new CellSpec() );
			for( int i = 0; i < east; i++ )
				columnSpecs.add( new CellSpec() );

			// assign row/column to new components
			int northRow = 0;
			// Dock components take the outer ring in list order, and each one shrinks the span
			// left for later ones. With 3x2 cells plus one north and one west: north gets (0,0)
			// spanning 4x1, then west gets (0,1) spanning 1x2.
			int southRow = rowSpecs.size() - 1;
			int westColumn = 0;
			int eastColumn = columnSpecs.size() - 1;
			int spanX = columnSpecs.size();
			int spanY = rowSpecs.size();
			for( FormComponent component : dockComponents )
			{
				net.miginfocom.layout.CC compCC = ConstraintConverter.getComponentConstraints( component.getConstraints() );
				GridCell cell;
				switch( compCC.getDockSide() )
				{
					case 0: // north
						cell = new GridCell( westColumn, northRow++, spanX, 1 );
						spanY--;
						break;
					case 1: // west
						cell = new GridCell( westColumn++, northRow, 1, spanY );
						spanX--;
						break;
					case 2: // south
						cell = new GridCell( westColumn, southRow--, spanX, 1 );
						spanY--;
						break;
					case 3: // east
						cell = new GridCell( eastColumn--, northRow, 1, spanY );
						spanX--;
						break;
					// Components with any other dock side are left out of components and cells, so
					// applyMigModel assigns them no constraints.
					default:
						// component is not docked
						continue;
				}

				components.add( component );
				cells.add( cell );
			}
		}

		// return grid layout model
		return new GridLayoutSpec(
			columnSpecs.toArray( new CellSpec[columnSpecs.size()] ),
			rowSpecs.toArray( new CellSpec[rowSpecs.size()] ),
			hGap, vGap,
			components.toArray( new FormComponent[components.size()] ),
			cells.toArray( new GridCell[cells.size()] ) );
	}

	/**
	 * Applies a grid layout model as MigLayout to the form container.
	 */
	public static void applyMigModel( GridLayoutSpec layout, FormContainer formContainer )
	{
		// check whether some columns or rows are gaps
		boolean hasGapSpecs = hasGaps( layout.columnSpecs ) ||
							hasGaps( layout.rowSpecs );

		// create MigLayout
		net.miginfocom.layout.LC lc = new net.miginfocom.layout.LC();
		lc.insets( "0" );
		// hideMode 3 makes invisible components take no space, including their gaps.
		lc.hideMode( 3 );
		// Grid gaps are written only if no column or row is a gap spec and there is more than one
		// column or row. Otherwise applyGapRemovals sets the gaps per column or row.
		if( !hasGapSpecs &&
			(layout.columnSpecs.length > 1 || layout.rowSpecs.length > 1) )
		{
			lc.setGridGapX( BoundSizeCodec.toGapSize( layout.hGap, true ) );
			lc.setGridGapY( BoundSizeCodec.toGapSize( layout.vGap, false ) );
		}

		// convert column and row specs to dim constraints
		net.miginfocom.layout.DimConstraint[] columnConstraints = toDimConstraints( layout.columnSpecs, true );
		net.miginfocom.layout.DimConstraint[] rowConstraints = toDimConstraints( layout.rowSpecs, false );

		// remove columns/rows for gaps and apply gap sizes
		if( hasGapSpecs )
		{
			// This rewrites layout.cells in place through adjustSpans, so the component
			// constraints below are built from the shifted indices. Both dimensions are processed
			// even if only one has gap specs, so the other one gets explicit zero gaps.
			columnConstraints = applyGapRemovals( lc, columnConstraints, layout.columnSpecs, layout.cells, true );
			rowConstraints = applyGapRemovals( lc, rowConstraints, layout.rowSpecs, layout.cells, false );
		}

		// create form layout manager for MigLayout
		FormLayoutManager formLayout = new FormLayoutManager( MigLayout.class );
		// These property keys must match the ones toMigModel reads.
		formLayout.setProperty( "$layoutConstraints", IDEUtil.getConstraintString( lc, false ) );
		formLayout.setProperty( "$columnConstraints", BoundSizeCodec.toConstraintString( columnConstraints, true ) );
		formLayout.setProperty( "$rowConstraints", BoundSizeCodec.toConstraintString( rowConstraints, false ) );

		// apply component constraints
		for( int i = 0; i < layout.components.length; i++ )
			formLayout.setConstraints( layout.components[i],
				toFormConstraints( layout.cells[i], columnConstraints, rowConstraints ) );

		// apply form layout
		formContainer.setLayout( formLayout );
	}

	/**
	 * Returns whether any CellSpec requires a gap.
	 *
	 * @param specs  the CellSpecs to be checked
	 * @return whether any CellSpec requires a gap
	 */
	private static boolean hasGaps( CellSpec[] specs )
	{
		// Types 1 to 4 are the gap kinds handled in applyGapRemovals. Type 5 is a regular column
		// or row with button size.
		for( CellSpec spec : specs )
		{
			switch( spec.type )
			{
				case 1:
				case 2:
				case 3:
				case 4:
					return true;
			}
		}

		return false;
	}

	/**
	 * Removes columns/rows of DimConstraints where a CellSpec requires a gap
	 * and adjusts gaps before and after.
	 *
	 * @param lc  the LayoutConstraint
	 * @param migSpecs  DimConstraints converted from CellSpecs
	 * @param formSpecs  CellSpecs
	 * @param cells  GridCells of components
	 * @param horizontal   true=horizontal dim; false=vertical dim
	 * @return modified copied DimConstraints
	 */
	private static net.miginfocom.layout.DimConstraint[] applyGapRemovals( net.miginfocom.layout.LC lc, net.miginfocom.layout.DimConstraint[] migSpecs,
		CellSpec[] formSpecs, GridCell[] cells, boolean horizontal )
	{
		assert migSpecs.length == formSpecs.length;

		// clear default gaps
		if( horizontal )
			lc.setGridGapX( null );
		else
			lc.setGridGapY( null );

		// default gaps
		net.miginfocom.layout.BoundSize def = BoundSizeCodec.toGapSize( 0, horizontal );
		// These are gap sizes, so rel, unrel and para resolve per dimension.
		net.miginfocom.layout.BoundSize rel = ConstraintParser.parseBoundSize( "rel", true, horizontal );
		net.miginfocom.layout.BoundSize unrel = ConstraintParser.parseBoundSize( "unrel", true, horizontal );
		net.miginfocom.layout.BoundSize para = ConstraintParser.parseBoundSize( "para", true, horizontal );

		ArrayList<net.miginfocom.layout.DimConstraint> newCCs = new ArrayList<net.miginfocom.layout.DimConstraint>( migSpecs.length );
		for( net.miginfocom.layout.DimConstraint cc : migSpecs )
			newCCs.add( cc );

		// Walk backwards so that removing entry i never shifts an entry still to be visited, and
		// formSpecs[i] keeps matching newCCs index i. A gap found at i-1 later overrides the
		// default gap set here on entry i.
		for( int i = newCCs.size() - 1; i >= 0; i-- )
		{
			// get gap size
			net.miginfocom.layout.BoundSize gap = null;
			boolean isGap = false;
			switch( formSpecs[i].type )
			{
				case 1: // explicit gap size
					gap = BoundSizeCodec.toGapSize( formSpecs[i].preferredSize, horizontal );
					isGap = true;
					break;
				case 2: // related gap
					gap = rel;
					isGap = true;
					break;
				case 3: // unrelated gap
					gap = unrel;
					isGap = true;
					break;
				case 4: // paragraph gap
					gap = para;
					isGap = true;
					break;
			}
			if( !isGap )
			{
				// not a gap --> set default gap before if column/row not first
				if( i > 0 )
				{
					newCCs.get( i ).setGapBefore( def );
					newCCs.get( i - 1 ).setGapAfter( def );
				}
				continue;
			}

			// remove column/row
			if( i == 0 ) // first column/row --> apply gap before to next
				newCCs.get( i + 1 ).setGapBefore( gap );
			else if( i == newCCs.size() - 1 ) // last column/row --> apply gap after to previous
				newCCs.get( i - 1 ).setGapAfter( gap );
			else
			{
				// intermediate column/row --> apply gap after to previous and before to next
				if( gap == rel )
					gap = null;
				newCCs.get( i - 1 ).setGapAfter( gap );
				newCCs.get( i + 1 ).setGapBefore( gap );
			}
			// Remove the entry only after its neighbours at i-1 and i+1 have taken over its gap.
			newCCs.remove( i );

			// adjust all column/row spans in cells
			adjustSpans( cells, i, horizontal );
		}

		return newCCs.toArray( new net.miginfocom.layout.DimConstraint[newCCs.size()] );
	}

	/**
	 * Adjusts columns/rows of GridCells after removing a column/row.
	 *
	 * @param cells  GridCells
	 * @param removedIndex  index of removed column/row
	 * @param horizontal   true=horizontal dim; false=vertical dim
	 */
	private static void adjustSpans( GridCell[] cells, int removedIndex, boolean horizontal )
	{
		for( GridCell cell : cells )
		{
			if( horizontal )
			{
				// Cells right of the removed index move left by one. Cells covering it lose one
				// span. A cell at columns 1..3 with column 2 removed becomes 1..2.
				if( cell.column > removedIndex )
					cell.column--;
				else if( removedIndex < (cell.column + cell.columnSpan) )
					cell.columnSpan--;
			}
			else
			{
				if( cell.row > removedIndex )
					cell.row--;
				else if( removedIndex < (cell.row + cell.rowSpan) )
					cell.rowSpan--;
			}
		}
	}

	//---- CellSpec ----

	/**
	 * Parses column/row constraints string (pattern layout).
	 *
	 * @param cstString  DimConstraint string
	 * @param isCols     true=horizontal dim; false=vertical dim
	 * @param container  container for unit conversion
	 * @return cell specs
	 */
	public static CellSpec[] parseDimSpecs( String cstString, boolean isCols, ContainerWrapper container )
	{
		// list containing all size group names
		ArrayList<String> sizeGroups = new ArrayList<String>();

		// parse constraint string
		net.miginfocom.layout.DimConstraint[] dimConstraints = BoundSizeCodec.parseDimConstraints( cstString, isCols );
		CellSpec[] cellSpecs = new CellSpec[dimConstraints.length];
		// The same sizeGroups list is shared by all specs of one string, so equal group names get
		// equal ids.
		for( int i = 0; i < dimConstraints.length; i++ )
			cellSpecs[i] = createDimSpec( dimConstraints[i], isCols, container, sizeGroups );
		return cellSpecs;
	}

	/**
	 * Converts cell specs (generic layout) to column/row constraints (pattern layout).
	 *
	 * @param formSpecs  the CellSpecs
	 * @param isCols     true=horizontal dim; false=vertical dim
	 * @return the DimConstraints
	 */
	public static net.miginfocom.layout.DimConstraint[] toDimConstraints( CellSpec[] formSpecs, boolean isCols )
	{
		net.miginfocom.layout.DimConstraint[] migSpecs = new net.miginfocom.layout.DimConstraint[formSpecs.length];

		for( int i = 0; i < formSpecs.length; i++ )
			migSpecs[i] = toDimConstraint( formSpecs[i], isCols );

		return migSpecs;
	}

	/**
	 * Returns a {@link CellSpec} for a {@link net.miginfocom.layout.DimConstraint}.
	 */
	private static CellSpec createDimSpec( net.miginfocom.layout.DimConstraint dim, boolean isHor, ContainerWrapper cont, ArrayList<String> sizeGroups )
	{
		CellSpec spec = new CellSpec();

		// read alignment
		if( dim.isFill() )
			spec.defaultAlignment = 5;
		else {
			// Fill takes precedence over any alignment. Alignments not matched below leave the
			// default code.
			net.miginfocom.layout.UnitValue align = dim.getAlignOrDefault( isHor );
			if( isHor )
			{
				if( align == IDEUtil.LEFT || align == IDEUtil.LEADING || align == IDEUtil.LABEL )
					spec.defaultAlignment = 2;
				else if( align == IDEUtil.CENTER )
					spec.defaultAlignment = 0;
				else if( align == IDEUtil.RIGHT || align == IDEUtil.TRAILING )
					spec.defaultAlignment = 4;
			}
			else
			{
				if( align == IDEUtil.TOP || align == IDEUtil.LEADING)
					spec.defaultAlignment = 1;
				else if( align == IDEUtil.CENTER )
					spec.defaultAlignment = 0;
				else if( align == IDEUtil.BOTTOM || align == IDEUtil.TRAILING )
					spec.defaultAlignment = 3;
				else if( align == IDEUtil.BASELINE_IDENTITY )
					spec.defaultAlignment = 6;
			}
		}

		// read spec size (minimum -- preferred -- maximum)
		spec.preferredSize = -1;
		// Here spec.preferredSize is -1 for none, -2 for the "min" keyword, otherwise pixels.
		// The physical units of min, preferred and max are kept in minimumPhysicalSize,
		// preferredPhysicalSize and maximumPhysicalSize.
		net.miginfocom.layout.BoundSize size = dim.getSize();
		if( size != null )
		{
			net.miginfocom.layout.UnitValue uv;

			// minimum size
			uv = size.getMin();
			if( uv != null )
			{
				spec.minimumSize = uv.getPixels( 0, cont, null );
				spec.minimumPhysicalSize = toPhysicalSize( uv );
			}

			// preferred size (-2 marks the "min" size)
			uv = size.getPreferred();
			if( uv != null )
			{
				// This -2 value is written back as "min" by toDimConstraint.
				spec.preferredSize = (uv.getUnit() == net.miginfocom.layout.UnitValue.MIN_SIZE) ? -2 : uv.getPixels( 0, cont, null );
				if( spec.preferredSize != -2 )
					spec.preferredPhysicalSize = toPhysicalSize( uv );
			}

			// maximum size
			uv = size.getMax();
			if( uv != null )
			{
				spec.maximumSize = uv.getPixels( 0, cont, null );
				spec.maximumPhysicalSize = toPhysicalSize( uv );
			}
		}

		// read grow weight
		java.lang.Float grow = dim.getGrow();
		// Grow is stored as a weight divided by 100, so grow 50 gives 0.5. toDimConstraint
		// multiplies by 100 again.
		spec.resizeWeight = (grow != null) ? grow.doubleValue() / 100.0 : 0.0;

		// read size group id
		String group = dim.getSizeGroup();
		// Group names shared across one constraint string map to the same 1-based id, so "a", "b",
		// "a" give sizeGroupId 1, 2, 1. A value of 0 means no group. Names are written back as these
		// numbers.
		if( group != null )
		{
			int index = sizeGroups.indexOf( group );
			if( index < 0 )
			{
				index = sizeGroups.size();
				sizeGroups.add( group );
			}
			spec.sizeGroupId = index + 1;
		}

		return spec;
	}

	/**
	 * Converts generic-layout CellSpec to pattern-layout DimConstraint.
	 */
	private static net.miginfocom.layout.DimConstraint toDimConstraint( CellSpec spec, boolean isHor )
	{
		net.miginfocom.layout.DimConstraint dim = new net.miginfocom.layout.DimConstraint();

		// write align and fill
		net.miginfocom.layout.UnitValue align = null;
		boolean fill = false;
		if( isHor )
		{
			switch( spec.defaultAlignment )
			{
				case 2: align = IDEUtil.LEFT; break;
				case 4: align = IDEUtil.RIGHT; break;
				case 0: align = IDEUtil.CENTER; break;
				// Any other horizontal code, including -1 and the vertical ones, is written as
				// fill.
				default:
					fill = true;
			}
		}
		else
		{
			switch( spec.defaultAlignment )
			{
				case 1: align = IDEUtil.TOP; break;
				case 3: align = IDEUtil.BOTTOM; break;
				case 0: align = IDEUtil.CENTER; break;
				case 6: align = IDEUtil.BASELINE_IDENTITY; break;
				// Any other vertical code, including -1, is written as fill.
				default:
					fill = true;
			}
		}
		dim.setAlign( align );
		dim.setFill( fill );

		// write size
		if( spec.type == 5 )
		{
			// A type 5 spec ignores all stored sizes.
			dim.setSize( ConstraintParser.parseBoundSize( "button", false, isHor ) );
		}
		else
		{
			net.miginfocom.layout.UnitValue min = null;
			net.miginfocom.layout.UnitValue pref = null;
			net.miginfocom.layout.UnitValue max = null;

			// A preferred, minimum or maximum size of 0 is not written, so a zero size does not
			// survive the round trip.
			if( spec.preferredSize == -1 )
				pref = null;
			else if( spec.preferredSize == -2 )
				pref = ConstraintParser.parseUnitValue( "min", isHor );
			else if( spec.preferredSize > 0 )
				pref = toUnitValue( spec.preferredSize, spec.preferredPhysicalSize, isHor );

			if( spec.minimumSize > 0 )
				min = toUnitValue( spec.minimumSize, spec.minimumPhysicalSize, isHor );

			if( spec.maximumSize > 0 )
				max = toUnitValue( spec.maximumSize, spec.maximumPhysicalSize, isHor );

			if( min != null || pref != null || max != null )
				dim.setSize( BoundSizeCodec.createBoundSize( min, pref, max ) );
		}

		// write grow weight
		if( spec.resizeWeight != 0.0 )
			dim.setGrow( new java.lang.Float( spec.resizeWeight * 100.0 ) );

		// write size group id
		if( spec.sizeGroupId > 0 )
			dim.setSizeGroup( Integer.toString( spec.sizeGroupId ) );

		return dim;
	}

	//---- PhysicalSize ----

	/**
	 * Converts {@link net.miginfocom.layout.UnitValue} to {@link PhysicalSize}.
	 *
	 * @param uv  a MigLayout UnitValue
	 * @return a PhysicalSize, which may store the given UnitValue in another unit
	 *         or <code>null</code> if the unit of the given UnitValue has no physical equivalent
	 */
	private static PhysicalSize toPhysicalSize( net.miginfocom.layout.UnitValue uv )
	{
		float value = uv.getValue();
		int unitCode = uv.getUnit();
		// Units without a physical mapping return null, so toUnitValue falls back to pixels.
		if( unitCode == net.miginfocom.layout.UnitValue.PIXEL )
			return null;

		MeasureUnit unit;

		// get measure unit
		switch( unitCode )
		{
			case net.miginfocom.layout.UnitValue.LPX:
			case net.miginfocom.layout.UnitValue.LPY:
				unit = MeasureUnit.LPIXEL;
				break;

			case net.miginfocom.layout.UnitValue.MM:
				unit = MeasureUnit.MM;
				break;
			case net.miginfocom.layout.UnitValue.CM:
				unit = MeasureUnit.CM;
				break;
			case net.miginfocom.layout.UnitValue.INCH:
				unit = MeasureUnit.INCH;
				break;
			case net.miginfocom.layout.UnitValue.PT:
				unit = MeasureUnit.POINT;
				break;

			default:
				return null;
		}

		return new PhysicalSize( value, unit );
	}

	/**
	 * Converts absolute value (pixels) to {@link net.miginfocom.layout.UnitValue}.
	 * Converts result to given physical size, if physical size is not <code>null</code>.
	 * Returns pixel UnitValue otherwise.
	 *
	 * @param pixels  an absolute value in pixel
	 * @param physicalSize  a physical size equivalent to pixels or <code>null</code>
	 * @param isHor   true=horizontal; false=vertical
	 * @return UnitValue in physical size (or pixels)
	 */
	private static net.miginfocom.layout.UnitValue toUnitValue( int pixels, PhysicalSize physicalSize, boolean isHor )
	{
		if( physicalSize == null )
			return BoundSizeCodec.pixelsToUnitValue( pixels, isHor );

		double value = physicalSize.value;
		String unit;

		// get unit
		switch( physicalSize.unit )
		{
			case PIXEL:  unit = "px"; break;
			case LPIXEL: unit = ""; break;
			// Values in this unit are written as plain pixels, not in their stored unit.
			case DLU:    unit = ""; value = pixels; break;
			case MM:     unit = "mm"; break;
			case CM:     unit = "cm"; break;
			case INCH:   unit = "in"; break;
			case POINT:  unit = "pt"; break;
			default:
				return BoundSizeCodec.pixelsToUnitValue( pixels, isHor );
		}

		// The ".0" suffix is dropped so 12.0 mm becomes "12mm", while 2.5 cm stays "2.5cm".
		return ConstraintParser.parseUnitValue( StringUtil.removeSuffix(
			Double.toString( value ), ".0" ) + unit, isHor );
	}

	//---- GridCell ----

	/**
	 * Reads {@link GridCell} from CC and calculates rows and columns.
	 *
	 * @param compInfo  constraints holding the CC
	 * @return GridCell
	 */
	public static GridCell readCell( FormLayoutConstraints compInfo )
	{
		return readCell( compInfo, null, null );
	}

	/**
	 * Reads {@link GridCell} from CC and calculates rows and columns.
	 *
	 * @param compInfo  constraints holding the CC
	 * @param gridLayoutHelper  the CellLookup or <code>null</code> to use cell bounds from CC
	 * @param container  container for unit conversion
	 * @return GridCell
	 */
	private static GridCell readCell( FormLayoutConstraints compInfo, CellLookup gridLayoutHelper, ContainerWrapper container )
	{
		net.miginfocom.layout.CC cc = ConstraintConverter.getComponentConstraints( compInfo );
		net.miginfocom.layout.DimConstraint hor = cc.getHorizontal();
		net.miginfocom.layout.DimConstraint ver = cc.getVertical();

		// new grid cell
		GridCell cell = new GridCell();

		// GENERIC: get cell indexes
		FormBounds bounds = (gridLayoutHelper != null) ? gridLayoutHelper.getCellBounds( compInfo.getComponent() ) : null;
		if( bounds != null )
		{
			cell.column = bounds.x;
			cell.row = bounds.y;
			cell.columnSpan = bounds.width;
			cell.rowSpan = bounds.height;
		}
		else
		{
			// Negative cell coordinates in the CC are clamped to 0.
			cell.column = Math.max( cc.getCellX(), 0 );
			cell.row = Math.max( cc.getCellY(), 0 );
			cell.columnSpan = cc.getSpanX();
			cell.rowSpan = cc.getSpanY();
		}

		// GENERIC: get horizontal and vertical alignment
		cell.hAlign = alignmentCode( hor.getAlign(), hor.getGrow(), cell.columnSpan > 1, true );
		cell.vAlign = alignmentCode( ver.getAlign(), ver.getGrow(), cell.rowSpan > 1, false );

		// PATTERN: insets
		int top = BoundSizeCodec.toPixels( ver.getGapBefore(), container );
		int bottom = BoundSizeCodec.toPixels( ver.getGapAfter(), container );
		int left = BoundSizeCodec.toPixels( hor.getGapBefore(), container );
		int right = BoundSizeCodec.toPixels( hor.getGapAfter(), container );
		// Insets are created only if some side is non-zero. toFormConstraints writes back only the
		// non-zero sides.
		if( top != 0 || bottom != 0 || left != 0 || right != 0 )
			cell.insets = new Insets( top, left, bottom, right );

		return cell;
	}

	/**
	 * Converts GridCell to CC.
	 */
	public static FormLayoutConstraints toFormConstraints( GridCell cell )
	{
		return toFormConstraints( cell, null, null );
	}

	/**
	 * Converts GridCell to CC.
	 *
	 * @param cell  the GridCell
	 * @param columnConstraints  DimConstraints of columns or <code>null</code> to skip fill check
	 * @param rowConstraints     DimConstraints of rows or <code>null</code> to skip fill check
	 * @return FormLayoutConstraints with attached CC
	 */
	private static FormLayoutConstraints toFormConstraints( GridCell cell,
		net.miginfocom.layout.DimConstraint[] columnConstraints, net.miginfocom.layout.DimConstraint[] rowConstraints )
	{
		net.miginfocom.layout.CC cc = new net.miginfocom.layout.CC();

		// get references to horizontal and vertical DimConstraints of CC
		net.miginfocom.layout.DimConstraint hor = cc.getHorizontal();
		net.miginfocom.layout.DimConstraint ver = cc.getVertical();

		// GENERIC: write column and row
		cc.cell( new int[] { cell.column, cell.row, cell.columnSpan, cell.rowSpan } );

		// GENERIC: write alignments
		ConstraintConverter.setDimAlign( cc, true, alignmentValue( cell.hAlign, true ) );
		// hor and ver are views of cc, so the alignment set here is what the grow checks below
		// read through getAlign.
		ConstraintConverter.setDimAlign( cc, false, alignmentValue( cell.vAlign, false ) );

		// growX and growY if cell spans multiple columns or rows
		if( hor.getAlign() == null && cell.columnSpan > 1 &&
			(columnConstraints == null || !columnConstraints[cell.column].isFill()) )
			cc.growX();
		// Only the spec of the first row of the span is checked for fill. The same holds for
		// columns above.
		if( ver.getAlign() == null && cell.rowSpan > 1 &&
			(rowConstraints == null || !rowConstraints[cell.row].isFill()) )
			cc.growY();

		// PATTERN: write insets
		if( cell.insets != null )
		{
			if( cell.insets.top != 0 )
				ver.setGapBefore( BoundSizeCodec.toGapSize( cell.insets.top, false ) );
			if( cell.insets.left != 0 )
				hor.setGapBefore( BoundSizeCodec.toGapSize( cell.insets.left, true ) );
			if( cell.insets.bottom != 0 )
				ver.setGapAfter( BoundSizeCodec.toGapSize( cell.insets.bottom, false ) );
			if( cell.insets.right != 0 )
				hor.setGapAfter( BoundSizeCodec.toGapSize( cell.insets.right, true ) );
		}

		// The CC is attached through ConstraintConverter, the same cache readCell reads from.
		FormLayoutConstraints compInfo = new FormLayoutConstraints( net.miginfocom.layout.CC.class );
		ConstraintConverter.setComponentConstraints( compInfo, cc );
		return compInfo;
	}

	/**
	 * Returns "Object value" associated with specified alignment code.
	 */
	private static Object alignmentValue( int alignment, boolean isHor )
	{
		// Alignment codes: -1 none, 0 center, 1 top, 2 left, 3 bottom, 4 right, 5 fill, 6
		// baseline.
		switch( alignment )
		{
			default:
			case -1: return null;
			case 0: return IDEUtil.CENTER;
			case 1: return IDEUtil.TOP;
			case 2: return IDEUtil.LEFT;
			case 3: return IDEUtil.BOTTOM;
			case 4: return IDEUtil.RIGHT;
			case 5: return ConstraintConverter.FILL;
			// Baseline has no horizontal meaning, so it maps to center there.
			case 6:
				return isHor ? IDEUtil.CENTER : IDEUtil.BASELINE_IDENTITY;
		}
	}

	/**
	 * Returns alignment code for specified alignment in generic layout.
	 * Returns the fill code (5) if <code>grow</code> is set and the cell is not spanned,
	 * -1 if it is spanned. Returns -1 for unsupported alignments.
	 */
	private static int alignmentCode( net.miginfocom.layout.UnitValue align, Float grow, boolean spanned, boolean isHor )
	{
		// A non-zero grow wins over any alignment.
		if( grow != null && grow.floatValue() != 0 )
			return spanned ? -1 : 5;
		if( align == IDEUtil.CENTER )
			return 0;
		if( align == IDEUtil.TOP )
			return 1;
		if( align == IDEUtil.LEFT )
			return 2;
		if( align == IDEUtil.BOTTOM )
			return 3;
		if( align == IDEUtil.RIGHT )
			return 4;
		if( align == IDEUtil.BASELINE_IDENTITY )
			return isHor ? 0 : 6;
		if( align == IDEUtil.LEADING )
			return isHor ? 2 : 1;
		if( align == IDEUtil.TRAILING )
			return isHor ? 4 : 3;
		if( align == IDEUtil.LABEL )
			return 2;
		return -1;
	}
}
