package com.garvodor;

/**
 * Specifies that instances of this class are owned by a FormModel.
 */
public class OwnedModelNode
	extends ModelItem
{
	private FormModel2 owner;

	/**
	 * The owner is set only here. The false flag goes to ModelItem unchanged.
	 */
	public OwnedModelNode( FormModel2 owner, ComponentTriple def ) {
		super( false, def );
		this.owner = owner;
	}

	/**
	 * Returns the FormModel that this node belongs to.
	 */
	public FormModel2 getOwner() {
		return owner;
	}
}
