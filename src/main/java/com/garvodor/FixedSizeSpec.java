/*
 * Combines two sizes into one layout size. Measuring asks both sizes for their maximum and keeps
 * the two results. It returns the first result, unless that is under 5 and the first size is not a
 * ConstantSize; then the larger of the two wins.
 */
package com.garvodor;

import com.jgoodies.forms.layout.ConstantSize;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.Size;

import java.awt.Container;
import java.util.List;

/**
 * Size that remembers the maximum sizes of the two sizes it consists of.
 */
class FixedSizeSpec
	implements FormSize
{
	private final Size first;
	private final Size second;
	private int firstMaximum;
	private int secondMaximum;

	FixedSizeSpec( Size first, Size second ) {
		this.first = first;
		this.second = second;
	}

	/**
	 * Holds 0 until maximumSize has run; after that it holds the result of the last measurement.
	 */
	int getFirstMaximum() {
		return firstMaximum;
	}

	int getSecondMaximum() {
		return secondMaximum;
	}

	@Override
	public int maximumSize( Container container, List components, FormLayout.Measure minMeasure, FormLayout.Measure prefMeasure, FormLayout.Measure defaultMeasure )
	{
		firstMaximum = first.maximumSize( container, components, minMeasure, prefMeasure, defaultMeasure );
		secondMaximum = second.maximumSize( container, components, minMeasure, prefMeasure, defaultMeasure );

		// Example: a first size of 3 and a second of 12 give 12, while a ConstantSize first of 3
		// gives 3.
		return ( firstMaximum < 5 && !(first instanceof ConstantSize) )
			? Math.max( firstMaximum, secondMaximum )
			: firstMaximum;
	}

	/**
	 * Compression and encoding follow the first size only; the second size only affects measuring.
	 */
	@Override
	public boolean compressible() {
		return first.compressible();
	}

	@Override
	public String encode() {
		return first.encode();
	}
}
