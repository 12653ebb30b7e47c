/*
 * Holds two BigInteger values, never reassigned after construction, alongside the redo flag handed
 * to ModelItemBase.
 */
package com.garvodor;

import java.math.BigInteger;

/**
 * Holds two values.
 */
public class FormEventPair
	extends ModelItemBase
{
	private BigInteger first;
	private BigInteger second;

	public FormEventPair(boolean redo, BigInteger first, BigInteger second) {
		super(redo);
		this.first = first;
		this.second = second;
	}

	public BigInteger getFirst() {
		return first;
	}

	public BigInteger getSecond() {
		return second;
	}
}
