package com.garvodor;

/**
 * The table of a {@link TableModelPropertyEditor}, showing the edited table model's data.
 */
class ModelTable
	extends BaseTable
{
	final TableModelPropertyEditor owner;

	ModelTable( TableModelPropertyEditor owner ) {
		this.owner = owner;
	}
}
