package com.garvodor;

/**
 * Scores a count as its ratio to the target count of a {@link ScaleInfo}.
 */
public class RatioConverter
	extends AbstractScorer
{
	@Override
	protected double computeScore( int count, ScaleInfo scaleInfo ) {
		// Divides as double to avoid integer truncation, so 3 of a target 4 gives 0.75. A target
		// of 0 gives Infinity, or NaN when the count is also 0.
		return count / (double) scaleInfo.getWordCount();
	}
}
