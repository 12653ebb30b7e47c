package com.garvodor;

/**
 * Name generator that also treats names used by the dialog's name generator as used.
 */
class ExcludedNameFilter
	extends UniqueNameGenerator
{
	final AddColumnBindingsDialog designer;

	ExcludedNameFilter( AddColumnBindingsDialog designer, FormI18nManager dataModel ) {
		super( dataModel );
		this.designer = designer;
	}

	@Override
	public boolean isNameUsed( String candidateName ) {
		// A name counts as used if either the dialog's generator or the inherited check reports
		// it, so new names avoid both sets.
		return designer.context.formModel.isNameUsed( candidateName ) ||
			super.isNameUsed( candidateName );
	}
}
