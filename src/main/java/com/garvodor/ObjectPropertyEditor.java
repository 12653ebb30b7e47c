/*
 * Minimal PopupMenu that stores one object and converts it to and from text with toString. The
 * font, baseline and paint answers are fixed.
 */
package com.garvodor;

import java.awt.Font;
import java.awt.Point;

public class ObjectPropertyEditor
	implements PopupMenu
{
    private Object value;

    @Override
    public Object getValue()
    {
        return value;
    }

    @Override
    public void setValue(Object object)
    {
        value = object;
    }

    @Override
    public String getAsText()
    {
        // A null value gives null text, not "null".
        return value != null ? value.toString() : null;
    }

    @Override
    public void setAsText(String str)
    {
        // The string itself becomes the value, so setAsText("x") followed by getValue returns "x".
        setValue(str);
    }

    @Override
    public Font getFont()
    {
        return null;
    }

    @Override
    public int getTextBaseline(int width, Point point)
    {
        return 2;
    }

    @Override
    public boolean isPaintable()
    {
        return true;
    }

    @Override
    public void paintValue()
    {
    }
}
