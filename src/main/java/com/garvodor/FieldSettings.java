package com.garvodor;

/**
 * Settings of a gap field (PropertyUpdater.computeFieldSettings): the tags offered (triples of
 * label, value and padding type), the current value, whether the gap is resizable and whether the
 * field can be edited.
 */
class FieldSettings
{
	Object[] tags;
	Object value;
	boolean resizable;
	boolean enabled;
}
