package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;

/**
 * Reads and writes a component's grid position and span along one axis of its constraints.
 */
public interface GridAccessor
	extends ConstraintAccessor
{
	/** The grid position (x) in the constraints; the default for null constraints. */
	int getCellX( FormLayoutConstraints constraints );

	/** The span in the constraints; 1 for null constraints. */
	int getSpan( FormLayoutConstraints constraints );

	void setCellX( FormLayoutConstraints constraints, int gridx );

	void setSpan( FormLayoutConstraints constraints, int span );

	/** The default grid position. */
	int getDefaultSize();
}
