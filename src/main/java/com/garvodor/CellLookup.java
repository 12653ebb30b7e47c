package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.util.HashMap;
import java.util.Map;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.CC;
import net.miginfocom.layout.ComponentWrapper;
import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.Grid;
import net.miginfocom.layout.IDEUtil;
import net.miginfocom.layout.LC;
import net.miginfocom.layout.LayoutUtil;

/**
 * Looks up grid position and span of components in a MigLayout container.
 */
class CellLookup
{
	private final FormContainer container;
	private final LC layoutConstraints;
	private final AC columnConstraints;
	private final AC rowConstraints;
	private Grid grid;
	/**
	 * Built once at construction; later changes to the container or its constraints are not
	 * reflected.
	 */
	private Map<Object,int[]> gridPositions;


	/**
	 * Creates cell lookup for a container.
	 *
	 * @param container      container to get cell information for
	 */
	CellLookup( FormContainer container ) {
		this.container = container;
		FormLayoutManager layout = container.getLayout();
		// Unlike the column and row constraints, the layout constraints get no empty-string
		// default.
		String layoutConstraintsS = layout.getPropertyString( "$layoutConstraints" );
		String columnConstraintsS = layout.getPropertyString( "$columnConstraints", "" );
		String rowConstraintsS = layout.getPropertyString( "$rowConstraints", "" );
		layoutConstraints = ConstraintParser.parseLayoutConstraint( ConstraintParser.prepare( layoutConstraintsS ) );
		columnConstraints = ConstraintParser.parseColumnConstraints( ConstraintParser.prepare( columnConstraintsS ) );
		rowConstraints = ConstraintParser.parseRowConstraints( ConstraintParser.prepare( rowConstraintsS ) );
		buildGrid();
	}

	/**
	 * Creates cell lookup for a container.
	 *
	 * @param container          container to get cell information for
	 * @param layoutConstraints  container layout constraints
	 * @param columnConstraints  container column constraints
	 * @param rowConstraints     container row constraints
	 */
	CellLookup( FormContainer container,
		LC layoutConstraints,
		AC columnConstraints,
		AC rowConstraints ) {
		this.container = container;
		this.layoutConstraints = layoutConstraints;
		this.columnConstraints = columnConstraints;
		this.rowConstraints = rowConstraints;
		buildGrid();
	}

	private void buildGrid() {
		Map<ComponentWrapper,CC> constraintMap = new HashMap<>();
		FormContainerWrapper containerWrapper = new FormContainerWrapper( container );

		// parse component constraints
		for( FormComponent comp : container.getComponents() ) {
			String constraintsS = comp.getConstraints().getPropertyString( "value" );
			CC constraints = ConstraintParser.parseComponentConstraint( ConstraintParser.prepare( constraintsS ) );
			// Each component's constraint string is parsed anew from its "value" property.
			constraintMap.put( new FormComponentWrapper( comp ), constraints );
		}

		// build grid
		LayoutUtil.setDesignTime( containerWrapper, true );
		// Design-time mode must be on before the Grid is built, so the grid records cell positions
		// that IDEUtil can read back. Grid takes row constraints before column constraints.
		grid = new Grid( containerWrapper, layoutConstraints, rowConstraints, columnConstraints, constraintMap, null );

		// get component cell bounds
		gridPositions = IDEUtil.getGridPositions( container );
	}

	/**
	 * Get map with component cell bounds in grid coordinates (column, row, width, height).
	 *
	 * @return map with grid positions
	 */
	Map<Object,int[]> getGridPositions() {
		return gridPositions;
	}

	/**
	 * Get component cell bounds in grid cell coordinates (column, row, width, height).
	 *
	 * @param comp    component to get cell bounds for
	 * @return cell bounds or null if no grid position is known for the component
	 */
	FormBounds getCellBounds( FormComponent comp ) {
		// Each entry holds column, row, column span, row span; for example {1, 3, 2, 1} means
		// column 1, row 3, spanning two columns.
		int[] gp = gridPositions.get( comp );
		if( gp != null )
			return new FormBounds( gp[0], gp[1], gp[2], gp[3] );
		return null;
	}
}
