package com.garvodor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class to find form component names and ids.
 */
public class FormNameScanner {
    // used by component id patterns
    private static final String componentTypeRegex = "(FormComponent|FormContainer|FormWindow|FormNonVisual)";

    /**
     * One or more non-quote characters, so empty quotes and escaped quotes are never matched.
     */
    private static final String quotedStringRegex = "\"([^\"]+)\"";

    private static final String componentConstructorRegex = "new\\s+" + componentTypeRegex + "\\(\\s*" + quotedStringRegex;
    /**
     * Needs whitespace before the quoted id.
     */
    private static final String componentClassRegex = "\\s" + quotedStringRegex + ":\\s+class\\s+([^\\s]+)";

    private static final Pattern componentIdPattern = Pattern.compile("(?:" + componentConstructorRegex + "|" + componentClassRegex + ")");

    // used by name patterns
    private static final String nameAttributeRegex = "\\s(name):\\s+" + quotedStringRegex;
    private static final Pattern nameAttributePattern = Pattern.compile(nameAttributeRegex);
    /**
     * Dots are escaped so the property key matches literally.
     */
    private static final String variableNameRegex = "\\s\"(" + "JavaCodeGenerator.variableName".replace(".", "\\.") + ")\":\\s+" + quotedStringRegex;
    private static final Pattern namePattern = Pattern.compile("(?:" + nameAttributeRegex + "|" + variableNameRegex + ")");

    // used by XML parsing
    private static final String stringElementRegex = "<string>([^<]+)</string>";

    private static final String xmlComponentRegex = "<object\\s+class=\"com.garvodor.model." + componentTypeRegex + "\">\\s*" + stringElementRegex;
    private static final String xmlSetPropertyRegex = "<void\\s+method=\"setProperty\">\\s*" + stringElementRegex + "\\s*<class>([^<]+)</class>\\s*</void>";
    private static final Pattern xmlComponentPattern = Pattern.compile("(?:" + xmlComponentRegex + "|" + xmlSetPropertyRegex + ")");

    private static final String xmlNamePropertyRegex = "<void\\s+property=\"(name)\">\\s*<string>([^<]+)</string>\\s*</void>";
    private static final Pattern xmlNamePropertyPattern = Pattern.compile(xmlNamePropertyRegex);
    private static final String xmlVariableNameRegex = "<void\\s+method=\"setProperty\">\\s*<string>(" + "JavaCodeGenerator.variableName".replace(".", "\\.") + ")</string>\\s*<string>([^<]+)</string>\\s*</void>";
    private static final Pattern xmlNamePattern = Pattern.compile("(?:" + xmlNamePropertyRegex + "|" + xmlVariableNameRegex + ")");

    /**
     * Finds all form component IDs in the given string or XML content.
     *
     * @param string the string or XML
     * @param callback must return {@code null} to continue searching for next component ID and a new value to stop the search
     * @return value from callback
     */
    public static <R> R findComponentIds(CharSequence string, IntPairFunction<R> callback) {
        // Passes only the second group of the matched alternative: the quoted id for the
        // constructor form, the class text for the class form.
        return searchMatches(string, (i, j, k, l) -> callback.apply(k, l), componentIdPattern, xmlComponentPattern);
    }

    /**
     * Finds all form component names in the given string or XML content.
     *
     * @param string the string or XML
     * @param callback must return {@code null} to continue searching for next name and a new value to stop the search
     * @return value from callback
     */
    public static <R> R findNamedComponents(CharSequence string, IntPairFunction<R> callback) {
        // Both patterns have two groups, so the callback gets the bounds of the name value.
        return searchMatches(string, (i, j, k, l) -> callback.apply(k, l), nameAttributePattern, xmlNamePropertyPattern);
    }

    /**
     * Finds all form component names and IDs in the given string or XML content.
     *
     * @param string the string or XML
     * @param callback must return {@code null} to continue searching for next name/ID and non-null to stop the search
     * @return value from callback
     */
    public static <R> R findNamesOrIds(CharSequence string, IntQuadFunction<R> callback) {
        // The callback receives both the key, either "name" or the variable-name property, and its
        // value.
        return searchMatches(string, callback, namePattern, xmlNamePattern);
    }

    /**
     * Finds all matches in the given string or XML content.
     * The bounds of groups 1 and 2 (or 3 and 4 if group 1 did not match) are passed to the callback.
     *
     * @param string the string or XML
     * @param callback must return {@code null} to continue searching for next match and a new value to stop the search
     * @param regexPattern pattern to use for regex-based search
     * @param xmlPattern pattern to use for XML-based search
     * @return value from callback
     */
    private static <R> R searchMatches(CharSequence string, IntQuadFunction<R> callback, Pattern regexPattern, Pattern xmlPattern) {
        Matcher m = FormNameScanner.selectMatcher(string, regexPattern, xmlPattern);
        if (m == null)
            return null;

        while (m.find()) {
            // Alternatives number their groups 1-2 and 3-4; group 1 starts at -1 when the second
            // alternative matched. For "\"a\": class B", start(1) is -1, so groups 3 and 4 are
            // used.
            int startGroup = (m.groupCount() <= 2 || m.start(1) != -1) ? 1 : 3;
            R result = callback.apply(m.start(startGroup), m.end(startGroup), m.start(startGroup + 1), m.end(startGroup + 1));
            // The first non-null result ends the search; if every call returns null, so does this
            // method.
            if (result != null)
                return result;
        }
        return null;
    }

    /**
     * Creates a matcher for either a regex pattern or an xml pattern based on the type of string.
     *
     * @param string the string or XML to search in
     * @param regexPattern pattern to use for regex-based search
     * @param xmlPattern pattern to use for XML-based search
     * @return matcher, or {@code null} if the string is empty
     */
    private static Matcher selectMatcher(CharSequence string, Pattern regexPattern, Pattern xmlPattern) {
        // Empty input yields null without calling the callback.
        if (string.length() == 0)
            return null;

        // Only '<' as the very first character selects XML; leading whitespace falls back to the
        // regex patterns.
        boolean xml = string.charAt(0) == '<';
        Pattern pattern = xml ? xmlPattern : regexPattern;
        return pattern.matcher(string);
    }
}
