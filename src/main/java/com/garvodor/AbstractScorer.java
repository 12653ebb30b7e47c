/*
 * Ranks registry entries against search text: the text is tokenized into distinct keywords, each
 * keyword's named groups are collected into a map from target to its counted keys, targets lacking
 * a match for any keyword are dropped, and the rest are scored by the subclass's computeScore.
 * Each score is divided by the highest one, so the best result gets 1.0. The four private steps
 * must run in this order because each reads the map the previous step left.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Examines a ListenerRegistry object for keywords the user inserted, computes a score
 * for a list of entries, and returns a scoring list mapping each reference
 * to it's computed score.
 * Just extend this class and override computeScore.
 */
public abstract class AbstractScorer implements SearchScorer {
    //Extend this to provide a method of assigning a score
    protected abstract double computeScore(int numFound, ScaleInfo ref);

    @Override
    public final Collection score(SearchContext to, String text) {
        ListenerRegistry ListenerRegistry = to.getRegistry();
        // Collecting tokens into a HashSet drops repeats, so a keyword typed twice is looked up
        // and required only once.
        HashSet<String> keywords = new HashSet<>(to.getTokenizer().tokenize(text));
        MultiValueMap refsWithKeywordCounts = buildIndex(keywords, ListenerRegistry);
        // Pruning must come before maxScore so the maximum is taken only over the entries that
        // survive into the results.
        pruneUnmatched(refsWithKeywordCounts, keywords, to);
        double maxScore = maxScore(refsWithKeywordCounts);
        return buildResults(refsWithKeywordCounts, maxScore, keywords);
    }

    private MultiValueMap buildIndex(Set keywords, ListenerRegistry reference) {
        MultiValueMap refsWithKeywordsCounts = new MultiValueMap();
        for (String keyword : (Set<String>)keywords) {
            Iterator groups = reference.getNames(keyword).iterator();
            while (groups.hasNext()) {
                NamedGroup group = (NamedGroup) groups.next();
                Set<CountedKey> keyCounts = (Set<CountedKey>) group.getElements();
                for (CountedKey keyCount : keyCounts) {
                    // One target can gather several counted keys, from different keywords or
                    // groups; all are kept under the same key so they can be summed later.
                    refsWithKeywordsCounts.addValue(keyCount.getTarget(), keyCount);
                }
            }
        }
        return refsWithKeywordsCounts;
    }

    private void pruneUnmatched(MultiValueMap refsWithKeywordsCounts, Set keywords, SearchContext to) {
        Set<ScaleInfo> toRemove = new HashSet<>();
        for(ScaleInfo ref:(Set<ScaleInfo>)refsWithKeywordsCounts.keys()) {
            Set<CountedKey> keyCounts = refsWithKeywordsCounts.getValues(ref);
            Set<String> refKeywords = new HashSet<>();
            for(CountedKey keyCount:keyCounts) {
                refKeywords.add(keyCount.getName());
            }
            // A reference is marked for removal if even one keyword finds no match among its
            // names, so every keyword must match for it to stay.
            for(String keyword : (Set<String>)keywords) {
                //Among the keywords in this reference is there one that matches?
                if(!to.getRegistry().matches(keyword, refKeywords)) {
                    //Remove any references that don't have a match for the search text
                    toRemove.add(ref);
                }
            }
        }
        // Removal happens after the loop so the key set is not changed while it is being iterated.
        for(ScaleInfo ref:toRemove) {
            refsWithKeywordsCounts.removeKey(ref);
        }
    }

    private double maxScore(MultiValueMap refsWithKeywordsCounts) {
        double maxScore = 0.0;
        for(ScaleInfo ref:(Set<ScaleInfo>)refsWithKeywordsCounts.keys()) {
            Set<CountedKey> keyCounts = refsWithKeywordsCounts.getValues(ref);
            int totalCount = 0;
            for(CountedKey keyCount:keyCounts) {
                totalCount+=keyCount.getCount();
            }
            // A reference's total is the sum of all its key counts; for example, counts 2 and 1
            // lead to computeScore(3, ref).
            maxScore = Math.max(maxScore, computeScore(totalCount,ref));
        }
        return maxScore;
    }

    private Collection buildResults(MultiValueMap refsWithKeywordsCounts, double maxScore, Set keywords) {
        String[] keywordsArray = (String[])keywords.toArray(new String[keywords.size()]);
        Collection<ResourceEntry> infos = new ArrayList<>();
        for(ScaleInfo ref:(Set<ScaleInfo>)refsWithKeywordsCounts.keys()) {
            Set<CountedKey> keyCounts = refsWithKeywordsCounts.getValues(ref);
            int totalCount = 0;
            for(CountedKey keyCount:keyCounts) {
                totalCount+=keyCount.getCount();
            }
            // Each score is normalized by the maximum: if computeScore gives 3 for one reference
            // and 6 for another, they get 0.5 and 1.0. Every result carries the same array of all
            // keywords.
            infos.add(new ResourceEntry(ref.getName(), ref.getUrl(), computeScore(totalCount,ref)/maxScore, keywordsArray));
        }
        return infos;
    }
}
