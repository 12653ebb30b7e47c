package com.garvodor;

/**
 * Forwards added elements to the code generator.
 *
 */
class ForwardingItemListener implements ModelChangeListener {
	final DocumentBase source;
	final ComponentCodeGenerator target;

	ForwardingItemListener(DocumentBase source, ComponentCodeGenerator target) {
		this.source = source;
		this.target = target;
	}

	/**
	 * A single change is forwarded as a one-element change array.
	 */
	@Override
	public void elementChanged(ModelChange change) {
		// forward the change to code generator
		target.valuesChanged(new ModelChange[]{change});
	}

	/**
	 * Batched changes are not forwarded.
	 */
	@Override
	public void elementsChanged(ModelChange[] changes) {
	}
}
