package com.garvodor;

/**
 * "Group" of the FormLayout column/row menu: FormLayout group ids are Integers.
 */
class GroupAction
	extends GridIndexModel
{
	GroupAction( GridEditor editor, boolean horizontal ) {
		super( editor, horizontal );
	}

	@Override
	protected Object formatIndex( int groupNumber ) {
		return Integer.valueOf( groupNumber );
	}
}
