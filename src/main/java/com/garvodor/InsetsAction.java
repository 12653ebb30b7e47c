package com.garvodor;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.RowSpec;

/**
 * "Grow" of the FormLayout column/row menu (under "Resize behavior"): switches the resize weight
 * of the selected columns or rows between none and the default weight.
 */
class InsetsAction
	extends SelectionItem
{
	InsetsAction( LayoutController controller, boolean horizontal ) {
		super( 1, controller, horizontal, true, false, null );

		LayoutMessages.applyLabels( this, horizontal ? LayoutMessages.BLOCK_25 : LayoutMessages.BLOCK_26 );
	}

	@Override
	protected Object valueAt( int at ) {
		return Boolean.valueOf( ((FormSpec) getCellRef( at ).getValue()).getResizeWeight() != FormSpec.NO_GROW );
	}

	/**
	 * Sets the default weight while selected; clears it otherwise. Other weights are kept
	 * while selected.
	 */
	@Override
	protected void applyValue( int at, Object value ) {
		boolean grow = isSelected();
		CellConstraintRef ref = getCellRef( at );
		FormSpec spec = (FormSpec) ref.getValue();
		if( grow == (spec.getResizeWeight() != FormSpec.NO_GROW) )
			return;

		double weight = grow ? FormSpec.DEFAULT_GROW : FormSpec.NO_GROW;
		FormSpec newSpec = (spec instanceof ColumnSpec)
			? new ColumnSpec( spec.getDefaultAlignment(), spec.getSize(), weight )
			: new RowSpec( spec.getDefaultAlignment(), spec.getSize(), weight );
		setCellRef( at, new CellConstraintRef( ref, newSpec ) );
	}
}
