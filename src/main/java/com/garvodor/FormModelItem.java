package com.garvodor;

import java.math.BigInteger;

/**
 * A model item that holds a {@link BigInteger}.
 */
public class FormModelItem extends ModelItem {

	// Fields:
	private BigInteger model2;


	public FormModelItem(BigInteger model2, ComponentTriple triple) {
		super(true, triple);
		this.model2 = model2;
	}

	/**
	 * Returns the model passed to the constructor.
	 */
	public BigInteger getModel3() {
		return model2;
	}

}
