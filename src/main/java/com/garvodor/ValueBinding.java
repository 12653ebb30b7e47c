/*
 * Modifier panel seeded from the target editor's modifiers; every change is written back as the
 * editor's value.
 */
package com.garvodor;

class ValueBinding
	extends ModifierPanel
{
	final ModifierPropertyEditor target;
	
	ValueBinding(ModifierPropertyEditor target) {
		super(2, 159);
		this.target = target;
		setModifiers(target.getModifiers());
	}

	@Override
	protected void onChanged() {
		target.setValue(getModifiers());
	}
}
