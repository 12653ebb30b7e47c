/*
 * Edits BigInteger values with no custom editor; e.g. the value 42 is written as new
 * BigInteger("42").
 */
package com.garvodor;

import java.math.BigInteger;

public class BigIntegerCodeConverter extends NumberPropertyEditor {
	public BigIntegerCodeConverter() {
		super(BigInteger.class, null);
	}

	@Override
	public boolean hasCustomEditor() {
		return false;
	}

	@Override
	protected String toInitializationString(Number number) {
		return "new BigInteger(\""+number.toString()+"\")";
	}
}
