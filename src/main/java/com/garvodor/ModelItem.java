package com.garvodor;

public class ModelItem extends ModelItemBase {
	private ComponentTriple model;
	
	/**
	 * Creates a model item.
	 */
	public ModelItem(boolean container, ComponentTriple model) {
		super(container);
		this.model = model;
	}

	/**
	 * Returns the model.
	 */
	public ComponentTriple getModel() {
		return model;
	}
		
}
