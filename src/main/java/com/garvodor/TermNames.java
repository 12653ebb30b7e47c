/*
 * Supplies user-visible words for project-related terms. The global context may override each
 * term, with built-in English words as the fallback. expandTerms substitutes those words for brace
 * placeholders in text.
 */
package com.garvodor;

public class TermNames
{
	private static final int UNUSED_INDEX = 0;

	public static final int PROJECT = 0;
	public static final int PROJECTS = 1;
	public static final int PROJECT_GROUP = 2;
	public static final int PROJECT_GROUPS = 3;
	public static final int WORKSPACE = 4;
	public static final int WORKSPACES = 5;

	private static final String[] DEFAULT_TERMS = {
		"project", "projects",
		"project group", "project groups",
		"workspace", "workspaces",
	};

	private static final String[][] TERM_TABLE = {
		DEFAULT_TERMS,
	};

	public static String getTerm(int i) {
		DeferredExecutor cx = FormGlobals.getContext();
		if (cx != null) {
			// An override applies only when the context exists and returns a non-null term for
			// this index.
			String term = cx.lookupTerm(i);
			if (term != null)
				return term;
		}
		// The high bits pick the table and the low 8 bits the entry; for example, WORKSPACES = 5
		// gives TERM_TABLE[0][5], "workspaces".
		return TERM_TABLE[i >> 8][i & 0xff];
	}

	public static String expandTerms(String source) {
		StringBuilder result = new StringBuilder(source);

		// Each placeholder includes its closing brace, so "{project}" does not match inside
		// "{projects}" or "{project group}".
		if (source.contains("{project}"))
			StringUtil.replaceAllIn(result, "{project}", getTerm(PROJECT));
		if (source.contains("{projects}"))
			StringUtil.replaceAllIn(result, "{projects}", getTerm(PROJECTS));
		if (source.contains("{project group}"))
			StringUtil.replaceAllIn(result, "{project group}", getTerm(PROJECT_GROUP));
		if (source.contains("{project groups}"))
			StringUtil.replaceAllIn(result, "{project groups}", getTerm(PROJECT_GROUPS));
		if (source.contains("{workspace}"))
			StringUtil.replaceAllIn(result, "{workspace}", getTerm(WORKSPACE));
		if (source.contains("{workspaces}"))
			StringUtil.replaceAllIn(result, "{workspaces}", getTerm(WORKSPACES));

		return result.toString();
	}
}
