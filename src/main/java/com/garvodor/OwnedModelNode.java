package com.garvodor;

import java.math.BigInteger;

/**
 * Specifies that instances of this class are owned by a FormModel.
 */
public class OwnedModelNode
	extends ModelItem
{
	private BigInteger owner;

	/**
	 * The owner is set only here. The false flag goes to ModelItem unchanged.
	 */
	public OwnedModelNode( BigInteger owner, ComponentTriple def ) {
		super( false, def );
		this.owner = owner;
	}

	/**
	 * Returns the FormModel that this node belongs to.
	 */
	public BigInteger getOwner() {
		return owner;
	}
}
