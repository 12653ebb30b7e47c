package com.garvodor;

/**
 * A model item that holds a {@link FormModel2}.
 */
public class FormModelItem extends ModelItem {

	// Fields:
	private FormModel2 model2;


	public FormModelItem(FormModel2 model2, ComponentTriple triple) {
		super(true, triple);
		this.model2 = model2;
	}

	/**
	 * Returns the model passed to the constructor.
	 */
	public FormModel2 getModel3() {
		return model2;
	}

}
