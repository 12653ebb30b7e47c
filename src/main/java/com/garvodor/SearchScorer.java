package com.garvodor;

import java.util.Collection;

/**
 * Scores the help topics that match a query.
 */
public interface SearchScorer
{
	/** The matching topics with their scores, best first. */
	Collection score( SearchContext context, String text );
}
