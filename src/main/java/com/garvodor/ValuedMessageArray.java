/*
 * Message array that also carries its value strings and an optional tag, with its length taken
 * from the values array. The second constructor copies the base name, key and tag from another
 * instance while taking new values.
 */
package com.garvodor;

import com.garvodor.model.FormMessageArray;

import java.util.Arrays;

/**
 * A {@link FormMessageArray} with {@link #getValues() values} and an optional {@link #getTag() tag}.
 */
public class ValuedMessageArray
	extends FormMessageArray
{
	private final String[] values;
	private final String tag;

	public ValuedMessageArray( FormMessageArray messageArray, String[] values, String tag ) {
		super( messageArray.getBaseName(), messageArray.getKey(), values.length );
		this.values = values;
		this.tag = tag;
	}

	public ValuedMessageArray( ValuedMessageArray messageArray, String[] values ) {
		super( messageArray.getBaseName(), messageArray.getKey(), values.length );
		this.values = values;
		this.tag = messageArray.tag;
	}

	public String[] getValues() {
		return values;
	}

	public String getTag() {
		return tag;
	}

	@Override
	public boolean equals( Object obj ) {
		if( obj == this )
			return true;
		if( !(obj instanceof ValuedMessageArray) )
			return false;

		ValuedMessageArray other = (ValuedMessageArray) obj;
		// Values are compared by content through Arrays.equals, so separate arrays holding the
		// same strings are equal.
		return StringUtil.safeEquals( getBaseName(), other.getBaseName() ) &&
			StringUtil.safeEquals( getKey(), other.getKey() ) &&
			getLength() == other.getLength() &&
			Arrays.equals( getValues(), other.getValues() ) &&
			StringUtil.safeEquals( getTag(), other.getTag() );
	}
}
