/*
 * Pairs a piece of text with an icon and acts as that text for CharSequence calls. length, charAt,
 * subSequence and toString all delegate to the text. When built from a TextBuilder, getChildren
 * also exposes the builder's styled runs.
 */
package com.garvodor;

import javax.swing.Icon;

public class IconText implements ComponentProvider, CharSequence {
    private final CharSequence text;
    private final Icon icon;

    public IconText(String text, Icon icon) {
        this.text = text;
        this.icon = icon;
    }

    public IconText(TextBuilder text, Icon icon) {
        this.text = text;
        this.icon = icon;
    }

    @Override
    public String toString() {
        return text.toString();
    }

    public Icon getIcon() {
        return this.icon;
    }

    public int length() {
        return text.length();
    }

    public char charAt(int i) {
        return text.charAt(i);
    }

    public CharSequence subSequence(int i, int i2) {
        return text.subSequence(i, i2);
    }

    public StyleRun[] getChildren() {
        if (text instanceof TextBuilder) {
            return ((TextBuilder) text).getChildren();
        }
        // Plain string text has no style runs, so callers get null here.
        return null;
    }
}
