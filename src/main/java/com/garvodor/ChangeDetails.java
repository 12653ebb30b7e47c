package com.garvodor;

/**
 * Details of a model change, created on request for one ModelChange.
 */
class ChangeDetails
{
	final ModelChange change;

	ChangeDetails( ModelChange change ) {
		this.change = change;
	}
}
