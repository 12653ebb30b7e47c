package com.garvodor;

/**
 * A control that selects a column or row index through a {@link Selectable2} model.
 */
public interface IndexNavigator
{
	Selectable2 getModel();

	void setModel( Selectable2 model );

	int getIndex();

	void setIndex( int index );
}
