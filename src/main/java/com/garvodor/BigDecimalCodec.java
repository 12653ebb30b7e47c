package com.garvodor;

import java.math.BigDecimal;

/**
 * Property editor for BigDecimals that converts BigDecimal to new BigDecimal("10.5").
 */
public class BigDecimalCodec
	extends NumberPropertyEditor
{
	public BigDecimalCodec() {
		super( BigDecimal.class, null );
	}

	@Override
	public boolean hasCustomEditor() {
		return false;
	}

	@Override
	protected String toInitializationString( Number value ) {
		// The String constructor keeps the exact decimal value in generated code, e.g. new
		// BigDecimal("10.5").
		return "new BigDecimal(\"" + value.toString() + "\")";
	}
}
