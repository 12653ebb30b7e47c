package com.garvodor;

/**
 * A control that selects a column or row index through a {@link IndexNavigatorModel} model.
 */
public interface IndexNavigator
{
	IndexNavigatorModel getModel();

	void setModel( IndexNavigatorModel model );

	int getIndex();

	void setIndex( int index );
}
