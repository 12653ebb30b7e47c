/*
 * Exposes column or row FormSpecs through the SelectionItem list model, and every FormSpec it
 * stores goes into a CellConstraintRef that also records the gap flag.
 */
package com.garvodor;

import com.jgoodies.forms.layout.FormSpec;

/**
 * Class to access columns/rows and their FormSpec.
 */
class FormSpecListModel
	extends SelectionItem
{
	public FormSpecListModel(LayoutController parent, boolean undifferentiated, String elementName, FormSpec value) {
		super(2, parent, undifferentiated, value, true, null);
		configure(StringUtil.capitalizeFirst(elementName), null, null, null, null);
	}

	protected FormSpec getFormSpec(int index) {
		return (FormSpec) getCellRef(index).getValue();
	}

	protected void setFormSpec(int index, FormSpec value) {
		CellConstraintRef origValue = getCellRef(index);

		// The gap flag is recomputed from the new spec using the type registry, while the extra
		// data of the old reference is kept.
		boolean group = ((FormLayoutSupport)layoutSupport).typeRegistry.isGapSpec(value);

		setCellRef(index, new CellConstraintRef(value, group, origValue.getExtra()));
	}

	/**
	 * Returns true if both specs are the same instance.
	 */
	protected boolean isSameSpec(FormSpec spec1, FormSpec spec2) {
		// Equality is by identity, so two equal-looking specs that are different instances count
		// as different.
		return spec1 == spec2;
	}

	@Override
	protected boolean valuesEqual(Object value1, Object value2) {
		return isSameSpec((FormSpec) value1, (FormSpec) value2);
	}

	@Override
	protected void applyValue(int index, Object value) {
		setFormSpec(index, (FormSpec) value);
	}

	@Override
	protected Object valueAt(int index) {
		return getFormSpec(index);
	}
}
