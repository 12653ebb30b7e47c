/*
 * Builds one WildcardStringMatcher per pattern, all sharing the same case and path-mode flags, and
 * answers FeatureProvider queries by consulting them in array order. hasFeature stops at the first
 * matcher that reports a feature. getFeatureValues visits every matcher and merges their value
 * arrays in that same order.
 */
package com.garvodor;

/**
 * Combines several pattern matchers; a string matches if any of them matches.
 */
public class CompositeMatcher implements FeatureProvider {
    private final WildcardStringMatcher[] matchers;

    public CompositeMatcher(String[] patterns, boolean ignoreCase,
                            boolean pathMode) {
        // Patterns must be non-null because its length sizes the array. An empty patterns array
        // yields no matchers, so hasFeature returns false and getFeatureValues returns null.
        matchers = new WildcardStringMatcher[patterns.length];
        for (int i = 0; i < patterns.length; i++)
            matchers[i] = new WildcardStringMatcher(patterns[i], ignoreCase,
                    pathMode);
    }

    @Override
    public boolean hasFeature(String path) {
        for (WildcardStringMatcher m : matchers) {
            if (m.hasFeature(path))
                return true;
        }
        return false;
    }

    // concatenates the results of all matchers; null if none returned any
    @Override
    public int[] getFeatureValues(String path) {
        // Example: if the matchers return {1,2}, null and {3}, the result grows from {1,2} to
        // {1,2,3}.
        int[] result = null;
        for (WildcardStringMatcher m : matchers) {
            int[] mResult = m.getFeatureValues(path);
            if (mResult != null) {
                // The first non-null array is kept by reference, so when only one matcher
                // contributes, its own array is returned.
                if (result != null) {
                    int[] newResult = new int[result.length + mResult.length];
                    System.arraycopy(result, 0, newResult, 0, result.length);
                    System.arraycopy(mResult, 0, newResult, result.length, mResult.length);
                    result = newResult;
                } else
                    result = mResult;
            }
        }
        return result;
    }
}
