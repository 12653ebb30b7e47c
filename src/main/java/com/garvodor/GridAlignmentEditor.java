/*
 * Edits the horizontal or vertical cell alignment of the given components as a constraint menu
 * property, reading and writing it on each CC through ConstraintConverter.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import net.miginfocom.layout.CC;

class GridAlignmentEditor
	extends ConstraintMenuProperty<Object>
{
	GridAlignmentEditor(FormDesignerPanel designer, FormComponent[] comps, String name,
		Object[] values, String[] removeValues, boolean canBeEmpty, boolean horizontal)
	{
		super(designer, comps, name, horizontal ? "h" : "v", values,
			  removeValues, null, canBeEmpty);
	}

	@Override
	protected Object getConstraintValue(CC cc, String dim) {
		// The dimension string decides which axis the alignment is read from.
		return ConstraintConverter.getDimAlign(cc, (dim == "h"));
	}

	@Override
	protected void setConstraintValue(CC cc, String dim, Object newValue) {
		ConstraintConverter.setDimAlign(cc, (dim == "h"), newValue);
	}
}
