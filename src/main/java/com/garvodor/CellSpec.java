package com.garvodor;

/**
 * A layout-neutral column or row specification, used when converting a container between grid
 * layouts. Alignment codes are those of GridBagSpec (0 center, 1 top, 2 left, 3 bottom, 4 right,
 * 5 fill, 6 baseline).
 */
class CellSpec
{
	/** 0 regular, 1 explicit gap, 2 related gap, 3 unrelated gap, 4 paragraph gap, 5 button, 6 glue. */
	int type;
	int defaultAlignment = 5;
	/** Preferred size in pixels: -1 default, -2 minimum. */
	int preferredSize = -1;
	int minimumSize;
	int maximumSize;
	/** Units of the preferred, minimum and maximum size. */
	PhysicalSize preferredPhysicalSize;
	PhysicalSize minimumPhysicalSize;
	PhysicalSize maximumPhysicalSize;
	double resizeWeight;
	/** Size group id, 0 if none. */
	int sizeGroupId;

	CellSpec() {
	}

	CellSpec( double resizeWeight ) {
		this.resizeWeight = resizeWeight;
	}
}
