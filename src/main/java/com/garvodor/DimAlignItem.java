/*
 * Edits the alignment of a row or column constraint, offering fill as a Boolean choice next to the
 * UnitValue alignments. Reads go through valueAt, and writes store a changed copy of the
 * constraint in a new cell reference.
 */
package com.garvodor;

import net.miginfocom.layout.DimConstraint;
import net.miginfocom.layout.UnitValue;

class DimAlignItem extends SelectionItem<Object>
{
	DimAlignItem(LayoutController controller, boolean defaultAlign, int col, Object value) {
		super(2, controller, defaultAlign, value, true, null);
		LayoutMessages.applyLabels(this, col);
	}

	@Override
	protected Object valueAt(int modelRow) {
		CellConstraintRef ref = getCellRef(modelRow);
		DimConstraint dc = (DimConstraint) ref.getValue();
		// Returns the alignment unless the constraint fills or this item's value is Boolean.TRUE;
		// in those cases the fill flag is returned as a Boolean.
		return (!dc.isFill() && this.getValue() != Boolean.TRUE)
			? dc.getAlignOrDefault(horizontal)
			:dc.isFill();
	}

	@Override
	protected void applyValue(int modelRow, Object value) {
		CellConstraintRef ref = getCellRef(modelRow);
		// Works on a copy so the constraint held by the existing reference is not changed.
		DimConstraint dc = BoundSizeCodec.copyConstraint((DimConstraint) ref.getValue());

		if (value == Boolean.TRUE) {
			dc.setFill(true);
			dc.setAlign(null);
		} else {
			// The default alignment of a fresh constraint is stored as null rather than as an
			// explicit value.
			dc.setAlign(value != new DimConstraint().getAlignOrDefault(horizontal) ? (UnitValue) value : null);
			dc.setFill(false);
		}

		setCellRef(modelRow, new CellConstraintRef(ref, dc));
	}
}
