package com.garvodor;

import java.util.ArrayList;

/**
 * Wildcard string matching.
 */
public class WildcardStringMatcher
	implements FeatureProvider
{
	protected String pattern;
	protected int patternLength;
	protected boolean isSimple;
	protected boolean ignoreCase;
	protected boolean startsWithWildcard;
	protected boolean endsWithWildcard;
	protected String[] segments;
	/**
	 * Sum of the segment lengths, with each '?' counted once. For example, "a*b?c" gives segments
	 * "a" and "b?c", so the minimum is 4.
	 */
	protected int minimumLength = 0;

	/**
	 * Stands for '?' inside segments. In wildcard mode a literal char 0 in the pattern therefore
	 * also matches any character.
	 */
	protected static final char SINGLE_CHAR_MARK = 0;

	/**
	 * Constructor.
	 *
	 * @param	pattern		pattern text
	 * @param	ignoreCase	whether to ignore case
	 * @param	isSimple	whether pattern is a simple string (no wildcard)
	 */
	public WildcardStringMatcher(String pattern, boolean ignoreCase, boolean isSimple)
	{
		if(pattern == null)
			throw new IllegalArgumentException();

		this.ignoreCase = ignoreCase;
		this.isSimple = isSimple;
		this.pattern = pattern;
		this.patternLength = pattern.length();

		if(this.isSimple)
			initSimplePattern();
		else
			parseWildcardPattern();
	}

	/**
	 * Find a match for the pattern in the given text.
	 *
	 * @param	text		the text to be matched
	 * @param	fromIndex	the index to start searching from, 0 for start of the text
	 * @param	toIndex	the index to stop searching at, length of the text for end of the text
	 * @return	start and end of region that matched the pattern; null=no match
	 */
	public Range findMatchRange(final String text, int fromIndex, int toIndex)
	{
		if(text == null)
			throw new IllegalArgumentException();

		final int textLength = text.length();

		if(fromIndex < 0)
			fromIndex = 0;
		if(toIndex > textLength)
			toIndex = textLength;
		// An empty or inverted range returns null before the empty-pattern check. So even an empty
		// pattern finds nothing in empty text.
		if(toIndex < 0 || fromIndex >= toIndex)
			return null;

		// empty pattern matches an empty range at the start
		if(this.patternLength == 0)
			return new Range(fromIndex, fromIndex);

		if(isSimple) {
			// quick test for the simple string equality
			int i = findSimplePattern(text, fromIndex, toIndex);
			if(i >= 0)
				return new Range(i, i + patternLength);
			return null;
		}

		final int segCount = this.segments.length;

		// no segments: pattern consists only of wildcards, so the whole range matches
		if(segCount == 0)
			return new Range(fromIndex, toIndex);

		// match all segments in order
		int i = 0;
		int pos = fromIndex;
		int startPos = -1;
		// Each segment is searched for leftmost, starting at the end of the previous one. The
		// range runs from the first segment's start to the last segment's end, so leading and
		// trailing '*' do not widen it.
		while(i < segCount && pos < toIndex) {
			String segment = segments[i];
			int index = findSegment(text, pos, toIndex, segment);
			if(index < 0)
				return null;
			if(i == 0)
				startPos = index;
			pos = index + segment.length();
			i++;
		}

		// matched not all
		if(i < segCount)
			return null;

		return new Range(startPos, pos);
	}

	@Override
	public boolean hasFeature(String feature) {
		// True only when the whole feature string matches the pattern.
		return matchesRegion(feature, 0, feature.length());
	}

	/**
	 * Check whether the given text matches the pattern.
	 *
	 * @param	text		the text to be matched
	 * @param	fromIndex	the index to start from, 0 for start of the text
	 * @param	toIndex	the index to stop matching at, length of the text for end of the text
	 * @return	true if the pattern matches the text
	 */
	public boolean matchesRegion(final String text, int fromIndex, int toIndex)
	{
		if(null == text)
			throw new IllegalArgumentException();

		if(fromIndex > toIndex)
			return false;

		if(this.isSimple)
			return (toIndex - fromIndex) == patternLength &&
			       pattern.regionMatches(this.ignoreCase, 0, text, fromIndex, patternLength);

		final int segCount = this.segments.length;

		// no segments: pattern consists only of wildcards
		if(segCount == 0 && (startsWithWildcard || endsWithWildcard))
			return true;

		// empty text only matches empty pattern
		if(fromIndex == toIndex)
			return (patternLength == 0);

		// empty pattern matches only empty string
		if(this.patternLength == 0)
			return (fromIndex == toIndex);

		int maxIndex = text.length();
		if(fromIndex < 0)
			fromIndex = 0;
		if(toIndex > maxIndex)
			toIndex = maxIndex;

		int pos = fromIndex;

		// quick fail if the text is too short
		if((toIndex - fromIndex - minimumLength) < 0)
			return false;

		// first check that the start of text matches the first segment
		int i = 0, index = 0;
		String segment = segments[index];
		int segLength = segment.length();
		// Without a leading '*', the first segment must start exactly at fromIndex.
		if(!startsWithWildcard) {
			if(!charsMatch(text, fromIndex, segment, 0, segLength))
				return false;
			i++;
			pos += segLength;
		}

		// if just one segment without wildcards, it must match the whole text
		if(segments.length == 1 && !startsWithWildcard && !endsWithWildcard)
			return (pos == toIndex);

		// match the remaining segments
		for(; i < segCount; i++) {
			segment = segments[i];

			// segments without mark characters can be searched with indexOf
			if(segment.indexOf(SINGLE_CHAR_MARK) < 0)
				index = findSegmentIgnoringPosition(text, pos, toIndex, segment);
			else
				index = findSegment(text, pos, toIndex, segment);

			if(index < 0)
				return false;

			pos = index + segment.length();
		}

		// Without a trailing '*', the last segment must end at toIndex. The forward search took
		// the leftmost occurrence, so the end is checked again. For example, "*ab" on "abab" first
		// finds index 0, then compares "ab" at index 2.
		if(!endsWithWildcard && pos != toIndex) {
			// compare end of text with last segment to make sure matches
			int length = segment.length();
			return (charsMatch(text, toIndex - length, segment, 0, length));
		}

		return (i == segCount);
	}

	/*
	 * Simple matching
	 */
	private void initSimplePattern() {
		 segments = new String[1];
		 segments[0] = pattern;
		 minimumLength = patternLength;
	 }

	/*
	 * Wildcard matching
	 */
	private void parseWildcardPattern() {
		// check if first or last char is a star
		if(pattern.startsWith("*"))
			this.startsWithWildcard = true;

		// careful of situation when text ends with \*
		if(pattern.endsWith("*") && patternLength > 1 && pattern.charAt(patternLength - 2) != '\\')
			this.endsWithWildcard = true;

		// break into segments, removing escape characters
		ArrayList<String> segList = new ArrayList<>();

		int currentChar = 0;
		StringBuilder builder = new StringBuilder();
		while(currentChar < patternLength) {
			char c = this.pattern.charAt(currentChar++);

			switch(c) {
				case '\\':
					// A lone backslash at the end of the pattern is kept as a literal.
					if(currentChar >= patternLength) {
						builder.append(c);
						break;
					}

					char d = this.pattern.charAt(currentChar++);
					// Other escapes keep the backslash, so "\n" stays as two characters.
					if(d == '*' || d == '?' || d == '\\')
						// these characters are escaped, so add just it to output
						builder.append(d);
					else {
						// just add as normal
						builder.append(c);
						builder.append(d);
					}
					break;
				case '?':
					builder.append(SINGLE_CHAR_MARK);
					break;
				case '*':
					// Consecutive stars never produce empty segments.
					if(builder.length() > 0) {
						// new segment, add it and clear
						segList.add(builder.toString());
						this.minimumLength += builder.length();
						builder.setLength(0);
					}
					break;
				default:
					builder.append(c);
					break;
				}
			}

		// add last segment
		if(builder.length() > 0) {
			segList.add(builder.toString());
			this.minimumLength += builder.length();
		}

		this.segments = segList.toArray(new String[segList.size()]);
	}

	/*
	 * Uses String.indexOf and String.regionMatches for searching
	 */
	protected int findSimplePattern(String text, int start, int end)
	{
		int index;
		// lastPos is the last start index at which the pattern still fits before end. A match
		// found beyond it is rejected.
		int lastPos = end - patternLength;

		if(!this.ignoreCase) {
			index = text.indexOf(pattern, start);
			if(index == -1 || index > lastPos)
				return -1;
			return index;
		}

		for(int i = start; i <= lastPos; i++) {
			if(text.regionMatches(true, i, pattern, 0, patternLength))
				return i;
		}

		return -1;
	}

	protected int findSegment(String text, int start, int end, String segment)
	{
		int originalSegmentLength = segment.length();
		int lastPos = end - originalSegmentLength;

		for(int i = start; i <= lastPos; i++) {
			if(charsMatch(text, i, segment, 0, originalSegmentLength))
				return i;
		}

		return -1;
	}

	protected boolean charsMatch(String text, int txtStart, String search, int searchStart, int length)
	{
		while(length-- > 0) {
			char s = text.charAt(txtStart++);
			char p = search.charAt(searchStart++);

			if(isSimple || p != SINGLE_CHAR_MARK) {
				// Ignoring case, two characters match if their upper-case or their lower-case
				// forms are equal.
				if(p != s)
					if(!ignoreCase ||
					  (Character.toUpperCase(s) != Character.toUpperCase(p) &&
					   Character.toLowerCase(s) != Character.toLowerCase(p)))
						return false;
			}
		}

		return true;
	}

	protected int findSegmentIgnoringPosition(String text, int start, int end, String segment)
	{
		int index;
		int seglen = segment.length();
		int lastPos = end - seglen;

		if(!this.ignoreCase) {
			// use normal indexOf
			index = text.indexOf(segment, start);
			if(index < 0)
				return -1;

			if(index > lastPos)
				return -1;

			return index;
		}

		for(int i = start; i <= lastPos; i++) {
			if(text.regionMatches(true, i, segment, 0, seglen))
				return i;
		}

		return -1;
	}

	@Override
	public int[] getFeatureValues(String feature) {
		// Returns {start, length} of the first match. For example, "b?" in "abcd" gives {1, 2}.
		Range range = findMatchRange(feature, 0, feature.length());
		return range != null
			? new int[] { range.start, range.end - range.start }
			: null;
	}
}
