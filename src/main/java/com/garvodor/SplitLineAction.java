/*
 * Duplicates a grid column or row by inserting a copy of its spec right after it, optionally
 * preceded by a gap spec, then passing the index and inserted count to
 * ComponentUtils.extendGridCells for the root container, all between the host's beginUpdate and
 * endUpdate.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;

import java.awt.event.ActionEvent;

public class SplitLineAction
	extends ActionBase
{
	private final boolean column;
	private final int index;
	private final CellConstraintRef gapSpec;
	final AbstractGridLayoutPolicy host;
	public SplitLineAction( AbstractGridLayoutPolicy host, boolean column, int index, CellConstraintRef gapSpec ) {
		super( host, "splitLine" );
		this.host = host;
		this.column = column;
		this.index = index;
		this.gapSpec = gapSpec;

		// The texts are those for splitting a column or a row.
		ActionTexts.addTexts( this, column ? ActionTexts.SPLIT_COLUMN_BASE : ActionTexts.SPLIT_ROW_BASE );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// Returns before beginUpdate, so a refused edit leaves no update open.
		if( !designer.canModify() )
			return;

		host.beginUpdate();
		FormContainer cont = host.getRootContainer();
		CellConstraintRef comp = column ? host.getColumnSpec( index ) : host.getRowSpec( index );

		CellConstraintRef[] comps;

		boolean holdingShift = (e.getModifiers() & ActionEvent.SHIFT_MASK) != 0;
		// With intelligap and without Shift, gapSpec is inserted ahead of the copied spec,
		// giving two entries.
		if( host.isIntelligapEnabled() && !holdingShift ) {
			// Splitting column 3 this way inserts gapSpec at 4 and the copied spec at 5, and
			// passes a count of 2 to extendGridCells; with Shift held only the copy goes in at 4
			// with a count of 1.
			comps = new CellConstraintRef[] { gapSpec, comp };
		} else {
			comps = new CellConstraintRef[] { comp };
		}

		if( column )
			host.insertColumns( index + 1, comps );
		else
			host.insertRows( index + 1, comps );

		ComponentUtils.extendGridCells( cont, index, comps.length, host.getDimensionFor( column ) );
		host.endUpdate();
	}
}
